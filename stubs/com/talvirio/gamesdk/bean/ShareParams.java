package com.talvirio.gamesdk.bean;

/**
 * Host stand-in (the aggregator that loads channel plug-ins isn't served here):  what the game shares.
 */
public class ShareParams {
    private String imgUrl;
    private String title;
    private String url;
    private String comment;
    private String content;
    private String sourceName;
    private String sourceUrl;
    private String titleUrl;

    public ShareParams(String imgUrl, String title, String url, String comment, String content, String sourceName,
                       String sourceUrl, String titleUrl) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.url = url;
        this.comment = comment;
        this.content = content;
        this.sourceName = sourceName;
        this.sourceUrl = sourceUrl;
        this.titleUrl = titleUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }
}
