package com.tencent.tmgp.lsltzz;

public final class R {
	public static final class attr {
	}
	
	public static final class color {
        public static final int com_tencent_ysdk_real_name_title_color = 0x7f0a0000;
    }
	
	public static final class string {
		public static final int app_name = 0x7f040019;

		public static final int menu_settings = 0x7f04001a;
		public static final int paying_title = 0x7f04001b;
		public static final int paying_message = 0x7f04001c;
		
		public static final int plugin_login_title = 0x7f040000;
		public static final int plugin_login_account = 0x7f040001;
		public static final int plugin_login_password = 0x7f040002;
		public static final int plugin_login = 0x7f040003;
		public static final int plugin_cancel = 0x7f040004;
		public static final int plugin_pay_content = 0x7f040005;
		public static final int plugin_pay = 0x7f040006;
		public static final int plugin_rank = 0x7f040007;
		public static final int plugin_achievement = 0x7f040008;
		public static final int plugin_center = 0x7f040009;
		public static final int plugin_showTool = 0x7f04000A;
		public static final int plugin_hideTool = 0x7f04000B;
		public static final int plugin_realNameRegister = 0x7f04000C;
		public static final int plugin_antiAddictionQuery = 0x7f04000D;
		public static final int plugin_exit_title = 0x7f04000E;
		public static final int plugin_exit = 0x7f04000F;
		public static final int plugin_pause = 0x7f040010;
		public static final int plugin_sure = 0x7f040011;
		public static final int plugin_accountSwitch = 0x7f040012;
		public static final int plugin_logout = 0x7f040013;
		public static final int plugin_submitLoginGameRole = 0x7f040014;
		public static final int plugin_tips = 0x7f040015;
		public static final int plugin_destroy = 0x7f040016;
		public static final int plugin_setGameUserInfo = 0x7f040017;
		public static final int plugin_setDebugMode = 0x7f040018;

        public static final int com_tencent_ysdk_real_name_agreement = 0x7f04001D;
        public static final int com_tencent_ysdk_real_name_agreement_ok = 0x7f04001E;
        public static final int com_tencent_ysdk_real_name_agreement_tips = 0x7f04001F;
        public static final int com_tencent_ysdk_real_name_agreement_url = 0x7f040020;
        public static final int com_tencent_ysdk_real_name_back = 0x7f040021;
        public static final int com_tencent_ysdk_real_name_commit = 0x7f040022;
        public static final int com_tencent_ysdk_real_name_commit_progress_msg = 0x7f040023;
        public static final int com_tencent_ysdk_real_name_des1 = 0x7f040024;
        public static final int com_tencent_ysdk_real_name_des1_wx_str = 0x7f040026;
        public static final int com_tencent_ysdk_real_name_des1_qq_str = 0x7f040025;
        public static final int com_tencent_ysdk_real_name_des2 = 0x7f040027;
        public static final int com_tencent_ysdk_real_name_dialog_webview_title = 0x7f040028;
        public static final int com_tencent_ysdk_real_name_fail = 0x7f040029;
        public static final int com_tencent_ysdk_real_name_fail_count_limit = 0x7f04002A;
        public static final int com_tencent_ysdk_real_name_fail_invalid_birth = 0x7f04002B;
        public static final int com_tencent_ysdk_real_name_fail_invalid_id = 0x7f04002C;
        public static final int com_tencent_ysdk_real_name_fail_invalid_name = 0x7f04002D;
        public static final int com_tencent_ysdk_real_name_fail_invalid_para = 0x7f04002E;
        public static final int com_tencent_ysdk_real_name_fail_reg_already = 0x7f04002F;
        public static final int com_tencent_ysdk_real_name_fail_server_error = 0x7f040030;
        public static final int com_tencent_ysdk_real_name_identity_num = 0x7f040031;
        public static final int com_tencent_ysdk_real_name_identity_type = 0x7f040032;
        public static final int com_tencent_ysdk_real_name_login = 0x7f040033;
        public static final int com_tencent_ysdk_real_name_name = 0x7f040034;
        public static final int com_tencent_ysdk_real_name_qq = 0x7f040035;
        public static final int com_tencent_ysdk_real_name_success = 0x7f040036;
        public static final int com_tencent_ysdk_real_name_success_des = 0x7f040037;
        public static final int com_tencent_ysdk_real_name_title = 0x7f040038;
        public static final int com_tencent_ysdk_real_name_tryagain = 0x7f040039;
	}
	
	public static final class drawable {
		public static final int icon = 0x7f020001;
		public static final int logo = 0x7f020002;
		public static final int sample_yuanbao = 0x7f020003;
		
		public static final int tencent_rsdk_qq_btn = 0x7f020018;
		public static final int tencent_rsdk_wx_btn = 0x7f02001b;
		public static final int tencent_rsdk_qq_pressed = 0x7f02001a;
		public static final int tencent_rsdk_qq_normal = 0x7f020019;
		public static final int tencent_rsdk_wx_pressed = 0x7f02001d;
		public static final int tencent_rsdk_wx_normal = 0x7f02001c;
		public static final int tencent_rsdk_bg = 0x7f020017;
		
		public static final int unipay_pic_load 		= 0x7f02001e;
		public static final int unipay_pic_tipsbg_thin  = 0x7f02001f;

        /** 实名认证相关 */
        public static final int com_ray_close = 0x7f020000;

        public static final int com_tencent_ysdk_real_name_btn_nor = 0x7f020007;
        public static final int com_tencent_ysdk_real_name_btn_sel = 0x7f020008;

        public static final int com_tencent_ysdk_real_name_btn_text_color = 0x7f020009;

        public static final int com_tencent_ysdk_real_name_close_nor = 0x7f02000e;
        public static final int com_tencent_ysdk_real_name_close_sel = 0x7f02000f;
        public static final int com_tencent_ysdk_real_name_correct = 0x7f020010;
        public static final int com_tencent_ysdk_real_name_del = 0x7f020011;
        public static final int com_tencent_ysdk_real_name_item_bg = 0x7f020012;
        public static final int com_tencent_ysdk_real_name_must = 0x7f020013;
        public static final int com_tencent_ysdk_real_name_success = 0x7f020014;
        public static final int com_tencent_ysdk_real_name_warning = 0x7f020015;
        public static final int game_coin_icon = 0x7f020016;
        public static final int com_tencent_ysdk_real_name_check_nor = 0x7f02000b;
        public static final int com_tencent_ysdk_real_name_check_sel = 0x7f02000c;
        public static final int com_tencent_ysdk_real_name_checkbox_style = 0x7f02000d;
        public static final int com_tencent_ysdk_real_name_btn_text_frame_color = 0x7f02000a;
        public static final int com_tencent_ysdk_real_name_btn_bg = 0x7f020004;
        public static final int com_tencent_ysdk_real_name_btn_frame_bg = 0x7f020006;
        public static final int com_tencent_ysdk_real_name_btn_close = 0x7f020005;
	}
	
	public static final class layout {
		public static final int activity_user			= 0x7f030006;
		
		public static final int plugin_login 			= 0x7f030007;
		
		public static final int activity_ads 			= 0x7f030000;
		public static final int activity_iap 			= 0x7f030001;
		public static final int webviewactivity_xml 	= 0x7f03000f;
		public static final int unipay_layout_activity_web = 0x7f03000d;
		public static final int unipay_layout_loadding     = 0x7f03000e;
		public static final int activity_push	     = 0x7f030003;
		public static final int activity_share	     = 0x7f030004;
		public static final int activity_social	     = 0x7f030005;
		public static final int activity_main	     = 0x7f030002;
		public static final int rsdk_plugin_login	 = 0x7f030008;

        public static final int tencent_rsdk_platform_popup = 0x7F03000C;

        public static final int com_tencent_ysdk_real_name_dialog = 0x7f030009;

        public static final int com_tencent_ysdk_real_name_main = 0x7f03000A;
        public static final int com_tencent_ysdk_real_name_webview_dialog = 0x7f03000B;
	}
	
	public static final class id {
		public static final int ads						= 0x7f060000;
		public static final int iap						= 0x7f060003;
		public static final int pay						= 0x7f060004;

		public static final int user					= 0x7f060019;

		public static final int iapSystem				  = 0x7f060007;
		public static final int adsSystem				  = 0x7f060009;
		public static final int socialSystem			 = 0x7f06000A;
		public static final int pushSystem				  = 0x7f06000B;
		public static final int shareSystem				= 0x7f060008;

		
		public static final int unipay_id_WebView			= 0x7f060037;
		public static final int unipay_id_ProgressDialog	= 0x7f060038;
		public static final int unipay_progress 			= 0x7f060039;
		public static final int unipay_id_LoadingTxt		= 0x7f06003A;
		public static final int webView1		= 0x7f06003B;
		public static final int push				= 0x7f06000C;
		public static final int closePush	  = 0x7f06000D;
		public static final int setAlias			= 0x7f06000E;
		public static final int delAlias		  = 0x7f06000F;
		public static final int setTags			  = 0x7f060010;
		public static final int delTags		    = 0x7f060011;
		public static final int sharelayout		    = 0x7f060012;
		public static final int share				= 0x7f060013;
		public static final int socail			  = 0x7f060014;
		public static final int submitScore	    = 0x7f060015;
		public static final int showLeaderboard				= 0x7f060016;
		public static final int unlockAchievement			= 0x7f060017;
		public static final int showAchievements			= 0x7f060018;

        public static final int com_tencent_ysdk_real_name_dialog_close = 0x7f060022;
        public static final int com_tencent_ysdk_real_name_dialog_img_tips = 0x7f060023;
        public static final int com_tencent_ysdk_real_name_dialog_tips = 0x7f060024;
        public static final int com_tencent_ysdk_real_name_dialog_tips_des = 0x7f060025;
        public static final int com_tencent_ysdk_real_name_dialog_tips_qq = 0x7f060026;
        public static final int com_tencent_ysdk_real_name_dialog_confirm = 0x7f060027;
        public static final int com_tencent_ysdk_real_name_act_name = 0x7f060029;
        public static final int com_tencent_ysdk_real_name_act_des1 = 0x7f060028;
        public static final int com_tencent_ysdk_real_name_act_name_must = 0x7f06002A;
        public static final int com_tencent_ysdk_real_name_act_identity_type_must = 0x7f06002C;
        public static final int com_tencent_ysdk_real_name_act_identity_type = 0x7f06002B;
        public static final int com_tencent_ysdk_real_name_act_identity_num = 0x7f06002D;
        public static final int com_tencent_ysdk_real_name_act_identity_num_must = 0x7f06002E;
        public static final int com_tencent_ysdk_real_name_act_agreement = 0x7f060030;
        public static final int com_tencent_ysdk_real_name_agreement_check_box = 0x7f06002F;
        public static final int com_tencent_ysdk_real_name_act_back = 0x7f060031;
        public static final int com_tencent_ysdk_real_name_act_commit = 0x7f060032;
        public static final int com_tencent_ysdk_real_name_webview_dialog_webview = 0x7f060034;
        public static final int com_tencent_ysdk_real_name_webview_dialog_close = 0x7f060033;

		public static final int main						= 0x7f060005;
		public static final int show						= 0x7f060001;
		public static final int hide						= 0x7f060002;

		public static final int userSystem				= 0x7f060006;

		public static final int username					= 0x7f06001B;
		public static final int rsdk_txt_username		    = 0x7f06001C;
		public static final int password					= 0x7f06001D;
		public static final int rsdk_txt_password			= 0x7f06001E;
		
		public static final int rsdk_login_username		= 0x7f060020;
		public static final int rsdk_login_password		= 0x7f060021;



        public static final int tips						= 0x7f06001F;
		public static final int login					  = 0x7f06001A;
		public static final int rsdk_qq_btn				= 0x7f060035;
		public static final int rsdk_wx_btn			= 0x7f060036;
	}
	
	public static final class anim {
		public static final int unipay_anim_in_from_left  = 0x7f070000;
		public static final int unipay_anim_in_from_right = 0x7f070001;
		public static final int unipay_anim_out_to_left   = 0x7f070002;
		public static final int unipay_anim_out_to_right  = 0x7f070003;
	}
	
	public static final class style {
		public static final int AppBaseTheme = 0x7f050001;
		public static final int AppTheme = 0x7f050002;
		public static final int MyAppDialogheme = 0x7f050003;
		public static final int Dialog_Fullscreen = 0x7f050004;
		public static final int com_tencent_ysdk_dialog_theme = 0x7f050005;
		public static final int unipay_text = 0x7F050006;
		public static final int unipay_toast = 0x7F050007;
		public static final int raystyle = 0x7F050000;
	}

    public static final class dimen{
        public static final int com_tencent_ysdk_real_name_auth_text_top = 0x7f080005;
        public static final int com_tencent_ysdk_real_name_auth_edit_height = 0x7f080002;
        public static final int com_tencent_ysdk_real_name_auth_edit_text_size = 0x7f080003;
        public static final int com_tencent_ysdk_real_name_auth_edit_top = 0x7f080004;
        public static final int com_tencent_ysdk_real_name_auth_check_box_top = 0x7f080001;
        public static final int com_tencent_ysdk_real_name_auth_button_top = 0x7f080000;
        public static final int com_tencent_ysdk_real_name_auth_title_padding = 0x7f080007;
        public static final int com_tencent_ysdk_real_name_auth_title_size = 0x7f080006;
    }

    public static final class array{
        public static final int com_tencent_ysdk_identity_type_str_arr = 0x7F090000;
    }
}
