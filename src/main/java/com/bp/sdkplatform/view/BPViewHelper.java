/*
 * Keeps a ViewFlipper in the platform activity as a stack of screens addressed by integer view
 * IDs. The view-ID-to-child-index table mArrayID and the back stack mRouteList are shared static
 * state. showNext builds a screen on first use through createView, records where it sits in the
 * flipper, pushes it and displays it. showPrevious pops back to the entry below it, rebuilding
 * that view if the flipper no longer holds it. cleanUp resets both tables and has to run whenever
 * the flipper is emptied or replaced, or the stored child indices point at the wrong views.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.bp.sdkplatform.activity.BPPlatformActivity;
import com.bp.sdkplatform.chat.BPMessageCenterView;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;

import java.util.ArrayList;

public class BPViewHelper {

    /**
     * View IDs run in steps of one from 0 up to view_guest_to_normal at 31, so each ID is a direct
     * index into mArrayID; adding an ID past 31 would also need a larger max_length.
     */
    public static final int view_platform = 0x00;

    public static final int view_hero_rank = view_platform + 1;

    public static final int view_user_info = view_hero_rank + 1;

    /**
     * 账号管理界面
     */
    public static final int view_acc_manager = view_user_info + 1;

    public static final int view_acc_bind = view_acc_manager + 1;

    public static final int view_pw_bind = view_acc_bind + 1;

    public static final int view_pw_bind_phone = view_pw_bind + 1;

    public static final int view_pw_bind_mail = view_pw_bind_phone + 1;

    public static final int view_fix_password = view_pw_bind_mail + 1;

    public static final int view_set_pay_pw = view_fix_password + 1;

    public static final int view_find_password = view_set_pay_pw + 1;

    public static final int view_acc_bind_sina = view_find_password + 1;

    public static final int view_acc_bind_qq = view_acc_bind_sina + 1;

    public static final int view_fix_pay_pwd = view_acc_bind_qq + 1;

    public static final int view_nearby_person = view_fix_pay_pwd + 1;

    public static final int view_bug_list = view_nearby_person + 1;

    public static final int view_bug_detail = view_bug_list + 1;

    public static final int view_bug_submit = view_bug_detail + 1;

    /**
     * 支付中心的主界面
     */
    public static final int view_pay_center = view_bug_submit + 1;

    public static final int view_pay_detail = view_pay_center + 1;

    /**
     * 其他小渠道的支付方式汇总
     */
    public static final int view_pay_introduce = view_pay_detail + 1;

    /**
     * 用户点击充值时所选择的充值金额
     */
    public static final int view_pay_recharge = view_pay_introduce + 1;

    /********************* 礼包 **********************************/

    /**
     * 好玩中心
     */
    public static final int view_gift_center = view_pay_recharge + 1;

    /**
     * 好玩中心详情界面（预留）
     */
    public static final int view_gift_detail = view_gift_center + 1;

    /********************* 游戏圈 *********************************/

    public static final int view_register_by_third = view_gift_detail + 1;

    /**
     * 游戏圈分享页进入(预留)
     */
    public static final int view_share = view_register_by_third + 1;

    /**
     * 游戏圈热点列表
     */
    public static final int view_forum = view_share + 1;

    /**
     * 游戏圈攻略列表
     */
    public static final int view_strategy = view_forum + 1;

    /**
     * 游戏圈动态列表
     */
    public static final int view_trends = view_strategy + 1;

    /**
     * 消息中心
     */
    public static final int view_message_center = view_trends + 1;

    /********************* 修改用户资料 ****************************/

    public static final int view_fix_user_name = view_message_center + 1;

    public static final int view_guest_to_normal = view_fix_user_name + 1;


    /**
     * Maps a view ID to that view's child index in the flipper, with -1 meaning the view has not
     * been added yet.
     */
    static private int[] mArrayID;


    /**
     * Back stack of shown screens, each holding a flipper child index and a view ID; the last
     * entry is the screen on display, and the same ID can appear more than once.
     */
    static ArrayList<ViewItem> mRouteList = new ArrayList<ViewItem>();
    static {
        cleanUp();
    }
    /**
     * ID of the screen on display, or -1 when nothing has been shown since cleanUp.
     */
    public static int currentId = -1;
    /**
     * When set, pressing back on the last remaining screen finishes the hosting Activity instead
     * of only returning false.
     */
    public static boolean isOutSNS = false;

    /**
     * 最多支持32个view同时存活
     */
    private static final int max_length = 32;
    /**
     * Empties the back stack, clears the current ID and marks all 32 slots as not created.
     */
    public static void cleanUp() {
        mRouteList.clear();
        currentId = -1;
        mArrayID = new int[max_length];
        for (int i = 0; i < max_length; i++) {
            mArrayID[i] = -1;
        }
    }

    /**
     * Read once when the class is initialized, so the activity's flipper must exist by then; the
     * public field can be reassigned later.
     */
    public static ViewFlipper viewFlipper = BPPlatformActivity.getViewFlipper();

    public BPViewHelper() {

    }

    /**
     * The left and right variants push screens sideways and are used when entering or leaving the
     * user info screen.
     */
    private static void setLeftAnim(ViewFlipper viewFlipper,Context context) {

        int inAnimation = MResource.findAnim(context, "bp_push_left_in");
        int outAnimation = MResource.findAnim(context, "bp_push_left_out");
        viewFlipper.setInAnimation(context, inAnimation);
        viewFlipper.setOutAnimation(context, outAnimation);
    }
    private static void setRightAnim(ViewFlipper viewFlipper,Context context) {

        int inAnimation = MResource.findAnim(context, "bp_push_right_in");
        int outAnimation = MResource.findAnim(context, "bp_push_right_out");
        viewFlipper.setInAnimation(context, inAnimation);
        viewFlipper.setOutAnimation(context, outAnimation);
    }
    private static void setBottomShowAnim(ViewFlipper viewFlipper,Context context) {

        int inAnimation = MResource.findAnim(context, "bp_slide_in_from_bottom");
        viewFlipper.setInAnimation(context, inAnimation);
    }

    /**
     * Returns null for an ID outside 0..31, for an ID never shown, or when the flipper has no
     * child at the recorded index.
     */
    public static View getView(int viewID) {
        if (viewID > max_length - 1 || viewID < 0 || mArrayID[viewID] == -1) {
            return null;
        }

        if (mArrayID[viewID] != -1 && viewFlipper.getChildAt(mArrayID[viewID]) == null) {
            return null;
        }else{
            return viewFlipper.getChildAt(mArrayID[viewID]);
        }
    }

    /**
     * Returns false when there is nothing to go back to, and true when a step back was taken or
     * when the lower entry is already the current screen.
     */
    public static Boolean showPrevious(Context context) {
        if (currentId == view_find_password) {
            BPFindPasswordView fPwView = (BPFindPasswordView)viewFlipper.getChildAt(mArrayID[currentId]);
        }
        int listLength = mRouteList.size();
        // A single entry, or none, is the root screen; in that case only the activity may be
        // closed.
        if (listLength < 2) {
            if (isOutSNS) {
                ((Activity)context).finish();
                ((Activity)context).overridePendingTransition(0, MResource.findAnim(context, "bp_slide_out_to_bottom"));
            }
            return false;
        }
        // The entry below the top is the target. For example, with a stack of [user info, bug
        // list], the target is user info at its recorded child index.
        ViewItem viewItem = mRouteList.get(listLength - 2);

        // The stack is not popped in this case, so the same call repeats the same result.
        if (currentId == viewItem.viewId) {
            return true;
        }

        // Leaving user info slides sideways; any other screen drops out to the bottom while the
        // target stays still underneath.
        if (view_user_info == currentId) {
            setRightAnim(viewFlipper, context);
        } else {
            int noneAnimation = MResource.findAnim(context, "bp_no_change_animation");
            int outBottom = MResource.findAnim(context, "bp_slide_out_to_bottom");
            viewFlipper.setInAnimation(context, noneAnimation);
            viewFlipper.setOutAnimation(context, outBottom);
        }

        currentId = viewItem.viewId;
        View view = viewFlipper.getChildAt(viewItem.id);
        // If the flipper lost the child, a fresh view is inserted at the same index so the indices
        // stored in mArrayID and the stack stay valid.
        if (view == null) {
            view = createView(viewItem.viewId, context);
            viewFlipper.addView(view, viewItem.id);
        }
        // The pop happens after the target is ready, so if view creation throws, the stack is left
        // unchanged.
        mRouteList.remove(listLength - 1);
        viewFlipper.setDisplayedChild(viewItem.id);
        return true;
    }

    /**
     * Does nothing if the ID is already current, out of range, or not built by createView.
     */
    public static void showNext(int viewID ,Context context) {
        if (currentId == viewID) {
            return;
        }
        View view = null;
        if (viewID > max_length - 1 || viewID < 0) {
            return;
        }

        // Builds a view when the ID has no slot yet, or when its slot exists but the flipper no
        // longer has a child there.
        if (mArrayID[viewID] == -1 || (mArrayID[viewID] != -1 && viewFlipper.getChildAt(mArrayID[viewID]) == null)) {
            view = createView(viewID, context);
            if (view == null) {
                return;
            }

            // Re-inserting at the remembered index keeps the other recorded indices unchanged.
            if (mArrayID[viewID] != -1) {
                viewFlipper.addView(view, mArrayID[viewID]);
            } else {
                // An appended child lands at the old child count. For example, with 3 children the
                // new view becomes index 3, and that index is stored.
                int cnt = viewFlipper.getChildCount();
                viewFlipper.addView(view);
                mArrayID[viewID] = cnt;
            }
        } else if (viewID == view_bug_submit){
            Log.d("111", "bugView resetData");
        }
        currentId = viewID;
        ViewItem viewItem = new ViewItem();
        viewItem.id = mArrayID[viewID];
        viewItem.viewId = viewID;
        mRouteList.add(viewItem);

        // The user info screen slides in from the side, and other screens rise from the bottom
        // over the unmoving previous one.
        if (view_user_info == viewID) {
            setLeftAnim(viewFlipper, context);
        } else {
            int inAnimation = MResource.findAnim(context, "bp_slide_in_from_bottom");
            int outAnimation = MResource.findAnim(context, "bp_no_change_animation");
            viewFlipper.setInAnimation(context, inAnimation);
            viewFlipper.setOutAnimation(context, outAnimation);
        }

        viewFlipper.setDisplayedChild(mArrayID[viewID]);
    }

    /**
     * Same push as the two-argument form, but animations are set only when needAnim is true;
     * otherwise the flipper keeps whatever in and out animations were set last.
     */
    public static void showNext(int viewID ,Context context ,boolean needAnim) {
        if (currentId == viewID) {
            return;
        }
        View view = null;
        if (viewID > max_length - 1 || viewID < 0) {
            return;
        }

        if (mArrayID[viewID] == -1 || (mArrayID[viewID] != -1 && viewFlipper.getChildAt(mArrayID[viewID]) == null)) {
            view = createView(viewID, context);
            if (view == null) {
                return;
            }

            if (mArrayID[viewID] != -1) {
                viewFlipper.addView(view, mArrayID[viewID]);
            } else {
                int cnt = viewFlipper.getChildCount();
                viewFlipper.addView(view);
                mArrayID[viewID] = cnt;
            }
        }
        currentId = viewID;
        ViewItem viewItem = new ViewItem();
        viewItem.id = mArrayID[viewID];
        viewItem.viewId = viewID;
        mRouteList.add(viewItem);

        if (needAnim) {
            setLeftAnim(viewFlipper,context);
        }
        viewFlipper.setDisplayedChild(mArrayID[viewID]);
    }

    /**
     * Returns null for any ID without a case here, such as view_platform or the payment IDs, which
     * makes showNext and showPrevious fail or do nothing for those IDs.
     */
    public static View createView(int viewID, Context context) {
        View view = null;
        switch (viewID) {
            case view_user_info:
                view = new BPUserInfoView(context);
                break;
            case view_find_password: {
                view = new BPFindPasswordView(context);
                break;
            }

            case view_pw_bind_phone:{
                view = new TYPasswordBindPhoneView(context);
                break;
            }

            case view_pw_bind_mail:
                view = new BPPasswordBindMailView(context);
                break;

            case view_acc_manager:
                view = new TYAccManagerView(context);
                break;

            case view_fix_password:
                view = new BPFixPasswordView(context);
                break;

            // The forum, strategy and trends screens all read the "forum_type" extra from the
            // hosting Activity's intent, defaulting to 0, so the context must be an Activity.
            case view_forum: {
                Intent intent = ((Activity) context).getIntent();
                int forumType = intent.getIntExtra("forum_type", 0);
                Log.d("111", "forum type = " + forumType);
                view = new BPForumView(context, forumType);
                break;
            }

            case view_message_center: {
                view = new BPMessageCenterView(context);
                break;
            }
            case view_strategy: {
                Intent intent = ((Activity) context).getIntent();
                int forumType = intent.getIntExtra("forum_type", 0);
                view = new BPForumView(context, forumType);
                break;
            }
            case view_trends: {
                Intent intent = ((Activity) context).getIntent();
                int forumType = intent.getIntExtra("forum_type", 0);
                view = new BPForumView(context, forumType);
                break;
            }

            case view_fix_user_name:{
                view = new BPFixUserNameView(context);
                break;
            }
            // Execution continues into default, which only breaks, so the created view is still
            // returned.
            case view_guest_to_normal:{
                view = new BPGuestToNormalView(context);
            }
            default:
                break;
        }
        return view;
    }
}
