/*
 * A LinearLayout that inflates a list layout into itself and shows or hides with animations.
 * Layout, view and animation IDs are looked up by name through MResource. init must run before
 * getListview returns non-null or any rows appear. showPopupWindow and hidePopupWindow only
 * animate when the visibility actually changes.
 */
package com.bp.sdkplatform.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class PopupWindowView extends LinearLayout{
	private ListView listview;
	private String[] list;
	private Context mContext;
	
	public ListView getListview() {
		return listview;
	}

	public PopupWindowView(Context context) {
		super(context);
		this.mContext = context;
	}

	public PopupWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		
	}
	
	public void init(String[] list){
		this.list = list;
		// Passing this as the root attaches the inflated layout directly inside this view, so the
		// ListView can then be found in it.
		View view = LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "bp_bottom_popup_window"), this);
		listview = (ListView)view.findViewById(MResource.findViewId(mContext, "lv_list"));
		// Each string in list becomes one row built from the item layout, with its text placed in
		// the view named "tv".
		listview.setAdapter(new ArrayAdapter<String>(mContext,MResource.findLayout(mContext, "bp_bottom_popup_window_item"), MResource.findViewId(mContext, "tv"), list));
	}
	
	public void showPopupWindow(){
		// Repeated calls while already visible do nothing, so the show animation is not restarted.
		if (this.getVisibility()!=View.VISIBLE) {
			this.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(mContext, MResource.findAnim(mContext, "bp_popup_window_show_anim"));
			this.startAnimation(animation);
		}
	}
	
	public void hidePopupWindow(){
		// Calling this while already hidden does nothing, so no hide animation plays twice.
		if (this.getVisibility()==View.VISIBLE) {
			this.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(mContext, MResource.findAnim(mContext, "bp_popup_window_hide_anim"));
			this.startAnimation(animation);
		}
	}

}
