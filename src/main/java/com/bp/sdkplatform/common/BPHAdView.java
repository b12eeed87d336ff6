/*
 * Shows one advert image and opens its click link in BPPublicActivity when the image is tapped.
 * init inflates the layout, prepares display options with a default drawable and then installs the
 * click listener. setAd stores the advert and starts loading its image URL through BPImageLoader.
 * The click handler reads the stored advert at tap time, so a later setAd call changes where a tap
 * leads.
 */
package com.bp.sdkplatform.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.chat.BPImageOptions;
import com.bp.sdkplatform.dao.BPAd;
import com.bp.sdkplatform.util.BPImageLoader;
import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BPHAdView extends RelativeLayout {

	private Context context = null;

	private ImageView adImageView = null;
	private DisplayImageOptions imageOptions = null;
	private BPAd bpAd = null;
	
	public BPHAdView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public BPHAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public BPHAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init() {
		initViews();
		initListeners();
	}
	
	public void initViews() {
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_h_ad_view"), this);
		imageOptions = BPImageOptions.initImageOptions(MResource.findDrawable(context, "bp_default_chat_pic"));
		adImageView = (ImageView) findViewById(MResource.findViewId(context, "bp_ad_imageview"));
	}
	
	/**
	 * ad must not be null, since its image URL is read at once.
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
				// A tap before any setAd call does nothing.
				if(bpAd==null)
					return;
				String clickUrl = bpAd.getClickUrl();
				// A null or empty click URL means the image is not a link, so no page opens.
				if(clickUrl!=null&&!"".equals(clickUrl)) {
					Intent intent = new Intent(context,BPPublicActivity.class);
					intent.putExtra("tag", 15);
					intent.putExtra("url", clickUrl);
					context.startActivity(intent);
				}
			}
		});
	}
}
