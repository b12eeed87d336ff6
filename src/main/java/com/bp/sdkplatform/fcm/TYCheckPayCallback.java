/*
 * Receives the JSON text of a payment-limit check, on success or failure.
 */
package com.bp.sdkplatform.fcm;

public interface TYCheckPayCallback{
    void onSuccess(String jsonString);

    void onFail(String jsonString);
}
