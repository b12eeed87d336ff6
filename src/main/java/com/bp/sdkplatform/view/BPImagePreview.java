/*
 * Shows a swipeable gallery of chat images with a row of page indicator dots. A caller passes the
 * URL list and starting index to initPhotos, which fills the photoList read by the inner adapter,
 * records the page count, moves the ViewPager to that page and draws the indicators. The adapter
 * inflates each page on demand, loads the full-size image through BPImageLoader and finishes the
 * hosting Activity when the image is tapped. Every page change redraws the indicator row from the
 * new index.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bp.sdkplatform.chat.BPChatHelper;
import com.bp.sdkplatform.chat.BPImageOptions;
import com.bp.sdkplatform.util.BPImageLoader;
import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 聊天图片预览窗口
 * 
 * @ClassName: BPImagePreview
 * 
 */
public class BPImagePreview extends LinearLayout {

	/**
	 * Used for every resource lookup and cast to Activity in the tap handler, so it must be an
	 * Activity context.
	 */
	private Context context = null;
	private ViewPager pager = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Read by the adapter by position; initPhotos appends to it rather than replacing it.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();
	private int position = 0;
	private ImageAdapter imageAdapter = null;

	private LinearLayout indicatorLayout = null;

	public BPImagePreview(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BPImagePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		initBasci();
		initViews();
		initListeners();
	}

	private void initBasci() {
		// Built before the pager and adapter exist, so every page the adapter creates shares these
		// options.
		this.imageOptions = BPImageOptions.initImageOptions(MResource.findDrawable(context, "bp_default_chat_pic"));
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_image_pre_view"), this);
		indicatorLayout = (LinearLayout) findViewById(MResource.findViewId(context, "indicater_layout"));
		this.pager = (ViewPager) findViewById(MResource.findViewId(context, "f_pager"));
		imageAdapter = new ImageAdapter();
		this.pager.setAdapter(imageAdapter);
	}

	private void initListeners() {
		this.pager.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * Order matters: the adapter is notified of the new list before setCurrentItem, because
	 * ViewPager clamps the requested item to the adapter's current count; count is set before
	 * generatePageControl, which reads it.
	 */
	public void initPhotos(ArrayList<String> photoUrlList, int position) {
		photoList.addAll(photoUrlList);
		this.position = position;
		this.imageAdapter.notifyDataSetChanged();
		this.count = photoUrlList.size();
		this.pager.setCurrentItem(this.position);
		generatePageControl(this.position);
	}

	/**
	 * 从一个url加载一个Drawable
	 * 
	 * @param url
	 *            :drawable的url
	 * @return Drawable
	 */
	public Drawable loadImageFromUrl(String url) {
		// Blocks the calling thread while the URL's content is fetched and decoded; any exception,
		// including content that is not an InputStream, yields null, and the stream is closed in
		// finally either way.
		URL m;
		InputStream i = null;
		try {
			m = new URL(url);
			i = (InputStream) m.getContent();
			Drawable d = Drawable.createFromStream(i, "src");
			return d;
		} catch (Exception e) {
			return null;
		} finally {
			if (i != null) {
				try {
					i.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Rebuilds the indicator row for currentIndex: nothing with fewer than two pages, otherwise
	 * one dot per page in a window starting at currentNum, the selected dot at pageNo, plus arrow
	 * images when pages lie outside the window.
	 */
	private void generatePageControl(int currentIndex) {
		indicatorLayout.removeAllViews();
		int pageNum = count;
		int pageNo = currentIndex + 1;
		int pageSum = count;// 总页码
		if (pageSum > 1) {
			int currentNum;
			// Finds the start of the window holding pageNo; with the window size equal to count,
			// an in-range index gives 0: count 5, index 2 gives pageNo 3, 3 % 5 = 3, so 0 * 5 = 0;
			// index 4 gives pageNo 5, 5 % 5 = 0, so (1 - 1) * 5 = 0.
			if (pageNo % pageNum == 0) {
				currentNum = ((((pageNo / pageNum)) - 1) * pageNum);
			} else {
				currentNum = ((pageNo / pageNum)) * pageNum;
			}
			if (currentNum < 0) {
				currentNum = 0;
			}
			if (pageNo > pageNum) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(MResource.findDrawable(context, "bp_image_zuo"));
				indicatorLayout.addView(imageView);
			}
			for (int i = 0; (i < pageNum) && (currentNum + i + 1 <= pageSum && pageSum >= 2); i++) {
				ImageView imageView = new ImageView(context);
				if ((currentNum + i + 1) == pageNo) {
					imageView.setImageResource(MResource.findDrawable(context, "bp_pre_image_indicator_p"));
				} else {
					imageView.setImageResource(MResource.findDrawable(context, "bp_pre_image_indicator_n"));
				}

				LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				sp_params.rightMargin = 16;
				imageView.setLayoutParams(sp_params);
				indicatorLayout.addView(imageView);
			}
			if (pageSum > currentNum + pageNum) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(MResource.findDrawable(context, "bp_image_you"));
				indicatorLayout.addView(imageView);
			}
		}

	}

	/**
	 * 监听器监听photo的滑动回调
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			generatePageControl(index);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * 当前页面的数量
	 */
	private int count = 0;

	/**
	 * 适配器、提供页面数据
	 * 
	 */
	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return BPImagePreview.this.photoList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so a page matches only its
			// own view.
			return arg0.equals(arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(BPImagePreview.this.context).inflate(MResource.findLayout(BPImagePreview.this.context, "bp_image_pre_adapter_view"), container, false);
			PhotoView photoView = (PhotoView) view.findViewById(MResource.findViewId(BPImagePreview.this.context, "f_photoview"));
			// The URL is taken by position from photoList, so the pager's positions must stay
			// within the list.
			String url = photoList.get(position);
			String smallFlag = "small_";
			// 如果采用小图显示,则加载完整图片的url
			if (BPChatHelper.isNotNull(url) && url.contains(smallFlag)) {
				url = url.replace(smallFlag, "");
			}
			BPImageLoader.displayImage(url, photoView, imageOptions);
			container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Tapping the image closes the screen by finishing the Activity held in context.
			photoView.setOnViewTapListener(new BPPhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					((Activity) context).finish();
				}
			});
			return view;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
