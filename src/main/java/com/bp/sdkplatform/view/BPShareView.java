/*
 * Builds a share screen with a cancel/send title bar, a "#app name#" tag, a text box with a live
 * character count and a grid of picked images that ends in an add tile. Tapping the add tile opens
 * an image picker with request code 1. The host Activity must pass its onActivityResult here,
 * which puts the chosen picture before the add tile. Send joins the tag, the text and the chosen
 * image paths, hands them to BPShareUtil, then closes the Activity after a delay through the
 * main-thread handler. The context must be an Activity, since several paths cast it to one.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.activity.BPShareImageAdapter;
import com.bp.sdkplatform.autorun.BPAppUtil;
import com.bp.sdkplatform.chat.BPChatHelper;
import com.bp.sdkplatform.common.BPCommonTitleView;
import com.bp.sdkplatform.dao.BPPicDto;
import com.bp.sdkplatform.share.BPShareUtil;
import com.bp.sdkplatform.util.BPBitmapHelper;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.MResource;

import java.util.ArrayList;

/** 
 * 分享视图 
 */  
public class BPShareView extends RelativeLayout {
	
	private Context context = null;
	
	/** 常用标题视图*/
	private BPCommonTitleView commonTitleView = null; 
	
	/** 网格显示列表*/
	private GridView gridview = null;
	
	/** 游戏名称文本框*/
	private TextView gameNameTextView = null;
	
	private EditText editText = null;
	
	/** 输入框字数统计文本框*/
	private TextView numTextView = null;

	/**
	 * Backs the grid adapter directly. Type "0" marks the add tile and "1" a chosen picture, and
	 * insertion keeps any add tile in the last slot.
	 */
	private ArrayList<BPPicDto> shareImageList = new ArrayList<BPPicDto>();
	
	private BPShareImageAdapter imageAdapter = null; 

	public BPShareView(Context context){
		super(context);
		
		this.context = context;
		this.init();
	}
	
	public BPShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		this.init();
	}
	
	public BPShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		this.init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		this.initViews();
		this.initListeners();
	}
	
	private void initViews(){
		// Inflates with this view as root, so the findViewById calls below find the layout's
		// children.
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_share_acivity_view"), this);
		
		//图片网格列表
		gridview = (GridView) this.findViewById(MResource.findViewId(context, "bp_share_gridview"));
		
		//标题视图
		commonTitleView = (BPCommonTitleView) this.findViewById(MResource.findViewId(context, "bp_common_title_view"));
		commonTitleView.setLeftBtnText("取消");
		commonTitleView.setCenterTitle("分享");
		commonTitleView.setRightBtnText("发送");
		
		/** 
		 * 设置取消按钮监听器 
		 */
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
			}
		});

		/** 
		 * 设置发送按钮监听器 
		 */
		commonTitleView.setRightBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean share = shareContent();
				if(share){
					// Only a successful submit closes the screen, by posting message 0 to the
					// handler half a second later; on empty content the screen stays open.
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}
		});
		
		gameNameTextView = (TextView) this.findViewById(MResource.findViewId(context, "bp_game_name_textview"));
		String appName = BPAppUtil.getCurrentAppName(context);
		gameNameTextView.setText("#" + appName + "#");
		
		editText = (EditText) this.findViewById(MResource.findViewId(context, "bp_input_edittext"));
		numTextView = (TextView) this.findViewById(MResource.findViewId(context, "bp_num_textview"));
		
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length against 120, so "hello" gives "5/120"; the counter only
				// reports and does not limit input.
				int length = editText.getText().length();
				numTextView.setText(length + "/120");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		BPPicDto picDto = new BPPicDto("drawable://" + MResource.findDrawable(context, "bp_add_picture_unsel"), "0");
		shareImageList.add(picDto);
		
		imageAdapter = new BPShareImageAdapter(context, shareImageList);
		gridview.setAdapter(imageAdapter);
	}
	
	private void initListeners(){
		gridview.setOnItemClickListener(onItemClickListener);
	}
	
	/**
	 * 处理从相册选择图片后的返回结果，将选中的图片插入到添加按钮之前
	 * */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BPPicDto picDto = null;
		String type = null;
		// Only the picker's request code 1 is handled; every other code is ignored.
		switch (requestCode) {
		case 1: {
			// 从相册选择
			boolean sdCardExist = BPChatHelper.sdCrardExist();
			if (!sdCardExist) {
				return;
			}
			if (data == null) {
				return;
			}
			Uri localUri = data.getData();
			String selPath = BPBitmapHelper.getSuitableBmpPath(context, localUri);
			if (selPath == null) {
				return;
			}
			picDto = new BPPicDto(selPath, "1");
			// Worked cases: [add] (size 1) inserts at 0 to give [pic, add]. Size 2 gives [pic,
			// pic, add]. Size 3 with the add tile last removes it and inserts at 2, giving three
			// pictures and no add tile, so no further picks are possible.
			int size = shareImageList.size();
			if (size > 3) {
				return;
			}
			if (size == 3) {
				// 删除最后一张
				BPPicDto lstPicDto = shareImageList.get(size - 1);
				type = lstPicDto.getType();
				if (!"0".equals(type)) {
					return;
				}
				shareImageList.remove(size - 1);
			}
			int index = size - 1;
			// Covers an empty list, where size - 1 would be -1.
			if (index < 0) {
				index = 0;
			}
			shareImageList.add(index, picDto);
			
			imageAdapter.notifyDataSetChanged();
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发布分享内容
	 */
	private boolean shareContent(){
		boolean isContentEmpty = true;
		// The shared text always starts with the "#app name#" tag, followed by the trimmed input.
		String content = "" + gameNameTextView.getText();
		String inputText = editText.getText().toString().trim();
		content += inputText;
		
		//分享的图片地址列表
		ArrayList<String> imageUrlList = new ArrayList<String>();
		int size = shareImageList.size();
		for (int i = 0; i < size; i++) {
			BPPicDto picDto = shareImageList.get(i);
			String imageUrl = picDto.getImageUrl();
			String type = picDto.getType();
			if (!"0".equals(type)) {
				imageUrlList.add(imageUrl);
			}
		}
		// Content counts as empty only when the trimmed text is blank and no picture was chosen;
		// text alone or pictures alone are enough to send.
		isContentEmpty = "".equals(inputText.trim());
		if (isContentEmpty && imageUrlList.isEmpty()) {
			BPToast.makeText(context, "请输入要发布的内容");
			return false;
		}
		BPShareUtil.submitShareInbackground(context, content, imageUrlList);
		return true;
	}
	
	/**
	 * 选择照片
	 */
	private void choosePicture(){
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");// 选择图片
		// The result comes back through onActivityResult with request code 1.
		intent.setAction(Intent.ACTION_GET_CONTENT); 
		((Activity)context).startActivityForResult(intent, 1);
	}
	
	/**
	 * 消息处理器
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				((Activity)context).finish();
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes shareImageList directly, because the adapter shows the list in
			// the same order.
			BPPicDto picDto = (BPPicDto) shareImageList.get(position);
			String type = picDto.getType();
			if("0".equals(type)){
				choosePicture();
			}
		}
	};
}
