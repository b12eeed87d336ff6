package com.bp.sdkplatform.view;

public abstract class BpPhoneVerifyListener {
    /**
     * 获取绑定手机验证码成功
     */
    public void onGetVerifycodeSucceed() {

    }

    /**
     * 获取绑定手机验证码失败
     *
     * @param code 服务器返回的错误码
     */
    public void onGetVerifycodeFailed(int code) {

    }

    /**
     * 绑定手机成功
     */
    public void onVerifyPhoneSucceed() {

    }

    /**
     * 绑定手机失败
     *
     * @param code 服务器返回的错误码
     */
    public void onVerifyPhoneFailed(int code) {

    }

}
