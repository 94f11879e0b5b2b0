/*
 * Callbacks ApiRequest invokes with a finished call's ResponseEvent: onSuccess for errorCode 0,
 * onFailure for other codes except 1.
 */
package com.bravilia.xinwowalletsalesman.http;

public interface ResponseListener {
    void onSuccess(ResponseEvent event);

    void onFailure(ResponseEvent event);
}
