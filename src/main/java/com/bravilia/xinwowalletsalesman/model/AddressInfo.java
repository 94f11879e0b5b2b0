/*
 * Holds one shop location record: its address detail, shop number, district, mall, city, shop
 * name, brand name and brand logo, each kept in a private field and reached through plain
 * accessors.
 */
package com.bravilia.xinwowalletsalesman.model;

/**
 * Mutable bean whose setters store values unchecked. id and cooperation have setters only. Unlike
 * BaseInfo or QuotaInfo, it does not implement Serializable.
 */
public final class AddressInfo {

    /**
     * The int fields id and cooperation stay at 0 until their setters run.
     */
    private int id;

    /**
     * Like every String field here, this stays null until its setter runs, so any getter may
     * return null.
     */
    private String detail;

    private String shopNumber;

    private int cooperation;

    private String district;

    private String mall;

    private String brandLogo;

    private String brandName;

    private String city;

    private String shopName;

    public void setId(int val) {
        id = val;
    }

    public void setDetail(String val) {
        detail = val;
    }

    public String getDetail() {
        return detail;
    }

    public void setShopNumber(String val) {
        shopNumber = val;
    }

    public String getShopNumber() {
        return shopNumber;
    }

    public void setCooperation(int val) {
        cooperation = val;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String val) {
        district = val;
    }

    public String getMall() {
        return mall;
    }

    public void setMall(String val) {
        mall = val;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String val) {
        brandLogo = val;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String val) {
        brandName = val;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String val) {
        city = val;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String val) {
        shopName = val;
    }
}
