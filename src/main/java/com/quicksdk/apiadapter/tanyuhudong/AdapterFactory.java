/*
 * Supplies the QuickSDK framework with this channel's adapters. Each method returns the singleton
 * of the matching class, so repeated calls share one instance and its state, such as the order
 * PayAdapter is currently paying.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory {
	
    /**
     * 渠道方SDK初始化相关功能适配类
     *
     * @return 适配类实例
     */
    @Override
	public ISdkAdapter adtSdk() {
		return SdkAdapter.getInstance();
	}

	/**
	 * 渠道方支付相关功能适配类
	 *
	 * @return 适配类实例
	 */
	@Override
	public IPayAdapter adtPay() {
		return PayAdapter.getInstance();
	}

	/**
	 * 渠道方用户相关功能适配类
	 *
	 * @return 适配类实例
	 */
	@Override
	public IUserAdapter adtUser() {
		return UserAdapter.getInstance();
	}

	/**
	 * 渠道方扩展功能适配类
	 *
	 * @return 适配类实例
	 */
	@Override
	public IExtendAdapter adtExtend() {
		return ExtendAdapter.getInstance();
	}

	/**
	 * 渠道方activity相关监听适配类
	 *
	 * @return 适配类实例
	 */
	@Override
	public IActivityAdapter adtActivity() {
		return ActivityAdapter.getInstance();
	}
}
