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
		public final static int ty_sdk_init_failed = ActivityAdapter.getResId("ty_sdk_init_failed", "string");
		public final static int ty_params_imcomplete = ActivityAdapter.getResId("ty_params_imcomplete", "string");
		public final static int ty_login_guest2normal_string = ActivityAdapter.getResId("ty_login_guest2normal_string", "string");
		public final static int ty_findpwd_string = ActivityAdapter.getResId("ty_findpwd_string", "string");
		public final static int register_new_account_string = ActivityAdapter.getResId("register_new_account_string", "string");
		public final static int register_by_account = ActivityAdapter.getResId("register_by_account", "string");
		public final static int register_backto_login = ActivityAdapter.getResId("register_backto_login", "string");
		public final static int register_by_account_inputhint = ActivityAdapter.getResId("register_by_account_inputhint", "string");
		public final static int register_by_tel_inputhint = ActivityAdapter.getResId("register_by_tel_inputhint", "string");
		public final static int register_by_tel = ActivityAdapter.getResId("register_by_tel", "string");
		public final static int ty_user_account_modify_phone_string = ActivityAdapter.getResId("ty_user_account_modify_phone_string", "string");

		public final static int ty_tips_bind_phone_string = ActivityAdapter.getResId("ty_tips_bind_phone_string", "string");
		public final static int ty_mpdify_password_string = ActivityAdapter.getResId("ty_mpdify_password_string", "string");
		public final static int ty_tips_bindphone_verifyphone_string = ActivityAdapter.getResId("ty_tips_bindphone_verifyphone_string", "string");
		public final static int ty_tips_bindphone_verifypwd_string = ActivityAdapter.getResId("ty_tips_bindphone_verifypwd_string", "string");


		public final static int ty_IDCard_auth_title = ActivityAdapter.getResId("ty_IDCard_auth_title", "string");
		public final static int ty_IDCard_auth_str = ActivityAdapter.getResId("ty_IDCard_auth_str", "string");
		public final static int ty_IDCard_auth_tips = ActivityAdapter.getResId("ty_IDCard_auth_tips", "string");
		public final static int ty_IDCard_auth_name_empty = ActivityAdapter.getResId("ty_IDCard_auth_name_empty", "string");
		public final static int ty_IDCard_auth_idcard_empty = ActivityAdapter.getResId("ty_IDCard_auth_idcard_empty", "string");
		public final static int ty_IDCard_input_hint_ture_name = ActivityAdapter.getResId("ty_IDCard_input_hint_ture_name", "string");
		public final static int ty_IDCard_input_hint_idcard = ActivityAdapter.getResId("ty_IDCard_input_hint_idcard", "string");
		public final static int ty_IDCard_authing = ActivityAdapter.getResId("ty_IDCard_authing", "string");
		public final static int ty_IDCard_authed_str = ActivityAdapter.getResId("ty_IDCard_authed_str", "string");
		public final static int ty_IDCard_not_auth_str = ActivityAdapter.getResId("ty_IDCard_not_auth_str", "string");
		public final static int ty_IDCard_not_exist= ActivityAdapter.getResId("ty_IDCard_not_exist", "string");
		public final static int ty_IDCard_auth_success = ActivityAdapter.getResId("ty_IDCard_auth_success", "string");
		public final static int ty_IDCard_auth_failed = ActivityAdapter.getResId("ty_IDCard_auth_failed", "string");
		public final static int ty_IDCard_illegal_format = ActivityAdapter.getResId("ty_IDCard_illegal_format", "string");
		public final static int ty_name_illegal_format = ActivityAdapter.getResId("ty_name_illegal_format", "string");
		public final static int ty_realname_auth_str = ActivityAdapter.getResId("ty_realname_auth_str", "string");
		public final static int ty_realname_verify_tips = ActivityAdapter.getResId("ty_realname_verify_tips", "string");
		public final static int ty_realname_goverify_string = ActivityAdapter.getResId("ty_realname_goverify_string", "string");
		public final static int ty_realname_warning_entergame_str = ActivityAdapter.getResId("ty_realname_warning_entergame_str", "string");
		public final static int ty_receive_giftcode_string = ActivityAdapter.getResId("ty_receive_giftcode_string", "string");
		public final static int ty_receive_giftcode_underline_string = ActivityAdapter.getResId("ty_receive_giftcode_underline_string", "string");
		public final static int ty_IDCard_Center_is_busy = ActivityAdapter.getResId("ty_IDCard_Center_is_busy", "string");


		public final static int hero_rank_layout_string_server = ActivityAdapter.getResId("hero_rank_layout_string_server","string");
		public final static int hero_rank_layout_string_title = ActivityAdapter.getResId("hero_rank_layout_string_title","string");
		public final static int login_layout_psd_hint = ActivityAdapter.getResId("login_layout_psd_hint","string");
		public final static int login_layout_string_forget_pwd = ActivityAdapter.getResId("login_layout_string_forget_pwd","string");
		public final static int login_layout_string_login = ActivityAdapter.getResId("login_layout_string_login","string");
		public final static int login_layout_string_register = ActivityAdapter.getResId("login_layout_string_register","string");
		public final static int login_layout_username_hint = ActivityAdapter.getResId("login_layout_username_hint","string");
		public final static int login_layout_by_other = ActivityAdapter.getResId("login_layout_by_other","string");
		public final static int login_register_newuser = ActivityAdapter.getResId("login_register_newuser","string");
		public final static int login_string_guest = ActivityAdapter.getResId("login_string_guest","string");
		public final static int find_pay_pw_layout_string_title = ActivityAdapter.getResId("find_pay_pw_layout_string_title","string");
		public final static int find_password_layout_mail_phone_input_error = ActivityAdapter.getResId("find_password_layout_mail_phone_input_error","string");
		public final static int findpwd_by_email = ActivityAdapter.getResId("findpwd_by_email","string");
		public final static int findpwd_by_tel = ActivityAdapter.getResId("findpwd_by_tel","string");
		public final static int findpwd_layout_string_byemail = ActivityAdapter.getResId("findpwd_layout_string_byemail","string");
		public final static int findpwd_layout_string_bytel = ActivityAdapter.getResId("findpwd_layout_string_bytel","string");
		public final static int fix_password_layout_string_title = ActivityAdapter.getResId("fix_password_layout_string_title","string");
		public final static int fix_password_layout_string_new = ActivityAdapter.getResId("fix_password_layout_string_new","string");
		public final static int fix_password_layout_string_new_again = ActivityAdapter.getResId("fix_password_layout_string_new_again","string");
		public final static int fix_password_layout_string_old = ActivityAdapter.getResId("fix_password_layout_string_old","string");
		public final static int fix_password_layout_string_old_hint = ActivityAdapter.getResId("fix_password_layout_string_old_hint","string");
		public final static int fix_password_layout_string_new_hint = ActivityAdapter.getResId("fix_password_layout_string_new_hint","string");
		public final static int fix_password_layout_string_new_again_hint = ActivityAdapter.getResId("fix_password_layout_string_new_again_hint","string");
		public final static int fix_pay_pw_layout_string_title = ActivityAdapter.getResId("fix_pay_pw_layout_string_title","string");
		public final static int fix_user_name_layout_string_title = ActivityAdapter.getResId("fix_user_name_layout_string_title","string");
		public final static int fix_user_name_layout_string_tip = ActivityAdapter.getResId("fix_user_name_layout_string_tip","string");
		public final static int fix_user_name_layout_string_fix = ActivityAdapter.getResId("fix_user_name_layout_string_fix","string");
		public final static int fix_user_name_layout_string_fix_same = ActivityAdapter.getResId("fix_user_name_layout_string_fix_same","string");
		public final static int fix_user_name_layout_string_fix_failed= ActivityAdapter.getResId("fix_user_name_layout_string_fix_failed","string");
		public final static int fix_user_name_layout_string_fix_successed = ActivityAdapter.getResId("fix_user_name_layout_string_fix_successed","string");
		public final static int fix_user_name_layout_string_fix_existed = ActivityAdapter.getResId("fix_user_name_layout_string_fix_existed","string");
		public final static int gd_game_subscribe = ActivityAdapter.getResId("gd_game_subscribe","string");
		public final static int gtn_layout_string_gtn = ActivityAdapter.getResId("gtn_layout_string_gtn","string");
		public final static int cur_uname = ActivityAdapter.getResId("cur_uname","string");
		public final static int down_failed_by_net_exception = ActivityAdapter.getResId("down_failed_by_net_exception","string");
		public final static int down_failed_by_no_sdcard = ActivityAdapter.getResId("down_failed_by_no_sdcard","string");
		public final static int down_failed_by_sdcard_cantnot_rw = ActivityAdapter.getResId("down_failed_by_sdcard_cantnot_rw","string");
		public final static int down_failed_by_sdcard_error = ActivityAdapter.getResId("down_failed_by_sdcard_error","string");
		public final static int down_less_memory = ActivityAdapter.getResId("down_less_memory", "string");
		public final static int down_net_exception = ActivityAdapter.getResId("down_net_exception","string");
		public final static int down_tip_msg = ActivityAdapter.getResId("down_tip_msg","string");
		public final static int down_tip_sure_btn = ActivityAdapter.getResId("down_tip_sure_btn","string");
		public final static int down_tip_title = ActivityAdapter.getResId("down_tip_title", "string");
		public final static int down_update_finished = ActivityAdapter.getResId("down_update_finished", "string");
		public final static int down_update_on_doing = ActivityAdapter.getResId("down_update_on_doing", "string");
		public final static int down_update_progress = ActivityAdapter.getResId("down_update_progress", "string");
		public final static int exit_illegal_format = ActivityAdapter.getResId("exit_illegal_format","string");
		public final static int hello_world = ActivityAdapter.getResId("hello_world","string");
		public final static int password_bind_layout_string_mail = ActivityAdapter.getResId("password_bind_layout_string_mail","string");
		public final static int password_bind_layout_string_title = ActivityAdapter.getResId("password_bind_layout_string_title","string");
		public final static int password_bind_layout_string_phone = ActivityAdapter.getResId("password_bind_layout_string_phone","string");
		public final static int password_bind_layout_string_tips = ActivityAdapter.getResId("password_bind_layout_string_tips","string");
		public final static int password_bind_mail_layout_string_title = ActivityAdapter.getResId("password_bind_mail_layout_string_title","string");
		public final static int password_bind_mail_layout_string_mail_addr = ActivityAdapter.getResId("password_bind_mail_layout_string_mail_addr","string");
		public final static int password_bind_mail_layout_string_tip = ActivityAdapter.getResId("password_bind_mail_layout_string_tip","string");
		public final static int password_bind_mail_layout_string_wait_bind = ActivityAdapter.getResId("password_bind_mail_layout_string_wait_bind","string");
		public final static int password_bind_phone_layout_string_title = ActivityAdapter.getResId("password_bind_phone_layout_string_title","string");
		public final static int password_bind_phone_layout_click_frequent = ActivityAdapter.getResId("password_bind_phone_layout_click_frequent","string");
		public final static int password_bind_phone_layout_string_get_verify_code = ActivityAdapter.getResId("password_bind_phone_layout_string_get_verify_code","string");
		public final static int password_bind_phone_layout_string_get_verify_code_again = ActivityAdapter.getResId("password_bind_phone_layout_string_get_verify_code_again","string");
		public final static int password_bind_phone_layout_string_newphone = ActivityAdapter.getResId("password_bind_phone_layout_string_newphone","string");
		public final static int password_bind_phone_layout_string_phone = ActivityAdapter.getResId("password_bind_phone_layout_string_phone","string");
		public final static int password_bind_phone_layout_string_right_verify_code = ActivityAdapter.getResId("password_bind_phone_layout_string_right_verify_code","string");
		public final static int password_bind_phone_layout_string_tips1 = ActivityAdapter.getResId("password_bind_phone_layout_string_tips1","string");
		public final static int password_bind_phone_layout_string_tips2 = ActivityAdapter.getResId("password_bind_phone_layout_string_tips2","string");
		public final static int password_bind_phone_layout_string_verify_code = ActivityAdapter.getResId("password_bind_phone_layout_string_verify_code","string");
		public final static int pull_to_refresh_from_bottom_pull_label = ActivityAdapter.getResId("pull_to_refresh_from_bottom_pull_label","string");
		public final static int pull_to_refresh_from_bottom_refreshing_label = ActivityAdapter.getResId("pull_to_refresh_from_bottom_refreshing_label","string");
		public final static int pull_to_refresh_from_bottom_release_label = ActivityAdapter.getResId("pull_to_refresh_from_bottom_release_label","string");
		public final static int pull_to_refresh_pull_label = ActivityAdapter.getResId("pull_to_refresh_pull_label","string");
		public final static int pull_to_refresh_refreshing_label = ActivityAdapter.getResId("pull_to_refresh_refreshing_label","string");
		public final static int pull_to_refresh_release_label = ActivityAdapter.getResId("pull_to_refresh_release_label","string");
		public final static int qq_scheme = ActivityAdapter.getResId("qq_scheme","string");
		public final static int set_pay_pw_layout_string_pw = ActivityAdapter.getResId("set_pay_pw_layout_string_pw","string");
		public final static int set_pay_pw_layout_string_pw_again = ActivityAdapter.getResId("set_pay_pw_layout_string_pw_again","string");
		public final static int set_pay_pw_layout_string_tips = ActivityAdapter.getResId("set_pay_pw_layout_string_tips","string");
		public final static int set_pay_pw_layout_string_title = ActivityAdapter.getResId("set_pay_pw_layout_string_title","string");
		public final static int user_info_layout_string_guesttoformal = ActivityAdapter.getResId("user_info_layout_string_guesttoformal","string");
		public final static int user_info_layout_string_title = ActivityAdapter.getResId("user_info_layout_string_title","string");
		public final static int user_info_layout_string_age = ActivityAdapter.getResId("user_info_layout_string_age","string");
		public final static int user_info_layout_string_area = ActivityAdapter.getResId("user_info_layout_string_area","string");
		public final static int user_info_layout_string_nickname = ActivityAdapter.getResId("user_info_layout_string_nickname","string");
		public final static int user_info_layout_string_nickname_hint = ActivityAdapter.getResId("user_info_layout_string_nickname_hint","string");
		public final static int user_info_layout_string_please_choose = ActivityAdapter.getResId("user_info_layout_string_please_choose","string");
		public final static int user_info_layout_string_sex = ActivityAdapter.getResId("user_info_layout_string_sex","string");
		public final static int user_info_layout_string_username = ActivityAdapter.getResId("user_info_layout_string_username","string");

		public final static int bp_title_strategy = ActivityAdapter.getResId("bp_title_strategy", "string");
		public final static int bp_title_forum = ActivityAdapter.getResId("bp_title_forum", "string");
		public final static int bp_title_trends = ActivityAdapter.getResId("bp_title_trends", "string");
		public final static int bp_share_title = ActivityAdapter.getResId("bp_share_title", "string");
		public final static int bp_share_success = ActivityAdapter.getResId("bp_share_success", "string");
		public final static int bp_share_tips = ActivityAdapter.getResId("bp_share_tips", "string");
		public final static int bp_share_fail = ActivityAdapter.getResId("bp_share_fail", "string");
		public final static int bp_share_getlocation = ActivityAdapter.getResId("bp_share_getlocation", "string");
		public final static int bp_share_getting_location = ActivityAdapter.getResId("bp_share_getting_location", "string");
		public final static int bp_share_submiting = ActivityAdapter.getResId("bp_share_submiting", "string");
		public final static int bp_tel_verifycode_illegal = ActivityAdapter.getResId("bp_tel_verifycode_illegal", "string");
		public final static int bp_tel_get_verifycode = ActivityAdapter.getResId("bp_tel_get_verifycode", "string");
		public final static int bp_time_second = ActivityAdapter.getResId("bp_time_second", "string");
		public final static int bp_time_minute = ActivityAdapter.getResId("bp_time_minute", "string");
		public final static int bp_time_hour = ActivityAdapter.getResId("bp_time_hour", "string");
		public final static int bp_time_day = ActivityAdapter.getResId("bp_time_day", "string");
		public final static int bp_time_right_now = ActivityAdapter.getResId("bp_time_right_now", "string");
		public final static int bp_time_one_week = ActivityAdapter.getResId("bp_time_one_week", "string");
		public final static int bp_user_info_age = ActivityAdapter.getResId("bp_user_info_age", "string");
		public final static int bp_user_info_dwjb = ActivityAdapter.getResId("bp_user_info_dwjb", "string");
		public final static int bp_user_info_jifen = ActivityAdapter.getResId("bp_user_info_jifen", "string");
		public final static int bp_user_info_cancel = ActivityAdapter.getResId("bp_user_info_cancel", "string");
		public final static int bp_user_info_photograph = ActivityAdapter.getResId("bp_user_info_photograph", "string");
		public final static int bp_user_info_albums = ActivityAdapter.getResId("bp_user_info_albums", "string");
		public final static int bp_user_info_fix_loading = ActivityAdapter.getResId("bp_user_info_fix_loading", "string");
		public final static int bp_user_info_fix_failed= ActivityAdapter.getResId("bp_user_info_fix_failed", "string");
		public final static int bp_user_info_fix_successed = ActivityAdapter.getResId("bp_user_info_fix_successed", "string");
		public final static int bp_string_gtn = ActivityAdapter.getResId("bp_string_gtn", "string");
		public final static int bp_register_loading = ActivityAdapter.getResId("bp_register_loading", "string");
		public final static int bp_register_result_successed = ActivityAdapter.getResId("bp_register_result_successed", "string");
		public final static int bp_register_result_failed = ActivityAdapter.getResId("bp_register_result_failed", "string");
		public final static int bp_register_result_existed = ActivityAdapter.getResId("bp_register_result_existed", "string");
		public final static int bp_register_result_phone_existed = ActivityAdapter.getResId("bp_register_result_phone_existed", "string");
		public final static int bp_register_result_have_blank = ActivityAdapter.getResId("bp_register_result_have_blank", "string");
		public final static int bp_register_result_err_verifyCode = ActivityAdapter.getResId("bp_register_result_err_verifyCode", "string");
		public final static int bp_register_differ_two_pwd = ActivityAdapter.getResId("bp_register_differ_two_pwd", "string");
		public final static int bp_register_result_verification_code = ActivityAdapter.getResId("bp_register_result_verification_code", "string");
		public final static int bp_register_input_pwd = ActivityAdapter.getResId("bp_register_input_pwd", "string");
		public final static int bp_register_input_repwd = ActivityAdapter.getResId("bp_register_input_repwd", "string");
		public final static int bp_verify_code_illegal = ActivityAdapter.getResId("bp_verify_code_illegal", "string");
		public final static int bp_verify_code_empty = ActivityAdapter.getResId("bp_verify_code_empty", "string");
		public final static int bp_verify_code_too_short = ActivityAdapter.getResId("bp_verify_code_too_short", "string");
		public final static int bp_verify_code_too_long = ActivityAdapter.getResId("bp_verify_code_too_long", "string");
		public final static int bp_public_take_phone = ActivityAdapter.getResId("bp_public_take_phone", "string");
		public final static int bp_set_pay_pw_failed = ActivityAdapter.getResId("bp_set_pay_pw_failed", "string");
		public final static int bp_set_pay_pw_successed = ActivityAdapter.getResId("bp_set_pay_pw_successed", "string");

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

    public static final class id {
		public static final int no_message_tips = ActivityAdapter.getResId("no_message_tips","id");
		public static final int msg_mark = ActivityAdapter.getResId("msg_mark","id");
		public static final int msgcenter_info_listView = ActivityAdapter.getResId("msgcenter_info_listView","id");

		public static final int linearLayout2 = ActivityAdapter.getResId("linearLayout2","id");
		public static final int flip = ActivityAdapter.getResId("flip","id");
		public static final int lv_list = ActivityAdapter.getResId("lv_list","id");
		public static final int iv_right_btn = ActivityAdapter.getResId("iv_right_btn","id");
		public static final int iv_left_btn = ActivityAdapter.getResId("iv_left_btn","id");
		public static final int map_titile = ActivityAdapter.getResId("map_titile","id");
		public static final int ll_floating_menu = ActivityAdapter.getResId("ll_floating_menu","id");
		public static final int menu_exit = ActivityAdapter.getResId("menu_exit","id");
		public static final int menu_feedback = ActivityAdapter.getResId("menu_feedback","id");
		public static final int menu_account = ActivityAdapter.getResId("menu_account","id");
		public static final int menu_community = ActivityAdapter.getResId("menu_community","id");
		public static final int menu_giftpackage= ActivityAdapter.getResId("menu_giftpackage","id");
		public static final int menu_stragety = ActivityAdapter.getResId("menu_stragety","id");
		public static final int manualOnly = ActivityAdapter.getResId("manualOnly","id");
		public static final int iv_logo = ActivityAdapter.getResId("iv_logo","id");
		public static final int pull_to_refresh_image = ActivityAdapter.getResId("pull_to_refresh_image","id");
		public static final int pull_to_refresh_progress = ActivityAdapter.getResId("pull_to_refresh_progress","id");
		public static final int pull_to_refresh_text = ActivityAdapter.getResId("pull_to_refresh_text","id");
		public static final int pull_to_refresh_sub_text = ActivityAdapter.getResId("pull_to_refresh_sub_text","id");
		public static final int pullDownFromTop = ActivityAdapter.getResId("pullDownFromTop","id");
		public static final int pullUpFromBottom = ActivityAdapter.getResId("pullUpFromBottom","id");
		public static final int pullFromStart = ActivityAdapter.getResId("pullFromStart","id");
		public static final int pullFromEnd = ActivityAdapter.getResId("pullFromEnd","id");
		public static final int rotate = ActivityAdapter.getResId("rotate","id");
		public static final int loadingImageView = ActivityAdapter.getResId("loadingImageView","id");
		public static final int id_tv_loadingmsg = ActivityAdapter.getResId("id_tv_loadingmsg","id");
		public static final int ll_common_dialog_action = ActivityAdapter.getResId("ll_common_dialog_action","id");

		public static final int ll_ty_popwindow_bind_phone_pwd_layout = ActivityAdapter.getResId("ll_ty_popwindow_bind_phone_pwd_layout","id");
		public static final int iv_triangle_bindphone = ActivityAdapter.getResId("iv_triangle_bindphone","id");
		public static final int ll_ty_popwindow_layout_phone = ActivityAdapter.getResId("ll_ty_popwindow_layout_phone","id");
		public static final int ll_ty_popwindow_layout_verifycode = ActivityAdapter.getResId("ll_ty_popwindow_layout_verifycode","id");
		public static final int popwindow_bind_phone_tv_tips1 = ActivityAdapter.getResId("popwindow_bind_phone_tv_tips1","id");
		public static final int realname_warning_entergame_btn =ActivityAdapter.getResId("realname_warning_entergame_btn","id");
		public static final int realname_warning_verify_btn =ActivityAdapter.getResId("realname_warning_verify_btn","id");
		public static final int ll_ty_idcard_number =ActivityAdapter.getResId("ll_ty_idcard_number","id");
		public static final int toast_tv =ActivityAdapter.getResId("toast_tv","id");
		public static final int toast_tx =ActivityAdapter.getResId("toast_tx","id");
		public static final int et_ty_guest2normal_phone = ActivityAdapter.getResId("et_ty_guest2normal_phone","id");
		public static final int et_ty_guest2normal_verifycode = ActivityAdapter.getResId("et_ty_guest2normal_verifycode","id");
		public static final int et_ty_guest2normal_pwd_byphone = ActivityAdapter.getResId("et_ty_guest2normal_pwd_byphone","id");
		public static final int iv_ty_guest2normal_pwd_show = ActivityAdapter.getResId("iv_ty_guest2normal_pwd_show","id");

		public static final int tv = ActivityAdapter.getResId("tv","id");
		public static final int iv_ty_guest2normal_pwd_show2 = ActivityAdapter.getResId("iv_ty_guest2normal_pwd_show2","id");
		public static final int rl_ty_guest2normal_by_tel = ActivityAdapter.getResId("rl_ty_guest2normal_by_tel","id");
		public static final int ll_ty_guest2normal_phone = ActivityAdapter.getResId("ll_ty_guest2normal_phone","id");
		public static final int ll_ty_guest2normal_phone_verifycode = ActivityAdapter.getResId("ll_ty_guest2normal_phone_verifycode","id");
		public static final int ll_ty_guest2normal_pwd = ActivityAdapter.getResId("ll_ty_guest2normal_pwd","id");
		public static final int rl_ty_guest2normal_by_account = ActivityAdapter.getResId("rl_ty_guest2normal_by_account","id");
		public static final int ll_ty_guest2normal_account = ActivityAdapter.getResId("ll_ty_guest2normal_account","id");
		public static final int iv_ty_bindphone_pwd_show = ActivityAdapter.getResId("iv_ty_bindphone_pwd_show","id");

		public static final int ll_ty_register_phone = ActivityAdapter.getResId("ll_ty_register_phone","id");
		public static final int ll_ty_register_phone_verifycode = ActivityAdapter.getResId("ll_ty_register_phone_verifycode","id");
		public static final int ll_ty_register_pwd = ActivityAdapter.getResId("ll_ty_register_pwd","id");
		public static final int ll_ty_register_account = ActivityAdapter.getResId("ll_ty_register_account","id");
		public static final int iv_icon_usrname = ActivityAdapter.getResId("iv_icon_usrname","id");
		public static final int et_ty_register_account = ActivityAdapter.getResId("et_ty_register_account","id");
		public static final int iv_ty_register_pwd_show = ActivityAdapter.getResId("iv_ty_register_pwd_show","id");
		public static final int iv_ty_register_pwd_show2 = ActivityAdapter.getResId("iv_ty_register_pwd_show2","id");
		public static final int rl_ty_register_by_tel = ActivityAdapter.getResId("rl_ty_register_by_tel","id");
		public static final int et_ty_register_phone = ActivityAdapter.getResId("et_ty_register_phone","id");
		public static final int et_ty_register_verifycode = ActivityAdapter.getResId("et_ty_register_verifycode","id");
		public static final int et_ty_register_pwd_byphone = ActivityAdapter.getResId("et_ty_register_pwd_byphone","id");
		public static final int rl_ty_register_by_account = ActivityAdapter.getResId("rl_ty_register_by_account","id");
		public static final int et_ty_register_byaccount_pwd = ActivityAdapter.getResId("et_ty_register_byaccount_pwd","id");


		public static final int et_ty_login_with_account_username = ActivityAdapter.getResId("et_ty_login_with_account_username","id");
		public static final int ll_ty_login_with_account_username = ActivityAdapter.getResId("ll_ty_login_with_account_username","id");
		public static final int ll_ty_login_by_tanyu_password = ActivityAdapter.getResId("ll_ty_login_by_tanyu_password","id");
		public static final int iv_icon_username = ActivityAdapter.getResId("iv_icon_username","id");
		public static final int et_ty_login_by_account_username = ActivityAdapter.getResId("et_ty_login_by_account_username","id");
		public static final int iv_icon_pwd = ActivityAdapter.getResId("iv_icon_pwd","id");
		public static final int iv_icon_repwd = ActivityAdapter.getResId("iv_icon_repwd","id");
		public static final int et_ty_login_by_account_password = ActivityAdapter.getResId("et_ty_login_by_account_password","id");
		public static final int iv_login_by_qq = ActivityAdapter.getResId("iv_login_by_qq","id");
		public static final int iv_login_by_sina = ActivityAdapter.getResId("iv_login_by_sina","id");
		public static final int iv_login_by_tanyu = ActivityAdapter.getResId("iv_login_by_tanyu","id");
		public static final int iv_login_by_wechat = ActivityAdapter.getResId("iv_login_by_wechat","id");
		public static final int qq_login_webview = ActivityAdapter.getResId("qq_login_webview","id");
		public static final int iv_ty_findpwd_pwd_show = ActivityAdapter.getResId("iv_ty_findpwd_pwd_show","id");
		public static final int ll_bp_finpwd_topbar= ActivityAdapter.getResId("ll_bp_finpwd_topbar","id");
		public static final int rll_bp_sdk_findpwd= ActivityAdapter.getResId("rll_bp_sdk_findpwd","id");

		public static final int logo_view_imageView= ActivityAdapter.getResId("logo_view_imageView","id");
		public static final int logo_window= ActivityAdapter.getResId("logo_window","id");
		public static final int search_book_contents_failed= ActivityAdapter.getResId("search_book_contents_failed","id");
		public static final int restart_preview= ActivityAdapter.getResId("restart_preview","id");
		public static final int return_scan_result= ActivityAdapter.getResId("return_scan_result","id");
		public static final int ll_version_code_label= ActivityAdapter.getResId("ll_version_code_label","id");
		public static final int iv_guest2normal_label= ActivityAdapter.getResId("iv_guest2normal_label","id");
		public static final int iv_charge_record_label= ActivityAdapter.getResId("iv_charge_record_label","id");
		public static final int iv_modify_pwd_label= ActivityAdapter.getResId("iv_modify_pwd_label","id");
		public static final int iv_circle_1= ActivityAdapter.getResId("iv_circle_1","id");
		public static final int iv_circle_2= ActivityAdapter.getResId("iv_circle_2","id");
		public static final int iv_circle_3= ActivityAdapter.getResId("iv_circle_3","id");
		public static final int iv_circle_4= ActivityAdapter.getResId("iv_circle_4","id");
		public static final int ll_bp_login_by_tanyu_username= ActivityAdapter.getResId("ll_bp_login_by_tanyu_username","id");
		public static final int ll_bp_findpwd_inputusername = ActivityAdapter.getResId("ll_bp_findpwd_inputusername","id");
		public static final int ll_bp_findpwd_input = ActivityAdapter.getResId("ll_bp_findpwd_input","id");
		public static final int rll_bp_sdk_chargerecord= ActivityAdapter.getResId("rll_bp_sdk_chargerecord","id");
		public static final int rll_bp_findpwd_top = ActivityAdapter.getResId("rll_bp_findpwd_top","id");
		public static final int rll_bp_findpwd_content = ActivityAdapter.getResId("rll_bp_findpwd_content","id");
		public static final int et_verifyphone_phone_input = ActivityAdapter.getResId("et_verifyphone_phone_input","id");
		public static final int et_verifyphone_verifycode_input=ActivityAdapter.getResId("et_verifyphone_verifycode_input","id");
		public static final int et_verifyoldphone_verifycode_input = ActivityAdapter.getResId("et_verifyoldphone_verifycode_input","id");

		public static final int rll_ty_acc_fix_pwd = ActivityAdapter.getResId("rll_ty_acc_fix_pwd","id");
		public static final int iv_ty_login_pwd_show = ActivityAdapter.getResId("iv_ty_login_pwd_show","id");
		public static final int ll_ty_findpwd_phone = ActivityAdapter.getResId("ll_ty_findpwd_phone","id");
		public static final int rl_ty_findpwd_by_tel = ActivityAdapter.getResId("rl_ty_findpwd_by_tel","id");
		public static final int rl_ty_findpwd_by_customerservice = ActivityAdapter.getResId("rl_ty_findpwd_by_customerservice","id");

		public static final int ll_ty_findpwd_phone_verifycode = ActivityAdapter.getResId("ll_ty_findpwd_phone_verifycode","id");
		public static final int iv_icon_verifycode = ActivityAdapter.getResId("iv_icon_verifycode","id");
		public static final int ll_ty_findpwd_kfqq = ActivityAdapter.getResId("ll_ty_findpwd_kfqq","id");
		public static final int ll_ty_findpwd_kfdh = ActivityAdapter.getResId("ll_ty_findpwd_kfdh","id");
		public static final int ll_ty_findpwd_website= ActivityAdapter.getResId("ll_ty_findpwd_website","id");

		public static final int ll_ty_popwindow_ok_with_pwd_layout = ActivityAdapter.getResId("ll_ty_popwindow_ok_with_pwd_layout","id");

		public static final int et_ty_idcard_name= ActivityAdapter.getResId("et_ty_idcard_name","id");
		public static final int iv_icon_idcard = ActivityAdapter.getResId("iv_icon_idcard","id");
		public static final int et_ty_idcard_number= ActivityAdapter.getResId("et_ty_idcard_number","id");
		public static final int launch_product_query = ActivityAdapter.getResId("launch_product_query","id");

		public static final int order_id = ActivityAdapter.getResId("order_id","id");
		public static final int purchaseby = ActivityAdapter.getResId("purchaseby","id");
		public static final int purchasemoney = ActivityAdapter.getResId("purchasemoney","id");
		public static final int purchasestate= ActivityAdapter.getResId("purchasestate","id");
		public static final int purchasetime = ActivityAdapter.getResId("purchasetime","id");
		public static final int orderid_string = ActivityAdapter.getResId("orderid_string","id");
		public static final int purchaseby_string = ActivityAdapter.getResId("purchaseby_string","id");
		public static final int purchasestate_string= ActivityAdapter.getResId("purchasestate_string","id");
		public static final int purchasetime_string = ActivityAdapter.getResId("purchasetime_string","id");
		public static final int rll_ty_friend_pic_layout = ActivityAdapter.getResId("rll_ty_friend_pic_layout","id");
		public static final int rll_ty_friend_head_iamge= ActivityAdapter.getResId("rll_ty_friend_head_iamge","id");

		public static final int friend_time_line_layout = ActivityAdapter.getResId("friend_time_line_layout","id");
		public static final int friend_left_time_line = ActivityAdapter.getResId("friend_left_time_line","id");
		public static final int friend_right_time_line = ActivityAdapter.getResId("friend_right_time_line","id");
		public static final int left_time_line = ActivityAdapter.getResId("left_time_line","id");
		public static final int right_time_line = ActivityAdapter.getResId("right_time_line","id");
		public static final int friend_pic_layout = ActivityAdapter.getResId("friend_pic_layout","id");
		public static final int friend_image_view= ActivityAdapter.getResId("friend_image_view","id");
		public static final int friend_head_iamge = ActivityAdapter.getResId("friend_head_iamge","id");
		public static final int friend_detail_adr= ActivityAdapter.getResId("friend_detail_adr","id");
		public static final int my_time_line_layout = ActivityAdapter.getResId("my_time_line_layout","id");
		public static final int my_pic_layout = ActivityAdapter.getResId("my_pic_layout","id");
		public static final int rll_ty_my_pic_layout = ActivityAdapter.getResId("rll_ty_my_pic_layout","id");
		public static final int my_image = ActivityAdapter.getResId("my_image","id");
		public static final int my_detail_adr= ActivityAdapter.getResId("my_detail_adr","id");
		public static final int rll_ty_my_head_image = ActivityAdapter.getResId("rll_ty_my_head_image","id");

		public static final int personal_friend_chat_layout = ActivityAdapter.getResId("personal_friend_chat_layout","id");
		public static final int personal_my_chat_layout = ActivityAdapter.getResId("personal_my_chat_layout","id");
		public static final int friend_chat_msg_layout = ActivityAdapter.getResId("friend_chat_msg_layout","id");
		public static final int friend_audio_play_time = ActivityAdapter.getResId("friend_audio_play_time","id");
		public static final int friend_chat_msg_time_textView = ActivityAdapter.getResId("friend_chat_msg_time_textView","id");
		public static final int friend_chat_msg_textView = ActivityAdapter.getResId("friend_chat_msg_textView","id");
		public static final int ll_ty_friend_chat_msg = ActivityAdapter.getResId("ll_ty_friend_chat_msg","id");
		public static final int ll_ty_chat_own_msg_show = ActivityAdapter.getResId("ll_ty_chat_own_msg_show","id");
		public static final int hy_chat_msg_show = ActivityAdapter.getResId("hy_chat_msg_show","id");
		public static final int hy_chat_msg_time_textView= ActivityAdapter.getResId("hy_chat_msg_time_textView","id");
		public static final int hy_chat_msg_textView = ActivityAdapter.getResId("hy_chat_msg_textView","id");
		public static final int hy_chat_friend_headImage_btn= ActivityAdapter.getResId("hy_chat_friend_headImage_btn","id");
		public static final int hy_chat_headImage_btn = ActivityAdapter.getResId("hy_chat_headImage_btn","id");
		public static final int resend_msg= ActivityAdapter.getResId("resend_msg","id");

		public static final int scrollview = ActivityAdapter.getResId("scrollview","id");
		public static final int layout_content = ActivityAdapter.getResId("layout_content","id");
		public static final int rll_ty_layout_content = ActivityAdapter.getResId("rll_ty_layout_content","id");
		public static final int line = ActivityAdapter.getResId("line","id");
		public static final int ok_textview = ActivityAdapter.getResId("ok_textview","id");
		public static final int search_book_contents_succeeded = ActivityAdapter.getResId("search_book_contents_succeeded","id");
		public static final int faq_textview = ActivityAdapter.getResId("faq_textview","id");
		public static final int quit = ActivityAdapter.getResId("quit","id");
		public static final int layout_old = ActivityAdapter.getResId("layout_old","id");
		public static final int layout_new = ActivityAdapter.getResId("layout_new","id");
		public static final int layout_new_again = ActivityAdapter.getResId("layout_new_again","id");
		public static final int layout_image = ActivityAdapter.getResId("layout_image","id");
		public static final int popup_window_id = ActivityAdapter.getResId("popup_window_id","id");
		public static final int paste_textview = ActivityAdapter.getResId("paste_textview","id");
		public static final int top_textview = ActivityAdapter.getResId("top_textview","id");
		public static final int right_textview = ActivityAdapter.getResId("right_textview","id");
		public static final int left_textview = ActivityAdapter.getResId("left_textview","id");
		public static final int tip_textview = ActivityAdapter.getResId("tip_textview","id");
		public static final int layout_user_profile= ActivityAdapter.getResId("layout_user_profile","id");
		public static final int iv_delete = ActivityAdapter.getResId("iv_delete","id");
		public static final int line_chat= ActivityAdapter.getResId("line_chat","id");
		public static final int smart_faq_textview = ActivityAdapter.getResId("smart_faq_textview","id");
		public static final int save_to_local_textview= ActivityAdapter.getResId("save_to_local_textview","id");
		public static final int f_pager = ActivityAdapter.getResId("f_pager","id");
		public static final int gridview = ActivityAdapter.getResId("gridview","id");
		public static final int handle_failed_layout = ActivityAdapter.getResId("handle_failed_layout","id");
		public static final int okToSend = ActivityAdapter.getResId("okToSend","id");
		public static final int f_photoview = ActivityAdapter.getResId("f_photoview","id");
		public static final int fl_inner = ActivityAdapter.getResId("fl_inner","id");
		public static final int title_layout = ActivityAdapter.getResId("title_layout","id");
		public static final int title_textview = ActivityAdapter.getResId("title_textview","id");
		public static final int relocation_title_tv = ActivityAdapter.getResId("relocation_title_tv","id");
		public static final int indicater_layout = ActivityAdapter.getResId("indicater_layout","id");
		public static final int linearLayout = ActivityAdapter.getResId("linearLayout","id");
		public static final int et_ty_setpwd_pwd=ActivityAdapter.getResId("et_ty_setpwd_pwd","id");
		public static final int et_ty_setpwd_repwd=ActivityAdapter.getResId("et_ty_setpwd_repwd","id");
		public static final int ll_ty_set_pwd=ActivityAdapter.getResId("ll_ty_set_pwd","id");
		public static final int ll_ty_set_repwd=ActivityAdapter.getResId("ll_ty_set_repwd","id");
		public static final int show_bindphone_checkbox=ActivityAdapter.getResId("show_bindphone_checkbox","id");
		public static final int et_ty_updatephone_username = ActivityAdapter.getResId("et_ty_updatephone_username","id");
		public static final int ll_ty_findpwd_topbar = ActivityAdapter.getResId("ll_ty_findpwd_topbar","id");
		public static final int ll_ty_guest2normal_topbar = ActivityAdapter.getResId("ll_ty_guest2normal_topbar","id");
		public static final int ll_ty_register_topbar = ActivityAdapter.getResId("ll_ty_register_topbar","id");
        public static final int tv_account_occupied_tips = ActivityAdapter.getResId("tv_account_occupied_tips", "id");
        public static final int tv_back_login = ActivityAdapter.getResId("tv_back_login", "id");
        public static final int tv_bindphone_tips = ActivityAdapter.getResId("tv_bindphone_tips", "id");
        public static final int tv_findpwd_by_customerservice = ActivityAdapter.getResId("tv_findpwd_by_customerservice", "id");
        public static final int tv_findpwd_by_email = ActivityAdapter.getResId("tv_findpwd_by_email", "id");
        public static final int tv_findpwd_by_tel = ActivityAdapter.getResId("tv_findpwd_by_tel", "id");
        public static final int tv_findpwd_enter = ActivityAdapter.getResId("tv_findpwd_enter", "id");
        public static final int tv_go_back = ActivityAdapter.getResId("tv_go_back", "id");
        public static final int tv_guest2normal_tips = ActivityAdapter.getResId("tv_guest2normal_tips", "id");
        public static final int tv_guest_flag_string = ActivityAdapter.getResId("tv_guest_flag_string", "id");
        public static final int tv_login_bindphone_enter = ActivityAdapter.getResId("tv_login_bindphone_enter", "id");
        public static final int tv_login_guest2normal_enter = ActivityAdapter.getResId("tv_login_guest2normal_enter", "id");
        public static final int tv_login_init_register = ActivityAdapter.getResId("tv_login_init_register", "id");
        public static final int tv_login_with_account_register = ActivityAdapter.getResId("tv_login_with_account_register", "id");
        public static final int tv_login_with_other_account = ActivityAdapter.getResId("tv_login_with_other_account", "id");
        public static final int tv_name = ActivityAdapter.getResId("tv_name", "id");
        public static final int tv_realname_tips = ActivityAdapter.getResId("tv_realname_tips", "id");
        public static final int tv_title = ActivityAdapter.getResId("tv_title", "id");
        public static final int tv_ty_guest2normal_by_account = ActivityAdapter.getResId("tv_ty_guest2normal_by_account", "id");
        public static final int tv_ty_guest2normal_by_tel = ActivityAdapter.getResId("tv_ty_guest2normal_by_tel", "id");
        public static final int tv_ty_login_forgetpwd = ActivityAdapter.getResId("tv_ty_login_forgetpwd", "id");
        public static final int tv_ty_login_register = ActivityAdapter.getResId("tv_ty_login_register", "id");
        public static final int tv_ty_register_by_account = ActivityAdapter.getResId("tv_ty_register_by_account", "id");
        public static final int tv_ty_register_by_tel = ActivityAdapter.getResId("tv_ty_register_by_tel", "id");
        public static final int tv_ty_updatephone_forgetpwd = ActivityAdapter.getResId("tv_ty_updatephone_forgetpwd", "id");
        public static final int tv_verifyphone_tips1 = ActivityAdapter.getResId("tv_verifyphone_tips1", "id");
        public static final int tv_verifypwd_tips = ActivityAdapter.getResId("tv_verifypwd_tips", "id");
        public static final int ty_acc_bind_phone_tips = ActivityAdapter.getResId("ty_acc_bind_phone_tips", "id");
        public static final int ty_acc_voucher_bg = ActivityAdapter.getResId("ty_acc_voucher_bg", "id");
        public static final int ty_acc_voucher_list = ActivityAdapter.getResId("ty_acc_voucher_list", "id");
        public static final int ty_acc_voucher_list_end_tv = ActivityAdapter.getResId("ty_acc_voucher_list_end_tv", "id");
        public static final int ty_acc_voucher_ll = ActivityAdapter.getResId("ty_acc_voucher_ll", "id");
        public static final int ty_btn_account_info_voucher = ActivityAdapter.getResId("ty_btn_account_info_voucher", "id");
        public static final int ty_btn_guest2normal = ActivityAdapter.getResId("ty_btn_guest2normal", "id");
        public static final int ty_chat_friend_headImage_btn = ActivityAdapter.getResId("ty_chat_friend_headImage_btn", "id");
        public static final int ty_chat_msg_editText = ActivityAdapter.getResId("ty_chat_msg_editText", "id");
        public static final int ty_chat_msg_listView = ActivityAdapter.getResId("ty_chat_msg_listView", "id");
        public static final int ty_chat_my_image = ActivityAdapter.getResId("ty_chat_my_image", "id");
        public static final int ty_chat_own_headImage = ActivityAdapter.getResId("ty_chat_own_headImage", "id");
        public static final int ty_chat_own_msg_textView = ActivityAdapter.getResId("ty_chat_own_msg_textView", "id");
        public static final int ty_chat_sendMsg_bottom_bar = ActivityAdapter.getResId("ty_chat_sendMsg_bottom_bar", "id");
        public static final int ty_dialog_action = ActivityAdapter.getResId("ty_dialog_action", "id");
        public static final int ty_dialog_cancel = ActivityAdapter.getResId("ty_dialog_cancel", "id");
        public static final int ty_dialog_content = ActivityAdapter.getResId("ty_dialog_content", "id");
        public static final int ty_dialog_ensure = ActivityAdapter.getResId("ty_dialog_ensure", "id");
        public static final int ty_dialog_title = ActivityAdapter.getResId("ty_dialog_title", "id");
        public static final int ty_dialog_vertical_line = ActivityAdapter.getResId("ty_dialog_vertical_line", "id");
        public static final int ty_findpwd_kfqq_tv = ActivityAdapter.getResId("ty_findpwd_kfqq_tv", "id");
        public static final int ty_findpwd_kftel_tv = ActivityAdapter.getResId("ty_findpwd_kftel_tv", "id");
        public static final int ty_findpwd_website_tv = ActivityAdapter.getResId("ty_findpwd_website_tv", "id");
        public static final int ty_friend_chat_layout = ActivityAdapter.getResId("ty_friend_chat_layout", "id");
        public static final int ty_friend_chat_msg_textView = ActivityAdapter.getResId("ty_friend_chat_msg_textView", "id");
        public static final int ty_friend_image_view = ActivityAdapter.getResId("ty_friend_image_view", "id");
        public static final int ty_giftcode_content = ActivityAdapter.getResId("ty_giftcode_content", "id");
        public static final int ty_giftcode_desc = ActivityAdapter.getResId("ty_giftcode_desc", "id");
        public static final int ty_giftcode_emptyview = ActivityAdapter.getResId("ty_giftcode_emptyview", "id");
        public static final int ty_giftcode_getBtn = ActivityAdapter.getResId("ty_giftcode_getBtn", "id");
        public static final int ty_giftcode_icon = ActivityAdapter.getResId("ty_giftcode_icon", "id");
        public static final int ty_giftcode_list = ActivityAdapter.getResId("ty_giftcode_list", "id");
        public static final int ty_giftcode_number = ActivityAdapter.getResId("ty_giftcode_number", "id");
        public static final int ty_giftcode_validity = ActivityAdapter.getResId("ty_giftcode_validity", "id");
        public static final int ty_guest_acc_manager_charge_record = ActivityAdapter.getResId("ty_guest_acc_manager_charge_record", "id");
        public static final int ty_guest_acc_manager_functions = ActivityAdapter.getResId("ty_guest_acc_manager_functions", "id");
        public static final int ty_iv_left_btn = ActivityAdapter.getResId("ty_iv_left_btn", "id");
        public static final int ty_iv_tringle = ActivityAdapter.getResId("ty_iv_tringle", "id");
        public static final int ty_ll_account_info = ActivityAdapter.getResId("ty_ll_account_info", "id");
        public static final int ty_ll_account_safety = ActivityAdapter.getResId("ty_ll_account_safety", "id");
        public static final int ty_ll_app_versioncode_string = ActivityAdapter.getResId("ty_ll_app_versioncode_string", "id");
        public static final int ty_ll_charge_record = ActivityAdapter.getResId("ty_ll_charge_record", "id");
        public static final int ty_ll_guest2normal = ActivityAdapter.getResId("ty_ll_guest2normal", "id");
        public static final int ty_ll_idcard_auth_btn = ActivityAdapter.getResId("ty_ll_idcard_auth_btn", "id");
        public static final int ty_ll_idcard_name = ActivityAdapter.getResId("ty_ll_idcard_name", "id");
        public static final int ty_ll_modify_pwd = ActivityAdapter.getResId("ty_ll_modify_pwd", "id");
        public static final int ty_ll_realname_auth = ActivityAdapter.getResId("ty_ll_realname_auth", "id");
        public static final int ty_ll_updatephone_username = ActivityAdapter.getResId("ty_ll_updatephone_username", "id");
        public static final int ty_ll_user_account = ActivityAdapter.getResId("ty_ll_user_account", "id");
        public static final int ty_ll_user_phone = ActivityAdapter.getResId("ty_ll_user_phone", "id");
        public static final int ty_ll_user_phone_string = ActivityAdapter.getResId("ty_ll_user_phone_string", "id");
        public static final int ty_ll_verifyoldphone_verifycode = ActivityAdapter.getResId("ty_ll_verifyoldphone_verifycode", "id");
        public static final int ty_ll_verifyphone_phone = ActivityAdapter.getResId("ty_ll_verifyphone_phone", "id");
        public static final int ty_ll_verifyphone_verifycode = ActivityAdapter.getResId("ty_ll_verifyphone_verifycode", "id");
        public static final int ty_login_with_acc_user_icon = ActivityAdapter.getResId("ty_login_with_acc_user_icon", "id");
        public static final int ty_more_imageBtn = ActivityAdapter.getResId("ty_more_imageBtn", "id");
        public static final int ty_more_operate_grid_view = ActivityAdapter.getResId("ty_more_operate_grid_view", "id");
        public static final int ty_more_operate_layout = ActivityAdapter.getResId("ty_more_operate_layout", "id");
        public static final int ty_msg_send_btn = ActivityAdapter.getResId("ty_msg_send_btn", "id");
        public static final int ty_my_chat_layout = ActivityAdapter.getResId("ty_my_chat_layout", "id");
        public static final int ty_normal_acc_manager_charge_record = ActivityAdapter.getResId("ty_normal_acc_manager_charge_record", "id");
        public static final int ty_normal_acc_manager_functions = ActivityAdapter.getResId("ty_normal_acc_manager_functions", "id");
        public static final int ty_normal_acc_manager_modify_pwd = ActivityAdapter.getResId("ty_normal_acc_manager_modify_pwd", "id");
        public static final int ty_personal_chat_title = ActivityAdapter.getResId("ty_personal_chat_title", "id");
        public static final int ty_personal_chat_top = ActivityAdapter.getResId("ty_personal_chat_top", "id");
        public static final int ty_rl_account_app_versioncode = ActivityAdapter.getResId("ty_rl_account_app_versioncode", "id");
        public static final int ty_rl_account_charge_record = ActivityAdapter.getResId("ty_rl_account_charge_record", "id");
        public static final int ty_rl_account_guest2normal = ActivityAdapter.getResId("ty_rl_account_guest2normal", "id");
        public static final int ty_rl_account_info_user_phone = ActivityAdapter.getResId("ty_rl_account_info_user_phone", "id");
        public static final int ty_rl_account_modify_pwd = ActivityAdapter.getResId("ty_rl_account_modify_pwd", "id");
        public static final int ty_rl_account_safety = ActivityAdapter.getResId("ty_rl_account_safety", "id");
        public static final int ty_rl_user_profile = ActivityAdapter.getResId("ty_rl_user_profile", "id");
        public static final int ty_rll_account_logout = ActivityAdapter.getResId("ty_rll_account_logout", "id");
        public static final int ty_rll_verifyphone_content = ActivityAdapter.getResId("ty_rll_verifyphone_content", "id");
        public static final int ty_sdk_login = ActivityAdapter.getResId("ty_sdk_login", "id");
        public static final int ty_strategy_title = ActivityAdapter.getResId("ty_strategy_title", "id");
        public static final int ty_strategy_webview = ActivityAdapter.getResId("ty_strategy_webview", "id");
        public static final int ty_title_bar = ActivityAdapter.getResId("ty_title_bar", "id");
        public static final int ty_tv_account_info_bind_phone = ActivityAdapter.getResId("ty_tv_account_info_bind_phone", "id");
        public static final int ty_tv_account_info_realname_auth = ActivityAdapter.getResId("ty_tv_account_info_realname_auth", "id");
        public static final int ty_tv_account_info_realname_string = ActivityAdapter.getResId("ty_tv_account_info_realname_string", "id");
        public static final int ty_tv_account_info_registertime = ActivityAdapter.getResId("ty_tv_account_info_registertime", "id");
        public static final int ty_tv_account_info_registertime_string = ActivityAdapter.getResId("ty_tv_account_info_registertime_string", "id");
        public static final int ty_tv_account_info_string = ActivityAdapter.getResId("ty_tv_account_info_string", "id");
        public static final int ty_tv_account_info_user_phone = ActivityAdapter.getResId("ty_tv_account_info_user_phone", "id");
        public static final int ty_tv_account_info_username = ActivityAdapter.getResId("ty_tv_account_info_username", "id");
        public static final int ty_tv_account_info_username_string = ActivityAdapter.getResId("ty_tv_account_info_username_string", "id");
        public static final int ty_tv_account_info_voucher_string = ActivityAdapter.getResId("ty_tv_account_info_voucher_string", "id");
        public static final int ty_tv_account_name = ActivityAdapter.getResId("ty_tv_account_name", "id");
        public static final int ty_tv_account_name_string = ActivityAdapter.getResId("ty_tv_account_name_string", "id");
        public static final int ty_tv_account_safety_string = ActivityAdapter.getResId("ty_tv_account_safety_string", "id");
        public static final int ty_tv_app_versioncode = ActivityAdapter.getResId("ty_tv_app_versioncode", "id");
        public static final int ty_tv_app_versioncode_string = ActivityAdapter.getResId("ty_tv_app_versioncode_string", "id");
        public static final int ty_tv_charge_record_string = ActivityAdapter.getResId("ty_tv_charge_record_string", "id");
        public static final int ty_tv_guest2normal_string = ActivityAdapter.getResId("ty_tv_guest2normal_string", "id");
        public static final int ty_tv_modify_pwd_string = ActivityAdapter.getResId("ty_tv_modify_pwd_string", "id");
        public static final int ty_tv_register_time = ActivityAdapter.getResId("ty_tv_register_time", "id");
        public static final int ty_tv_register_time_string = ActivityAdapter.getResId("ty_tv_register_time_string", "id");
        public static final int ty_tv_title = ActivityAdapter.getResId("ty_tv_title", "id");
        public static final int ty_tv_update_phone = ActivityAdapter.getResId("ty_tv_update_phone", "id");
        public static final int ty_tv_user_phone = ActivityAdapter.getResId("ty_tv_user_phone", "id");
        public static final int ty_tv_user_phone_string = ActivityAdapter.getResId("ty_tv_user_phone_string", "id");
        public static final int ty_view_idcard_auth_back = ActivityAdapter.getResId("ty_view_idcard_auth_back", "id");
        public static final int ty_voucher_item_expiration_tv = ActivityAdapter.getResId("ty_voucher_item_expiration_tv", "id");
        public static final int ty_voucher_item_money_type_tv = ActivityAdapter.getResId("ty_voucher_item_money_type_tv", "id");
        public static final int ty_voucher_item_money_value_tv = ActivityAdapter.getResId("ty_voucher_item_money_value_tv", "id");
        public static final int ty_voucher_item_usecase_tv = ActivityAdapter.getResId("ty_voucher_item_usecase_tv", "id");
        public static final int ty_voucher_money_ll = ActivityAdapter.getResId("ty_voucher_money_ll", "id");
        public static final int v_line_textview = ActivityAdapter.getResId("v_line_textview", "id");
        public static final int viewflipper = ActivityAdapter.getResId("viewflipper", "id");
        public static final int voucher_empty_view = ActivityAdapter.getResId("voucher_empty_view", "id");
        public static final int webview = ActivityAdapter.getResId("webview", "id");
        public static final int weibo_login_webview = ActivityAdapter.getResId("weibo_login_webview", "id");
    }

    public static final class drawable {
        public static final int arrow_b = ActivityAdapter.getResId("arrow_b", "drawable");
        public static final int back_sel = ActivityAdapter.getResId("back_sel", "drawable");
        public static final int bp_add_icon_photo = ActivityAdapter.getResId("bp_add_icon_photo", "drawable");
        public static final int bp_add_icon_pic = ActivityAdapter.getResId("bp_add_icon_pic", "drawable");
        public static final int bp_add_picture_sel = ActivityAdapter.getResId("bp_add_picture_sel", "drawable");
        public static final int bp_add_picture_unsel = ActivityAdapter.getResId("bp_add_picture_unsel", "drawable");
        public static final int bp_alert = ActivityAdapter.getResId("bp_alert", "drawable");
        public static final int bp_bottom_menu_hero_normal = ActivityAdapter.getResId("bp_bottom_menu_hero_normal", "drawable");
        public static final int bp_btn_key_broad_down_selector = ActivityAdapter.getResId("bp_btn_key_broad_down_selector", "drawable");
        public static final int bp_btn_key_broad_up_selector = ActivityAdapter.getResId("bp_btn_key_broad_up_selector", "drawable");
        public static final int bp_call_service_press_pop_window = ActivityAdapter.getResId("bp_call_service_press_pop_window", "drawable");
        public static final int bp_cancel_title_bg = ActivityAdapter.getResId("bp_cancel_title_bg", "drawable");
        public static final int bp_charge_start = ActivityAdapter.getResId("bp_charge_start", "drawable");
        public static final int bp_chat_more = ActivityAdapter.getResId("bp_chat_more", "drawable");
        public static final int bp_chat_more_sel = ActivityAdapter.getResId("bp_chat_more_sel", "drawable");
        public static final int bp_clear_online_chat_msg_press_pop_window = ActivityAdapter.getResId("bp_clear_online_chat_msg_press_pop_window", "drawable");
        public static final int bp_common_tittle_bg = ActivityAdapter.getResId("bp_common_tittle_bg", "drawable");
        public static final int bp_content = ActivityAdapter.getResId("bp_content", "drawable");
        public static final int bp_cy_close = ActivityAdapter.getResId("bp_cy_close", "drawable");
        public static final int bp_default_chat_pic = ActivityAdapter.getResId("bp_default_chat_pic", "drawable");
        public static final int bp_dialogue_bg_01 = ActivityAdapter.getResId("bp_dialogue_bg_01", "drawable");
        public static final int bp_dialogue_bg_01_sel = ActivityAdapter.getResId("bp_dialogue_bg_01_sel", "drawable");
        public static final int bp_dialogue_bg_02 = ActivityAdapter.getResId("bp_dialogue_bg_02", "drawable");
        public static final int bp_dialogue_bg_02_sel = ActivityAdapter.getResId("bp_dialogue_bg_02_sel", "drawable");
        public static final int bp_dotted_line = ActivityAdapter.getResId("bp_dotted_line", "drawable");
        public static final int bp_faq_press_pop_window = ActivityAdapter.getResId("bp_faq_press_pop_window", "drawable");
        public static final int bp_filled_box = ActivityAdapter.getResId("bp_filled_box", "drawable");
        public static final int bp_gameicon_64 = ActivityAdapter.getResId("bp_gameicon_64", "drawable");
        public static final int bp_gif_00 = ActivityAdapter.getResId("bp_gif_00", "drawable");
        public static final int bp_gif_01 = ActivityAdapter.getResId("bp_gif_01", "drawable");
        public static final int bp_gif_02 = ActivityAdapter.getResId("bp_gif_02", "drawable");
        public static final int bp_gif_03 = ActivityAdapter.getResId("bp_gif_03", "drawable");
        public static final int bp_gif_04 = ActivityAdapter.getResId("bp_gif_04", "drawable");
        public static final int bp_head_icon_default = ActivityAdapter.getResId("bp_head_icon_default", "drawable");
        public static final int bp_icon_0101 = ActivityAdapter.getResId("bp_icon_0101", "drawable");
        public static final int bp_icon_0101_sel = ActivityAdapter.getResId("bp_icon_0101_sel", "drawable");
        public static final int bp_icon_0201 = ActivityAdapter.getResId("bp_icon_0201", "drawable");
        public static final int bp_icon_0201_sel = ActivityAdapter.getResId("bp_icon_0201_sel", "drawable");
        public static final int bp_icon_0301 = ActivityAdapter.getResId("bp_icon_0301", "drawable");
        public static final int bp_icon_0301_sel = ActivityAdapter.getResId("bp_icon_0301_sel", "drawable");
        public static final int bp_icon_0401 = ActivityAdapter.getResId("bp_icon_0401", "drawable");
        public static final int bp_icon_0401_sel = ActivityAdapter.getResId("bp_icon_0401_sel", "drawable");
        public static final int bp_line_02 = ActivityAdapter.getResId("bp_line_02", "drawable");
        public static final int bp_line_date = ActivityAdapter.getResId("bp_line_date", "drawable");
        public static final int bp_loading = ActivityAdapter.getResId("bp_loading", "drawable");
        public static final int bp_loading_bg2 = ActivityAdapter.getResId("bp_loading_bg2", "drawable");
        public static final int bp_loading_cir_01 = ActivityAdapter.getResId("bp_loading_cir_01", "drawable");
		public static final int ty_qq_sel = ActivityAdapter.getResId(
				"ty_qq_sel", "drawable");
		public static final int ty_qq_unsel = ActivityAdapter.getResId(
				"ty_qq_unsel", "drawable");
		public static final int ty_tanyu_passport_logo = ActivityAdapter
				.getResId("ty_tanyu_passport_logo", "drawable");
		public static final int ty_tanyu_voucher_logo = ActivityAdapter
				.getResId("ty_tanyu_voucher_logo", "drawable");
		public static final int ty_tips_full_selector = ActivityAdapter
				.getResId("ty_tips_full_selector", "drawable");
		public static final int ty_tips_left_selector = ActivityAdapter
				.getResId("ty_tips_left_selector", "drawable");
		public static final int ty_tips_right_selector = ActivityAdapter
				.getResId("ty_tips_right_selector", "drawable");
		public static final int ty_user_info_vocher_btn_selector = ActivityAdapter
				.getResId("ty_user_info_vocher_btn_selector", "drawable");
		public static final int ty_verifycode_btn_false = ActivityAdapter
				.getResId("ty_verifycode_btn_false", "drawable");
		public static final int ty_verifycode_btn_sel = ActivityAdapter
				.getResId("ty_verifycode_btn_sel", "drawable");
		public static final int ty_verifycode_btn_unsel = ActivityAdapter
				.getResId("ty_verifycode_btn_unsel", "drawable");
		public static final int ty_voucher_empty = ActivityAdapter.getResId(
				"ty_voucher_empty", "drawable");
		public static final int ty_voucher_item_bg = ActivityAdapter.getResId(
				"ty_voucher_item_bg", "drawable");
		public static final int ty_wechat_sel = ActivityAdapter.getResId(
				"ty_wechat_sel", "drawable");
		public static final int ty_wechat_unsel = ActivityAdapter.getResId(
				"ty_wechat_unsel", "drawable");
		public static final int ty_weibo_sel = ActivityAdapter.getResId(
				"ty_weibo_sel", "drawable");
		public static final int ty_weibo_unsel = ActivityAdapter.getResId(
				"ty_weibo_unsel", "drawable");
		public static final int vertical_segmentation_bar = ActivityAdapter
				.getResId("vertical_segmentation_bar", "drawable");
		public static final int vertical_split_line = ActivityAdapter.getResId(
				"vertical_split_line", "drawable");
		public static final int voice_flag_click = ActivityAdapter.getResId(
				"voice_flag_click", "drawable");
		public static final int wechat_unsupported = ActivityAdapter.getResId(
				"wechat_unsupported", "drawable");
		public static final int weibo_unsupported = ActivityAdapter.getResId(
				"weibo_unsupported", "drawable");
		public static final int window_bg = ActivityAdapter.getResId(
				"window_bg", "drawable");
    }

    public static final class anim {
		public static final int bp_acc_list_hide_anim = ActivityAdapter
				.getResId("bp_acc_list_hide_anim", "anim");
		public static final int bp_acc_list_show_anim = ActivityAdapter
				.getResId("bp_acc_list_show_anim", "anim");
		public static final int bp_center_zoom_in = ActivityAdapter
				.getResId("bp_center_zoom_in", "anim");
		public static final int bp_center_zoom_out = ActivityAdapter
				.getResId("bp_center_zoom_out", "anim");
		public static final int bp_fade_in = ActivityAdapter
				.getResId("bp_fade_in", "anim");
		public static final int bp_fade_out = ActivityAdapter.getResId(
				"bp_fade_out", "anim");
		public static final int bp_no_change_animation = ActivityAdapter
				.getResId("bp_no_change_animation", "anim");
		public static final int bp_play_my_voice_animation_list = ActivityAdapter
				.getResId("bp_play_my_voice_animation_list", "anim");
		public static final int bp_play_voice_animation_list = ActivityAdapter
				.getResId("bp_play_voice_animation_list", "anim");
		public static final int bp_popup_window_hide_anim = ActivityAdapter
				.getResId("bp_popup_window_hide_anim", "anim");
		public static final int bp_popup_window_show_anim = ActivityAdapter
				.getResId("bp_popup_window_show_anim", "anim");
		public static final int bp_progress_round = ActivityAdapter.getResId(
				"bp_progress_round", "anim");
		public static final int bp_push_bottom_in = ActivityAdapter.getResId(
				"bp_push_bottom_in", "anim");
		public static final int bp_push_bottom_out = ActivityAdapter.getResId(
				"bp_push_bottom_out", "anim");
		public static final int bp_push_left_in = ActivityAdapter.getResId(
				"bp_push_left_in", "anim");
		public static final int bp_push_left_out = ActivityAdapter.getResId(
				"bp_push_left_out", "anim");
		public static final int bp_push_right_in = ActivityAdapter.getResId(
				"bp_push_right_in", "anim");
		public static final int bp_push_right_in_a = ActivityAdapter.getResId(
				"bp_push_right_in_a", "anim");
		public static final int bp_push_right_out = ActivityAdapter.getResId(
				"bp_push_right_out", "anim");
		public static final int bp_push_right_out_a = ActivityAdapter.getResId(
				"bp_push_right_out_a", "anim");
		public static final int bp_rocket_anim = ActivityAdapter.getResId(
				"bp_rocket_anim", "anim");
		public static final int bp_share_dialog_enter = ActivityAdapter
				.getResId("bp_share_dialog_enter", "anim");
		public static final int bp_share_dialog_exit = ActivityAdapter
				.getResId("bp_share_dialog_exit", "anim");
		public static final int bp_slide_in_from_bottom = ActivityAdapter
				.getResId("bp_slide_in_from_bottom", "anim");
		public static final int bp_slide_in_from_top = ActivityAdapter
				.getResId("bp_slide_in_from_top", "anim");
		public static final int bp_slide_out_to_bottom = ActivityAdapter
				.getResId("bp_slide_out_to_bottom", "anim");
		public static final int bp_slide_out_to_top = ActivityAdapter
				.getResId("bp_slide_out_to_top", "anim");
		public static final int bp_tb_left_in = ActivityAdapter.getResId(
				"bp_tb_left_in", "anim");
		public static final int bp_tb_left_out = ActivityAdapter.getResId(
				"bp_tb_left_out", "anim");
		public static final int bp_tb_right_in = ActivityAdapter.getResId(
				"bp_tb_right_in", "anim");
		public static final int bp_tb_right_out = ActivityAdapter.getResId(
				"bp_tb_right_out", "anim");
		public static final int bp_wheel_anim = ActivityAdapter.getResId(
				"bp_wheel_anim", "anim");
		public static final int menu_left_in = ActivityAdapter.getResId(
				"menu_left_in", "anim");
		public static final int menu_left_out = ActivityAdapter.getResId(
				"menu_left_out", "anim");
		public static final int menu_right_in = ActivityAdapter.getResId(
				"menu_right_in", "anim");
		public static final int menu_right_out = ActivityAdapter.getResId(
				"menu_right_out", "anim");
		public static final int pj_loading_anim = ActivityAdapter.getResId(
				"pj_loading_anim", "anim");
    }

    public static final class array {
		public static final int city = ActivityAdapter.getResId("city", "array");
		public static final int month = ActivityAdapter.getResId("month",
				"array");
		public static final int province = ActivityAdapter.getResId("province",
				"array");
    }

    public static final class attr {
		public static final int borderColor = ActivityAdapter.getResId(
				"borderColor", "attr");
		public static final int fillColor = ActivityAdapter.getResId(
				"fillColor", "attr");
		public static final int maxValue = ActivityAdapter.getResId("maxValue",
				"attr");
		public static final int minValue = ActivityAdapter.getResId("minValue",
				"attr");
		public static final int ptrAdapterViewBackground = ActivityAdapter
				.getResId("ptrAdapterViewBackground", "attr");
		public static final int ptrAnimationStyle = ActivityAdapter.getResId(
				"ptrAnimationStyle", "attr");
		public static final int ptrDrawable = ActivityAdapter.getResId(
				"ptrDrawable", "attr");
		public static final int ptrDrawableBottom = ActivityAdapter.getResId(
				"ptrDrawableBottom", "attr");
		public static final int ptrDrawableEnd = ActivityAdapter.getResId(
				"ptrDrawableEnd", "attr");
		public static final int ptrDrawableStart = ActivityAdapter.getResId(
				"ptrDrawableStart", "attr");
		public static final int ptrDrawableTop = ActivityAdapter.getResId(
				"ptrDrawableTop", "attr");
		public static final int ptrHeaderBackground = ActivityAdapter.getResId(
				"ptrHeaderBackground", "attr");
		public static final int ptrHeaderSubTextColor = ActivityAdapter
				.getResId("ptrHeaderSubTextColor", "attr");
		public static final int ptrHeaderTextAppearance = ActivityAdapter
				.getResId("ptrHeaderTextAppearance", "attr");
		public static final int ptrHeaderTextColor = ActivityAdapter.getResId(
				"ptrHeaderTextColor", "attr");
		public static final int ptrListViewExtrasEnabled = ActivityAdapter
				.getResId("ptrListViewExtrasEnabled", "attr");
		public static final int ptrMode = ActivityAdapter.getResId("ptrMode",
				"attr");
		public static final int ptrOverScroll = ActivityAdapter.getResId(
				"ptrOverScroll", "attr");
		public static final int ptrRefreshableViewBackground = ActivityAdapter
				.getResId("ptrRefreshableViewBackground", "attr");
		public static final int ptrRotateDrawableWhilePulling = ActivityAdapter
				.getResId("ptrRotateDrawableWhilePulling", "attr");
		public static final int ptrScrollingWhileRefreshingEnabled = ActivityAdapter
				.getResId("ptrScrollingWhileRefreshingEnabled", "attr");
		public static final int ptrShowIndicator = ActivityAdapter.getResId(
				"ptrShowIndicator", "attr");
		public static final int ptrSubHeaderTextAppearance = ActivityAdapter
				.getResId("ptrSubHeaderTextAppearance", "attr");
    }

    public static final class color {
		public static final int black = ActivityAdapter.getResId("black",
				"color");
		public static final int black_overlay = ActivityAdapter.getResId(
				"black_overlay", "color");
		public static final int bp_color_dark_black = ActivityAdapter.getResId(
				"bp_color_dark_black", "color");
		public static final int bp_color_gray = ActivityAdapter.getResId(
				"bp_color_gray", "color");
		public static final int bp_color_orange = ActivityAdapter.getResId(
				"bp_color_orange", "color");
		public static final int bp_comon_title_color = ActivityAdapter
				.getResId("bp_comon_title_color", "color");
		public static final int bp_dialog_title = ActivityAdapter.getResId(
				"bp_dialog_title", "color");
		public static final int bp_login_rect_solid_color = ActivityAdapter
				.getResId("bp_login_rect_solid_color", "color");
		public static final int bp_login_rect_stroke_color = ActivityAdapter
				.getResId("bp_login_rect_stroke_color", "color");
		public static final int bp_orange_light_sel = ActivityAdapter.getResId(
				"bp_orange_light_sel", "color");
		public static final int bp_platform_user_info_font_color = ActivityAdapter
				.getResId("bp_platform_user_info_font_color", "color");
		public static final int bp_press_color_pattern_2 = ActivityAdapter
				.getResId("bp_press_color_pattern_2", "color");
		public static final int bp_selector_go_back_game_color = ActivityAdapter
				.getResId("bp_selector_go_back_game_color", "color");
		public static final int bp_start_btx_selcolor = ActivityAdapter
				.getResId("bp_start_btx_selcolor", "color");
		public static final int bp_start_btx_unselcolor = ActivityAdapter
				.getResId("bp_start_btx_unselcolor", "color");
		public static final int bp_tb_font_chosen = ActivityAdapter.getResId(
				"bp_tb_font_chosen", "color");
		public static final int bp_textview_color = ActivityAdapter.getResId(
				"bp_textview_color", "color");
		public static final int bp_title_color = ActivityAdapter.getResId(
				"bp_title_color", "color");
		public static final int c1 = ActivityAdapter.getResId("c1", "color");
		public static final int c10 = ActivityAdapter.getResId("c10", "color");
		public static final int c11 = ActivityAdapter.getResId("c11", "color");
		public static final int c12 = ActivityAdapter.getResId("c12", "color");
		public static final int c13 = ActivityAdapter.getResId("c13", "color");
		public static final int c14 = ActivityAdapter.getResId("c14", "color");
		public static final int c15 = ActivityAdapter.getResId("c15", "color");
		public static final int c16 = ActivityAdapter.getResId("c16", "color");
		public static final int c1_press = ActivityAdapter.getResId("c1_press",
				"color");
		public static final int c2 = ActivityAdapter.getResId("c2", "color");
		public static final int c3 = ActivityAdapter.getResId("c3", "color");
		public static final int c4 = ActivityAdapter.getResId("c4", "color");
		public static final int c5 = ActivityAdapter.getResId("c5", "color");
		public static final int c6 = ActivityAdapter.getResId("c6", "color");
		public static final int c7 = ActivityAdapter.getResId("c7", "color");
		public static final int c8 = ActivityAdapter.getResId("c8", "color");
		public static final int c9 = ActivityAdapter.getResId("c9", "color");
		public static final int default_tip_color = ActivityAdapter.getResId(
				"default_tip_color", "color");
		public static final int gray64 = ActivityAdapter.getResId("gray64",
				"color");
		public static final int gray_avg = ActivityAdapter.getResId("gray_avg",
				"color");
		public static final int orange = ActivityAdapter.getResId("orange",
				"color");
		public static final int personal_basic_background_color = ActivityAdapter
				.getResId("personal_basic_background_color", "color");
		public static final int personal_basic_border_color = ActivityAdapter
				.getResId("personal_basic_border_color", "color");
		public static final int personal_basic_left_text_color = ActivityAdapter
				.getResId("personal_basic_left_text_color", "color");
		public static final int personal_basic_press_color = ActivityAdapter
				.getResId("personal_basic_press_color", "color");
		public static final int personal_basic_progress_color = ActivityAdapter
				.getResId("personal_basic_progress_color", "color");
		public static final int personal_basic_right_text_color = ActivityAdapter
				.getResId("personal_basic_right_text_color", "color");
		public static final int personal_basic_txt_tip_color = ActivityAdapter
				.getResId("personal_basic_txt_tip_color", "color");
		public static final int public_text_hint_color = ActivityAdapter
				.getResId("public_text_hint_color", "color");
		public static final int pull_down_color = ActivityAdapter.getResId(
				"pull_down_color", "color");
		public static final int red = ActivityAdapter.getResId("red", "color");
		public static final int register_type_background = ActivityAdapter
				.getResId("register_type_background", "color");
		public static final int share_sina_account_tip_color = ActivityAdapter
				.getResId("share_sina_account_tip_color", "color");
		public static final int tl_replay = ActivityAdapter.getResId(
				"tl_replay", "color");
		public static final int transparent = ActivityAdapter.getResId(
				"transparent", "color");
		public static final int ty_account_manager_bg = ActivityAdapter
				.getResId("ty_account_manager_bg", "color");
		public static final int ty_account_manager_title3 = ActivityAdapter
				.getResId("ty_account_manager_title3", "color");
		public static final int ty_kefu_bottom_popwindow_bg = ActivityAdapter
				.getResId("ty_kefu_bottom_popwindow_bg", "color");
		public static final int ty_title_bar_bg = ActivityAdapter.getResId(
				"ty_title_bar_bg", "color");
		public static final int white = ActivityAdapter.getResId("white",
				"color");
		public static final int yellow_line_color = ActivityAdapter.getResId(
				"yellow_line_color", "color");
    }

    public static final class dimen {
		public static final int account_manager_margin_spacing = ActivityAdapter
				.getResId("account_manager_margin_spacing", "dimen");
		public static final int activity_horizontal_margin = ActivityAdapter
				.getResId("activity_horizontal_margin", "dimen");
		public static final int award_four_width = ActivityAdapter.getResId(
				"award_four_width", "dimen");
		public static final int award_item_width = ActivityAdapter.getResId(
				"award_item_width", "dimen");
		public static final int award_two_width = ActivityAdapter.getResId(
				"award_two_width", "dimen");
		public static final int bp_basic_line_height = ActivityAdapter
				.getResId("bp_basic_line_height", "dimen");
		public static final int bp_fix_pwd_inner_left_right_margin = ActivityAdapter
				.getResId("bp_fix_pwd_inner_left_right_margin", "dimen");
		public static final int bp_layout_public_title_bar_height = ActivityAdapter
				.getResId("bp_layout_public_title_bar_height", "dimen");
		public static final int bp_layout_public_title_font_size = ActivityAdapter
				.getResId("bp_layout_public_title_font_size", "dimen");
		public static final int bp_login_left_right_margin_external = ActivityAdapter
				.getResId("bp_login_left_right_margin_external", "dimen");
		public static final int common_top_bar_btn_width = ActivityAdapter
				.getResId("common_top_bar_btn_width", "dimen");
		public static final int common_top_bar_height = ActivityAdapter
				.getResId("common_top_bar_height", "dimen");
		public static final int find_password_popup_window_font_size = ActivityAdapter
				.getResId("find_password_popup_window_font_size", "dimen");
		public static final int header_footer_left_right_padding = ActivityAdapter
				.getResId("header_footer_left_right_padding", "dimen");
		public static final int header_footer_top_bottom_padding = ActivityAdapter
				.getResId("header_footer_top_bottom_padding", "dimen");
		public static final int indicator_corner_radius = ActivityAdapter
				.getResId("indicator_corner_radius", "dimen");
		public static final int indicator_internal_padding = ActivityAdapter
				.getResId("indicator_internal_padding", "dimen");
		public static final int indicator_right_padding = ActivityAdapter
				.getResId("indicator_right_padding", "dimen");
		public static final int level1_title_size = ActivityAdapter.getResId(
				"level1_title_size", "dimen");
		public static final int level2_title_size = ActivityAdapter.getResId(
				"level2_title_size", "dimen");
		public static final int level3_title_size = ActivityAdapter.getResId(
				"level3_title_size", "dimen");
		public static final int level4_title_size = ActivityAdapter.getResId(
				"level4_title_size", "dimen");
		public static final int level5_title_size = ActivityAdapter.getResId(
				"level5_title_size", "dimen");
		public static final int level6_title_size = ActivityAdapter.getResId(
				"level6_title_size", "dimen");
		public static final int login_div_bg_layout_margintop = ActivityAdapter
				.getResId("login_div_bg_layout_margintop", "dimen");
		public static final int login_layout_common_font_size = ActivityAdapter
				.getResId("login_layout_common_font_size", "dimen");
		public static final int login_layout_common_input_box_height = ActivityAdapter
				.getResId("login_layout_common_input_box_height", "dimen");
		public static final int login_layout_common_input_box_width = ActivityAdapter
				.getResId("login_layout_common_input_box_width", "dimen");
		public static final int login_layout_margintop = ActivityAdapter
				.getResId("login_layout_margintop", "dimen");
		public static final int personal_basic_line_height = ActivityAdapter
				.getResId("personal_basic_line_height", "dimen");
		public static final int personal_basic_margin_left_width = ActivityAdapter
				.getResId("personal_basic_margin_left_width", "dimen");
		public static final int personal_basic_margin_right_width = ActivityAdapter
				.getResId("personal_basic_margin_right_width", "dimen");
		public static final int platform_center_left_right_margin_spacing = ActivityAdapter
				.getResId("platform_center_left_right_margin_spacing", "dimen");
		public static final int platform_modules_icons_spacing = ActivityAdapter
				.getResId("platform_modules_icons_spacing", "dimen");
		public static final int platform_user_head_image_margin_left = ActivityAdapter
				.getResId("platform_user_head_image_margin_left", "dimen");
		public static final int platform_user_head_image_margin_right = ActivityAdapter
				.getResId("platform_user_head_image_margin_right", "dimen");
		public static final int platform_user_head_image_wh = ActivityAdapter
				.getResId("platform_user_head_image_wh", "dimen");
		public static final int platform_user_info_spacing = ActivityAdapter
				.getResId("platform_user_info_spacing", "dimen");
		public static final int public_gift_image_top = ActivityAdapter
				.getResId("public_gift_image_top", "dimen");
		public static final int public_gift_name_top = ActivityAdapter
				.getResId("public_gift_name_top", "dimen");
		public static final int public_left_land_margin_spacing = ActivityAdapter
				.getResId("public_left_land_margin_spacing", "dimen");
		public static final int public_left_right_margin_spacing = ActivityAdapter
				.getResId("public_left_right_margin_spacing", "dimen");
		public static final int public_text_left_margin_spacing = ActivityAdapter
				.getResId("public_text_left_margin_spacing", "dimen");
		public static final int public_top_margin_spacing = ActivityAdapter
				.getResId("public_top_margin_spacing", "dimen");
		public static final int register_input_edit_box_height = ActivityAdapter
				.getResId("register_input_edit_box_height", "dimen");
		public static final int register_input_edit_box_width = ActivityAdapter
				.getResId("register_input_edit_box_width", "dimen");
		public static final int register_input_edit_boxs_spacing = ActivityAdapter
				.getResId("register_input_edit_boxs_spacing", "dimen");
		public static final int register_rule_font_size = ActivityAdapter
				.getResId("register_rule_font_size", "dimen");
		public static final int s1 = ActivityAdapter.getResId("s1", "dimen");
		public static final int s18 = ActivityAdapter.getResId("s18", "dimen");
		public static final int s2 = ActivityAdapter.getResId("s2", "dimen");
		public static final int s20 = ActivityAdapter.getResId("s20", "dimen");
		public static final int s3 = ActivityAdapter.getResId("s3", "dimen");
		public static final int s4 = ActivityAdapter.getResId("s4", "dimen");
		public static final int s5 = ActivityAdapter.getResId("s5", "dimen");
		public static final int s6 = ActivityAdapter.getResId("s6", "dimen");
		public static final int s7 = ActivityAdapter.getResId("s7", "dimen");
		public static final int s8 = ActivityAdapter.getResId("s8", "dimen");
    }
}
