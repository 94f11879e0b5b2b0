/*
 * Serializable status record of a code, timestamp, note and label behind accessors; note has a
 * setter but no getter.
 */
package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

public final class StatusInfo implements Serializable {

    /**
     * code and timestamp start at 0 until their setters run.
     */
    private int code;

    private long timestamp;

    private String note;

    private String label;

    public int getCode() {
        return code;
    }

    public void setCode(int val) {
        code = val;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long val) {
        timestamp = val;
    }

    public void setNote(String val) {
        note = val;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String val) {
        label = val;
    }
}
