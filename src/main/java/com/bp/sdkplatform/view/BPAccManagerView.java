/*
 * Builds the account-management screen from user data held in the BPUserInfo singleton. It shows
 * the avatar, names, version text, and masked phone and email bindings. Each row is wired to
 * another screen through BPViewHelper, to an activity, or to logout. Guest users get a reduced
 * layout from initGuest, with the binding and charge rows disabled and an upgrade row shown. When
 * BPPasswordBindMailView.isFixedMail is set, init asks the server for fresh user info. mHandler
 * then parses the reply on the main thread and redraws the email row.
 */
package com.bp.sdkplatform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.activity.BPChargeRecordActivity;
import com.bp.sdkplatform.chat.BPImageOptions;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPUserHttpUtil;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdk.account.BPPrivateFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理界面
 * @ClassName: BPAccManagerView 
 */
public class BPAccManagerView extends RelativeLayout {
    private static final String TAG = "BPACCMANGERVIEW";

    private RelativeLayout mView;
    private ImageView mTitleLeftBtn;
    private TextView mTitleText;
    private DisplayImageOptions defaultUserIcon;
    private RelativeLayout mUserProfileLayout;
    private ImageView mUserIcon;
    private ImageView mUserSex;
    private TextView mUserName;
    private TextView mUserNickname;
    private TextView mPhoneBinding;
    private TextView mEmailBinding;
    private TextView mAppVersionCode;
    private RelativeLayout mModifyPwdLayout;
    private RelativeLayout mBindPhoneLayout;
    private RelativeLayout mBindEmailLayout;
    private RelativeLayout mChargeRecord;
    private RelativeLayout mAppVersion;
    private RelativeLayout mLogoutLayout;
    private RelativeLayout mGuestToFormal;
    /**
     * Folder searched for a cached avatar; initHeadImage appends "<username>.jpg" to it.
     */
    private static String headPath = "/sdcard/BPSDK/";
    private Bitmap head;
    private Context mContext;
    /**
     * Bound to the main looper, so the email TextView can be updated here whatever thread posts
     * the reply. Code 1 carries a JSON string; only result "0" is applied, and any other result
     * leaves the screen unchanged.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 1:
                String rst = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(rst);
                    String result = json.getString("result");
                    // The flag is cleared before the reply is parsed, so a later init will not
                    // request user info again. initEmail runs after parseResult so it reads the
                    // updated email.
                    if (result.equals("0")) {
                        //此处需要在UI重新初始化邮箱
                        BPPasswordBindMailView.isFixedMail = false;
                        BPUserHttpUtil.parseResult(rst);
                        initEmail();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or has no "result" key is only printed; the
                    // email row keeps its old text.
                    e.printStackTrace();
                }
                
                break;
            default:
                break;
            }
        }
    };
    /**
     * The XML-inflation constructors always build the full layout and never check for a guest
     * user.
     */
    public BPAccManagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public BPAccManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Only this constructor chooses between the guest and normal layouts, based on the guest flag
     * at construction time.
     */
    public BPAccManagerView(Context context) {
        super(context);
        mContext = context;
        if (BPUserInfo.getInstance().isGuest()) {
        	
            initGuest();
        } else {
            init();
        }
        
    }
    /**
     * Inflates the shared layout into this view and binds every row for a logged-in user. Each
     * widget must be found before any helper that writes to it is called.
     */
    private void init() {
        mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                MResource.findLayout(mContext, "bp_view_acc_manager"), this);
        mTitleLeftBtn = (ImageView) mView.findViewById(MResource
                .findViewId(mContext, "iv_left_btn"));
        mTitleText = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_title"));
        mUserIcon = (ImageView) mView.findViewById(MResource.findViewId(
                mContext, "iv_profile_photo"));
        // Must come after mUserIcon is assigned, because initHeadImage writes to it.
        initHeadImage();
        mUserSex = (ImageView) mView.findViewById(MResource.findViewId(
                mContext, "iv_profile_sex"));
        initSex();
        
        mUserNickname = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_profile_nickname"));
        mUserNickname.setText(BPUserInfo.getInstance().getNickName());
        mUserName = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_profile_username"));
        mUserName.setText(BPUserInfo.getInstance().getUserName());
        System.out.println("----显示的账户名："+BPUserInfo.getInstance().getUserName());
        mPhoneBinding = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_acc_manager_phonebinding"));
        mEmailBinding = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_acc_manager_emailbinding"));
        mAppVersionCode = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_app_versioncode"));
        // Shows the game version from BPUserInfo next to a fixed SDK version literal.
        mAppVersionCode.setText("Game:"
                + BPUserInfo.getInstance().getGameVersion()+"    "+"SDK:"+"3.4.0");
        System.out.println("Game：" +BPUserInfo.getInstance().getGameVersion() + "SDK:" + "3.4.0");
        mTitleLeftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow removes the floating pendant, clears BPViewHelper's views, and
                // then calls accLogout with mode 1. It does not simply return to a previous
                // screen.
                BPPlatformEntry.getInstance().BPDestroyPendant(mContext);
                BPViewHelper.cleanUp();
                BPLoginUtil.accLogout(mContext, 1);
            }
        });
        
        mUserProfileLayout = (RelativeLayout) mView
                .findViewById(MResource.findViewId(mContext,
                        "rl_user_profile"));
        mUserProfileLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BPViewHelper.showNext(2, mContext);
            }
        });

        mModifyPwdLayout = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_fix_pwd"));
        // When the user status is 2, the change-password row is removed from the layout and gets
        // no listener.
        if (BPUserInfo.getInstance().getStatus() == 2){
            mModifyPwdLayout.setVisibility(View.GONE);
        }else {
        	mModifyPwdLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BPViewHelper.showNext(8, mContext);
                // The view is fetched by the same index that was just shown. It is cleared and the
                // keyboard is raised, so each visit starts with empty fields.
                BPFixPasswordView view =(BPFixPasswordView) BPViewHelper
                        .getView(8);
                view.cleanUp();
                view.showKeyBoard();
            }
        	});
        }
        mBindPhoneLayout = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_bind_phone"));
        mBindPhoneLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BPViewHelper.showNext(6, mContext);
                // The cast expects index 6 in BPViewHelper to hold a BPPasswordBindPhoneView;
                // index 7 below must hold a BPPasswordBindMailView.
                BPPasswordBindPhoneView tview = (BPPasswordBindPhoneView) BPViewHelper
                        .getView(6);
                tview.showKeyBoard();
            }
        });
        mBindEmailLayout = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_bind_email"));
        mBindEmailLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BPViewHelper.showNext(7, mContext);
                BPPasswordBindMailView tview = (BPPasswordBindMailView) BPViewHelper
                        .getView(7);
                tview.showKeyBoard();
            }

        });

        mChargeRecord = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_charge_record"));
        mChargeRecord.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Charge history opens as a separate activity started from mContext, outside
                // BPViewHelper's view stack.
                Intent intent = new Intent(mContext, BPChargeRecordActivity.class);
                mContext.startActivity(intent);
            }
        });
        mAppVersion = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_app_version"));
        // The version row is only a label, so it is disabled.
        mAppVersion.setEnabled(false);

        mLogoutLayout = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_logout"));
        mLogoutLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showLogoutWarning();
            }

        });

        // Both calls need mPhoneBinding and mEmailBinding, which are found above.
        initEmail();
        initPhone();

        if (BPPasswordBindMailView.isFixedMail) {
        	Log.d("devtag","-----isFixedMail = true--------");
            // Passes mHandler together with code 1, the only message code mHandler acts on.
            BPUserHttpUtil.requestUserInfo(mHandler, 1);
        }
    }

    /**
     * Guest layout: it inflates the same XML but loads the avatar by URL through ImageLoader with
     * a default placeholder. It shows the guest-to-formal row, and disables the password, phone,
     * email and charge rows and gives them a plain background. Because initEmail and initPhone are
     * not called, both binding labels keep their layout text.
     */
    void initGuest() {

        mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                MResource.findLayout(mContext, "bp_view_acc_manager"), this);
        mTitleLeftBtn = (ImageView) mView.findViewById(MResource
                .findViewId(mContext, "iv_left_btn"));
        mTitleText = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_title"));
        mUserIcon = (ImageView) mView.findViewById(MResource.findViewId(
                mContext, "iv_profile_photo"));
        // defaultUserIcon is only set on this path; init never uses it.
        defaultUserIcon = BPImageOptions.initImageOptions(MResource
                .findDrawable(mContext, "bp_head_icon_default"));
        Log.d("devtag","iamge url = "+BPUserInfo.getInstance().getUserPicUrl());
        ImageLoader.getInstance().displayImage(BPUserInfo.getInstance().getUserPicUrl(),
                mUserIcon,defaultUserIcon);
        mUserSex = (ImageView) mView.findViewById(MResource.findViewId(
                mContext, "iv_profile_sex"));
        initSex();
        mUserNickname = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_profile_nickname"));
        mUserNickname.setText(BPUserInfo.getInstance().getNickName());
        mUserName = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_profile_username"));
        mUserName.setText(BPUserInfo.getInstance().getUserName());
        mGuestToFormal = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "rl_guest_to_formal"));
        mGuestToFormal.setVisibility(View.VISIBLE);
        mGuestToFormal.setEnabled(true);
        
        mPhoneBinding = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_acc_manager_phonebinding"));
        mEmailBinding = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_acc_manager_emailbinding"));
        mAppVersionCode = (TextView) mView.findViewById(MResource.findViewId(
                mContext, "tv_app_versioncode"));
        mAppVersionCode.setText("Game:"
                + BPUserInfo.getInstance().getGameVersion()+"    "+"SDK:"+"3.4.0");
        System.out.println("Game" + BPUserInfo.getInstance().getGameVersion() + "SDK:" + "3.4.0");
        
        mModifyPwdLayout = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_fix_pwd"));
        mModifyPwdLayout.setEnabled(false);
        mModifyPwdLayout.setBackgroundResource(R.drawable.bp_public_background);
        mBindPhoneLayout = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_bind_phone"));
        mBindPhoneLayout.setEnabled(false);
        mBindPhoneLayout.setBackgroundResource(R.drawable.bp_public_background);
        mBindEmailLayout = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_bind_email"));
        mBindEmailLayout.setEnabled(false);
        mBindEmailLayout.setBackgroundResource(R.drawable.bp_public_background);

        mChargeRecord = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_charge_record"));
        mChargeRecord.setEnabled(false);
        mChargeRecord.setBackgroundResource(R.drawable.bp_public_background);
        mAppVersion = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_app_version"));
        mAppVersion.setEnabled(false);
        mLogoutLayout = (RelativeLayout) mView.findViewById(MResource
                .findViewId(mContext, "layout_logout"));
        mLogoutLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showLogoutWarning();
            }

        });
        mGuestToFormal.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("------你点击了转正按钮，准备转正！----");
				// The upgrade row's only action is to show view 31 through BPViewHelper.
				BPViewHelper.showNext(31, mContext);
			}
		});
        
        mTitleLeftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BPPlatformEntry.getInstance().BPDestroyPendant(mContext);
                BPViewHelper.cleanUp();
                BPLoginUtil.accLogout(mContext, 1);
            }
        });
        
        mUserProfileLayout = (RelativeLayout) mView
                .findViewById(MResource.findViewId(mContext,
                        "rl_user_profile"));
        mUserProfileLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BPViewHelper.showNext(2, mContext);
            }
        });
        
    }

    /**
     * Asks for confirmation before logging out. On confirm, it removes the pendant and clears
     * BPViewHelper before calling BPLogout, so no floating window stays over the login page.
     */
    private void showLogoutWarning() {
        new AlertDialog.Builder(mContext)
                .setTitle("确认退出吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	//退出登录到登录页面时，注销掉悬浮窗
                        BPPlatformEntry.getInstance().BPDestroyPendant(mContext);
                        BPViewHelper.cleanUp();
                        BPPlatformEntry.getInstance().BPLogout(mContext);
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {

                    // The cancel button does nothing itself; AlertDialog dismisses the dialog on
                    // any button click.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    
	/**
	 * Reads headPath + username + ".jpg", for example "/sdcard/BPSDK/tom.jpg" for user "tom".
	 * decodeFile returns null when the file is missing or cannot be decoded, and then the default
	 * head drawable is shown.
	 */
	public void initHeadImage() {
		String username = BPUserInfo.getInstance().getUserName();
		String filename= username+".jpg";
		String filePath = headPath +filename;
		Bitmap bt = BitmapFactory.decodeFile(filePath);
		if(bt!=null){
			Drawable drawable=new BitmapDrawable(bt);
			mUserIcon.setImageDrawable(drawable);
		}else{
			mUserIcon.setImageDrawable(getResources().getDrawable(
					MResource.findDrawable(mContext, "bp_head_icon_default")));
		}
	}

    /**
     * Uses "2".equals(...) so a null sex code counts as not female instead of throwing.
     */
    public void initSex() {
        boolean isFemale = false;
        String userSex = BPUserInfo.getInstance().getSex();
        System.out.printf("----sex=%s\n", userSex);
        // 1:男 2:女
        if ("2".equals(userSex)) {
            isFemale = true;
        }
    }

    /**
     * An empty name leaves the current text unchanged; any other value replaces it.
     */
    public void initUserName() {
        String username = BPUserInfo.getInstance().getUserName();
        if (!"".equals(username)) {
            mUserName.setText(username);
        }
    }

    public void initNickName() {
        String nickname = BPUserInfo.getInstance().getNickName();
        System.out.printf("----nickname=%s\n", nickname);
        if (!"".equals(nickname)) {
            mUserNickname.setText(nickname);
        }

    }

    /**
     * Masks an 11-digit number by keeping indices 0–2 and 7–10, for example "13812345678" becomes
     * "138****5678". The substring calls need at least 11 characters. An empty phone leaves the
     * layout's text and colour as they are.
     */
    public void initPhone() {

        String phoneString = BPUserInfo.getInstance().getPhone();
        if (!"".equals(phoneString)) {
            String tmp = phoneString.substring(0, 3);
            tmp = tmp + "****";
            tmp = tmp + phoneString.substring(7, 11);
            mPhoneBinding.setText(tmp);
            mPhoneBinding.setTextColor(Color.rgb(64, 64, 64));
        }

    }

    /**
     * Resets the label to "bind now" first, so repeat calls from mHandler never show a stale
     * address. A bound email is then masked and drawn in dark grey.
     */
    public void initEmail() {
        String email = BPUserInfo.getInstance().getEmail();
        mEmailBinding.setText(MResource.findString(mContext,"bp_public_bind_now"));
        if (!"".equals(email)) {

            int len = email.length();
            String tmp;
            if (len > 7) {
                tmp = email.substring(0, 3);
                tmp = tmp + "****";
                tmp = tmp + email.substring(len - 4, len);
            } else {
                int atId = email.indexOf("@");
                int dotId = email.lastIndexOf(".");
                tmp = email.substring(0, atId);
                tmp = tmp + "****";
                tmp = tmp + email.substring(dotId, len);
            }
            mEmailBinding.setText(tmp);
            mEmailBinding.setTextColor(Color.rgb(64, 64, 64));
        } else {
            // With no bound email, a default email stored in BPPrivateFile switches the label to
            // the "waiting to bind" string; otherwise "bind now" stays.
            String tmail = BPPrivateFile.getDefaultEmail(mContext);
            if (!"".equals(tmail)) {
                mEmailBinding.setText(MResource.findString(mContext,
                        "password_bind_mail_layout_string_wait_bind"));
            }
        }
    }

}
