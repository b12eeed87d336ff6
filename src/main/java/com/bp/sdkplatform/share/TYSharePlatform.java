/*
 * Integer codes for the two WeChat share targets: a single chat or Moments.
 */
package com.bp.sdkplatform.share;

public interface TYSharePlatform {
    /**
     * 微信平台
     */
    public static final int WX_PERSON = 0;
    
    /**
     * 微信朋友圈
     */
    public static final int WX_MOMENTS = 1;
}
