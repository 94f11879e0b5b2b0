/*
 * Holds a phone number and a token, both write-only because the class has no getters.
 */
package com.bravilia.xinwowalletsalesman.model.sales;

public final class AccountInfo {

    private String phone;

    private String token;

    public void setPhone(String val) {
        phone = val;
    }

    public void setToken(String val) {
        token = val;
    }
}
