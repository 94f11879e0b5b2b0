package com.bravilia.xinwowalletsalesman.model;

/**
 * Mutable bean whose setters store values unchecked. type and status have setters only. Unlike
 * BaseInfo or QuotaInfo, it does not implement Serializable.
 */
public final class AddressInfo {

    private int type;

    private String name;

    private String phone;

    private int status;

    private String city;

    private String district;

    private String zipCode;

    private String street;

    private String landmark;

    private String address;

    public void setType(int val) {
        type = val;
    }

    public void setName(String val) {
        name = val;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String val) {
        phone = val;
    }

    public String getPhone() {
        return phone;
    }

    public void setStatus(int val) {
        status = val;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String val) {
        city = val;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String val) {
        district = val;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String val) {
        zipCode = val;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String val) {
        street = val;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String val) {
        landmark = val;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String val) {
        address = val;
    }
}
