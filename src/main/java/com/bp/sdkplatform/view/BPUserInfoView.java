/*
 * Profile-editing screen for the signed-in user. init inflates the layout and fills the fields
 * from the BPUserInfo singleton. Wheel pickers write the birthday, province and city fields, the
 * slip button writes sex, and the head popup starts the album or camera through the host Activity,
 * whose results reach getPictureSelect and dealPhoto. updataUserInfo compares the edited values
 * with the singleton, sends the changed ones through BPUserHttpUtil, and mHandler applies the
 * reply. mParams is shared by request and reply, so the handler can tell which fields were sent
 * and copy only those back into the singleton.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserHttpUtil;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.DateUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PopupWindowView;
import com.bp.sdkplatform.wheelview.WheelCity;
import com.bp.sdkplatform.wheelview.WheelMain;
import com.bp.sdkplatform.widget.BPSlipButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BPUserInfoView extends RelativeLayout 
{
    private RelativeLayout mView;
    private TextView mTitle;
    private RelativeLayout mAge_layout,//年龄容器
                            mRegion_layout,//地区容器
                            mBack_layout ;//返回键按钮容器
    private TextView mAge;//年龄
    private EditText mNickNameEditText;//昵称
    private EditText mRegionEditText;//地区编辑框
    private BPSlipButton mSexSlipButton;//性别 滑动选择按钮
    private ImageView mHeadImageView;//头像 
    private PopupWindow popupWindow;
	private DisplayImageOptions options;
    /**
     * Directory of the cached avatar; init reads headPath + username + ".jpg" and falls back to
     * the default head icon when that decode yields null.
     */
    private static String headPath = "/sdcard/BPSDK/";  
    /**
     * Working copies of the editable values: nickname is captured at submit time, while birthday,
     * sex, province and city are seeded in init and then overwritten by the pickers and the slip
     * button.
     */
    private String nickname = "";//昵称
    private String sex = "";//性别
    private String birthday = "";//生日
    private String province = "";
    private String city = "";
    /**
     * UPDATE_OK is the message code given to BPUserHttpUtil and matched in mHandler; BTN_BACK is
     * not referenced in this class's shown code.
     */
    private static final int UPDATE_OK = 0;//更新用户信息成功
    private static final int BTN_BACK = 1;//返回
	private PopupWindowView mPopupWindowView;

    /**
     * Holds the request parameters built by updataUserInfo; the reply handler checks its keys to
     * decide which local fields to update, so it must not be cleared between the request and the
     * reply.
     */
    private Map<String, String> mParams = new HashMap<String, String>();
    private Bitmap head;
    private Context mContext;
    private static final String TAG = "BPUserInfoView";
	/**
	 * Receives the update reply on the handler's thread; msg.obj is the response text, parsed as
	 * JSON.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case UPDATE_OK:
					try {
						String rst = msg.obj.toString();
						System.out.printf("------update UserInfo ret=%s\n", rst);
						Log.d("BPUserInfoView", "update user info callback : " + rst);

						JSONObject userJson = new JSONObject(rst);
						// getJSONObject throws when "userInfo" is missing, so such a reply ends in
						// the catch block and nothing is updated or shown.
						userJson.getJSONObject("userInfo");
						BPUserInfo user = BPUserInfo.getInstance();
						//更新本地用户信息
						int ret = userJson.getInt("result");
						// Result 0 means success, 10004 shows the network-error string, and any
						// other value shows the generic failure string.
						if (ret == 0) {
							BPToast.makeText(mContext.getApplicationContext(), 
								MResource.findString(mContext, "bp_user_info_fix_successed"));
							// Only keys that updataUserInfo put in mParams are written back; the
							// nickname is usually present because unchanged nicknames are resent,
							// which makes setNickName a no-op in that case.
							if(mParams.containsKey("nickname"))
							{
								user.setNickName(nickname);
							}
							if(mParams.containsKey("birthday"))
							{
								user.setBirthday(birthday);
							}
							if(mParams.containsKey("sex"))
							{
								user.setSex(sex);
							}
							//更新个人管理界面的头像、昵称和性别
							BPAccManagerView view = (BPAccManagerView)BPViewHelper.getView(3);
							if(view != null)
							{
								view.initHeadImage();
								view.initNickName();
								view.initSex();
							}
							// The keyboard is hidden before returning to the previous view so it
							// does not stay over the next screen.
							hideKeyBorad();
							System.out.println("-------跳转到用户信息界面----");
							BPViewHelper.showPrevious(mContext);
						}else if(ret == 10004){
							Toast.makeText(mContext.getApplicationContext(),
									MResource.findString(mContext,"bp_err_network_error"),
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mContext.getApplicationContext(), 
								MResource.findString(mContext, "bp_user_info_fix_failed"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

    public BPUserInfoView(Context context) {
        super(context);
        mContext = context;
        init();
    }
    public BPUserInfoView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init() ;
    }
    public ImageView getHeadImageView() {
        return mHeadImageView;
    }
    /**
     * Runs once from either constructor; all later listeners rely on the field references assigned
     * here.
     */
    private void init()
    {
        Log.d(TAG, "-----init view user info------");
        mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                MResource.findLayout(mContext,"bp_view_user_info"),this);


        mTitle = (TextView)mView.findViewById(MResource.findViewId(mContext,"tv_title"));
        mTitle.setText(MResource.findString(mContext,"user_info_layout_string_title"));
        //加载本地头像
        String username = BPUserInfo.getInstance().getUserName();
        String filename = username + ".jpg";
        String filePath = BPUserInfoView.headPath + filename;

        mHeadImageView = (ImageView)mView.findViewById(MResource.findViewId(mContext,
                "bp_ui_user_info_head_imageview"));
        // decodeFile returns null when the cached avatar file is absent or unreadable, which
        // selects the default icon below.
        Bitmap bt = BitmapFactory.decodeFile(filePath);


        if(bt!=null){
            @SuppressWarnings("deprecation")
            Drawable drawable = new BitmapDrawable(bt);
            mHeadImageView.setImageDrawable(drawable);
        } else {
            mHeadImageView.setImageDrawable(getResources()
                    .getDrawable(MResource.findDrawable(mContext, "bp_head_icon_default")));
        }

        mPopupWindowView = (PopupWindowView)findViewById(MResource.findViewId(mContext,"bp_bottom_pop_win"));
        String xiangche = mContext.getResources().getString(MResource.findString(mContext, "bp_user_info_albums"));
        String paizhao = mContext.getResources().getString(MResource.findString(mContext, "bp_user_info_photograph"));
        String cancel = mContext.getResources().getString(MResource.findString(mContext, "bp_user_info_cancel"));
        // The order fixes the list positions used by the item click handler further down: 0 album,
        // 1 camera, 2 cancel.
        String [] list = {xiangche,paizhao,cancel};

        mPopupWindowView.init(list);
        // The bottom popup stays hidden until the head image is clicked.
        mPopupWindowView.setVisibility(View.GONE);

        mAge = (TextView)mView.findViewById(MResource.findViewId(mContext,"tv_age"));
        birthday = BPUserInfo.getInstance().getBirthday();
        String tage = mContext.getResources().getString(MResource.findString(mContext,"bp_user_info_age"));
        // Age and constellation are both derived from the stored birthday string and shown as age,
        // localized suffix, "/", constellation.
        mAge.setText(DateUtil.string2Age(birthday)+tage+"/"+DateUtil.date2Constellation(birthday));

        mNickNameEditText = (EditText)mView.findViewById(MResource.findViewId(
                mContext,"et_nickname"));
        mNickNameEditText.setText(BPUserInfo.getInstance().getNickName());

        mRegionEditText = (EditText)mView.findViewById(MResource.findViewId(
                mContext,"et_region"));
        province = BPUserInfo.getInstance().getProvince();
        city = BPUserInfo.getInstance().getCity();
        mRegionEditText.setText(province + " " + city);

        mSexSlipButton = (BPSlipButton)mView.findViewById(MResource.findViewId(mContext,"sex_btn"));
        // Maps the slip button to the codes compared in updataUserInfo: checked gives "1",
        // unchecked gives "2".
        BPSlipButton.OnChangedListener changeListener = new BPSlipButton.OnChangedListener() 
        {
                        @Override
                        public void OnChanged(boolean CheckState)
                        {
                                 if(CheckState)
                                 {
                                 	sex = "1";
                                 }
                                 else
                                 {
                             		sex = "2";
                                 }

                        }
        };
        sex = BPUserInfo.getInstance().getSex();
        // The initial button state comes from the stored sex, where "1" is treated as checked; the
        // listener is attached on the next lines, after this state is set.
        boolean Ismale = sex.equals("1");
        mSexSlipButton.setNowChoose(Ismale);
        mSexSlipButton.SetOnChangedListener(changeListener);
        ImageView mOkImagView = (ImageView)mView.findViewById(MResource.findViewId(mContext,"iv_right_btn"));
        mOkImagView.setVisibility(View.VISIBLE);
        mOkImagView.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                    Log.d(TAG, "-----you click updata user info------");
                updataUserInfo();
            }
            });

         // Both this layout and the left icon do the same thing: hide the keyboard and return to
         // the previous view without saving.
         mBack_layout = (RelativeLayout) mView.findViewById(MResource.findViewId(mContext,"layout_logout"));
         mBack_layout.setOnClickListener(new View.OnClickListener() 
         {
                
                 @Override
                 public void onClick(View v) 
                 {
                         hideKeyBorad();
                         BPViewHelper.showPrevious(mContext);
                 }
         });

        ImageView mBackImageView = (ImageView)mView.findViewById(MResource.findViewId(mContext,"iv_left_btn"));
        mBackImageView.setOnClickListener(new View.OnClickListener() 
        {
            
            @Override
            public void onClick(View v) 
            {
                    hideKeyBorad();
                    BPViewHelper.showPrevious(mContext);
            }
            });

         //年龄按钮
         mAge_layout = (RelativeLayout)mView.findViewById(MResource.findViewId(mContext,"layout_age"));
         //年龄单击事件
         mAge_layout.setOnClickListener(new View.OnClickListener() 
         {     
                 @Override
                 public void onClick(View v) 
                 {
                         Log.d(TAG, "-----updata age user info------");
                         showDateTimePicker(v);
                 }
         });

         //地区按钮
         mRegion_layout = (RelativeLayout)mView.findViewById(MResource.findViewId(mContext,"layout_region"));
         //地区单击事件
         mRegion_layout.setOnClickListener(new View.OnClickListener() 
         {     
                 @Override
                 public void onClick(View v) 
                 {
                         Log.d(TAG, "-----updata region user info------");
                         showCityDialog(v);
                 }
         });
         //地区编辑框
         mRegionEditText.setOnClickListener(new View.OnClickListener() 
         {
                 @Override
                 public void onClick(View v) 
                 {
                         Log.d(TAG, "-----updata region user info------");
                         showCityDialog(v);
                 }
         });
         //头像 单击事件
         mHeadImageView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) 
             { 
            	 mPopupWindowView.showPopupWindow();
             }
         });


         
         // Position 0 opens the gallery, position 1 the camera, and any other position (cancel)
         // only hides the popup, which happens in every case.
         mPopupWindowView.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				 Log.d(TAG, "-----updata headimg user info------");
				 if(position == 0)
				 {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
					((Activity)mContext).startActivityForResult(intent, PHOTOZOOM);
				 }
				 else if(1 == position)
				 {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its full image to temp.jpg in the external storage root
					// rather than returning it in the result intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/temp.jpg")));
					((Activity)mContext).startActivityForResult(intent, MAKEPHOTO);
				 }
				 mPopupWindowView.hidePopupWindow();
			}
        });
    }
    /**
     * Request codes for startActivityForResult: PHOTOZOOM for the gallery pick and MAKEPHOTO for
     * the camera capture.
     */
    public static final int PHOTOZOOM = 101;  
    public static final int PHOTOZOOM_RESULT = 103;  
    public static final int MAKEPHOTO = 100;
    /**
     * 弹窗wheel视图设置时间
     *
     * @param v
     */
    private void showDateTimePicker(View v) 
    {
    	View popupWindow_view = LayoutInflater.from(mContext).inflate(
                MResource.findLayout(mContext, "bp_wheel_time"), null);
        // The popupWindow field is shared with showCityDialog; each call replaces it, and confirm
        // or cancel sets it back to null after dismissing.
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(MResource.findAnim(mContext, "bp_wheel_anim"));
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        WheelMain main = new WheelMain(popupWindow, popupWindow_view, mContext);

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The wheel offers years from 80 years before the current year through the current year,
        // so a stored birthday outside that span cannot be shown as such.
        final int startYear = year - 80;

        main.setSTART_YEAR(startYear);
        main.setEND_YEAR(calendar.get(Calendar.YEAR));

        // With no stored birthday the wheel opens at 1990-10-10; the field itself is only set
        // when the user confirms.
        main.setTime("".equals(birthday) ? "1990-10-10" : birthday);
        main.showDateTimePicker(v);

        Button btn_sure = (Button) popupWindow_view.findViewById(MResource
                .findViewId(mContext,"btn_datetime_sure"));
        Button btn_cancel = (Button) popupWindow_view.findViewById(MResource
                .findViewId(mContext,"btn_datetime_cancel"));
        btn_sure.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                // Only confirmation changes the birthday field, and updataUserInfo later compares
                // that value with the stored one to decide whether to send it.
                birthday = main.getTime();
                    //更新UI上显示的年龄和星座
                mAge.setText(DateUtil.string2Age(birthday)+"岁/"+DateUtil.date2Constellation(birthday));
                popupWindow = null;
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }
    /**
     * 显示城市对话框
     */
    private void showCityDialog(View v) 
    {   	
   	 	// This inflater is also taken through an Activity cast, so mContext must be an Activity
   	 	// here too.
   	 	View popupWindow_view = ((Activity)mContext).getLayoutInflater().inflate(
                MResource.findLayout(mContext, "bp_wheel_city"), null, false);
   	 	popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
   	 	popupWindow.setAnimationStyle(MResource.findAnim(mContext, "bp_wheel_anim"));
   	 	popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	    WheelCity wheelCity = new WheelCity(popupWindow, popupWindow_view, mContext);
        wheelCity.setProvinceAndCity(province, city);
        wheelCity.showCityDialog(v);

        Button btn_sure = (Button) popupWindow_view.findViewById(MResource
                .findViewId(mContext,"btn_datetime_sure"));
        Button btn_cancel = (Button) popupWindow_view.findViewById(MResource
                .findViewId(mContext,"btn_datetime_cancel"));
        btn_sure.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Confirming updates province, city and the region text; updataUserInfo does not
                // compare or send these two fields.
                province = wheelCity.getProvince();
                city = wheelCity.getCity();
                
            	mRegionEditText.setText(province + " " + city);
                popupWindow = null;
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    /**
     * Path of the last avatar saved by dealPhoto, or empty when none has been saved; a non-empty
     * value alone makes updataUserInfo send a request.
     */
    String picName = "";
    /**
     * 更新用户信息
     */
    public void updataUserInfo()
    {
    	 Log.d(TAG, "-----11111updata user info------");
        //判断用户信息是否有变化，有的，上传，无变化，提示
         //检查参数，有变化的，放入Map，没变化的，不用放
         //通过HTTP上传这些参数，回调返回码和信息，判断成功与否
         //如果成功的话，更新本地的用户信息（生日，性别，昵称）

         BPUserInfo user = BPUserInfo.getInstance();
         // Clearing first keeps keys from an earlier submit from being sent again or misread by
         // the reply handler.
         mParams.clear();

         //判断用户信息是否有变化,有变化的，放入参数
         nickname = mNickNameEditText.getText().toString().trim();
         // The trimmed nickname is compared with the stored one, so added or removed surrounding
         // spaces alone do not count as a change.
         if (!nickname.equals(user.getNickName())) {
             mParams.put("nickname", nickname);
             System.out.printf("----nickname changed to %s\n", nickname);
         }
         //birthday
         if (!birthday.equals(user.getBirthday())) {
             mParams.put("birthday", birthday);
         }
         //sex

         if (!sex.equals(user.getSex())) {
             mParams.put("sex", sex);
             System.out.printf("----sex=%s\n", sex);
         }

         Log.d(TAG, "-----setup user info------");
         //检查有参数变化没有，有的话上传，没有的话提示
         if (mParams.isEmpty()&&"".equals(picName)) {

             Toast.makeText(mContext.getApplicationContext(), 
                     "没有什么要更新的", Toast.LENGTH_SHORT).show();
         } else {
             Log.d(TAG, "-----updata user info------");
             // The nickname is always sent: for example, if only sex changes from "1" to "2", the
             // map becomes sex=2 plus the current nickname, uid, action, operation, token, an
             // empty constellation and channelId.
             if (nickname.equals(user.getNickName())) {
                 mParams.put("nickname", user.getNickName());
             }
             mParams.put("uid", BPUserInfo.getInstance().getUid());
             mParams.put("action", "user");
             mParams.put("operation","changeUserInfo");
             mParams.put("token", BPUserInfo.getInstance().getToken());
             mParams.put("constellation", "");
             mParams.put("channelId", BPUserInfo.getInstance().getChannelId());
             // The reply comes back asynchronously as a UPDATE_OK message on mHandler.
             BPUserHttpUtil.updataUserInfo(mParams, mHandler,UPDATE_OK);
         }
    }
	/**
	 * Resolves a gallery URI to a file path through the MediaStore DATA column and stores it in
	 * path; if the column is absent, path keeps its previous value.
	 */
	public void getPictureSelect(Intent data) {
	    Uri originalUri = data.getData();        
        ContentResolver resolver = mContext.getContentResolver();
        String[] proj = { MediaStore.Images.Media.DATA };  
        //查询Android多媒体数据库
        Cursor cursor = resolver.query(originalUri, proj, null, null, null);   
        //获得图片路径所在列的索引值
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
        if(column_index!=-1)
        {
	        //将光标移至开头 ，这个很重要，不小心很容易引起越界 
	        cursor.moveToFirst();       
	        //最后根据索引值获取图片路径   
	        path = cursor.getString(column_index);       
        }
        cursor.close();
	}
	String path;
	/**
	 * Shows the photo at once, saves a 640 by 640 scaled copy, and records its path in picName.
	 */
	public void dealPhoto(Bitmap photo) 
	{
		mHeadImageView.setImageBitmap(photo);
		// createScaledBitmap stretches to exactly 640 by 640, so non-square photos lose their
		// aspect ratio.
		Bitmap nbmp=Bitmap.createScaledBitmap(photo, 640, 640, true);
		// Any previously saved copy is deleted before the new one is written, so repeated picks
		// leave only the latest file.
		if(!"".equals(picName))
		{
			File file = new File(picName);
			if(file.exists())
			{
				file.delete();
			}
		}
		picName = BPCommonUtil.saveToLocal(nbmp);
	}
	
	private void hideKeyBorad() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses this view's window token, so it has an effect only while the view is attached to a
		// window.
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}
}
