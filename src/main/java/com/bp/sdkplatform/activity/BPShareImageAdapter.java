/*
 * Adapter that shows the image URL of each BPPicDto in a recycled row. getView inflates a row once
 * and keeps its ImageView in an ImageHolder stored in the row's tag. On every bind it loads the
 * current item's URL with options built once in the constructor. Rows get no click handling.
 */
package com.bp.sdkplatform.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bp.sdkplatform.chat.BPImageOptions;
import com.bp.sdkplatform.dao.BPPicDto;
import com.bp.sdkplatform.util.BPImageLoader;
import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class BPShareImageAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Held by reference, not copied; it must be non-null, and getCount and getView read it on
	 * every call.
	 */
	private ArrayList<BPPicDto> imageList = null;
	private DisplayImageOptions imageOptions = null;
	
	/**
	 * 构造函数
	 * @param context
	 * @param list
	 */
	public BPShareImageAdapter(Context context, ArrayList<BPPicDto> list){
		this.context = context;
		this.imageList = list;
		// The extra argument 6 is passed through to BPImageOptions, where its effect is defined.
		imageOptions = BPImageOptions.initImageOptions(
				MResource.findDrawable(context, "bp_default_chat_pic"),6);
	}
	
	
	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the BPPicDto; callers index imageList for the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder imageHolder = null;
		if(convertView == null){
			imageHolder = new ImageHolder();
			convertView = LayoutInflater.from(context).inflate(
					MResource.findLayout(context, "bp_share_image_adapter_view"), null);
			
			imageHolder.imageView = (ImageView)convertView.findViewById(
					MResource.findViewId(context, "bp_share_iamgeview"));
			
	        convertView.setTag(imageHolder);
		}else{
			imageHolder = (ImageHolder)convertView.getTag();
		}
		//加载图片
		BPPicDto picDto = imageList.get(position);
		// A null entry in the list throws here when the row is bound.
		String imageUrl = picDto.getImageUrl();
		// Runs for recycled rows too, so a reused ImageView is pointed at the URL for its new
		// position.
		BPImageLoader.displayImage(imageUrl, imageHolder.imageView, imageOptions);
		return convertView;
	}

	
	/**
	 * Kept in the row's tag so findViewById runs only when a row is first inflated.
	 */
	class ImageHolder{
		public ImageView imageView = null;
	}
}
