/*
 * Adapter for an adapter view of image URLs. getView reuses each row through an ImageHolder kept
 * in the row's tag, loads the URL at that position into the holder's ImageView, and attaches a
 * click handler. The handler passes the whole URL list and the tapped position to the listener
 * given to setPhotoListener. The listener is read when the click happens, so it can be set after
 * the adapter is attached.
 */
package com.bp.sdkplatform.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bp.sdkplatform.chat.BPImageOptions;
import com.bp.sdkplatform.util.BPImageLoader;
import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

//朋友圈 动态适配类
public class BPDynImageAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Held by reference, not copied; getCount and getView read it on every call, so it must not be
	 * null.
	 */
	private ArrayList<String> imageList = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Stays null until setPhotoListener is called; clicks before then do nothing.
	 */
	private BPPhotoListener photoListener = null;

	
	/**
	 * 构造函数
	 * @param context
	 * @param list
	 */
	public BPDynImageAdapter(Context context, ArrayList<String> list){
		this.context = context;
		this.imageList = list;
		
		imageOptions = BPImageOptions.initImageOptions(
				MResource.findDrawable(context, "bp_default_chat_pic"));
	}
	
	@Override
	public int getCount() {
		
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself rather than the URL, so a caller that wants the URL must
		// index imageList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageHolder imageHolder = null;
		if(convertView == null){
			imageHolder = new ImageHolder();
			convertView = LayoutInflater.from(context).inflate(
					MResource.findLayout(context, "bp_dyn_image_adapter_view"), null);
			
			imageHolder.imageView = (ImageView)convertView.findViewById(
					MResource.findViewId(context, "dyn_imageview"));
			
	        convertView.setTag(imageHolder);
		}else{
			imageHolder = (ImageHolder)convertView.getTag();
		}
		//加载图片
		String image = imageList.get(position);
		// Runs on every bind, including recycled rows, so a reused ImageView is pointed at the URL
		// for its new position.
		BPImageLoader.displayImage(image, imageHolder.imageView, imageOptions);
		//设置点击触发事件
		imageHolder.imageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// A new listener replaces the old one on each bind, so a recycled row reports its
				// current position rather than the one it was first inflated for.
				if (photoListener != null) {
					photoListener.onPhotoClickListener(imageList, position);
				}
			}
		});
		return convertView;
	}

	
	/**
	 * 设置链接监听
	 * @param photoListener
	 */
	public void setPhotoListener(BPPhotoListener photoListener){
		this.photoListener = photoListener;
	}
	
	
	/**
	 * Cached in the row's tag so the inflate and findViewById calls run only when a row is first
	 * created.
	 */
	class ImageHolder{
		public ImageView imageView = null;
	}
}
