/*
 * Shows one image full screen. preImageView reads the Intent, resolves a URI and loads it through
 * Universal Image Loader, keeping the loaded bitmap for saving. With a "preViewPath" extra, the
 * bottom confirm/cancel bar is shown and OK returns result code 2. Otherwise the "picName" extra
 * is shown, and tapping the image closes the screen if the bar is GONE. A long press opens a
 * bottom dialog that can save the bitmap to the MediaStore album. The context must be an Activity,
 * and the host must forward back-key events to onKeyDownListen.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.chat.BPImageOptions;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** 
 * 单张图片预览视图 
 */  
public class BPSingleImagePreView extends RelativeLayout {
	
	private Context context = null;
	
	private ImageView imageView;

	/**
	 * Set visible in send-preview mode. A tap on the image closes the screen only while this bar
	 * is GONE.
	 */
	RelativeLayout bottonLayout;

	private TextView cancelTextView;

	private TextView okTextView;
	
	/** 保存云图片到本地时的Dialog*/
	private Dialog saveDialog = null;
	
	/** 保存到本地视图*/
	private View saveView = null;
	
	/** 保存到本地的文本框*/
	private TextView saveToLocalTextView = null;
	
	/** 取消保存到本地的文本框*/
	private TextView cancelSaveTextView = null;
	
	/**
	 * Assigned only when loading completes. It stays null before that or after a failure, so
	 * saving does nothing in those cases.
	 */
	private Bitmap resultBitmap;
	
	/** 图片加载器*/
	protected ImageLoader imageLoader = null; 
	
	/** 
	 * Display your loaded bitmaps with DisplayImageOptions 
	 */ 
	private DisplayImageOptions imageOptions = null;
	
	/** 图片地址*/
	private String imagePath = null;
	
	public BPSingleImagePreView(Context context){
		super(context);
		
		this.context = context;
		this.init();
	}
	
	public BPSingleImagePreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		this.init();
	}
	
	public BPSingleImagePreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		this.init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		this.initImageLoader();
		this.initViews();
		this.initListeners();
	}
	
	private void initViews(){
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_image_preview"), this);
		
		//图片视图
		imageView = (ImageView) this.findViewById(MResource.findViewId(context, "chat_big_pic"));

		 bottonLayout = (RelativeLayout)this.findViewById(MResource.findViewId(context, "bottonLayout")); 
		 
		 cancelTextView = (TextView)
		 this.findViewById(MResource.findViewId(context, "cancelToSend")); 
		 okTextView =(TextView)
		 this.findViewById(MResource.findViewId(context, "okToSend"));
		 
			/** 长按图片时弹出的对话框，询问是否保存到本地*/
			saveView = ((Activity) context).getLayoutInflater().inflate(MResource.findLayout(context, "bp_save_big_image_to_local_view"), null);
			saveToLocalTextView = (TextView) saveView.findViewById(MResource.findViewId(context, "save_to_local_textview"));
			cancelSaveTextView = (TextView) saveView.findViewById(MResource.findViewId(context, "cancel_save_to_local_textview"));
			saveDialog = new Dialog(context, MResource.findStyle(context, "lable_del_dialog"));
			saveDialog.setContentView(saveView);
			
		//初始化屏幕方向
		BPPlatformEntry.getInstance().initScreenOrientation(context);
	}
	
	public void preImageView(Intent intent){
		
		String preViewPath =intent.getStringExtra("preViewPath");
		//判断是预览View,还是预览图片
		if (preViewPath!=null) {
			bottonLayout.setVisibility(View.VISIBLE);
			imagePath = "file://"+preViewPath;
		}else {
			// When preViewPath is absent, picName must be present, since contains is called on it
			// directly.
			imagePath = intent.getStringExtra("picName");
			//本地图片
			if(imagePath.contains("/mnt") || imagePath.contains("/sdcard") || imagePath.contains("/storage")){
				imagePath = "file://" + imagePath;
			} else {// 服务器下载的缩略图
				if (imagePath.contains("th_")){
					// Strips the thumbnail marker to load the full image, so ".../th_abc.jpg"
					// becomes ".../abc.jpg". replace removes every "th_" occurrence, not just the
					// file-name prefix.
					imagePath = imagePath.replace("th_", "").trim();
				}
			}
		}
		// On success the bitmap is kept for saving; on failure the user sees a toast and
		// resultBitmap keeps its previous value.
		imageLoader.displayImage(imagePath, imageView, imageOptions, new SimpleImageLoadingListener(){
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				resultBitmap = loadedImage;
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				BPToast.makeText(context, "图片打开失败");
			}
			
		});
	}
	
	private void initListeners(){
		this.cancelTextView.setOnClickListener(btnClickListener);
		this.okTextView.setOnClickListener(btnClickListener);
		this.imageView.setOnLongClickListener(longClickListener);
		this.imageView.setOnClickListener(btnClickListener);
		this.saveToLocalTextView.setOnClickListener(btnClickListener);
		// The image view shares the click listener with the buttons; onClick tells them apart by
		// comparing the view reference.
		this.cancelSaveTextView.setOnClickListener(btnClickListener);
	}
	
	/**
	 * 显示对话框
	 */
	private void showSaveDialog(){
		Window dialogWindow = saveDialog.getWindow();
		// Anchors the dialog at the bottom edge at full width, with the share_style animation.
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(MResource.findStyle(context, "share_style"));
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		saveDialog.show();
	}
	
	/**
	 * 保存大图到本地相册
	 */
	private void saveImageToLocalAlbum(){
		// With no loaded bitmap the save is skipped silently, with no toast.
		if(resultBitmap != null){
			ContentResolver cr = context.getContentResolver();
			String tip = "保存失败";
			// insertImage returns the new item's URI, or null when the insert fails, which decides
			// the toast text.
			String url = MediaStore.Images.Media.insertImage(cr, resultBitmap, "AA", "save from phone");
			if(url != null){
				tip = "保存成功";
			}
			BPToast.makeText(context, tip);
		}
	}
	
	/** 
     * 按钮及图片点击事件侦听器 
     */
    OnClickListener btnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == okTextView) {
				Intent intent = new Intent();
				intent.setFlags(1);

				Activity activity = (Activity) context;

				// Result code 2 tells the caller the preview was confirmed. The exit animation is
				// set right after finish so that it applies to this closing.
				activity.setResult(2, intent);
				activity.finish();
				// 退出图片预览动画
				activity.overridePendingTransition(0,
						MResource.findAnim(context, "bp_push_right_out"));

			} else if (v == cancelTextView) {
				((Activity)context).finish();
			} else if (v == saveToLocalTextView) {
				// 保存到本地
				saveDialog.dismiss();
				saveImageToLocalAlbum();
			} else if (v == cancelSaveTextView) {
				// 取消按钮
				saveDialog.dismiss();
			} else if (v == imageView) {
				// 点击图片退出预览
				if (bottonLayout.getVisibility() == View.GONE) {
					((Activity)context).finish();
				}
			}
		}
	};
	
	/** 
     * 图片长按事件侦听器 
     */
    OnLongClickListener longClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if(v == imageView){
				
				showSaveDialog();
				// Returning true consumes the long press, so the click listener does not also fire
				// on release.
				return true;
			}
			return false;
		}
	};
	
	public void onKeyDownListen(int keyCode, KeyEvent event){
		// Back always finishes the Activity in both modes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((Activity)context).finish(); // 关闭当前页面
		}
	}
	
	/**
	 * 初始化图片加载器
	 */
	private void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		imageOptions = BPImageOptions.initImageOptions(MResource.findDrawable(context, "bp_default_chat_pic"));
	}
}
