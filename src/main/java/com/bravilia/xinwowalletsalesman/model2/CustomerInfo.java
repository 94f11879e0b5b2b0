package com.bravilia.xinwowalletsalesman.model2;

/**
 * The start-up ad. No format check is made on action, image or url; each is stored as given and is
 * null until set.
 */
public final class CustomerInfo extends BaseModel {

    private String action;

    private String image;

    private String url;

    /**
     * @return the url
     */
    public final String getUrl() {
        return this.url;
    }

    /**
     * @param url
     *            the url to set
     */
    public final void setUrl(final String url) {
        this.url = url;
    }

    /**
     * @return the action
     */
    public final String getAction() {
        return this.action;
    }

    /**
     * @param action
     *            the action to set
     */
    public final void setAction(final String action) {
        this.action = action;
    }

    /**
     * @return the image
     */
    public final String getImage() {
        return this.image;
    }

    /**
     * @param image
     *            the image to set
     */
    public final void setImage(final String image) {
        this.image = image;
    }
}
