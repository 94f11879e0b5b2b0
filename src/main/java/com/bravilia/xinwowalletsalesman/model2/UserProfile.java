package com.bravilia.xinwowalletsalesman.model2;

/**
 * Nickname and avatar are null until set; no checks are made on the values.
 */
public final class UserProfile extends BaseModel {
    private String nickname;

    private String avatar;

    /**
     * @return the nickname
     */
    public final String getNickname() {
        return this.nickname;
    }

    /**
     * @param nickName
     *            the nickname to set
     */
    public final void setNickname(final String nickName) {
        this.nickname = nickName;
    }

    /**
     * @return the avatar
     */
    public final String getAvatar() {
        return this.avatar;
    }

    /**
     * @param avatar
     *            the avatar to set
     */
    public final void setAvatar(final String avatar) {
        this.avatar = avatar;
    }
}
