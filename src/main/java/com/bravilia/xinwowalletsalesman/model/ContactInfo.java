/*
 * Serializable record of one contact's order: pay type, order number, description, coupon amount,
 * phone, and invited and registered int values.
 */
package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

public final class ContactInfo implements Serializable {

    public int payType;

    public String orderNumber;

    public String desc;

    public String couponAmount;

    public String userPhone;

    public int invited;

    public int registered;

}
