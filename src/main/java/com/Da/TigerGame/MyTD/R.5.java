package com.Da.TigerGame.MyTD;

import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;

public final class R {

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

	public static final class drawable {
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
}
