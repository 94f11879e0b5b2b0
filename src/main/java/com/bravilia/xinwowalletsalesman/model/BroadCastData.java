/*
 * Broadcast entry that adds state, creation time and id to BaseInfo's fields; toString lists every
 * field except flagged, labelling createTime as create_time.
 */
package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

public final class BroadCastData extends BaseInfo implements Serializable {

    public int state;
    public int createTime;
    public int id;

    @Override
    public String toString() {
        return "BroadCastData [title=" + title + ", url=" + url + ", image=" + image + ", content=" + content + ", state=" + state + ", create_time=" + createTime + ", id=" + id + "]";
    }
}
