/*
 * Callbacks fired when a WheelView begins and ends scrolling.
 */
package com.bp.sdkplatform.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel); // 当滚轮开始转动时调用

    void onScrollingFinished(WheelView wheel); // 当滚轮停止转动时调用
}
