/*
 * Holds one share record's fields as strings, filled by ShareBean from JSON. toString prints each
 * field in quotes for logging.
 */
package com.talvirio.wechat.bean;

public class ShareContentBean {

    public String id;
    public String createTime;
    public String updateTime;
    public String title;
    public String imageUrlId;
    public String imageUrl;
    public String status;

    @Override
    public String toString() {
        return "ShareContentBean{" +
                "id='" + id + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", title='" + title + '\'' +
                ", imageUrlId='" + imageUrlId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

}
