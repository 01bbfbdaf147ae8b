package com.galmenix.sdk.uikit;

public final class R {
    private R() {}

    public static final class anim {
        public static final int pickerview_dialog_scale_in = 2130772022;
        public static final int pickerview_dialog_scale_out = 2130772023;
        public static final int pickerview_slide_in_bottom = 2130772024;
        public static final int pickerview_slide_out_bottom = 2130772025;

        private anim() {}
    }

    public static final class attr {
        public static final int banner_default_image = 2130968658;
        public static final int banner_layout = 2130968659;
        public static final int delay_time = 2130968855;
        public static final int font = 2130968973;
        public static final int fontProviderAuthority = 2130968975;
        public static final int fontProviderCerts = 2130968976;
        public static final int fontProviderFetchStrategy = 2130968977;
        public static final int fontProviderFetchTimeout = 2130968978;
        public static final int fontProviderPackage = 2130968979;
        public static final int fontProviderQuery = 2130968980;
        public static final int fontStyle = 2130968982;
        public static final int fontWeight = 2130968984;
        public static final int image_scale_type = 2130969087;
        public static final int indicator_drawable_selected = 2130969096;
        public static final int indicator_drawable_unselected = 2130969097;
        public static final int indicator_height = 2130969098;
        public static final int indicator_margin = 2130969099;
        public static final int indicator_selected_height = 2130969100;
        public static final int indicator_selected_width = 2130969101;
        public static final int indicator_width = 2130969102;
        public static final int is_auto_play = 2130969108;
        public static final int scroll_time = 2130969433;
        public static final int title_background = 2130969674;
        public static final int title_height = 2130969675;
        public static final int title_textcolor = 2130969676;
        public static final int title_textsize = 2130969677;
        public static final int wheelview_dividerColor = 2130969736;
        public static final int wheelview_dividerWidth = 2130969737;
        public static final int wheelview_gravity = 2130969738;
        public static final int wheelview_lineSpacingMultiplier = 2130969739;
        public static final int wheelview_textColorCenter = 2130969740;
        public static final int wheelview_textColorOut = 2130969741;
        public static final int wheelview_textSize = 2130969742;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099908;
        public static final int notification_icon_bg_color = 2131099909;
        public static final int notification_material_background_media_default_color = 2131099910;
        public static final int pickerview_bgColor_default = 2131099913;
        public static final int pickerview_bgColor_overlay = 2131099914;
        public static final int pickerview_bg_topbar = 2131099915;
        public static final int pickerview_timebtn_nor = 2131099916;
        public static final int pickerview_timebtn_pre = 2131099917;
        public static final int pickerview_topbar_title = 2131099918;
        public static final int pickerview_wheelview_textcolor_center = 2131099919;
        public static final int pickerview_wheelview_textcolor_divider = 2131099920;
        public static final int pickerview_wheelview_textcolor_out = 2131099921;
        public static final int primary_text_default_material_dark = 2131099966;
        public static final int ripple_material_light = 2131099975;
        public static final int secondary_text_default_material_dark = 2131099976;
        public static final int secondary_text_default_material_light = 2131099977;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165272;
        public static final int compat_button_inset_vertical_material = 2131165273;
        public static final int compat_button_padding_horizontal_material = 2131165274;
        public static final int compat_button_padding_vertical_material = 2131165275;
        public static final int compat_control_corner_material = 2131165276;
        public static final int notification_action_icon_size = 2131165621;
        public static final int notification_action_text_size = 2131165622;
        public static final int notification_big_circle_margin = 2131165623;
        public static final int notification_content_margin_start = 2131165624;
        public static final int notification_large_icon_height = 2131165625;
        public static final int notification_large_icon_width = 2131165626;
        public static final int notification_main_column_padding_top = 2131165627;
        public static final int notification_media_narrow_margin = 2131165628;
        public static final int notification_right_icon_size = 2131165629;
        public static final int notification_right_side_padding_top = 2131165630;
        public static final int notification_small_icon_background_padding = 2131165631;
        public static final int notification_small_icon_size_as_large = 2131165632;
        public static final int notification_subtext_size = 2131165633;
        public static final int notification_top_pad = 2131165634;
        public static final int notification_top_pad_large_text = 2131165635;
        public static final int pickerview_textsize = 2131165636;
        public static final int pickerview_topbar_btn_textsize = 2131165637;
        public static final int pickerview_topbar_height = 2131165638;
        public static final int pickerview_topbar_padding = 2131165639;
        public static final int pickerview_topbar_title_textsize = 2131165640;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231033;
        public static final int notification_bg = 2131231034;
        public static final int notification_bg_low = 2131231035;
        public static final int notification_bg_low_normal = 2131231036;
        public static final int notification_bg_low_pressed = 2131231037;
        public static final int notification_bg_normal = 2131231038;
        public static final int notification_bg_normal_pressed = 2131231039;
        public static final int notification_icon_background = 2131231040;
        public static final int notification_template_icon_bg = 2131231041;
        public static final int notification_template_icon_low_bg = 2131231042;
        public static final int notification_tile_bg = 2131231043;
        public static final int notify_panel_notification_icon_bg = 2131231044;
        public static final int selector_pickerview_btn = 2131231126;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 2131296310;
        public static final int action_container = 2131296318;
        public static final int action_divider = 2131296320;
        public static final int action_image = 2131296321;
        public static final int action_text = 2131296327;
        public static final int actions = 2131296328;
        public static final int async = 2131296350;
        public static final int blocking = 2131296363;
        public static final int btnCancel = 2131296378;
        public static final int btnSubmit = 2131296381;
        public static final int cancel_action = 2131296398;
        public static final int center = 2131296406;
        public static final int center_crop = 2131296407;
        public static final int center_inside = 2131296409;
        public static final int chronometer = 2131296426;
        public static final int content_container = 2131296447;
        public static final int day = 2131296462;
        public static final int end_padder = 2131296506;
        public static final int fit_center = 2131296542;
        public static final int fit_end = 2131296543;
        public static final int fit_start = 2131296544;
        public static final int fit_xy = 2131296545;
        public static final int forever = 2131296551;
        public static final int hour = 2131296615;
        public static final int icon = 2131296623;
        public static final int icon_group = 2131296624;
        public static final int info = 2131296643;
        public static final int italic = 2131296648;
        public static final int left = 2131296680;
        public static final int line1 = 2131296684;
        public static final int line3 = 2131296685;
        public static final int matrix = 2131296719;
        public static final int media_actions = 2131296720;
        public static final int min = 2131296727;
        public static final int month = 2131296730;
        public static final int normal = 2131296776;
        public static final int notification_background = 2131296778;
        public static final int notification_main_column = 2131296779;
        public static final int notification_main_column_container = 2131296780;
        public static final int options1 = 2131296789;
        public static final int options2 = 2131296790;
        public static final int options3 = 2131296791;
        public static final int optionspicker = 2131296792;
        public static final int outmost_container = 2131296796;
        public static final int right = 2131296852;
        public static final int right_icon = 2131296854;
        public static final int right_side = 2131296855;
        public static final int rv_topbar = 2131296867;
        public static final int second = 2131296890;
        public static final int status_bar_latest_event_content = 2131296941;
        public static final int text = 2131296971;
        public static final int text2 = 2131296972;
        public static final int time = 2131296992;
        public static final int timepicker = 2131296994;
        public static final int title = 2131296996;
        public static final int tvTitle = 2131297021;
        public static final int year = 2131297118;

        private id() {}
    }

    public static final class integer {
        public static final int animation_default_duration = 2131361794;
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361820;

        private integer() {}
    }

    public static final class layout {
        public static final int hh_include_pickerview_topbar = 2131492987;
        public static final int hh_layout_basepickerview = 2131492988;
        public static final int hh_pickerview_options = 2131492996;
        public static final int hh_pickerview_time = 2131492997;
        public static final int notification_action = 2131493066;
        public static final int notification_action_tombstone = 2131493067;
        public static final int notification_media_action = 2131493068;
        public static final int notification_media_cancel_action = 2131493069;
        public static final int notification_template_big_media = 2131493070;
        public static final int notification_template_big_media_custom = 2131493071;
        public static final int notification_template_big_media_narrow = 2131493072;
        public static final int notification_template_big_media_narrow_custom = 2131493073;
        public static final int notification_template_custom_big = 2131493074;
        public static final int notification_template_icon_group = 2131493075;
        public static final int notification_template_lines_media = 2131493076;
        public static final int notification_template_media = 2131493077;
        public static final int notification_template_media_custom = 2131493078;
        public static final int notification_template_part_chronometer = 2131493079;
        public static final int notification_template_part_time = 2131493080;

        private layout() {}
    }

    public static final class string {
        public static final int pickerview_cancel = 2131820890;
        public static final int pickerview_day = 2131820891;
        public static final int pickerview_hours = 2131820892;
        public static final int pickerview_minutes = 2131820893;
        public static final int pickerview_month = 2131820894;
        public static final int pickerview_seconds = 2131820895;
        public static final int pickerview_submit = 2131820896;
        public static final int pickerview_year = 2131820897;
        public static final int status_bar_notification_info_overflow = 2131820999;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886460;
        public static final int TextAppearance_Compat_Notification_Info = 2131886461;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886462;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886463;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886464;
        public static final int TextAppearance_Compat_Notification_Media = 2131886465;
        public static final int TextAppearance_Compat_Notification_Time = 2131886466;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886467;
        public static final int TextAppearance_Compat_Notification_Title = 2131886468;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886469;
        public static final int Widget_Compat_NotificationActionContainer = 2131886706;
        public static final int Widget_Compat_NotificationActionText = 2131886707;
        public static final int custom_dialog2 = 2131886839;
        public static final int picker_view_scale_anim = 2131886873;
        public static final int picker_view_slide_anim = 2131886874;

        private style() {}
    }

    public static final class styleable {
        public static final int[] Banner;
        public static final int Banner_banner_default_image = 0;
        public static final int Banner_banner_layout = 1;
        public static final int Banner_delay_time = 2;
        public static final int Banner_image_scale_type = 3;
        public static final int Banner_indicator_drawable_selected = 4;
        public static final int Banner_indicator_drawable_unselected = 5;
        public static final int Banner_indicator_height = 6;
        public static final int Banner_indicator_margin = 7;
        public static final int Banner_indicator_selected_height = 8;
        public static final int Banner_indicator_selected_width = 9;
        public static final int Banner_indicator_width = 10;
        public static final int Banner_is_auto_play = 11;
        public static final int Banner_scroll_time = 12;
        public static final int Banner_title_background = 13;
        public static final int Banner_title_height = 14;
        public static final int Banner_title_textcolor = 15;
        public static final int Banner_title_textsize = 16;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] pickerview;
        public static final int pickerview_wheelview_dividerColor = 0;
        public static final int pickerview_wheelview_dividerWidth = 1;
        public static final int pickerview_wheelview_gravity = 2;
        public static final int pickerview_wheelview_lineSpacingMultiplier = 3;
        public static final int pickerview_wheelview_textColorCenter = 4;
        public static final int pickerview_wheelview_textColorOut = 5;
        public static final int pickerview_wheelview_textSize = 6;

        static {
            Banner = new int[]{R.attr.banner_default_image, R.attr.banner_layout, R.attr.delay_time, R.attr.image_scale_type, R.attr.indicator_drawable_selected, R.attr.indicator_drawable_unselected, R.attr.indicator_height, R.attr.indicator_margin, R.attr.indicator_selected_height, R.attr.indicator_selected_width, R.attr.indicator_width, R.attr.is_auto_play, R.attr.scroll_time, R.attr.title_background, R.attr.title_height, R.attr.title_textcolor, R.attr.title_textsize};
            FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, 2130968981};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, 2130968983, R.attr.fontWeight, 2130969706};
            pickerview = new int[]{R.attr.wheelview_dividerColor, R.attr.wheelview_dividerWidth, R.attr.wheelview_gravity, R.attr.wheelview_lineSpacingMultiplier, R.attr.wheelview_textColorCenter, R.attr.wheelview_textColorOut, R.attr.wheelview_textSize};
        }

        private styleable() {}
    }
}
