package com.Da.TigerGame.MyTD;

import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;

/**
 * Resource id tables for mipmap, styleable, style and string entries. Most ids
 * are resolved at runtime through ActivityAdapter.getResId.
 */
public final class R {

    public static final class mipmap {
        public static final int app_icon = 2130903040;
        public static final int app_icon_round = 2130903041;
    }

    public static final class style {
        public static final int AppBaseTheme = ActivityAdapter.getResId("AppBaseTheme", "style");
        public static final int AppTheme = ActivityAdapter.getResId("AppTheme", "style");
        public static final int BPDialog = ActivityAdapter.getResId("BPDialog", "style");
        public static final int BPFullScreenDialog = ActivityAdapter.getResId("BPFullScreenDialog", "style");
        public static final int BPLoginDialog = ActivityAdapter.getResId("BPLoginDialog", "style");
        public static final int BPLoginTheme = ActivityAdapter.getResId("BPLoginTheme", "style");
        public static final int BPPopAnim = ActivityAdapter.getResId("BPPopAnim", "style");
        public static final int BPTranslucentTheme = ActivityAdapter.getResId("BPTranslucentTheme", "style");
        public static final int BingPhoneDialog = ActivityAdapter.getResId("BingPhoneDialog", "style");
        public static final int ButtonBar = ActivityAdapter.getResId("ButtonBar", "style");
        public static final int ButtonBarButton = ActivityAdapter.getResId("ButtonBarButton", "style");
        public static final int FullscreenTheme = ActivityAdapter.getResId("FullscreenTheme", "style");
        public static final int PauseDialogAnimation = ActivityAdapter.getResId("PauseDialogAnimation", "style");
        public static final int Theme_QQLoginDialog = ActivityAdapter.getResId("Theme_QQLoginDialog", "style");
        public static final int Theme_SinaLoginDialog = ActivityAdapter.getResId("Theme_SinaLoginDialog", "style");
        public static final int TYDialog = ActivityAdapter.getResId("TYDialog", "style");
        public static final int TYTranslucent = ActivityAdapter.getResId("TYTranslucent", "style");
        public static final int activity_theme_translucent_noTitleBar_fullscreen = ActivityAdapter.getResId("activity_theme_translucent_noTitleBar_fullscreen", "style");
        public static final int bp_AnimBottom = ActivityAdapter.getResId("bp_AnimBottom", "style");
        public static final int bp_acc_list_anim_style = ActivityAdapter.getResId("bp_acc_list_anim_style", "style");
        public static final int bp_cyDialog = ActivityAdapter.getResId("bp_cyDialog", "style");
        public static final int bp_edit_txt_style = ActivityAdapter.getResId("bp_edit_txt_style", "style");
        public static final int bp_loading_dialog = ActivityAdapter.getResId("bp_loading_dialog", "style");
        public static final int bp_login_left_right_margin = ActivityAdapter.getResId("bp_login_left_right_margin", "style");
        public static final int bp_login_left_right_margin_height_wrap = ActivityAdapter.getResId("bp_login_left_right_margin_height_wrap", "style");
        public static final int bp_login_left_right_margin_new = ActivityAdapter.getResId("bp_login_left_right_margin_new", "style");
        public static final int bp_tb_btn_style = ActivityAdapter.getResId("bp_tb_btn_style", "style");
        public static final int dialog = ActivityAdapter.getResId("dialog", "style");
        public static final int lable_del_dialog = ActivityAdapter.getResId("lable_del_dialog", "style");
        public static final int password_input_edittext = ActivityAdapter.getResId("password_input_edittext", "style");
        public static final int password_input_linerlayout = ActivityAdapter.getResId("password_input_linerlayout", "style");
        public static final int personal_basic_left_text = ActivityAdapter.getResId("personal_basic_left_text", "style");
        public static final int personal_basic_right_text = ActivityAdapter.getResId("personal_basic_right_text", "style");
        public static final int personal_basic_txt_tip = ActivityAdapter.getResId("personal_basic_txt_tip", "style");
        public static final int personal_dialog = ActivityAdapter.getResId("personal_dialog", "style");
        public static final int public_input_edit_text = ActivityAdapter.getResId("public_input_edit_text", "style");
        public static final int public_left_right_margin = ActivityAdapter.getResId("public_left_right_margin", "style");
        public static final int public_left_right_margin_height_wrap = ActivityAdapter.getResId("public_left_right_margin_height_wrap", "style");
        public static final int share_style = ActivityAdapter.getResId("share_style", "style");
        public static final int ty_login_left_right_margin_new = ActivityAdapter.getResId("ty_login_left_right_margin_new", "style");
        public static final int txt_left_center_margin = ActivityAdapter.getResId("txt_left_center_margin", "style");
        public static final int txt_right_center_margin = ActivityAdapter.getResId("txt_right_center_margin", "style");
        public static final int txt_style2 = ActivityAdapter.getResId("txt_style2", "style");
        public static final int txt_style5 = ActivityAdapter.getResId("txt_style5", "style");
        public static final int txt_style_2 = ActivityAdapter.getResId("txt_style_2", "style");
        public static final int txt_style_3 = ActivityAdapter.getResId("txt_style_3", "style");
        public static final int txt_style_4 = ActivityAdapter.getResId("txt_style_4", "style");
        public static final int txt_style_8 = ActivityAdapter.getResId("txt_style_8", "style");
        public static final int txt_style_9 = ActivityAdapter.getResId("txt_style_9", "style");
        public static final int txt_tip_style = ActivityAdapter.getResId("txt_tip_style", "style");
        public static final int webviewTheme = ActivityAdapter.getResId("webviewTheme", "style");
    }

    public static final class string {
        public static final int acc_bind_enter_string = ActivityAdapter.getResId("acc_bind_enter_string", "string");
        public static final int acc_bind_layout_string_no_bind = ActivityAdapter.getResId("acc_bind_layout_string_no_bind", "string");
        public static final int acc_bind_layout_string_qq = ActivityAdapter.getResId("acc_bind_layout_string_qq", "string");
        public static final int acc_bind_layout_string_qq_weibo = ActivityAdapter.getResId("acc_bind_layout_string_qq_weibo", "string");
        public static final int acc_bind_layout_string_sina_weibo = ActivityAdapter.getResId("acc_bind_layout_string_sina_weibo", "string");
        public static final int acc_bind_layout_string_tips = ActivityAdapter.getResId("acc_bind_layout_string_tips", "string");
        public static final int acc_bind_layout_string_title = ActivityAdapter.getResId("acc_bind_layout_string_title", "string");
        public static final int acc_bind_layout_string_uid = ActivityAdapter.getResId("acc_bind_layout_string_uid", "string");
        public static final int acc_manager_bind_phone_now = ActivityAdapter.getResId("acc_manager_bind_phone_now", "string");
        public static final int acc_manager_charge_record_string = ActivityAdapter.getResId("acc_manager_charge_record_string", "string");
        public static final int acc_manager_layout_string_acc_info = ActivityAdapter.getResId("acc_manager_layout_string_acc_info", "string");
        public static final int acc_manager_layout_string_acc_safety = ActivityAdapter.getResId("acc_manager_layout_string_acc_safety", "string");
        public static final int acc_manager_layout_string_bind = ActivityAdapter.getResId("acc_manager_layout_string_bind", "string");
        public static final int acc_manager_layout_string_bind_tel = ActivityAdapter.getResId("acc_manager_layout_string_bind_tel", "string");
        public static final int acc_manager_layout_string_current_version = ActivityAdapter.getResId("acc_manager_layout_string_current_version", "string");
        public static final int acc_manager_layout_string_find_pay_pwd = ActivityAdapter.getResId("acc_manager_layout_string_find_pay_pwd", "string");
        public static final int acc_manager_layout_string_fix_pwd = ActivityAdapter.getResId("acc_manager_layout_string_fix_pwd", "string");
        public static final int acc_manager_layout_string_guset2normal = ActivityAdapter.getResId("acc_manager_layout_string_guset2normal", "string");
        public static final int acc_manager_layout_string_logout = ActivityAdapter.getResId("acc_manager_layout_string_logout", "string");
        public static final int acc_manager_layout_string_mibao_set = ActivityAdapter.getResId("acc_manager_layout_string_mibao_set", "string");
        public static final int acc_manager_layout_string_pay_pwd = ActivityAdapter.getResId("acc_manager_layout_string_pay_pwd", "string");
        public static final int acc_manager_layout_string_title = ActivityAdapter.getResId("acc_manager_layout_string_title", "string");
        public static final int action_settings = ActivityAdapter.getResId("action_settings", "string");
        public static final int app_name = ActivityAdapter.getResId("app_name", "string");
        public static final int baidu_init_error = ActivityAdapter.getResId("baidu_init_error", "string");
        public static final int baidu_init_error_check_condition = ActivityAdapter.getResId("baidu_init_error_check_condition", "string");
        public static final int baidu_init_error_key = ActivityAdapter.getResId("baidu_init_error_key", "string");
        public static final int baidu_init_error_network = ActivityAdapter.getResId("baidu_init_error_network", "string");
        public static final int bp_acc_bind_by_third_title = ActivityAdapter.getResId("bp_acc_bind_by_third_title", "string");
        public static final int bp_acc_manager_acc_security_level_1 = ActivityAdapter.getResId("bp_acc_manager_acc_security_level_1", "string");
        public static final int bp_acc_manager_acc_security_level_2 = ActivityAdapter.getResId("bp_acc_manager_acc_security_level_2", "string");
        public static final int bp_acc_manager_acc_security_level_3 = ActivityAdapter.getResId("bp_acc_manager_acc_security_level_3", "string");
        public static final int bp_acc_manager_acc_security_name = ActivityAdapter.getResId("bp_acc_manager_acc_security_name", "string");
        public static final int bp_acc_manager_bind_by_other = ActivityAdapter.getResId("bp_acc_manager_bind_by_other", "string");
        public static final int bp_acc_manager_bind_failed = ActivityAdapter.getResId("bp_acc_manager_bind_failed", "string");
        public static final int bp_acc_manager_bind_have_done = ActivityAdapter.getResId("bp_acc_manager_bind_have_done", "string");
        public static final int bp_acc_manager_bind_success = ActivityAdapter.getResId("bp_acc_manager_bind_success", "string");
        public static final int bp_acc_manager_fix_pay_pwd_warning = ActivityAdapter.getResId("bp_acc_manager_fix_pay_pwd_warning", "string");
        public static final int bp_acc_manager_have_set = ActivityAdapter.getResId("bp_acc_manager_have_set", "string");
        public static final int bp_acc_manager_no_bind = ActivityAdapter.getResId("bp_acc_manager_no_bind", "string");
        public static final int bp_acc_manager_no_set = ActivityAdapter.getResId("bp_acc_manager_no_set", "string");
        public static final int bp_app_version_check = ActivityAdapter.getResId("bp_app_version_check", "string");
        public static final int bp_app_version_check_failed = ActivityAdapter.getResId("bp_app_version_check_failed", "string");
        public static final int bp_app_version_check_have_enforce = ActivityAdapter.getResId("bp_app_version_check_have_enforce", "string");
        public static final int bp_app_version_check_have_normal = ActivityAdapter.getResId("bp_app_version_check_have_normal", "string");
        public static final int bp_bug_all_may_bugs = ActivityAdapter.getResId("bp_bug_all_may_bugs", "string");
        public static final int bp_bug_detail_bug_id = ActivityAdapter.getResId("bp_bug_detail_bug_id", "string");
        public static final int bp_bug_detail_bug_status = ActivityAdapter.getResId("bp_bug_detail_bug_status", "string");
        public static final int bp_bug_detail_call_server = ActivityAdapter.getResId("bp_bug_detail_call_server", "string");
        public static final int bp_bug_detail_game = ActivityAdapter.getResId("bp_bug_detail_game", "string");
        public static final int bp_bug_detail_had_reply = ActivityAdapter.getResId("bp_bug_detail_had_reply", "string");
        public static final int bp_bug_detail_no_replay = ActivityAdapter.getResId("bp_bug_detail_no_replay", "string");
        public static final int bp_bug_detail_role_name = ActivityAdapter.getResId("bp_bug_detail_role_name", "string");
        public static final int bp_bug_detail_server = ActivityAdapter.getResId("bp_bug_detail_server", "string");
        public static final int bp_bug_detail_server_name = ActivityAdapter.getResId("bp_bug_detail_server_name", "string");
        public static final int bp_bug_detail_server_phone = ActivityAdapter.getResId("bp_bug_detail_server_phone", "string");
        public static final int bp_bug_detail_server_reply = ActivityAdapter.getResId("bp_bug_detail_server_reply", "string");
        public static final int bp_bug_detail_submit_time = ActivityAdapter.getResId("bp_bug_detail_submit_time", "string");
        public static final int bp_bug_detail_title = ActivityAdapter.getResId("bp_bug_detail_title", "string");
        public static final int bp_bug_my_bug_unit = ActivityAdapter.getResId("bp_bug_my_bug_unit", "string");
        public static final int bp_bug_my_bugs = ActivityAdapter.getResId("bp_bug_my_bugs", "string");
        public static final int bp_bug_submit_content_hint = ActivityAdapter.getResId("bp_bug_submit_content_hint", "string");
        public static final int bp_bug_submit_header_hint = ActivityAdapter.getResId("bp_bug_submit_header_hint", "string");
        public static final int bp_bug_submit_link_service = ActivityAdapter.getResId("bp_bug_submit_link_service", "string");
        public static final int bp_bug_submit_title = ActivityAdapter.getResId("bp_bug_submit_title", "string");
        public static final int bp_bug_submit_undescribable = ActivityAdapter.getResId("bp_bug_submit_undescribable", "string");
        public static final int bp_bug_toast_delete_picture = ActivityAdapter.getResId("bp_bug_toast_delete_picture", "string");
        public static final int bp_bug_toast_into_app = ActivityAdapter.getResId("bp_bug_toast_into_app", "string");
        public static final int bp_bug_toast_load_fail = ActivityAdapter.getResId("bp_bug_toast_load_fail", "string");
        public static final int bp_bug_toast_max_picture = ActivityAdapter.getResId("bp_bug_toast_max_picture", "string");
        public static final int bp_bug_toast_max_picture_unit = ActivityAdapter.getResId("bp_bug_toast_max_picture_unit", "string");
        public static final int bp_bug_toast_net_error = ActivityAdapter.getResId("bp_bug_toast_net_error", "string");
        public static final int bp_bug_toast_null_content = ActivityAdapter.getResId("bp_bug_toast_null_content", "string");
        public static final int bp_bug_toast_null_title = ActivityAdapter.getResId("bp_bug_toast_null_title", "string");
        public static final int bp_bug_toast_sending = ActivityAdapter.getResId("bp_bug_toast_sending", "string");
        public static final int bp_bug_toast_submit_f = ActivityAdapter.getResId("bp_bug_toast_submit_f", "string");
        public static final int bp_bug_toast_submit_fail = ActivityAdapter.getResId("bp_bug_toast_submit_fail", "string");
        public static final int bp_bug_toast_submit_success = ActivityAdapter.getResId("bp_bug_toast_submit_success", "string");
        public static final int bp_cy_center_charge_now = ActivityAdapter.getResId("bp_cy_center_charge_now", "string");
        public static final int bp_cy_center_title = ActivityAdapter.getResId("bp_cy_center_title", "string");
        public static final int bp_cy_center_user_gold = ActivityAdapter.getResId("bp_cy_center_user_gold", "string");
        public static final int bp_cy_detail_action = ActivityAdapter.getResId("bp_cy_detail_action", "string");
        public static final int bp_cy_detail_count = ActivityAdapter.getResId("bp_cy_detail_count", "string");
        public static final int bp_cy_detail_name = ActivityAdapter.getResId("bp_cy_detail_name", "string");
        public static final int bp_cy_detail_orderid = ActivityAdapter.getResId("bp_cy_detail_orderid", "string");
        public static final int bp_cy_detail_payway = ActivityAdapter.getResId("bp_cy_detail_payway", "string");
        public static final int bp_cy_detail_remain_money = ActivityAdapter.getResId("bp_cy_detail_remain_money", "string");
        public static final int bp_cy_detail_server_phone = ActivityAdapter.getResId("bp_cy_detail_server_phone", "string");
        public static final int bp_cy_detail_status = ActivityAdapter.getResId("bp_cy_detail_status", "string");
        public static final int bp_cy_detail_time = ActivityAdapter.getResId("bp_cy_detail_time", "string");
        public static final int bp_cy_detail_title = ActivityAdapter.getResId("bp_cy_detail_title", "string");
        public static final int bp_cy_has = ActivityAdapter.getResId("bp_cy_has", "string");
        public static final int bp_cy_introduce = ActivityAdapter.getResId("bp_cy_introduce", "string");
        public static final int bp_cy_loading = ActivityAdapter.getResId("bp_cy_loading", "string");
        public static final int bp_cy_owner_assets = ActivityAdapter.getResId("bp_cy_owner_assets", "string");
        public static final int bp_cy_title_back = ActivityAdapter.getResId("bp_cy_title_back", "string");
        public static final int bp_cy_toast_account_frozen = ActivityAdapter.getResId("bp_cy_toast_account_frozen", "string");
        public static final int bp_cy_toast_charging = ActivityAdapter.getResId("bp_cy_toast_charging", "string");
        public static final int bp_cy_toast_charging_title = ActivityAdapter.getResId("bp_cy_toast_charging_title", "string");
        public static final int bp_cy_toast_intro_net_error = ActivityAdapter.getResId("bp_cy_toast_intro_net_error", "string");
        public static final int bp_cy_toast_net_unavailable = ActivityAdapter.getResId("bp_cy_toast_net_unavailable", "string");
        public static final int bp_cy_toast_pay_fail = ActivityAdapter.getResId("bp_cy_toast_pay_fail", "string");
        public static final int bp_cy_toast_pay_success = ActivityAdapter.getResId("bp_cy_toast_pay_success", "string");
        public static final int bp_cy_toast_please_refresh = ActivityAdapter.getResId("bp_cy_toast_please_refresh", "string");
    }

    public static final class styleable {
        public static final int[] LevelProgress = {ActivityAdapter.getResId("fillColor", "attr"), ActivityAdapter.getResId("borderColor", "attr"), ActivityAdapter.getResId("maxValue", "attr"), ActivityAdapter.getResId("minValue", "attr")};
        public static final int LevelProgress_borderColor = 1;
        public static final int LevelProgress_fillColor = 0;
        public static final int LevelProgress_maxValue = 2;
        public static final int LevelProgress_minValue = 3;
        public static final int[] PullToRefresh = {ActivityAdapter.getResId("ptrRefreshableViewBackground", "attr"), ActivityAdapter.getResId("ptrHeaderBackground", "attr"), ActivityAdapter.getResId("ptrHeaderTextColor", "attr"), ActivityAdapter.getResId("ptrHeaderSubTextColor", "attr"), ActivityAdapter.getResId("ptrMode", "attr"), ActivityAdapter.getResId("ptrShowIndicator", "attr"), ActivityAdapter.getResId("ptrDrawable", "attr"), ActivityAdapter.getResId("ptrDrawableStart", "attr"), ActivityAdapter.getResId("ptrDrawableEnd", "attr"), ActivityAdapter.getResId("ptrOverScroll", "attr"), ActivityAdapter.getResId("ptrHeaderTextAppearance", "attr"), ActivityAdapter.getResId("ptrSubHeaderTextAppearance", "attr"), ActivityAdapter.getResId("ptrAnimationStyle", "attr"), ActivityAdapter.getResId("ptrScrollingWhileRefreshingEnabled", "attr"), ActivityAdapter.getResId("ptrListViewExtrasEnabled", "attr"), ActivityAdapter.getResId("ptrRotateDrawableWhilePulling", "attr"), ActivityAdapter.getResId("ptrAdapterViewBackground", "attr"), ActivityAdapter.getResId("ptrDrawableTop", "attr"), ActivityAdapter.getResId("ptrDrawableBottom", "attr")};
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    }
}
