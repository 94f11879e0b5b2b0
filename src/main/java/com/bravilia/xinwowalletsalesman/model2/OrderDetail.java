package com.bravilia.xinwowalletsalesman.model2;

import java.io.Serializable;

/**
 * Keeps price as text and quantity, pay type, priority and channel as ints, which start at 0.
 */
public final class OrderDetail extends BaseModel implements Serializable {
    /**
     * orderNo can be set but not read back through this class.
     */
    private String orderNo;

    private String shopName;

    private String brand;

    /**
     * price stays a String, so any number formatting is up to the code that sets it.
     */
    private String price;

    /**
     * No range check: zero or negative quantities are stored as given.
     */
    private int quantity;

    private int payType;

    /**
     * flag has a setter but no getter here, so it cannot be read back through this class.
     */
    private int flag;

    private int priority;

    private int channel;

    /**
     * These explicit null starts match the String default; contact, note, email and website read
     * as null until set.
     */
    private String contact = null;

    private String note = null;

    private String email = null;

    private String website = null;

    private String address;

    private String phone;

    /**
     * @return the address
     */
    public final String getAddress() {
        return address;
    }

    /**
     * @param address
     *            the address to set
     */
    public final void setAddress(final String address) {
        this.address = address;
    }

    /**
     * @return the phone
     */
    public final String getPhone() {
        return phone;
    }

    /**
     * @param phone
     *            the phone to set
     */
    public final void setPhone(final String phone) {
        this.phone = phone;
    }

    /**
     * @param orderNo
     *            the orderNo to set
     */
    public final void setOrderNo(final String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * @return the shopName
     */
    public final String getShopName() {
        return this.shopName;
    }

    /**
     * @param shopName
     *            the shopName to set
     */
    public final void setShopName(final String shopName) {
        this.shopName = shopName;
    }

    /**
     * @return the brand
     */
    public final String getBrand() {
        return this.brand;
    }

    /**
     * @param brand
     *            the brand to set
     */
    public final void setBrand(final String brand) {
        this.brand = brand;
    }

    /**
     * @return the price
     */
    public final String getPrice() {
        return this.price;
    }

    /**
     * @param price
     *            the price to set
     */
    public final void setPrice(final String price) {
        this.price = price;
    }

    /**
     * @return the quantity
     */
    public final int getQuantity() {
        return this.quantity;
    }

    /**
     * @param quantity
     *            the quantity to set
     */
    public final void setQuantity(final int quantity) {
        this.quantity = quantity;
    }

    /**
     * @return the payType
     */
    public final int getPayType() {
        return this.payType;
    }

    /**
     * @param payType
     *            the payType to set
     */
    public final void setPayType(final int payType) {
        this.payType = payType;
    }

    /**
     * @return the priority
     */
    public final int getPriority() {
        return this.priority;
    }

    /**
     * @param priority
     *            the priority to set
     */
    public final void setPriority(final int priority) {
        this.priority = priority;
    }

    /**
     * @return the channel
     */
    public final int getChannel() {
        return this.channel;
    }

    /**
     * @param channel
     *            the channel to set
     */
    public final void setChannel(final int channel) {
        this.channel = channel;
    }

    /**
     * @return the contact
     */
    public final String getContact() {
        return this.contact;
    }

    /**
     * @param contact
     *            the contact to set
     */
    public final void setContact(final String contact) {
        this.contact = contact;
    }

    /**
     * @return the note
     */
    public final String getNote() {
        return this.note;
    }

    /**
     * @param note
     *            the note to set
     */
    public final void setNote(final String note) {
        this.note = note;
    }

    /**
     * @return the email
     */
    public final String getEmail() {
        return this.email;
    }

    /**
     * @param email
     *            the email to set
     */
    public final void setEmail(final String email) {
        this.email = email;
    }

    /**
     * @return the website
     */
    public final String getWebsite() {
        return this.website;
    }

    /**
     * @param website
     *            the website to set
     */
    public final void setWebsite(final String website) {
        this.website = website;
    }

    /**
     * @param flag
     *            the flag to set
     */
    public final void setFlag(final int flag) {
        this.flag = flag;
    }
}
