/*
 * Binds feed posts to list rows. Each row shows the author's avatar, nickname and formatted time,
 * the Base64-decoded text, a three-column photo grid and a follow button, plus a voice-length
 * label when the post has sound. The list it renders is the caller's own list, so the caller
 * changes its contents and then calls notifyDataSetChanged. Click handling comes from the caller
 * through the two setters, and getView uses whichever listeners are set when a row is bound.
 */
package com.bp.sdkplatform.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bp.sdkplatform.chat.BPChatHelper;
import com.bp.sdkplatform.chat.BPImageOptions;
import com.bp.sdkplatform.dao.BPDyn;
import com.bp.sdkplatform.util.BPImageLoader;
import com.bp.sdkplatform.util.Base64;
import com.bp.sdkplatform.util.DateUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.OptimizeGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class BPDynAdapter extends BaseAdapter{

	private Context context = null;
	private ArrayList<BPDyn> dynList = null;
	private DisplayImageOptions imageOptions = null;
	
	private BPPhotoListener photoListener = null;
	
	private OnClickListener addAttentionListener = null;
	
	/**
	 * Keeps the caller's list reference without copying it; the image options use the default head
	 * icon drawable.
	 */
	public BPDynAdapter(Context context,ArrayList<BPDyn> dynamicList){
		this.context = context;
		this.dynList = dynamicList;
		this.imageOptions = BPImageOptions.initImageOptions(MResource.findDrawable(context, "bp_head_icon_default"), 360);
	}
	
	@Override
	public int getCount() {
		return dynList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the post, so code that needs the post must read the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynHolder holder = null;
		
		// Only new rows are inflated and looked up; recycled rows reuse the holder stored in their
		// tag.
		if (null == convertView) {
			holder = new DynHolder();
			convertView = LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_dyn_adapter_view"), null);
			holder.headImageView = (ImageView) convertView.findViewById(MResource.findViewId(context, "head_imageview"));
			holder.nickNameTextView = (TextView) convertView.findViewById(MResource.findViewId(context, "nickname_textview"));
			holder.timeTextView = (TextView) convertView.findViewById(MResource.findViewId(context, "time_textview"));
			holder.concernTextView = (TextView) convertView.findViewById(MResource.findViewId(context, "concern_textview"));
			holder.contentTextView = (TextView) convertView.findViewById(MResource.findViewId(context, "content_textview"));
			holder.gridView = (OptimizeGridView) convertView.findViewById(MResource.findViewId(context, "dynamic_gridview"));
			holder.gridView.setNumColumns(3);
			holder.gridView.setIntercept(false);
			holder.dynVoiceTextView = (TextView) convertView.findViewById(MResource.findViewId(context, "f_dyn_voice_textview"));
			convertView.setTag(holder);
		}else{
			holder = (DynHolder) convertView.getTag();
		}

		BPDyn dyn = dynList.get(position);
		String uid = dyn.getUid();
		String userImage = dyn.getUserImage();
		String nickName = dyn.getNickName();
		String createTime = dyn.getCreateTime();
		String relation = dyn.getRelation();
		String conetnt = dyn.getContent();
		// Post text arrives Base64-encoded and is decoded before it is displayed.
		conetnt = Base64.decode2Str(conetnt);
		ArrayList<String> photoList = dyn.getPhotos();
		
		BPImageLoader.displayImage(userImage, holder.headImageView, imageOptions);
		
		holder.nickNameTextView.setText(nickName);
		
		String time = DateUtil.strToDateLongHour(createTime);
		holder.timeTextView.setText(time);
		
		holder.contentTextView.setText(conetnt);
		
		//多图显示
		BPDynImageAdapter imageAdapter = new BPDynImageAdapter(context, photoList);
		imageAdapter.setPhotoListener(photoListener);
		holder.gridView.setAdapter(imageAdapter);
		
		//判断当前用户是否关注该用户 
		if ("0".equals(relation)) {
			holder.concernTextView.setBackgroundResource(MResource.findDrawable(context, "bp_coner_y"));
			holder.concernTextView.setEnabled(false);
		}else{
			holder.concernTextView.setBackgroundResource(MResource.findDrawable(context, "bp_concer_selector"));
			holder.concernTextView.setEnabled(true);
			holder.concernTextView.setTag(uid);
			holder.concernTextView.setOnClickListener(addAttentionListener);
		}
		
		//声音播放
		String sound = dyn.getSound();
		// Example: a sound length of "12" shows as 12". The sound value is kept in the label's
		// tag, and rows without sound hide the label so a recycled row shows nothing from an
		// earlier post.
		if (BPChatHelper.isNotNull(sound)) {
			holder.dynVoiceTextView.setVisibility(View.VISIBLE);
			String length = dyn.getSoundLength();
			holder.dynVoiceTextView.setText(length + "\"");
			holder.dynVoiceTextView.setTag(sound);
		}else{
			holder.dynVoiceTextView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views so getView can skip repeated lookups.
	 */
	class DynHolder{
		public ImageView headImageView = null;
		public TextView nickNameTextView = null;
		public TextView timeTextView = null;
		public TextView concernTextView = null;
		public TextView contentTextView = null;
		public OptimizeGridView gridView = null;
		public TextView dynVoiceTextView = null;
	}
	
	public void setPhotoListener(BPPhotoListener photoListener) {
		this.photoListener = photoListener;
	}

	public void setAddAttentionListener(OnClickListener addAttentionListener) {
		this.addAttentionListener = addAttentionListener;
	}
}
