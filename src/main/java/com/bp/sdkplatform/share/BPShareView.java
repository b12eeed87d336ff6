/*
 * Builds the screen for posting a screenshot share. It inflates a title bar and a one-row list
 * whose row holds the image thumbnail, a location label and a text box. The adapter's getView
 * assigns mImage, mLocation and mEdit, so setView and submitShare depend on that row having been
 * built first. The image is taken from BPShotUtil's soft-reference cache keyed by path, or else
 * loaded from the file by ImageLoader. Submitting sends a BPShareInfo to BPShareUtil together with
 * mHanlder, whose message 101 hides the loading dialog and shows a success or failure toast.
 */
package com.bp.sdkplatform.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.chat.BPImageOptions;
import com.bp.sdkplatform.util.BPPullListView;
import com.bp.sdkplatform.util.BPTradeUtils;
import com.bp.sdkplatform.util.DialogUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.BPViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class BPShareView extends LinearLayout {
    
    private Context mContext;
    
    private TextView mTitle;
    
    private ImageView mBack;
    // 提交分享
    private ImageView mSubmitShare;
    
    /**
     * Assigned only when the adapter inflates the list row, and null until then; setView, the
     * click listener and showBigImage all depend on it.
     */
    private ImageView mImage;
    
    private TextView mLocation;
    
    private EditText mEdit;
    
    private BPPullListView mListView;
    
    private DialogUtil mDialogUtil;
    
    /**
     * The screen size is read once in initView, and the thumbnail is sized from it at one 6.4th of
     * each dimension.
     */
    private int mScreenWidth;
    
    private int mScreenHeight;
    
    /**
     * Local path of the shared image; it is the key into the BPShotUtil cache, is prefixed with
     * file:/ for ImageLoader, and is the only picture in the submitted share.
     */
    private String mImagePath;
    
    private ImageLoader mImageLoader = null;
    
    /**
     * Bitmap taken from the cache if it is still held; when it is null, both the thumbnail and the
     * large popup load from the file instead.
     */
    private Bitmap mShotBmap;
    
    private DisplayImageOptions mOptions = null;
    
    /**
     * Only the (Context, String) constructor inflates the layout and looks up the views; this one
     * and the next only store the context.
     */
    public BPShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    public BPShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
    
    public BPShareView(Context context, String imagePath) {
        super(context);
        mContext = context;
        // The path is stored before init so that setView can look it up later, when the row is
        // drawn.
        mImagePath = imagePath;
        init();
    }
    
    private void init() {
        initView();
    }
    
    private void initView() {
        // Inflating into this view attaches the layout as its children, so the findViewById calls
        // in changeTitle and below must come after it.
        LayoutInflater.from(mContext).inflate(
                MResource.findLayout(mContext, "bp_share_view"), this);
        changeTitle();
        mListView = (BPPullListView) findViewById(MResource.findViewId(
                mContext, "bp_share_listView"));
        mImageLoader = ImageLoader.getInstance();
        mOptions = BPImageOptions.initImageOptions(
                MResource.findDrawable(mContext, "bp_head_icon_default"));
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        mScreenHeight = ScreenUtil.getScreenHeight(mContext);
        // The adapter builds its row later in getView, and that is where the row widgets and the
        // thumbnail get set.
        mListView.setAdapter(new BPShareAdapter());
        mListView.setScrollbarFadingEnabled(false);
        mListView.setDivider(null);
        mDialogUtil = new DialogUtil();
    }
    
    private void changeTitle() {
        mTitle = ((TextView) findViewById(MResource.findViewId(mContext,
                "tv_title")));
        mBack = ((ImageView) findViewById(MResource.findViewId(mContext,
                "iv_left_btn")));
        mSubmitShare = ((ImageView) findViewById(MResource.findViewId(mContext,
                "iv_right_btn")));
        mTitle.setText(mContext.getString(MResource.findString(mContext,
                "bp_share_title")));
        // The right-hand title button is shown here and acts as the submit button.
        mSubmitShare.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(mOnClickListener);
        mSubmitShare.setOnClickListener(mOnClickListener);
    }
    
    private void setView() {
        // The garbage collector can clear a SoftReference, in which case get returns null and the
        // code falls back to loading the image from the file.
        SoftReference<Bitmap> sr = BPShotUtil.getImageCache().get(mImagePath);
        if (sr != null) {
            mShotBmap = sr.get();
        }
        if (mShotBmap == null) {
            mImageLoader.displayImage("file:/" + mImagePath, mImage, mOptions);
        } else {
            mImage.setImageBitmap(mShotBmap);
        }
        // These listeners are set again each time getView calls setView.
        mLocation.setOnClickListener(mOnClickListener);
        mImage.setOnClickListener(mOnClickListener);
    }
    
    private OnClickListener mOnClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (v == mImage) {// 点击查看大图
                showBigImage("file:/" + mImagePath);
            } else if (v == mBack) {
                BPViewHelper.showPrevious(mContext);
            } else if (v == mSubmitShare) {
                submitShare();
            }
        }
    };
    
    /**
     * 点击提交按钮进行分享
     */
    private void submitShare() {
        BPShareInfo bpShareInfo = new BPShareInfo();
        ArrayList<String> pictures = new ArrayList<String>();
        pictures.add(mImagePath);
        bpShareInfo.setPictures(pictures);
        bpShareInfo.setContent(mEdit.getText().toString());
        bpShareInfo.setCity(mLocation.getText().toString());
        // Coordinates are always sent as "0", so only the city text from mLocation describes the
        // place.
        bpShareInfo.setLatitude("0");
        bpShareInfo.setLongitude("0");
        // The result comes back later as message 101 on mHanlder; the loading dialog shown just
        // after is hidden there.
        BPShareUtil.submitShare(bpShareInfo, mHanlder);
        mDialogUtil.showLoading(mContext, mContext.getString(MResource
                .findString(mContext, "bp_share_submiting")));
    }
    
    /**
     * Reports exactly one row, so the list holds just the single editing form.
     */
    class BPShareAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return 1;
        }
        
        @Override
        public Object getItem(int position) {
            return null;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row widgets are only looked up when no recycled view is passed in, so the fields
            // keep the views from the first inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        MResource.findLayout(mContext, "bp_share_item"), null);
                mImage = (ImageView) convertView.findViewById(MResource
                        .findViewId(mContext, "bp_share_image"));
                // Example: a 1080x1920 screen gives 1080/6.4 = 168.75, cast to 168, and 1920/6.4 =
                // 300, so the thumbnail is 168x300 pixels.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        (int) (mScreenWidth / 6.4),
                        (int) (mScreenHeight / 6.4));
                // 横屏
                if (ScreenUtil.isOrientationLandscape(mContext)) {
                    // In landscape the thumbnail goes in the top-right corner, with a 15 pixel top
                    // margin and a 20 pixel right margin set as raw pixels.
                    param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    param.topMargin = 15;
                    param.rightMargin = 20;
                } else {
                    // In portrait the thumbnail sits below the edit area, aligned to its left
                    // edge, with a 10 pixel gap.
                    param.addRule(RelativeLayout.ALIGN_LEFT,
                            MResource.findViewId(mContext, "bp_share_edit_lay"));
                    param.addRule(RelativeLayout.BELOW,
                            MResource.findViewId(mContext, "bp_share_edit_lay"));
                    param.topMargin = 10;
                }
                mImage.setLayoutParams(param);
                mLocation = (TextView) convertView.findViewById(MResource
                        .findViewId(mContext, "bp_share_location"));
                mEdit = (EditText) convertView.findViewById(MResource
                        .findViewId(mContext, "bp_share_edit"));
            }
            // Runs on every getView call, so the thumbnail is reloaded whenever the row is
            // redrawn.
            setView();
            return convertView;
        }
        
    }
    
    /**
     * A Handler built without a Looper binds to the looper of the thread that creates this view,
     * so the dialog and toast code runs on that thread.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
					mDialogUtil.hideLoading();
                    // The message obj must be a String; only "1" counts as success, and any other
                    // value, including null, shows the failure toast.
                    String state = (String) msg.obj;
                    if ("1".equals(state)) {
                        Toast.makeText(
                                mContext,
                                mContext.getString(MResource.findString(
                                        mContext, "bp_share_success")),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(
                                mContext,
                                mContext.getString(MResource.findString(
                                        mContext, "bp_share_fail")),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
        
    };
    
    /**
     * 展示大图
     * 
     * @param imagePath
     */
    private void showBigImage(String imagePath) {
        PopupWindow popupWindow = new PopupWindow(mContext);
        View view = LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "bp_public_big_image"), null);
        ImageView contentImage = (ImageView) view.findViewById(MResource.findViewId(mContext, "bp_big_image"));
        // 从缓存中取出图片
        if (mShotBmap == null) {
            mImageLoader.displayImage(imagePath, contentImage, mOptions);
        } else {
            contentImage.setImageBitmap(mShotBmap);
        }
        // Hands the inflated content and the popup window to BPTradeUtils, which displays them.
        BPTradeUtils.getInstance().showPop(mContext, view, popupWindow, null, false);
    }
    
}
