package com.bravilia.xinwowalletsalesman.model2;

public final class Content extends BaseModel {
    /**
     * Written through setContent only; this class has no getter for it.
     */
    private String content;

    /**
     * @param content
     *            the content to set
     */
    public final void setContent(final String content) {
        this.content = content;
    }
}
