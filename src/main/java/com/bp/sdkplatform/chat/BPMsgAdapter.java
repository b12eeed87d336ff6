/*
 * Binds a list of BPMessageCenterInfo to message center rows using the view-holder pattern. Each
 * row shows an avatar loaded asynchronously by Universal Image Loader with memory and disc caching
 * and rounded corners, plus the nickname, the content, a formatted time and an unread badge. The
 * adapter keeps a reference to the caller's list, not a copy, and setData swaps that reference and
 * redraws. A static listener fades an image in only the first time its URI finishes loading in the
 * process.
 */
package com.bp.sdkplatform.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bp.sdkplatform.util.DateUtil;
import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BPMsgAdapter extends BaseAdapter {
	private List<BPMessageCenterInfo> mMessageCenterInfos = null;
	/**
	 * Shared by every row of this adapter. Its record of displayed URIs is static, so it spans all
	 * adapters.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayOtion;
	private Context context;
	private LayoutInflater layoutInflater;

	public BPMsgAdapter(Context context, List<BPMessageCenterInfo> infos) {
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
		// Rounded corners with radius 8. Caching lets a recycled row show its avatar again without
		// reloading it.
		mDisplayOtion = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(8)).build();
		mMessageCenterInfos = infos;
		layoutInflater = LayoutInflater.from(this.context);
	}

	/**
	 * Passing the same list already held still triggers a redraw through notifyDataSetChanged.
	 */
	public void setData(List<BPMessageCenterInfo> infos) {
		this.mMessageCenterInfos = infos;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMessageCenterInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates a row and caches its child views only when there is no recycled view. Otherwise
		// the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(
					MResource.findLayout(context, "bp_adapter_msg_center"),
					null);
			holder.headIcon = (ImageView) convertView.findViewById(MResource
					.findViewId(context, "rank_hero_list_view_image"));
			holder.nickName = (TextView) convertView.findViewById(MResource
					.findViewId(context, "rece_name"));
			holder.content = (TextView) convertView.findViewById(MResource
					.findViewId(context, "new_rece"));
			holder.time = (TextView) convertView.findViewById(MResource
					.findViewId(context, "news_date"));
			holder.tipsNum = (TextView) convertView.findViewById(MResource
					.findViewId(context, "rece_num"));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		BPMessageCenterInfo msgInfo = mMessageCenterInfos.get(position);
		String userIcon = msgInfo.getImages();
		String nickName = msgInfo.getNickname();
		String content = msgInfo.getContent();
		String time = msgInfo.getTime();
		String status = msgInfo.getStatus();
		String count = msgInfo.getCount();

		// Loads asynchronously into the recycled ImageView, so the image follows the row's current
		// position.
		mImageLoader.displayImage(userIcon, holder.headIcon, mDisplayOtion,
				animateFirstListener);

		// A null nickname or content is shown as empty text.
		holder.nickName.setText(nickName == null ? "" : nickName);
		holder.content.setText(content == null ? "" : content);
		holder.time.setText(DateUtil.strToDateFormat(time));
		// Status "0" means unread, and the stored count is shown as the badge. INVISIBLE instead
		// of GONE keeps the badge's space in the layout.
		if ("0".equals(status)) {
			holder.tipsNum.setVisibility(View.VISIBLE);
			holder.tipsNum.setText(count);
		} else {
			holder.tipsNum.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class Holder {
		ImageView headIcon;
		TextView nickName;
		TextView content;
		TextView time;
		TextView tipsNum;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * A synchronized list shared by all instances. Entries are only ever added, one per
		 * distinct URI loaded.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// A 500 ms fade, played once per URI.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
