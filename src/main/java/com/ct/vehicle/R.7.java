package com.ct.vehicle;

public final class R {
    public static final class menu {
        public static final int lvehicle_illegal_yi_chu_li=0x7f0d0000; 
        public static final int main=0x7f0d0001;
        public static final int vehicle_city_board=0x7f0d0002;
    }
    public static final class raw {
        public static final int beep=0x7f060000;
        public static final int logconfig=0x7f060001;
    }
    public static final class string {
        public static final int action_settings=0x7f0b0002;
        public static final int akey_takeaway=0x7f0b000f;
        public static final int app_id=0x7f0b004e;
        public static final int app_name=0x7f0b0000;
        public static final int app_update=0x7f0b0001;
        public static final int baidu_key=0x7f0b003a;
        public static final int blank_title=0x7f0b004f;
        public static final int bottom_dingcan=0x7f0b0012;
        public static final int bottom_share=0x7f0b0013;
        public static final int bottom_xingcheng=0x7f0b0011;
        public static final int check_update=0x7f0b003c;
        public static final int check_update_fail=0x7f0b003d;
        public static final int click_reload=0x7f0b0020;
        public static final int cooking_all=0x7f0b0031;
        public static final int cooking_china=0x7f0b0032;
        public static final int cooking_env=0x7f0b0035;
        public static final int cooking_feature=0x7f0b0034;
        public static final int cooking_foreign=0x7f0b0033;
        public static final int dishes_ok=0x7f0b0005;
        public static final int dishes_unsign=0x7f0b0006;
        public static final int distance_1=0x7f0b0029;
        public static final int distance_2=0x7f0b002a;
        public static final int distance_3=0x7f0b002b;
        public static final int error_log=0x7f0b0022;
        public static final int error_network=0x7f0b0036;
        public static final int flytek_key=0x7f0b004d;
        public static final int food_ordering=0x7f0b000e;
        public static final int food_recommand=0x7f0b0015;
        public static final int gaode_key=0x7f0b003b;
        public static final int going=0x7f0b0004;
        public static final int gourmet=0x7f0b000c;
        public static final int hello_world=0x7f0b004b;
        public static final int home=0x7f0b0009;
        public static final int housekeeping=0x7f0b000b;
        public static final int input_company=0x7f0b0046;
        public static final int input_home=0x7f0b0045;
        public static final int is_update=0x7f0b003e;
        public static final int is_update_force=0x7f0b003f;
        public static final int is_update_neterror=0x7f0b0041;
        public static final int is_update_sdcard_error=0x7f0b0040;
        public static final int json_fail=0x7f0b001f;
        public static final int loading=0x7f0b0021;
        public static final int loading_text=0x7f0b0042;
        public static final int message_isr_warning=0x7f0b006e;
        public static final int messagedialog_cancel=0x7f0b0019;
        public static final int messagedialog_cancel_modify=0x7f0b001c;
        public static final int messagedialog_ok=0x7f0b0018;
        public static final int messagedialog_retry=0x7f0b001b;
        public static final int messagedialog_title=0x7f0b001a;
        public static final int network_error=0x7f0b001e;
        public static final int no_result=0x7f0b0037;
        public static final int od_1=0x7f0b002c;
        public static final int od_2=0x7f0b002d;
        public static final int od_3=0x7f0b002e;
        public static final int od_4=0x7f0b002f;
        public static final int order_pay=0x7f0b0007;
        public static final int pm25_key_lbs=0x7f0b0038;
        public static final int poster=0x7f0b0051;
        public static final int preference_default_iat_engine=0x7f0b0088;
        public static final int preference_default_iat_rate=0x7f0b0094;
        public static final int preference_default_isr_engine=0x7f0b009b;
        public static final int preference_default_isr_rate=0x7f0b009f;
        public static final int preference_default_poi_city=0x7f0b0090;
        public static final int preference_default_poi_province=0x7f0b008c;
        public static final int preference_default_tts_music=0x7f0b0083;
        public static final int preference_default_tts_pitch=0x7f0b007d;
        public static final int preference_default_tts_role=0x7f0b0074;
        public static final int preference_default_tts_speed=0x7f0b0078;
        public static final int preference_default_tts_volume=0x7f0b007f;
        public static final int preference_dialog_title_iat_engine=0x7f0b0089;
        public static final int preference_dialog_title_iat_rate=0x7f0b0095;
        public static final int preference_dialog_title_isr_engine=0x7f0b009c;
        public static final int preference_dialog_title_isr_rate=0x7f0b00a0;
        public static final int preference_dialog_title_poi_city=0x7f0b0091;
        public static final int preference_dialog_title_poi_province=0x7f0b008d;
        public static final int preference_dialog_title_tts_music=0x7f0b0084;
        public static final int preference_dialog_title_tts_role=0x7f0b0075;
        public static final int preference_dialog_title_tts_speed=0x7f0b0079;
        public static final int preference_dialog_title_tts_volume=0x7f0b0080;
        public static final int preference_key_iat_engine=0x7f0b0086;
        public static final int preference_key_iat_rate=0x7f0b0092;
        public static final int preference_key_iat_vad=0x7f0b0096;
        public static final int preference_key_isr_engine=0x7f0b0099;
        public static final int preference_key_isr_rate=0x7f0b009d;
        public static final int preference_key_isr_vad=0x7f0b00a1;
        public static final int preference_key_poi_city=0x7f0b008e;
        public static final int preference_key_poi_province=0x7f0b008a;
        public static final int preference_key_tts_music=0x7f0b0081;
        public static final int preference_key_tts_pitch=0x7f0b007b;
        public static final int preference_key_tts_role=0x7f0b0072;
        public static final int preference_key_tts_show=0x7f0b0070;
        public static final int preference_key_tts_speed=0x7f0b0076;
        public static final int preference_key_tts_volume=0x7f0b007a;
        public static final int preference_title_iat=0x7f0b0085;
        public static final int preference_title_iat_engine=0x7f0b0087;
        public static final int preference_title_iat_rate=0x7f0b0093;
        public static final int preference_title_iat_vad=0x7f0b0097;
        public static final int preference_title_isr=0x7f0b0098;
        public static final int preference_title_isr_engine=0x7f0b009a;
        public static final int preference_title_isr_rate=0x7f0b009e;
        public static final int preference_title_isr_vad=0x7f0b00a2;
        public static final int preference_title_poi_city=0x7f0b008f;
        public static final int preference_title_poi_province=0x7f0b008b;
        public static final int preference_title_tts=0x7f0b006f;
        public static final int preference_title_tts_music=0x7f0b0082;
        public static final int preference_title_tts_pitch=0x7f0b007c;
        public static final int preference_title_tts_role=0x7f0b0073;
        public static final int preference_title_tts_show=0x7f0b0071;
        public static final int preference_title_tts_speed=0x7f0b0077;
        public static final int preference_title_tts_volume=0x7f0b007e;
        public static final int pull_to_refresh_footer_pull_label=0x7f0b0027;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f0b0028;
        public static final int pull_to_refresh_footer_release_label=0x7f0b0026;
        public static final int pull_to_refresh_pull_label=0x7f0b0023;
        public static final int pull_to_refresh_refreshing_label=0x7f0b0025;
        public static final int pull_to_refresh_release_label=0x7f0b0024;
        public static final int requesting=0x7f0b001d;
        public static final int search=0x7f0b0003;
        public static final int search_keyword=0x7f0b0008;
        public static final int seasonal_recipe=0x7f0b0014;
        public static final int share_content_main=0x7f0b0048;
        public static final int share_content_main_friend=0x7f0b0049;
        public static final int show_all_food_recommand=0x7f0b0017;
        public static final int show_all_theme_recommand=0x7f0b0016;
        public static final int show_content_lesozhushou=0x7f0b0047;
        public static final int soso_key=0x7f0b0039;
        public static final int text_download_success=0x7f0b0066;
        public static final int text_downloaduserwords=0x7f0b005d;
        public static final int text_iat=0x7f0b0056;
        public static final int text_iat_demo=0x7f0b005f;
        public static final int text_isr=0x7f0b0057;
        public static final int text_isr_abnf_demo=0x7f0b0061;
        public static final int text_isr_abnf_hint=0x7f0b006b;
        public static final int text_isr_category=0x7f0b0052;
        public static final int text_isr_introduction=0x7f0b0054;
        public static final int text_isr_keyword_demo=0x7f0b0060;
        public static final int text_isr_keyword_hint=0x7f0b006a;
        public static final int text_login_fail=0x7f0b0064;
        public static final int text_personal_funcs=0x7f0b006c;
        public static final int text_personl=0x7f0b005a;
        public static final int text_setting=0x7f0b0059;
        public static final int text_tts=0x7f0b0058;
        public static final int text_tts_category=0x7f0b0053;
        public static final int text_tts_demo=0x7f0b0062;
        public static final int text_tts_introduction=0x7f0b0055;
        public static final int text_tts_source=0x7f0b0069;
        public static final int text_upload=0x7f0b005e;
        public static final int text_upload_contacts=0x7f0b0067;
        public static final int text_upload_success=0x7f0b0063;
        public static final int text_upload_userwords=0x7f0b0068;
        public static final int text_uploadcontacts=0x7f0b005b;
        public static final int text_uploaduserwords=0x7f0b005c;
        public static final int text_userword_empty=0x7f0b0065;
        public static final int theme_recommand=0x7f0b0010;
        public static final int title=0x7f0b0050;
        public static final int title_activity_lvehicle_illegal_yi_chu_li=0x7f0b004c;
        public static final int title_activity_vehicle_city_board=0x7f0b004a;
        public static final int title_isr_warning=0x7f0b006d;
        public static final int tts_toast_format=0x7f0b00a3;
        public static final int unlimited=0x7f0b0030;
        public static final int update_cancel=0x7f0b0044;
        public static final int update_text=0x7f0b0043;
        public static final int usercenter=0x7f0b000d;
        public static final int vehicle=0x7f0b000a;
    }
    public static final class style {
        public static final int ActivityDiffusionAnimation=0x7f0c0003;
        public static final int AppBaseTheme=0x7f0c0000;
        public static final int AppTheme=0x7f0c0001;
        public static final int BigButtonStyle=0x7f0c000f;
        public static final int Fill_H=0x7f0c000c;
        public static final int Fill_H2=0x7f0c000d;
        public static final int Fill_W=0x7f0c000b;
        public static final int Fill_WH=0x7f0c000a;
        public static final int HorizontalDashedLine=0x7f0c0007;
        public static final int HorizontalListView=0x7f0c001f;
        public static final int HorizontalProgress=0x7f0c0029;
        public static final int HorizontalSplitLine=0x7f0c0005;
        public static final int HorizontalSplitLineOrange=0x7f0c0006;
        public static final int Label=0x7f0c002d;
        public static final int LeftPopupAnimation=0x7f0c0023;
        public static final int Line=0x7f0c002b;
        public static final int Line_Solid=0x7f0c002c;
        public static final int ListView=0x7f0c0020;
        public static final int LoadingAnimate=0x7f0c001e;
        public static final int MyRatingBar=0x7f0c0021;
        public static final int PopupAnimation=0x7f0c0022;
        public static final int StyleFontShadow=0x7f0c0025;
        public static final int Transparent=0x7f0c000e;
        public static final int VehicleMainTheme=0x7f0c0002;
        public static final int VertialDashedLine=0x7f0c0009;
        public static final int VerticalSplitLine=0x7f0c0004;
        public static final int WeatherModule=0x7f0c002a;
        public static final int bottombar_radioGroup=0x7f0c0008;
        public static final int dialogTheme=0x7f0c001a;
        public static final int dialog_router=0x7f0c0026;
        public static final int homebusiness_myprogressdialog=0x7f0c0028;
        public static final int largeTextView=0x7f0c0012;
        public static final int listView=0x7f0c0018;
        public static final int loading_page_anim=0x7f0c001c;
        public static final int middleTextView=0x7f0c0017;
        public static final int mytheme=0x7f0c0024;
        public static final int mytimepicker_dialog=0x7f0c0027;
        public static final int normalTextView=0x7f0c0013;
        public static final int pop_mapswitch_anim=0x7f0c001d;
        public static final int progress=0x7f0c0019;
        public static final int smallTextView=0x7f0c0014;
        public static final int toast_pop_anim=0x7f0c001b;
        public static final int xlargeTextView=0x7f0c0011;
        public static final int xmiddleTextView=0x7f0c0016;
        public static final int xsmallTextView=0x7f0c0015;
        public static final int xxlargeTextView=0x7f0c0010;
    }
    public static final class styleable {
        public static final int CircleFlowIndicator_activeColor=0x00000000;
        public static final int CircleFlowIndicator_activeType=0x00000006;
        public static final int CircleFlowIndicator_centered=0x00000003;
        public static final int CircleFlowIndicator_fadeOut=0x00000004;
        public static final int CircleFlowIndicator_inactiveColor=0x00000001;
        public static final int CircleFlowIndicator_inactiveType=0x00000005;
        public static final int CircleFlowIndicator_radius=0x00000002;
        public static final int[] CircleFlowIndicator={
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int SlidingMenu_behindOffset=0x00000003;
        public static final int SlidingMenu_behindScrollScale=0x00000005;
        public static final int SlidingMenu_behindWidth=0x00000004;
        public static final int SlidingMenu_fadeDegree=0x0000000b;
        public static final int SlidingMenu_fadeEnabled=0x0000000a;
        public static final int SlidingMenu_mode=0x00000000;
        public static final int SlidingMenu_selectorDrawable=0x0000000d;
        public static final int SlidingMenu_selectorEnabled=0x0000000c;
        public static final int SlidingMenu_shadowDrawable=0x00000008;
        public static final int SlidingMenu_shadowWidth=0x00000009;
        public static final int SlidingMenu_touchModeAbove=0x00000006;
        public static final int SlidingMenu_touchModeBehind=0x00000007;
        public static final int SlidingMenu_viewAbove=0x00000001;
        public static final int SlidingMenu_viewBehind=0x00000002;
        public static final int TitleFlowIndicator_clipPadding=0x00000001;
        public static final int TitleFlowIndicator_customTypeface=0x0000000a;
        public static final int TitleFlowIndicator_footerColor=0x00000008;
        public static final int TitleFlowIndicator_footerLineHeight=0x00000007;
        public static final int TitleFlowIndicator_footerTriangleHeight=0x00000009;
        public static final int TitleFlowIndicator_selectedBold=0x00000003;
        public static final int TitleFlowIndicator_selectedColor=0x00000002;
        public static final int TitleFlowIndicator_selectedSize=0x00000004;
        public static final int TitleFlowIndicator_textColor=0x00000005;
        public static final int TitleFlowIndicator_textSize=0x00000006;
        public static final int TitleFlowIndicator_titlePadding=0x00000000;
        public static final int ViewFlow_sidebuffer=0x00000000;
        public static final int[] SlidingMenu={
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020
        };
        public static final int[] TitleFlowIndicator={
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int[] ViewFlow={
            0x7f010000
        };
    }
    public static final class xml {
        public static final int preference_iat=0x7f050000;
        public static final int preference_isr=0x7f050001;
        public static final int preference_tts=0x7f050002;
    }
}
