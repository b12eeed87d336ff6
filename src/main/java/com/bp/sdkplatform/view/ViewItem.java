package com.bp.sdkplatform.view;

/**
 * 简单封装对应关系
 *
 */
public class ViewItem {
    /**
     * ViewId id
     */
    int id;
    /**
     * R.layout.* viewId
     */
    int viewId;

}
