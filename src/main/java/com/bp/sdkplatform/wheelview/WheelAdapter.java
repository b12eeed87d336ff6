package com.bp.sdkplatform.wheelview;

/*
 * 滑轮Adapter
 */
public interface WheelAdapter {
    /*
     * 获取项目
     */
    String getItem(int index);

    /*
     * 获取项目个数
     */
    int getItemsCount();

    /*
     * 取项目的最大长度
     */
    int getMaximumLength();
}
