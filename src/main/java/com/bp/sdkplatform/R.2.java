package com.bp.sdkplatform;

import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;

public final class R {

    // String resource identifiers, each resolved at runtime through ActivityAdapter.getResId.
    public static final class string {
    	public static final int bp_public_ontent_sensitive_error = ActivityAdapter.getResId("bp_public_ontent_sensitive_error","string");
    	
        public static final int bp_public_password = ActivityAdapter.getResId("bp_public_password","string");
        public static final int bp_public_account = ActivityAdapter.getResId("bp_public_account","string");
        public static final int bp_public_account_illegal_repwd = ActivityAdapter.getResId("bp_public_account_illegal_repwd","string");
        public static final int bp_public_account_already_exist = ActivityAdapter.getResId("bp_public_account_already_exist","string");
        public static final int bp_public_password_illegal = ActivityAdapter.getResId("bp_public_password_illegal","string");
        public static final int bp_public_account_illegal = ActivityAdapter.getResId("bp_public_account_illegal","string");
        public static final int bp_public_account_illegal_format = ActivityAdapter.getResId("bp_public_account_illegal_format","string");
        public static final int bp_public_dialog_title = ActivityAdapter.getResId("bp_public_dialog_title","string");
        public static final int bp_public_dialog_cancle = ActivityAdapter.getResId("bp_public_dialog_cancle","string");
        public static final int bp_public_dialog_ensure = ActivityAdapter.getResId("bp_public_dialog_ensure","string");
        public static final int bp_public_not_open = ActivityAdapter.getResId("bp_public_not_open","string");
        public static final int bp_public_net_unuse = ActivityAdapter.getResId("bp_public_net_unuse","string");
        public static final int bp_public_download_fail = ActivityAdapter.getResId("bp_public_download_fail","string");
        public static final int bp_public_password_illegal_format_new_again =
                ActivityAdapter.getResId("bp_public_password_illegal_format_new_again","string");
        public static final int bp_public_password_illegal_format_new =
                ActivityAdapter.getResId("bp_public_password_illegal_format_new","string");
        public static final int bp_public_password_illegal_empty =
                ActivityAdapter.getResId("bp_public_password_illegal_empty","string");
        public static final int bp_public_password_illegal_format =
                ActivityAdapter.getResId("bp_public_password_illegal_format","string");
        public static final int bp_public_account_illegal_email =
                ActivityAdapter.getResId("bp_public_account_illegal_email","string");
        public static final int bp_public_take_phone =
                ActivityAdapter.getResId("bp_public_take_phone","string");
        public static final int bp_public_account_illegal_phone =
                ActivityAdapter.getResId("bp_public_account_illegal_phone","string");
        public static final int bp_public_fr_bind_phone_warning =
                ActivityAdapter.getResId("bp_public_fr_bind_phone_warning","string");
        public static final int bp_public_fr_make_username =
                ActivityAdapter.getResId("bp_public_fr_make_username","string");
        public static final int bp_login_with_other_account_string =
                ActivityAdapter.getResId("bp_login_with_other_account_string","string");
        public static final int bp_public_fr_login_guest =
                ActivityAdapter.getResId("bp_public_fr_login_guest","string");
        public static final int bp_login_failed =
                ActivityAdapter.getResId("bp_login_failed","string");
        public static final int bp_login_account_locked =
                ActivityAdapter.getResId("bp_login_account_locked","string");
        public static final int bp_login_device_locked =
                ActivityAdapter.getResId("bp_login_device_locked","string");
        public static final int bp_public_logout_warning =
                ActivityAdapter.getResId("bp_public_logout_warning","string");


        public static final int bp_public_logout_loading =
                ActivityAdapter.getResId("bp_public_logout_loading","string");
        public static final int bp_login_loginning =
                ActivityAdapter.getResId("bp_login_loginning","string");
        public static final int bp_login_loginning_empty_acc =
                ActivityAdapter.getResId("bp_login_loginning_empty_acc","string");
        public static final int bp_login_account_not_exist =
                ActivityAdapter.getResId("bp_login_account_not_exist","string");
        public static final int bp_login_callback_failed =
                ActivityAdapter.getResId("bp_login_callback_failed","string");
        public static final int bp_login_callback_mistake =
                ActivityAdapter.getResId("bp_login_callback_mistake","string");
        public static final int bp_public_iwu_coins =
                ActivityAdapter.getResId("bp_public_iwu_coins","string");

        public static final int bp_public_share_content =
                ActivityAdapter.getResId("bp_public_share_content","string");

        public static final int bp_public_bind_now =
                ActivityAdapter.getResId("bp_public_bind_now","string");
        public static final int bp_err_succeed =
                ActivityAdapter.getResId("bp_err_succeed","string");
        public static final int bp_err_param_can_not_empty =
                ActivityAdapter.getResId("bp_err_param_can_not_empty","string");
        public static final int bp_err_param_invaild =
                ActivityAdapter.getResId("bp_err_param_invaild","string");
        public static final int bp_err_not_exits =
                ActivityAdapter.getResId("bp_err_not_exits","string");
        public static final int bp_err_user_exits =
                ActivityAdapter.getResId("bp_err_user_exits","string");
        public static final int bp_err_frequent_submit =
                ActivityAdapter.getResId("bp_err_frequent_submit","string");
        public static final int bp_err_network_error =
                ActivityAdapter.getResId("bp_err_network_error","string");
        public static final int bp_err_user_not_regular =
                ActivityAdapter.getResId("bp_err_user_not_regular","string");
        public static final int bp_err_user_frozen =
                ActivityAdapter.getResId("bp_err_user_frozen","string");
        public static final int bp_err_mac_frozen =
                ActivityAdapter.getResId("bp_err_mac_frozen","string");
        public static final int bp_err_user_not_login =
                ActivityAdapter.getResId("bp_err_user_not_login","string");
        public static final int bp_err_invaild_param_value =
                ActivityAdapter.getResId("bp_err_invaild_param_value","string");
        public static final int bp_err_unknown_error =
                ActivityAdapter.getResId("bp_err_unknown_error","string");
        public static final int bp_err_invalid_username =
                ActivityAdapter.getResId("bp_err_invalid_username","string");
        public static final int bp_err_invalid_password =
                ActivityAdapter.getResId("bp_err_invalid_password","string");
        public static final int bp_err_invalid_phone =
                ActivityAdapter.getResId("bp_err_invalid_phone","string");
        public static final int bp_err_invalid_type =
                ActivityAdapter.getResId("bp_err_invalid_type","string");
        public static final int bp_err_email_invaild =
                ActivityAdapter.getResId("bp_err_email_invaild","string");
        public static final int bp_err_email_has_used =
                ActivityAdapter.getResId("bp_err_email_has_used","string");
        public static final int bp_err_email_not_match =
                ActivityAdapter.getResId("bp_err_email_not_match","string");


        public static final int bp_err_phone_invaild =
                ActivityAdapter.getResId("bp_err_phone_invaild","string");
        public static final int bp_err_phone_hes_used =
                ActivityAdapter.getResId("bp_err_phone_hes_used","string");
        public static final int bp_err_phone_not_match =
                ActivityAdapter.getResId("bp_err_phone_not_match","string");
        public static final int bp_err_register_limited_per_day =
                ActivityAdapter.getResId("bp_err_register_limited_per_day","string");
        public static final int bp_err_pwd_not_match =
                ActivityAdapter.getResId("bp_err_pwd_not_match","string");
        public static final int bp_err_vcode_error =
                ActivityAdapter.getResId("bp_err_vcode_error","string");

        public static final int bp_password_bind_mail_wrong_mail =
                ActivityAdapter.getResId("bp_password_bind_mail_wrong_mail","string");
        public static final int bp_password_bind_mail_have_send =
                ActivityAdapter.getResId("bp_password_bind_mail_have_send","string");

        public static final int bp_password_bind_mail_send_fail =
                ActivityAdapter.getResId("bp_password_bind_mail_send_fail","string");
        public static final int bp_password_bind_mail_been_bind =
                ActivityAdapter.getResId("bp_password_bind_mail_been_bind","string");
        public static final int bp_password_bind_mail_been_bind_now =
                ActivityAdapter.getResId("bp_password_bind_mail_been_bind_now","string");
        public static final int bp_password_bind_mail_no_mail =
                ActivityAdapter.getResId("bp_password_bind_mail_no_mail","string");
        public static final int bp_password_bind_email_success =
                ActivityAdapter.getResId("bp_password_bind_email_success","string");
        public static final int bp_password_bind_email_failed =
                ActivityAdapter.getResId("bp_password_bind_email_failed","string");
        public static final int bp_password_register_bind_mail_been_bind_now =
                ActivityAdapter.getResId("bp_password_register_bind_mail_been_bind_now","string");
        public static final int bp_password_register_bind_account_been_bind_now =
                ActivityAdapter.getResId("bp_password_register_bind_account_been_bind_now","string");


        public static final int bp_password_bind_phone_been_bind_now =
                ActivityAdapter.getResId("bp_password_bind_phone_been_bind_now","string");
        public static final int bp_password_bind_phone_been_bind =
                ActivityAdapter.getResId("bp_password_bind_phone_been_bind","string");
        public static final int bp_password_register_bind_phone_been_bind_now =
                ActivityAdapter.getResId("bp_password_register_bind_phone_been_bind_now","string");


        public static final int bp_error_phone_not_register =
                ActivityAdapter.getResId("bp_error_phone_not_register","string");
        public static final int bp_password_bind_phone_bind =
                ActivityAdapter.getResId("bp_password_bind_phone_bind","string");
        public static final int bp_password_bind_phone_input =
                ActivityAdapter.getResId("bp_password_bind_phone_input","string");
        public static final int bp_password_bind_phone_wrong_phone_number =
                ActivityAdapter.getResId("bp_password_bind_phone_wrong_phone_number","string");
        public static final int bp_password_bind_phone_verify_code =
                ActivityAdapter.getResId("bp_password_bind_phone_verify_code","string");
        public static final int bp_password_bind_phone_success =
                ActivityAdapter.getResId("bp_password_bind_phone_success","string");
        public static final int bp_password_bind_phone_failed =
                ActivityAdapter.getResId("bp_password_bind_phone_failed","string");
        public static final int bp_password_bind_phone_verify_code_error =
                ActivityAdapter.getResId("bp_password_bind_phone_verify_code_error","string");
        public static final int bp_fix_password_no_acc =
                ActivityAdapter.getResId("bp_fix_password_no_acc","string");
        public static final int bp_fix_password_old_pwd_error =
                ActivityAdapter.getResId("bp_fix_password_old_pwd_error","string");
        public static final int bp_fix_password_new_pwd_empty =
                ActivityAdapter.getResId("bp_fix_password_new_pwd_empty","string");
        public static final int bp_fix_password_nochanged =
                ActivityAdapter.getResId("bp_fix_password_nochanged","string");
        public static final int bp_fix_password_not_match =
                ActivityAdapter.getResId("bp_fix_password_not_match","string");
        public static final int bp_fix_password_successed =
                ActivityAdapter.getResId("bp_fix_password_successed","string");
        public static final int bp_fix_password_failed =
                ActivityAdapter.getResId("bp_fix_password_failed","string");
        public static final int bp_fix_password_error =
                ActivityAdapter.getResId("bp_fix_password_error","string");
        public static final int bp_fix_password_acc_frozen =
                ActivityAdapter.getResId("bp_fix_password_acc_frozen","string");


        public static final int bp_fix_pay_pw_successed =
                ActivityAdapter.getResId("bp_fix_pay_pw_successed","string");

        public static final int bp_fix_pay_pw_failed =
                ActivityAdapter.getResId("bp_fix_pay_pw_failed","string");
        public static final int bp_find_pay_pw_successed =
                ActivityAdapter.getResId("bp_find_pay_pw_successed","string");
        public static final int bp_find_pay_pw_failed =
                ActivityAdapter.getResId("bp_find_pay_pw_failed","string");
        public static final int bp_findpwd_input_byemailstring =
                ActivityAdapter.getResId("bp_findpwd_input_byemailstring","string");
        public static final int bp_findpwd_input_telstring =
                ActivityAdapter.getResId("bp_findpwd_input_telstring","string");
        public static final int bp_findpwd_input_username =
                ActivityAdapter.getResId("bp_findpwd_input_username","string");
        public static final int bp_findpwd_string_supporthelp =
                ActivityAdapter.getResId("bp_findpwd_string_supporthelp","string");
        public static final int bp_findpwd_input_email_null =
                ActivityAdapter.getResId("bp_findpwd_input_email_null","string");
        public static final int bp_findpwd_input_phone_null =
                ActivityAdapter.getResId("bp_findpwd_input_phone_null","string");
        public static final int bp_findpwd_input_username_null =
                ActivityAdapter.getResId("bp_findpwd_input_username_null","string");
        public static final int bp_find_pwd_network_error =
                ActivityAdapter.getResId("bp_find_pwd_network_error","string");
        public static final int bp_find_pwd_differ_mail =
                ActivityAdapter.getResId("bp_find_pwd_differ_mail","string");
        public static final int bp_find_pwd_differ_phone =
                ActivityAdapter.getResId("bp_find_pwd_differ_phone","string");
        public static final int bp_find_pwd_not_bind_email =
                ActivityAdapter.getResId("bp_find_pwd_not_bind_email","string");
        public static final int bp_find_pwd_not_bind_phone =
                ActivityAdapter.getResId("bp_find_pwd_not_bind_phone","string");
        public static final int bp_find_pwd_data_error =
                ActivityAdapter.getResId("bp_find_pwd_data_error","string");
        public static final int bp_find_pwd_failed =
                ActivityAdapter.getResId("bp_find_pwd_failed","string");
        public static final int bp_find_pwd_acc_not_existed =
                ActivityAdapter.getResId("bp_find_pwd_acc_not_existed","string");
        public static final int bp_find_pwd_have_blank =
                ActivityAdapter.getResId("bp_find_pwd_have_blank","string");
        public static final int bp_find_pwd_send_mail =
                ActivityAdapter.getResId("bp_find_pwd_send_mail","string");
        public static final int bp_find_pwd_success =
                ActivityAdapter.getResId("bp_find_pwd_success","string");
        public static final int bp_find_pwd_send_phone =
                ActivityAdapter.getResId("bp_find_pwd_send_phone","string");
        public static final int bp_err_pwd_incorrect =
                ActivityAdapter.getResId("bp_err_pwd_incorrect","string");

        public static final int bp_cy_verify_pay_result =
                ActivityAdapter.getResId("bp_cy_verify_pay_result","string");
        public static final int bp_cy_toast_will_call_server =
                ActivityAdapter.getResId("bp_cy_toast_will_call_server","string");
        public static final int bp_cy_total_zero =
                ActivityAdapter.getResId("bp_cy_total_zero","string");
        public static final int bp_cy_trading_record =
                ActivityAdapter.getResId("bp_cy_trading_record","string");
        public static final int bp_cy_unit =
                ActivityAdapter.getResId("bp_cy_unit","string");
        public static final int bp_err_verify_order_fail =
                ActivityAdapter.getResId("bp_err_verify_order_fail","string");
        public static final int bp_err_order_has_finished =
                ActivityAdapter.getResId("bp_err_order_has_finished","string");
        public static final int bp_err_create_order_fail =
                ActivityAdapter.getResId("bp_err_create_order_fail","string");
        public static final int bp_gtn_input_layout_string =
                ActivityAdapter.getResId("bp_gtn_input_layout_string","string");
        public static final int bp_gtn_result_succeed =
                ActivityAdapter.getResId("bp_gtn_result_succeed","string");
        public static final int bp_gtn_result_failed =
                ActivityAdapter.getResId("bp_gtn_result_failed","string");
        public static final int bp_nearby_person_to_follow =
                ActivityAdapter.getResId("bp_nearby_person_to_follow","string");
        public static final int bp_nearby_person_to_unfollow =
                ActivityAdapter.getResId("bp_nearby_person_to_unfollow","string");
        public static final int bp_nearby_person_title =
                ActivityAdapter.getResId("bp_nearby_person_title","string");
        public static final int bp_nearby_person_pop_all =
                ActivityAdapter.getResId("bp_nearby_person_pop_all","string");
        public static final int bp_nearby_person_pop_woman =
                ActivityAdapter.getResId("bp_nearby_person_pop_woman","string");
        public static final int bp_nearby_person_pop_man =
                ActivityAdapter.getResId("bp_nearby_person_pop_man","string");
        public static final int bp_nearby_person_unknow_nick =
                ActivityAdapter.getResId("bp_nearby_person_unknow_nick","string");
        public static final int bp_nearby_person_unknow_distance =
                ActivityAdapter.getResId("bp_nearby_person_unknow_distance","string");
        public static final int bp_nearby_person_unknow_time =
                ActivityAdapter.getResId("bp_nearby_person_unknow_time","string");
        public static final int bp_nearby_person_recent_game =
                ActivityAdapter.getResId("bp_nearby_person_recent_game","string");
        public static final int bp_nearby_person_no_intro =
                ActivityAdapter.getResId("bp_nearby_person_no_intro","string");
        public static final int bp_nearby_person_chat =
                ActivityAdapter.getResId("bp_nearby_person_chat","string");
        public static final int bp_nearby_person_follow_success =
                ActivityAdapter.getResId("bp_nearby_person_follow_success","string");
        public static final int bp_nearby_person_follow_fail =
                ActivityAdapter.getResId("bp_nearby_person_follow_fail","string");
        public static final int bp_nearby_person_unfollow_success =
                ActivityAdapter.getResId("bp_nearby_person_unfollow_success","string");
        public static final int bp_nearby_person_unfollow_fail =
                ActivityAdapter.getResId("bp_nearby_person_unfollow_fail","string");
        public static final int bp_nearby_person_no_game =
                ActivityAdapter.getResId("bp_nearby_person_no_game","string");
        public static final int bp_nearby_person_more_info =
                ActivityAdapter.getResId("bp_nearby_person_more_info","string");
        public static final int bp_nearby_person_had_follow =
                ActivityAdapter.getResId("bp_nearby_person_had_follow","string");
        public static final int bp_nearby_person_no_recent_game =
                ActivityAdapter.getResId("bp_nearby_person_no_recent_game","string");
        public static final int bp_nearby_person_not_follow =
                ActivityAdapter.getResId("bp_nearby_person_not_follow","string");
        public static final int bp_nearby_person_read_data_error =
                ActivityAdapter.getResId("bp_nearby_person_read_data_error","string");
        public static final int bp_nearby_person_been_limited =
                ActivityAdapter.getResId("bp_nearby_person_been_limited","string");
        public static final int bp_distance_km =
                ActivityAdapter.getResId("bp_distance_km","string");
        public static final int bp_distance_m =
                ActivityAdapter.getResId("bp_distance_m","string");



        public static final int bp_messagecenter_title =
                ActivityAdapter.getResId("bp_messagecenter_title","string");

        public static final int bp_gift_cdkey =
                ActivityAdapter.getResId("bp_gift_cdkey","string");
        public static final int bp_gift_all_server =
                ActivityAdapter.getResId("bp_gift_all_server","string");
        public static final int bp_gift_server =
                ActivityAdapter.getResId("bp_gift_server","string");
        public static final int bp_gift_end_time =
                ActivityAdapter.getResId("bp_gift_end_time","string");
        public static final int bp_gift_status_had_time_out =
                ActivityAdapter.getResId("bp_gift_status_had_time_out","string");
        public static final int bp_gift_status_had_exchange =
                ActivityAdapter.getResId("bp_gift_status_had_exchange","string");
        public static final int bp_gift_detail_exchange_server =
                ActivityAdapter.getResId("bp_gift_detail_exchange_server","string");
        public static final int bp_gift_unit =
                ActivityAdapter.getResId("bp_gift_unit","string");
        public static final int bp_gift_detail_title =
                ActivityAdapter.getResId("bp_gift_detail_title","string");
        public static final int bp_gift_detail_content =
                ActivityAdapter.getResId("bp_gift_detail_content","string");
        public static final int bp_gift_detail_level =
                ActivityAdapter.getResId("bp_gift_detail_level","string");
        public static final int bp_gift_my_gifts =
                ActivityAdapter.getResId("bp_gift_my_gifts","string");
        public static final int bp_gift_detail_requirement =
                ActivityAdapter.getResId("bp_gift_detail_requirement","string");
        public static final int bp_gift_detail_way =
                ActivityAdapter.getResId("bp_gift_detail_way","string");
        public static final int bp_gift_detail_exchange =
                ActivityAdapter.getResId("bp_gift_detail_exchange","string");
        public static final int bp_gift_detail_exchange_end_time =
                ActivityAdapter.getResId("bp_gift_detail_exchange_end_time","string");
        public static final int bp_gift_toast_copy_cdkey =
                ActivityAdapter.getResId("bp_gift_toast_copy_cdkey","string");
        public static final int bp_gift_toast_copy_success =
                ActivityAdapter.getResId("bp_gift_toast_copy_success","string");


        public static final int bp_hero_rank_platform =
                ActivityAdapter.getResId("bp_hero_rank_platform","string");
        public static final int bp_hero_rank_server =
                ActivityAdapter.getResId("bp_hero_rank_server","string");
        public static final int bp_hero_rank_all_region_title =
                ActivityAdapter.getResId("bp_hero_rank_all_region_title","string");
        public static final int bp_hero_rank_all_region_rank =
                ActivityAdapter.getResId("bp_hero_rank_all_region_rank","string");
        public static final int bp_hero_rank_choose_rank_title =
                ActivityAdapter.getResId("bp_hero_rank_choose_rank_title","string");
    }
}
