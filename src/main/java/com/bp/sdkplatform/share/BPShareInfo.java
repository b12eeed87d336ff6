/*
 * Mutable holder for one share post with getters and setters only; nothing is validated, so each
 * field is null, or 0 for soundLength, until set.
 */
package com.bp.sdkplatform.share;

import java.util.ArrayList;

/**
 * 一条要发布的分享（动态）：文字、图片、位置和语音。
 */
public class BPShareInfo {

    /** 图片的本地路径 */
    private ArrayList<String> pictures;
    /** 地理位置 */
    private String city;
    /** 纬度 */
    private String latitude;
    /** 经度 */
    private String longitude;
    /** 文字内容 */
    private String content;
    /** 语音文件的本地路径 */
    private String localAmrUrl;
    /** 语音长度（秒） */
    private int soundLength;

    /**
     * Returns the stored list itself, and setPictures keeps the caller's list, so changes on
     * either side show in both.
     */
    public ArrayList<String> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Coordinates stay strings; nothing here parses or range-checks them.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocalAmrUrl() {
        return localAmrUrl;
    }

    public void setLocalAmrUrl(String localAmrUrl) {
        this.localAmrUrl = localAmrUrl;
    }

    /**
     * Reads 0 until set, the same value as a zero-length recording.
     */
    public int getSoundLength() {
        return soundLength;
    }

    public void setSoundLength(int soundLength) {
        this.soundLength = soundLength;
    }
}
