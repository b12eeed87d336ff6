package com.bp.sdkplatform;

import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;

public final class R {
    
    
    public static final class string {

        // 修改用户名界面
        public static final int fix_user_name_layout_string_title = ActivityAdapter
                .getResId("fix_user_name_layout_string_title", "string");

        public static final int fix_user_name_layout_string_tip = ActivityAdapter
                .getResId("fix_user_name_layout_string_tip", "string");

        public static final int fix_user_name_layout_string_fix = ActivityAdapter
                .getResId("fix_user_name_layout_string_fix", "string");

        public static final int fix_user_name_layout_string_fix_failed = ActivityAdapter
                .getResId("fix_user_name_layout_string_fix_failed", "string");

        public static final int fix_user_name_layout_string_fix_successed = ActivityAdapter
                .getResId("fix_user_name_layout_string_fix_successed", "string");

        public static final int fix_user_name_layout_string_fix_existed = ActivityAdapter
                .getResId("fix_user_name_layout_string_fix_existed", "string");

        public static final int fix_user_name_layout_string_fix_same = ActivityAdapter
                .getResId("fix_user_name_layout_string_fix_same", "string");

        public static final int cur_uname = ActivityAdapter.getResId("cur_uname", "string");

        // 修改密码界面
        public static final int fix_password_layout_string_title = ActivityAdapter
                .getResId("fix_password_layout_string_title", "string");

        public static final int fix_password_layout_string_old = ActivityAdapter
                .getResId("fix_password_layout_string_old", "string");

        public static final int fix_password_layout_string_old_hint = ActivityAdapter
                .getResId("fix_password_layout_string_old_hint", "string");

        public static final int fix_password_layout_string_new = ActivityAdapter
                .getResId("fix_password_layout_string_new", "string");

        public static final int fix_password_layout_string_new_hint = ActivityAdapter
                .getResId("fix_password_layout_string_new_hint", "string");

        public static final int fix_password_layout_string_new_again = ActivityAdapter
                .getResId("fix_password_layout_string_new_again", "string");

        public static final int fix_password_layout_string_new_again_hint = ActivityAdapter
                .getResId("fix_password_layout_string_new_again_hint", "string");

        // 修改支付密码界面
        public static final int set_pay_pw_layout_string_title = ActivityAdapter
                .getResId("set_pay_pw_layout_string_title", "string");

        public static final int set_pay_pw_layout_string_tips = ActivityAdapter.getResId(
                "set_pay_pw_layout_string_tips", "string");

        public static final int set_pay_pw_layout_string_pw = ActivityAdapter.getResId(
                "set_pay_pw_layout_string_pw", "string");

        public static final int set_pay_pw_layout_string_pw_again = ActivityAdapter.getResId(
                "set_pay_pw_layout_string_pw_again", "string");

        public static final int find_pay_pw_layout_string_title = ActivityAdapter
                .getResId("find_pay_pw_layout_string_title", "string");

        public static final int fix_pay_pw_layout_string_title = ActivityAdapter.getResId(
                "fix_pay_pw_layout_string_title", "string");

        // **** Time strings ****
        public static final int bp_time_right_now = ActivityAdapter.getResId(
                "bp_time_right_now", "string");

        public static final int bp_time_one_week = ActivityAdapter.getResId("bp_time_one_week",
                "string");

        public static final int bp_time_day = ActivityAdapter.getResId("bp_time_day", "string");

        public static final int bp_time_hour = ActivityAdapter.getResId("bp_time_hour", "string");

        public static final int bp_time_minute = ActivityAdapter.getResId("bp_time_minute",
                "string");

        public static final int bp_time_second = ActivityAdapter.getResId("bp_time_second",
                "string");
        public static final int bp_share_tips = ActivityAdapter.getResId("bp_share_tips","string");
        public static final int bp_share_title = ActivityAdapter.getResId("bp_share_title","string");
        public static final int bp_share_submiting = ActivityAdapter.getResId("bp_share_submiting","string");
        public static final int bp_share_fail = ActivityAdapter.getResId("bp_share_fail","string");
        public static final int bp_share_success = ActivityAdapter.getResId("bp_share_success","string");
        public static final int bp_share_getting_location = ActivityAdapter.getResId("bp_share_getting_location","string");
        public static final int bp_share_getlocation    = ActivityAdapter.getResId("bp_share_getlocation","string");

        public static final int bp_string_gtn = ActivityAdapter.getResId("bp_string_gtn","string");
        // **** Gtn Layout String ****
        public static final int gtn_layout_string_gtn = ActivityAdapter.getResId(
                "gtn_layout_string_gtn", "string");

        // ******** Title strings ********
        public static final int bp_title_trends = ActivityAdapter.getResId("bp_title_trends", "string");
        public static final int bp_title_strategy = ActivityAdapter.getResId("bp_title_strategy", "string");
        public static final int bp_title_forum = ActivityAdapter.getResId("bp_title_forum", "string");

        // ******** Login Layout String ********
        public static final int login_layout_string_login = ActivityAdapter.getResId(
                "login_layout_string_login", "string");

        public static final int login_layout_string_register = ActivityAdapter.getResId(
                "login_layout_string_register", "string");

        public static final int login_layout_by_other = ActivityAdapter.getResId(
                "login_layout_by_other", "string");

        public static final int login_layout_username_hint = ActivityAdapter.getResId(
                "login_layout_username_hint", "string");

        public static final int login_layout_psd_hint = ActivityAdapter.getResId(
                "login_layout_psd_hint", "string");

        public static final int login_layout_string_forget_pwd = ActivityAdapter.getResId(
                "login_layout_string_forget_pwd", "string");

        // ******** Register Layout String ********

        public static final int register_new_account_string = ActivityAdapter.getResId(
                "register_new_account_string", "string");

        public static final int register_by_account = ActivityAdapter.getResId(
                "register_by_account", "string");

        public static final int register_by_tel = ActivityAdapter.getResId("register_by_tel",
                "string");

        public static final int register_by_account_inputhint = ActivityAdapter.getResId(
                "register_by_account_inputhint", "string");

        public static final int register_by_tel_inputhint = ActivityAdapter.getResId(
                "register_by_tel_inputhint", "string");

        public static final int register_backto_login = ActivityAdapter.getResId(
                "register_backto_login", "string");

        public static final int login_register_newuser = ActivityAdapter.getResId(
                "login_register_newuser", "string");

        public static final int login_string_guest = ActivityAdapter.getResId("login_string_guest",
                "string");

        public static final int qq_scheme = ActivityAdapter.getResId(
                "qq_scheme", "string");

        // ******** HERO RANK Layout String ********
        public static final int hero_rank_layout_string_title = ActivityAdapter.getResId(
                "hero_rank_layout_string_title", "string");

        public static final int hero_rank_layout_string_server = ActivityAdapter.getResId(
                "hero_rank_layout_string_server", "string");

        // ******** Find password Layout String *********
        public static final int findpwd_by_tel = ActivityAdapter.getResId("findpwd_by_tel",
                "string");

        public static final int findpwd_by_email = ActivityAdapter.getResId("findpwd_by_email",
                "string");

        public static final int findpwd_layout_string_bytel = ActivityAdapter.getResId(
                "findpwd_layout_string_bytel", "string");

        public static final int findpwd_layout_string_byemail = ActivityAdapter.getResId(
                "findpwd_layout_string_byemail", "string");

        public static final int find_password_layout_mail_phone_input_error = ActivityAdapter
                .getResId("find_password_layout_mail_phone_input_error", "string");

        // ******** Password Bind Layout String *********

        public static final int password_bind_layout_string_title = ActivityAdapter.getResId(
                "password_bind_layout_string_title", "string");

        public static final int password_bind_layout_string_mail = ActivityAdapter.getResId(
                "password_bind_layout_string_mail", "string");

        public static final int password_bind_layout_string_phone = ActivityAdapter.getResId(
                "password_bind_layout_string_phone", "string");

        public static final int password_bind_layout_string_tips = ActivityAdapter.getResId(
                "password_bind_layout_string_tips", "string");

        // ******** Password Bind Mail Layout String *********
        public static final int password_bind_mail_layout_string_title = ActivityAdapter.getResId(
                "password_bind_mail_layout_string_title", "string");

        public static final int password_bind_mail_layout_string_tip = ActivityAdapter.getResId(
                "password_bind_mail_layout_string_tip", "string");

        public static final int password_bind_mail_layout_string_mail_addr = ActivityAdapter
                .getResId("password_bind_mail_layout_string_mail_addr", "string");

        public static final int password_bind_mail_layout_string_wait_bind = ActivityAdapter
                .getResId("password_bind_mail_layout_string_wait_bind", "string");

        // ******** Password Bind Phone Layout String ********

        public static final int password_bind_phone_layout_string_title = ActivityAdapter
                .getResId("password_bind_phone_layout_string_title", "string");

        public static final int password_bind_phone_layout_string_tips1 = ActivityAdapter
                .getResId("password_bind_phone_layout_string_tips1", "string");

        public static final int password_bind_phone_layout_string_verify_code = ActivityAdapter
                .getResId("password_bind_phone_layout_string_verify_code", "string");

        public static final int password_bind_phone_layout_string_tips2 = ActivityAdapter
                .getResId("password_bind_phone_layout_string_tips2", "string");

        public static final int password_bind_phone_layout_click_frequent = ActivityAdapter
                .getResId("password_bind_phone_layout_click_frequent", "string");

        public static final int password_bind_phone_layout_string_newphone = ActivityAdapter
                .getResId("password_bind_phone_layout_string_newphone", "string");

        public static final int password_bind_phone_layout_string_get_verify_code = ActivityAdapter
                .getResId("password_bind_phone_layout_string_get_verify_code", "string");

        public static final int password_bind_phone_layout_string_get_verify_code_again = ActivityAdapter
                .getResId("password_bind_phone_layout_string_get_verify_code_again", "string");

        public static final int password_bind_phone_layout_string_right_verify_code = ActivityAdapter
                .getResId("password_bind_phone_layout_string_right_verify_code", "string");

        public static final int password_bind_phone_layout_string_phone = ActivityAdapter
                .getResId("password_bind_phone_layout_string_phone", "string");

        // ******** User Info Layout String ********

        public static final int user_info_layout_string_title = ActivityAdapter.getResId(
                "user_info_layout_string_title", "string");

        public static final int user_info_layout_string_username = ActivityAdapter.getResId(
                "user_info_layout_string_username", "string");

        public static final int user_info_layout_string_please_choose = ActivityAdapter.getResId(
                "user_info_layout_string_please_choose", "string");

        public static final int user_info_layout_string_sex = ActivityAdapter.getResId(
                "user_info_layout_string_sex", "string");

        public static final int user_info_layout_string_nickname = ActivityAdapter.getResId(
                "user_info_layout_string_nickname", "string");

        public static final int user_info_layout_string_nickname_hint = ActivityAdapter.getResId(
                "user_info_layout_string_nickname_hint", "string");

        public static final int user_info_layout_string_age = ActivityAdapter.getResId(
                "user_info_layout_string_age", "string");

        public static final int user_info_layout_string_area = ActivityAdapter.getResId(
                "user_info_layout_string_area", "string");

        public static final int user_info_layout_string_guesttoformal = ActivityAdapter.getResId(
                "user_info_layout_string_guesttoformal", "string");

        // ******** Gd game subscribe string *******
        public static final int gd_game_subscribe = ActivityAdapter.getResId("gd_game_subscribe",
                "string");

        // ******** SDK String ********
        // group bind phone
        public static final int ty_tips_bind_phone_string = ActivityAdapter.getResId("ty_tips_bind_phone_string","string");

        public static final int ty_tips_bindphone_verifyphone_string = ActivityAdapter.getResId("ty_tips_bindphone_verifyphone_string","string");

        public static final int ty_tips_bindphone_verifypwd_string = ActivityAdapter.getResId("ty_tips_bindphone_verifypwd_string","string");

        public static final int ty_user_account_modify_phone_string = ActivityAdapter.getResId("ty_user_account_modify_phone_string","string");

        public static final int bp_user_info_dwjb = ActivityAdapter.getResId("bp_user_info_dwjb","string");

        public static final int bp_user_info_jifen = ActivityAdapter.getResId("bp_user_info_jifen","string");

        public static final int bp_user_info_age = ActivityAdapter.getResId("bp_user_info_age","string");

        // group find Password
        public static final int ty_findpwd_string = ActivityAdapter.getResId("ty_findpwd_string","string");

        // group receive giftcode
        public static final int ty_receive_giftcode_string = ActivityAdapter.getResId("ty_receive_giftcode_string","string");

        public static final int ty_receive_giftcode_underline_string = ActivityAdapter.getResId("ty_receive_giftcode_underline_string","string");

        // group login guest2normal
        public static final int ty_login_guest2normal_string = ActivityAdapter.getResId("ty_login_guest2normal_string","string");

        // group realname verify
        public static final int ty_realname_verify_tips = ActivityAdapter.getResId("ty_realname_verify_tips","string");

        public static final int ty_realname_warning_entergame_str = ActivityAdapter.getResId("ty_realname_warning_entergame_str","string");

        public static final int ty_realname_goverify_string = ActivityAdapter.getResId("ty_realname_goverify_string","string");

        // group modify password
        public static final int ty_mpdify_password_string = ActivityAdapter.getResId("ty_mpdify_password_string","string");

        // group realname auth
        public static final int ty_realname_auth_str = ActivityAdapter.getResId("ty_realname_auth_str","string");

        public static final int ty_IDCard_not_auth_str = ActivityAdapter.getResId("ty_IDCard_not_auth_str","string");

        public static final int ty_IDCard_authed_str = ActivityAdapter.getResId("ty_IDCard_authed_str","string");

        public static final int ty_IDCard_auth_str = ActivityAdapter.getResId("ty_IDCard_auth_str","string");

        // sdk init faield
        public static final int ty_sdk_init_failed = ActivityAdapter.getResId("ty_sdk_init_failed","string");

        // params incomplete
        public static final int ty_params_imcomplete = ActivityAdapter.getResId("ty_params_imcomplete","string");

        public static final int bp_verify_code_illegal = ActivityAdapter
                .getResId("bp_verify_code_illegal", "string");

        // 获取验证码
        public static final int bp_tel_get_verifycode = ActivityAdapter.getResId("bp_tel_get_verifycode", "string");

        public static final int exit_illegal_format = ActivityAdapter.getResId(
                "exit_illegal_format", "string");

        // 验证码不合法
        public static final int bp_tel_verifycode_illegal = ActivityAdapter.getResId(
                "bp_tel_verifycode_illegal", "string");

        // ** 验证码输入框 ***
        public static final int bp_verify_code_empty = ActivityAdapter.getResId(
                "bp_verify_code_empty", "string");

        public static final int bp_verify_code_too_long = ActivityAdapter.getResId(
                "bp_verify_code_too_long", "string");

        public static final int bp_verify_code_too_short = ActivityAdapter.getResId(
                "bp_verify_code_too_short", "string");

        public static final int bp_set_pay_pw_successed = ActivityAdapter.getResId(
                "bp_set_pay_pw_successed", "string");

        public static final int bp_set_pay_pw_failed = ActivityAdapter.getResId(
                "bp_set_pay_pw_failed", "string");


        public static final int bp_user_info_fix_loading = ActivityAdapter.getResId(
                "bp_user_info_fix_loading", "string");

        public static final int bp_user_info_fix_successed = ActivityAdapter.getResId(
                "bp_user_info_fix_successed", "string");

        public static final int bp_user_info_fix_failed = ActivityAdapter.getResId(
                "bp_user_info_fix_failed", "string");

        public static final int bp_user_info_albums = ActivityAdapter.getResId(
                "bp_user_info_albums", "string");

        public static final int bp_user_info_photograph = ActivityAdapter.getResId(
                "bp_user_info_photograph", "string");

        public static final int bp_user_info_cancel = ActivityAdapter.getResId(
                "bp_user_info_cancel", "string");

        // **** IDCard_Auth ****
        public static final int ty_IDCard_auth_idcard_empty = ActivityAdapter.getResId("ty_IDCard_auth_idcard_empty", "string");

        public static final int ty_IDCard_auth_name_empty = ActivityAdapter.getResId("ty_IDCard_auth_name_empty", "string");

        public static final int ty_IDCard_illegal_format = ActivityAdapter.getResId("ty_IDCard_illegal_format", "string");

        public static final int ty_name_illegal_format = ActivityAdapter.getResId("ty_name_illegal_format", "string");

        public static final int ty_IDCard_auth_title = ActivityAdapter.getResId("ty_IDCard_auth_title", "string");

        public static final int ty_IDCard_auth_tips = ActivityAdapter.getResId("ty_IDCard_auth_tips", "string");

        public static final int ty_IDCard_input_hint_idcard = ActivityAdapter.getResId("ty_IDCard_input_hint_idcard", "string");

        public static final int ty_IDCard_input_hint_ture_name = ActivityAdapter.getResId("ty_IDCard_input_hint_ture_name", "string");

        public static final int ty_IDCard_Center_is_busy = ActivityAdapter.getResId("ty_IDCard_Center_is_busy", "string");

        public static final int ty_IDCard_not_exist = ActivityAdapter.getResId("ty_IDCard_not_exist", "string");

        public static final int ty_IDCard_auth_failed = ActivityAdapter.getResId("ty_IDCard_auth_failed", "string");

        public static final int ty_IDCard_authing = ActivityAdapter.getResId("ty_IDCard_authing", "string");

        public static final int ty_IDCard_auth_success = ActivityAdapter.getResId("ty_IDCard_auth_success", "string");

        public static final int bp_register_differ_two_pwd = ActivityAdapter
                .getResId("bp_register_differ_two_pwd", "string");

        public static final int bp_register_input_repwd = ActivityAdapter.getResId(
                "bp_register_input_repwd", "string");

        public static final int bp_register_input_pwd = ActivityAdapter.getResId(
                "bp_register_input_pwd", "string");

        public static final int bp_register_result_have_blank = ActivityAdapter
                .getResId("bp_register_result_have_blank", "string");

        public static final int bp_register_result_existed = ActivityAdapter.getResId(
                "bp_register_result_existed", "string");

        public static final int bp_register_result_failed = ActivityAdapter.getResId(
                "bp_register_result_failed", "string");

        public static final int bp_register_result_successed = ActivityAdapter.getResId(
                "bp_register_result_successed", "string");

        public static final int bp_register_loading = ActivityAdapter.getResId(
                "bp_register_loading", "string");

        public static final int bp_register_result_phone_existed = ActivityAdapter.getResId(
                "bp_register_result_phone_existed", "string");

        public static final int bp_register_result_err_verifyCode = ActivityAdapter.getResId(
                "bp_register_result_err_verifyCode", "string");

        public static final int bp_register_result_verification_code = ActivityAdapter.getResId(
                "bp_register_result_verification_code", "string");

        // ***** upgrade *****
        public static final int down_tip_title = ActivityAdapter.getResId("down_tip_title",
                "string");
        public static final int down_tip_msg = ActivityAdapter.getResId("down_tip_msg", "string");
        public static final int down_tip_sure_btn = ActivityAdapter.getResId("down_tip_sure_btn",
                "string");
        public static final int down_failed_by_no_sdcard = ActivityAdapter.getResId(
                "down_failed_by_no_sdcard", "string");
        public static final int down_failed_by_sdcard_error = ActivityAdapter.getResId(
                "down_failed_by_sdcard_error", "string");
        public static final int down_failed_by_sdcard_cantnot_rw = ActivityAdapter.getResId(
                "down_failed_by_sdcard_cantnot_rw", "string");
        public static final int down_failed_by_net_exception = ActivityAdapter.getResId(
                "down_failed_by_net_exception", "string");
        public static final int down_update_finished = ActivityAdapter.getResId(
                "down_update_finished", "string");
        public static final int down_update_progress = ActivityAdapter.getResId(
                "down_update_progress", "string");
        public static final int down_update_on_doing = ActivityAdapter.getResId(
                "down_update_on_doing", "string");
        public static final int down_less_memory = ActivityAdapter.getResId("down_less_memory",
                "string");
        public static final int down_net_exception = ActivityAdapter.getResId("down_net_exception",
                "string");

        public static final int hello_world = ActivityAdapter.getResId("hello_world", "string");

        // Pull To Refresh
        public static final int pull_to_refresh_pull_label = ActivityAdapter.getResId(
                "pull_to_refresh_pull_label", "string");

        public static final int pull_to_refresh_refreshing_label = ActivityAdapter.getResId(
                "pull_to_refresh_refreshing_label", "string");

        public static final int pull_to_refresh_release_label = ActivityAdapter.getResId(
                "pull_to_refresh_release_label", "string");

        public static final int pull_to_refresh_from_bottom_pull_label = ActivityAdapter
                .getResId("pull_to_refresh_from_bottom_pull_label", "string");

        public static final int pull_to_refresh_from_bottom_refreshing_label = ActivityAdapter
                .getResId("pull_to_refresh_from_bottom_refreshing_label", "string");

        public static final int pull_to_refresh_from_bottom_release_label = ActivityAdapter
                .getResId("pull_to_refresh_from_bottom_release_label", "string");
    }

}
