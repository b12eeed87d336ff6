/*
 * Serves a wheel from an array: the count is the array length (0 for null), each text is the
 * element's toString(), and the pixel text size defaults to 18 sp.
 */
package com.bp.sdkplatform.wheelview.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮Adapter，条目文字为元素的toString()。
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	/** 默认文字大小，单位sp */
	private static final int DEFAULT_TEXT_SIZE_SP = 18;

	private T[] items;
	private int textSize;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.textSize = (int) (DEFAULT_TEXT_SIZE_SP * scaledDensity + 0.5f);
	}

	/** 设置文字大小，单位px */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Null for out-of-range indexes and null elements; WheelView skips such rows.
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}

	@Override
	public int getTextSize() {
		return textSize;
	}
}
