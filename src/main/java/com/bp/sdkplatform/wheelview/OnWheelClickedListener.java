/*
 * Callback fired with the wheel and item index when an item is clicked.
 */
package com.bp.sdkplatform.wheelview;

public interface OnWheelClickedListener { // 当滚轮项被点击的时候调用
    void onItemClicked(WheelView wheel, int itemIndex);
}
