package com.bp.sdkplatform.wheelview.adapters;

/**
 * WheelView的数据接口：条目个数、每个条目显示的文字和文字大小。
 */
public interface WheelViewAdapter {
	/** 条目个数 */
	int getItemsCount();

	/** 第index个条目显示的文字，index越界时返回null */
	CharSequence getItemText(int index);

	/** 文字大小，单位px */
	int getTextSize();
}
