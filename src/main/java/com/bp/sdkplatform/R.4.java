package com.bp.sdkplatform;

import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;

public final class R {
	
    public static final class id {
		
		public static final int et_ty_login_by_account_username = ActivityAdapter.getResId("et_ty_login_by_account_username","id");
		public static final int et_ty_login_by_account_password = ActivityAdapter.getResId("et_ty_login_by_account_password","id"); 
		
		public static final int et_ty_register_phone = ActivityAdapter.getResId("et_ty_register_phone", "id");
		public static final int et_ty_register_verifycode = ActivityAdapter.getResId("et_ty_register_verifycode", "id");
		public static final int et_ty_register_pwd_byphone = ActivityAdapter.getResId("et_ty_register_pwd_byphone", "id");
		public static final int et_ty_register_account = ActivityAdapter.getResId("et_ty_register_account", "id");
		public static final int et_ty_register_byaccount_pwd = ActivityAdapter.getResId("et_ty_register_byaccount_pwd", "id");
		public static final int iv_ty_register_pwd_show = ActivityAdapter.getResId("iv_ty_register_pwd_show","id");
		public static final int iv_ty_register_pwd_show2 = ActivityAdapter.getResId("iv_ty_register_pwd_show2","id");
		public static final int ll_ty_register_topbar = ActivityAdapter.getResId("ll_ty_register_topbar", "id");
		public static final int rl_ty_register_by_tel = ActivityAdapter.getResId("rl_ty_register_by_tel", "id");
		public static final int ll_ty_register_phone = ActivityAdapter.getResId("ll_ty_register_phone","id");
		public static final int ll_ty_register_phone_verifycode = ActivityAdapter.getResId("ll_ty_register_phone_verifycode","id");
		public static final int ll_ty_register_pwd = ActivityAdapter.getResId("ll_ty_register_pwd","id");
		public static final int rl_ty_register_by_account = ActivityAdapter.getResId("rl_ty_register_by_account", "id");
		public static final int ll_ty_register_account = ActivityAdapter.getResId("ll_ty_register_account", "id");
		
		public static final int rl_ty_findpwd_by_tel = ActivityAdapter.getResId("rl_ty_findpwd_by_tel", "id");
		public static final int rl_ty_findpwd_by_customerservice = ActivityAdapter.getResId("rl_ty_findpwd_by_customerservice", "id");
		public static final int ll_ty_findpwd_topbar = ActivityAdapter.getResId("ll_ty_findpwd_topbar","id");  
		public static final int ll_ty_findpwd_phone_verifycode = ActivityAdapter.getResId("ll_ty_findpwd_phone_verifycode","id"); 
		public static final int ll_ty_findpwd_phone = ActivityAdapter.getResId("ll_ty_findpwd_phone","id"); 
		public static final int ll_ty_set_repwd = ActivityAdapter.getResId("ll_ty_set_repwd","id");
		public static final int ll_ty_set_pwd = ActivityAdapter.getResId("ll_ty_set_pwd","id");  
		public static final int ll_ty_findpwd_kfdh = ActivityAdapter.getResId("ll_ty_findpwd_kfdh","id");  
		public static final int ll_ty_findpwd_kfqq = ActivityAdapter.getResId("ll_ty_findpwd_kfqq","id");  
		public static final int ll_ty_findpwd_website = ActivityAdapter.getResId("ll_ty_findpwd_website","id");  
		public static final int et_ty_setpwd_pwd = ActivityAdapter.getResId("et_ty_setpwd_pwd","id"); 
		public static final int et_ty_setpwd_repwd = ActivityAdapter.getResId("et_ty_setpwd_repwd","id"); 
		public static final int iv_ty_findpwd_pwd_show = ActivityAdapter.getResId("iv_ty_findpwd_pwd_show","id");  
		
		public static final int ll_ty_guest2normal_pwd = ActivityAdapter.getResId("ll_ty_guest2normal_pwd","id");  
		public static final int ll_ty_guest2normal_account = ActivityAdapter.getResId("ll_ty_guest2normal_account","id");   
		public static final int rl_ty_guest2normal_by_account = ActivityAdapter.getResId("rl_ty_guest2normal_by_account","id");  
		public static final int ll_ty_guest2normal_phone = ActivityAdapter.getResId("ll_ty_guest2normal_phone","id");   
		public static final int ll_ty_guest2normal_phone_verifycode = ActivityAdapter.getResId("ll_ty_guest2normal_phone_verifycode","id");   
		public static final int rl_ty_guest2normal_by_tel = ActivityAdapter.getResId("rl_ty_guest2normal_by_tel","id");   
		public static final int ll_ty_guest2normal_topbar = ActivityAdapter.getResId("ll_ty_guest2normal_topbar","id");   
		public static final int et_ty_guest2normal_phone = ActivityAdapter.getResId("et_ty_guest2normal_phone","id");   
		public static final int et_ty_guest2normal_verifycode = ActivityAdapter.getResId("et_ty_guest2normal_verifycode","id"); 
		public static final int et_ty_guest2normal_pwd_byphone = ActivityAdapter.getResId("et_ty_guest2normal_pwd_byphone","id"); 
		public static final int iv_ty_guest2normal_pwd_show = ActivityAdapter.getResId("iv_ty_guest2normal_pwd_show","id"); 
		public static final int iv_ty_guest2normal_pwd_show2 = ActivityAdapter.getResId("iv_ty_guest2normal_pwd_show2","id"); 
		
		public static final int iv_ty_bindphone_pwd_show = ActivityAdapter.getResId("iv_ty_bindphone_pwd_show","id");
		public static final int show_bindphone_checkbox = ActivityAdapter.getResId("show_bindphone_checkbox","id"); 
		public static final int iv_triangle_bindphone = ActivityAdapter.getResId("iv_triangle_bindphone","id");  
		public static final int popwindow_bind_phone_tv_tips1 = ActivityAdapter.getResId("popwindow_bind_phone_tv_tips1","id");  
		public static final int ll_ty_popwindow_layout_phone = ActivityAdapter.getResId("ll_ty_popwindow_layout_phone","id");  
		public static final int ll_ty_popwindow_layout_verifycode = ActivityAdapter.getResId("ll_ty_popwindow_layout_verifycode","id");  
		public static final int et_ty_updatephone_username = ActivityAdapter.getResId("et_ty_updatephone_username","id");  
		public static final int ll_ty_popwindow_bind_phone_pwd_layout = ActivityAdapter.getResId("ll_ty_popwindow_bind_phone_pwd_layout","id");  
		public static final int ll_ty_popwindow_ok_with_pwd_layout = ActivityAdapter.getResId("ll_ty_popwindow_ok_with_pwd_layout","id");  
		
		public static final int et_verifyphone_phone_input = ActivityAdapter.getResId("et_verifyphone_phone_input","id");  
		public static final int et_verifyphone_verifycode_input = ActivityAdapter.getResId("et_verifyphone_verifycode_input","id");  
		public static final int et_verifyoldphone_verifycode_input = ActivityAdapter.getResId("et_verifyoldphone_verifycode_input","id");  
		
		public static final int iv_icon_usrname = ActivityAdapter.getResId("iv_icon_usrname","id");  
		
		public static final int ll_bp_login_by_tanyu_username = ActivityAdapter.getResId("ll_bp_login_by_tanyu_username","id");
		public static final int ll_ty_login_by_tanyu_password = ActivityAdapter.getResId("ll_ty_login_by_tanyu_password","id");
		public static final int ll_ty_login_with_account_username = ActivityAdapter.getResId("ll_ty_login_with_account_username","id");
		public static final int et_ty_login_with_account_username = ActivityAdapter.getResId("et_ty_login_with_account_username","id");
		public static final int iv_delete = ActivityAdapter.getResId("iv_delete","id");
		
		public static final int ll_ty_idcard_number = ActivityAdapter.getResId("ll_ty_idcard_number","id");
		public static final int iv_logo = ActivityAdapter.getResId("iv_logo","id");
		public static final int iv_icon_username = ActivityAdapter.getResId("iv_icon_username","id");
		public static final int iv_icon_idcard = ActivityAdapter.getResId("iv_icon_idcard","id");
		public static final int et_ty_idcard_name = ActivityAdapter.getResId("et_ty_idcard_name","id");
		public static final int et_ty_idcard_number = ActivityAdapter.getResId("et_ty_idcard_number","id");
		public static final int iv_icon_verifycode = ActivityAdapter.getResId("iv_icon_verifycode","id");
		
		public static final int ll_bp_findpwd_inputusername = ActivityAdapter.getResId("ll_bp_findpwd_inputusername","id");
		public static final int ll_bp_findpwd_input = ActivityAdapter.getResId("ll_bp_findpwd_input","id");
		public static final int ll_bp_finpwd_topbar = ActivityAdapter.getResId("ll_bp_finpwd_topbar","id");
		public static final int iv_icon_pwd = ActivityAdapter.getResId("iv_icon_pwd","id");
		public static final int iv_icon_repwd = ActivityAdapter.getResId("iv_icon_repwd","id");
		
		public static final int iv_ty_login_pwd_show = ActivityAdapter.getResId("iv_ty_login_pwd_show","id");
		
		public static final int friend_audio_play_time = ActivityAdapter.getResId("friend_audio_play_time","id");
		public static final int friend_detail_adr = ActivityAdapter.getResId("friend_detail_adr","id");
		public static final int friend_head_iamge = ActivityAdapter.getResId("friend_head_iamge","id");
		public static final int friend_image_view = ActivityAdapter.getResId("friend_image_view","id");
		public static final int friend_left_time_line = ActivityAdapter.getResId("friend_left_time_line","id");
		public static final int friend_right_time_line = ActivityAdapter.getResId("friend_right_time_line","id");
		public static final int left_time_line = ActivityAdapter.getResId("left_time_line","id");
		public static final int right_time_line = ActivityAdapter.getResId("right_time_line","id");
		public static final int hy_chat_msg_textView = ActivityAdapter.getResId("hy_chat_msg_textView","id");
		public static final int hy_chat_msg_time_textView = ActivityAdapter.getResId("hy_chat_msg_time_textView","id");
		public static final int hy_chat_msg_show = ActivityAdapter.getResId("hy_chat_msg_show","id");
		public static final int hy_chat_friend_headImage_btn = ActivityAdapter.getResId("hy_chat_friend_headImage_btn","id");
		public static final int hy_chat_headImage_btn = ActivityAdapter.getResId("hy_chat_headImage_btn","id");
		public static final int ll_ty_friend_chat_msg = ActivityAdapter.getResId("ll_ty_friend_chat_msg","id");
		public static final int ll_ty_chat_own_msg_show = ActivityAdapter.getResId("ll_ty_chat_own_msg_show","id");


    	public static final int quit = ActivityAdapter.getResId("quit", "id"); 
    	public static final int restart_preview = ActivityAdapter.getResId("restart_preview", "id");
    	public static final int return_scan_result = ActivityAdapter.getResId("return_scan_result", "id");
    	public static final int handle_failed_layout = ActivityAdapter.getResId("handle_failed_layout", "id");
    	public static final int title_layout = ActivityAdapter.getResId("title_layout", "id");
    	
    	public static final int relocation_title_tv = ActivityAdapter.getResId("relocation_title_tv","id");
    	public static final int no_message_tips = ActivityAdapter.getResId("no_message_tips","id");
    	public static final int resend_msg = ActivityAdapter.getResId("resend_msg","id");
    	public static final int msgcenter_info_listView = ActivityAdapter.getResId("msgcenter_info_listView","id");
    	public static final int msg_mark = ActivityAdapter.getResId("msg_mark","id");
    	public static final int friend_pic_layout = ActivityAdapter.getResId("friend_pic_layout","id");
    	public static final int my_pic_layout = ActivityAdapter.getResId("my_pic_layout","id");
    	public static final int friend_chat_msg_layout = ActivityAdapter.getResId("friend_chat_msg_layout","id");
    	public static final int friend_chat_msg_textView = ActivityAdapter.getResId("friend_chat_msg_textView","id");
    	public static final int friend_chat_msg_time_textView = ActivityAdapter.getResId("friend_chat_msg_time_textView","id");
    	public static final int friend_time_line_layout = ActivityAdapter.getResId("friend_time_line_layout","id");
    	public static final int my_detail_adr = ActivityAdapter.getResId("my_detail_adr","id");
    	public static final int my_image = ActivityAdapter.getResId("my_image","id");
    	public static final int my_time_line_layout = ActivityAdapter.getResId("my_time_line_layout","id");
    	public static final int personal_friend_chat_layout = ActivityAdapter.getResId("personal_friend_chat_layout","id");
    	public static final int personal_my_chat_layout = ActivityAdapter.getResId("personal_my_chat_layout","id");
    	public static final int map_titile = ActivityAdapter.getResId("map_titile","id");
    	
    	public static final int toast_tv = ActivityAdapter.getResId("toast_tv","id");
    	
    	public static final int linearLayout = ActivityAdapter.getResId("linearLayout","id");
    	public static final int linearLayout2 = ActivityAdapter.getResId("linearLayout2","id");
    	public static final int logo_view_imageView = ActivityAdapter.getResId("logo_view_imageView","id");
    	public static final int logo_window = ActivityAdapter.getResId("logo_window","id");
    	
    	public static final int rll_ty_friend_head_iamge = ActivityAdapter.getResId("rll_ty_friend_head_iamge","id");
    	public static final int rll_ty_my_head_image = ActivityAdapter.getResId("rll_ty_my_head_image","id");
    	public static final int iv_circle_1 = ActivityAdapter.getResId("iv_circle_1","id");
    	public static final int iv_circle_2 = ActivityAdapter.getResId("iv_circle_2","id");
    	public static final int iv_circle_3 = ActivityAdapter.getResId("iv_circle_3","id");
    	public static final int iv_circle_4 = ActivityAdapter.getResId("iv_circle_4","id");
    	public static final int rll_ty_friend_pic_layout = ActivityAdapter.getResId("rll_ty_friend_pic_layout","id");
    	public static final int rll_ty_my_pic_layout = ActivityAdapter.getResId("rll_ty_my_pic_layout","id");
    	public static final int rll_ty_acc_fix_pwd = ActivityAdapter.getResId("rll_ty_acc_fix_pwd","id");
    	public static final int rll_ty_layout_content = ActivityAdapter.getResId("rll_ty_layout_content","id");
    	public static final int toast_tx = ActivityAdapter.getResId("toast_tx","id");
    	
    	public static final int lv_list = ActivityAdapter.getResId("lv_list","id");
    	public static final int tv = ActivityAdapter.getResId("tv","id");
    	public static final int ll_common_dialog_action = ActivityAdapter.getResId("ll_common_dialog_action","id");
    	
    	public static final int f_pager = ActivityAdapter.getResId("f_pager","id");
    	public static final int f_photoview = ActivityAdapter.getResId("f_photoview","id");
    	public static final int gridview = ActivityAdapter.getResId("gridview","id");
    	public static final int indicater_layout = ActivityAdapter.getResId("indicater_layout","id");
    	public static final int layout_user_profile = ActivityAdapter.getResId("layout_user_profile","id");
    	

        public static final int flip = ActivityAdapter.getResId("flip", "id");
        public static final int line_chat = ActivityAdapter.getResId("line_chat", "id");
        public static final int line = ActivityAdapter.getResId("line", "id"); 
        public static final int search_book_contents_succeeded = ActivityAdapter.getResId("search_book_contents_succeeded", "id"); 
        public static final int search_book_contents_failed = ActivityAdapter.getResId("search_book_contents_failed", "id"); 
        public static final int ok_textview = ActivityAdapter.getResId("ok_textview", "id"); 
        public static final int title_textview = ActivityAdapter.getResId("title_textview", "id"); 
        public static final int tip_textview = ActivityAdapter.getResId("tip_textview", "id"); 
        public static final int top_textview = ActivityAdapter.getResId("top_textview", "id"); 
        public static final int left_textview = ActivityAdapter.getResId("left_textview", "id"); 
        public static final int right_textview = ActivityAdapter.getResId("right_textview", "id"); 
        public static final int launch_product_query = ActivityAdapter.getResId("launch_product_query", "id"); 
        public static final int okToSend = ActivityAdapter.getResId("okToSend", "id"); 
        public static final int rotate = ActivityAdapter.getResId("rotate", "id"); 
        public static final int order_id = ActivityAdapter.getResId("order_id", "id"); 
        public static final int orderid_string = ActivityAdapter.getResId("orderid_string", "id"); 
        public static final int purchaseby = ActivityAdapter.getResId("purchaseby", "id"); 
        public static final int purchaseby_string = ActivityAdapter.getResId("purchaseby_string", "id"); 
        public static final int purchasemoney = ActivityAdapter.getResId("purchasemoney", "id"); 
        public static final int purchasestate = ActivityAdapter.getResId("purchasestate", "id"); 
        public static final int purchasestate_string = ActivityAdapter.getResId("purchasestate_string", "id"); 
        public static final int purchasetime = ActivityAdapter.getResId("purchasetime", "id"); 
        public static final int purchasetime_string = ActivityAdapter.getResId("purchasetime_string", "id"); 
        public static final int scrollview = ActivityAdapter.getResId("scrollview", "id"); 
    	public static final int save_to_local_textview = ActivityAdapter.getResId("save_to_local_textview", "id"); 
    	public static final int paste_textview = ActivityAdapter.getResId("paste_textview", "id"); 
    	public static final int faq_textview = ActivityAdapter.getResId("faq_textview", "id"); 
    	public static final int smart_faq_textview = ActivityAdapter.getResId("smart_faq_textview", "id"); 
    	public static final int loadingImageView = ActivityAdapter.getResId("loadingImageView", "id");
    	
    	public static final int layout_new = ActivityAdapter.getResId("layout_new","id"); 
    	public static final int layout_old = ActivityAdapter.getResId("layout_old","id");
    	public static final int layout_content = ActivityAdapter.getResId("layout_content","id");
    	public static final int layout_image = ActivityAdapter.getResId("layout_image","id");
    	
    	public static final int iv_left_btn = ActivityAdapter.getResId("iv_left_btn","id");
    	public static final int popup_window_id = ActivityAdapter.getResId("popup_window_id","id");
    	public static final int ll_floating_menu = ActivityAdapter.getResId("ll_floating_menu","id");
    	public static final int iv_right_btn = ActivityAdapter.getResId("iv_right_btn","id");
    	public static final int pullFromStart = ActivityAdapter.getResId("pullFromStart","id");
    	public static final int pullUpFromBottom = ActivityAdapter.getResId("pullUpFromBottom","id");
    	public static final int pullDownFromTop = ActivityAdapter.getResId("pullDownFromTop","id");
    	public static final int pullFromEnd = ActivityAdapter.getResId("pullFromEnd","id");
    	public static final int manualOnly = ActivityAdapter.getResId("manualOnly","id");
    	public static final int fl_inner = ActivityAdapter.getResId("fl_inner","id");
    	public static final int pull_to_refresh_image = ActivityAdapter.getResId("pull_to_refresh_image","id");
    	public static final int pull_to_refresh_progress = ActivityAdapter.getResId("pull_to_refresh_progress","id");
    	public static final int pull_to_refresh_text = ActivityAdapter.getResId("pull_to_refresh_text","id");
    	public static final int pull_to_refresh_sub_text = ActivityAdapter.getResId("pull_to_refresh_sub_text","id");
    	public static final int layout_new_again = ActivityAdapter.getResId("layout_new_again","id");
    	
    	public static final int rll_bp_findpwd_top = ActivityAdapter.getResId("rll_bp_findpwd_top","id");
    	public static final int rll_bp_findpwd_content = ActivityAdapter.getResId("rll_bp_findpwd_content","id");
    	public static final int rll_bp_sdk_findpwd = ActivityAdapter.getResId("rll_bp_sdk_findpwd","id");
    	public static final int rll_bp_sdk_chargerecord = ActivityAdapter.getResId("rll_bp_sdk_chargerecord","id");
    	
    	public static final int id_tv_loadingmsg = ActivityAdapter.getResId("id_tv_loadingmsg","id");
    	
    	public static final int menu_account = ActivityAdapter.getResId("menu_account", "id");
    	public static final int menu_giftpackage = ActivityAdapter.getResId("menu_giftpackage", "id");
    	public static final int menu_stragety = ActivityAdapter.getResId("menu_stragety", "id");
    	public static final int menu_feedback = ActivityAdapter.getResId("menu_feedback", "id");
    	public static final int menu_community = ActivityAdapter.getResId("menu_community", "id");
    	public static final int menu_exit = ActivityAdapter.getResId("menu_exit", "id");
    	public static final int iv_login_by_sina = ActivityAdapter.getResId("iv_login_by_sina", "id");
    	public static final int iv_login_by_qq = ActivityAdapter.getResId("iv_login_by_qq", "id");
    	public static final int iv_login_by_wechat = ActivityAdapter.getResId("iv_login_by_wechat", "id");
    	public static final int iv_login_by_tanyu = ActivityAdapter.getResId("iv_login_by_tanyu", "id");
    	public static final int qq_login_webview = ActivityAdapter.getResId("qq_login_webview", "id");
    	public static final int realname_warning_verify_btn = ActivityAdapter.getResId("realname_warning_verify_btn", "id");
    	public static final int realname_warning_entergame_btn = ActivityAdapter.getResId("realname_warning_entergame_btn", "id");
    	
    	public static final int ll_version_code_label = ActivityAdapter.getResId("ll_version_code_label","id");
    	public static final int iv_modify_pwd_label = ActivityAdapter.getResId("iv_modify_pwd_label","id");
    	public static final int iv_charge_record_label = ActivityAdapter.getResId("iv_charge_record_label","id");
    	public static final int iv_guest2normal_label = ActivityAdapter.getResId("iv_guest2normal_label","id");
    }
    
    
}
