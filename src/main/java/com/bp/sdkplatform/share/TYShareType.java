/*
 * String keys for the kinds of content that can be shared: an image or a URL link.
 */
package com.bp.sdkplatform.share;

public interface TYShareType {
    /**
     * 图片类型
     */
    public static final String IMAGE = "image";
    
    /**
     * url连接类型
     */
    public static final String UrlLink = "url_link";
}
