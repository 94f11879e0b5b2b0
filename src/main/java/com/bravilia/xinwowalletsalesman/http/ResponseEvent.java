package com.bravilia.xinwowalletsalesman.http;

/**
 * Result of one API call. errorCode 0 is success, after an HTTP failure it holds the status code,
 * and it is -1 when the body is not JSON.
 */
public final class ResponseEvent {
    public int errorCode;
    public String errorMsg;
    public boolean success;
    public Object data;
    public int requestCode;
    public Object tag;
    public int imCount;
    public String url;
}
