/*
 * Callback fired when a WheelView's current item moves from oldValue to newValue.
 */
package com.bp.sdkplatform.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
