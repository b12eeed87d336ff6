/*
 * Callback for a share's outcome: completed, cancelled or failed.
 */
package com.bp.sdkplatform.share;

public interface BPShareListener {
    void onComplete(String result);

    void onCancel();

    void onFailed(String error);
}
