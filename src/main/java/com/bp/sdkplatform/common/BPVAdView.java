/*
 * Shows one advert image between a left and a right text view, loading the image from the advert's
 * URL through BPImageLoader with options built from a default drawable. Constructors run initViews
 * and then initListeners, so the children exist before the click listener is attached to the
 * image. The side views can be shown or hidden separately, and setAd keeps the advert so the click
 * handler can read it when tapped.
 */
package com.bp.sdkplatform.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.chat.BPImageOptions;
import com.bp.sdkplatform.dao.BPAd;
import com.bp.sdkplatform.util.BPImageLoader;
import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BPVAdView extends RelativeLayout {

	private Context context = null;

	private TextView  leftTextView = null;
	private TextView  rightTextView = null;
	private ImageView adImageView = null;
	private DisplayImageOptions imageOptions = null;
	private BPAd bpAd = null;
	
	public BPVAdView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public BPVAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public BPVAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init() {
		initViews();
		initListeners();
	}
	
	public void initViews() {
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_v_ad_view"), this);
		imageOptions = BPImageOptions.initImageOptions(MResource.findDrawable(context, "bp_default_chat_pic"));
		leftTextView = (TextView) findViewById(MResource.findViewId(context, "bp_left_textview"));
		rightTextView = (TextView) findViewById(MResource.findViewId(context, "bp_right_textview"));
		adImageView = (ImageView) findViewById(MResource.findViewId(context, "bp_ad_imageview"));
	}
	
	/**
	 * visibility is passed straight to the child, so it takes View.VISIBLE, View.INVISIBLE or
	 * View.GONE.
	 */
	public void setLeftViewVisibility(int visibility) {
		leftTextView.setVisibility(visibility);
	}
	
	public void setRightViewVisibility(int visibility) {
		rightTextView.setVisibility(visibility);
	}
	
	/**
	 * ad must not be null; a second call replaces both the image and the advert the click handler
	 * reads.
	 */
	public void setAd(BPAd ad) {
		bpAd = ad;
		String url = ad.getImageUrl();
		BPImageLoader.displayImage(url, adImageView, imageOptions);
	}
	
	private void initListeners() {
		adImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps before setAd have no advert to read and return at once.
				if(bpAd==null)
					return;
				String clickUrl = bpAd.getClickUrl();
				if(clickUrl!=null&&!"".equals(clickUrl)) {
					// the click URL is read but no page is opened for it
				}
			}
		});
	}
}
