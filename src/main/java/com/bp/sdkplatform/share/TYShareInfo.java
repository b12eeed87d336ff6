/*
 * Value object for one share request. The constructor sets all five fields, and nothing in the
 * class changes them afterwards.
 */
package com.bp.sdkplatform.share;

/**
 * 分享到微信的内容（BPPlatformEntry.TYShare）。
 */
public class TYShareInfo {

    /** 分享类型，见 TYShareType："url_link" 或 "image" */
    private String type;
    private String title;
    private String description;
    /** 网页地址（url_link） */
    private String url;
    /** 本地图片路径（image） */
    private String imagePath;

    /**
     * Arguments are stored as given, with no null or type check, so fields unused by the chosen
     * type may be null.
     */
    public TYShareInfo(String type, String title, String description, String url, String imagePath) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.url = url;
        this.imagePath = imagePath;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }
}
