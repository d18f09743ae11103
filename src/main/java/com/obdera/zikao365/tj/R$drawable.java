package com.obdera.zikao365.tj;

/**
 * Drawable IDs, type byte 0x02, entries 0x00 to 0x7c (125 names). For example, line is 0x7f02003d,
 * entry 61. A value only resolves against the resource table it was numbered with. A changed value
 * here points a lookup at a different drawable or at none. Passing a drawable ID to getString, or
 * a string ID to getDrawable, throws Resources.NotFoundException because the type byte does not
 * match.
 */
public final class R$drawable {
    /**
     * These are compile-time constants, so Java inlines the number into every class that reads
     * them. Changing a value without recompiling those classes leaves them using the old number.
     */
    public static final int arrow=0x7f020000;
    public static final int arrow_down=0x7f020001;
    public static final int arrow_right=0x7f020002;
    /**
     * Each name must match a drawable resource name. Renaming the field alone does not rename the
     * resource, and XML references still use the resource name.
     */
    public static final int back_button=0x7f020003;
    public static final int back_button_down=0x7f020004;
    public static final int back_button_up=0x7f020005;
    public static final int bottom_bg=0x7f020006;
    public static final int btn_nomal=0x7f020007;
    public static final int btn_select=0x7f020008;
    public static final int button_blue_highlight=0x7f020009;
    public static final int button_blue_normal=0x7f02000a;
    public static final int button_gray_highlight=0x7f02000b;
    public static final int button_gray_normal=0x7f02000c;
    public static final int button_red_highlight=0x7f02000d;
    public static final int button_red_normal=0x7f02000e;
    public static final int button_text_selector=0x7f02000f;
    public static final int checkbox=0x7f020010;
    public static final int child_item=0x7f020011;
    public static final int child_normal=0x7f020012;
    public static final int child_selected=0x7f020013;
    public static final int corner=0x7f020014;
    public static final int down_currect=0x7f020015;
    public static final int down_icon=0x7f020016;
    public static final int downall_button_hight=0x7f020017;
    public static final int downall_button_normall=0x7f020018;
    public static final int download=0x7f020019;
    public static final int download_blue_btn=0x7f02001a;
    public static final int download_btn=0x7f02001b;
    public static final int download_button=0x7f02001c;
    public static final int download_button_text_selector=0x7f02001d;
    public static final int download_red_btn=0x7f02001e;
    public static final int download_white_btn=0x7f02001f;
    public static final int exam_answer_btn=0x7f020020;
    public static final int exam_help_bg=0x7f020021;
    public static final int exam_help_button_hide=0x7f020022;
    public static final int exam_help_button_show=0x7f020023;
    public static final int exam_help_option=0x7f020024;
    public static final int exam_icon_answer_highlight=0x7f020025;
    public static final int exam_icon_answer_normal=0x7f020026;
    public static final int exam_line=0x7f020027;
    public static final int exam_return_btn=0x7f020028;
    public static final int exam_study_btn=0x7f020029;
    public static final int exam_test_btn=0x7f02002a;
    public static final int exit_button_default=0x7f02002b;
    public static final int exit_button_press=0x7f02002c;
    public static final int exit_selector=0x7f02002d;
    public static final int folder=0x7f02002e;
    public static final int group_normal=0x7f02002f;
    public static final int home_btn_bg=0x7f020030;
    public static final int home_button=0x7f020031;
    public static final int homeicon=0x7f020032;
    public static final int homeiconhighlight=0x7f020033;
    public static final int ic_launcher=0x7f020034;
    public static final int icon_arrow=0x7f020035;
    public static final int icon_audio=0x7f020036;
    public static final int icon_downed=0x7f020037;
    public static final int icon_notdown=0x7f020038;
    public static final int icon_notselect=0x7f020039;
    public static final int icon_open=0x7f02003a;
    public static final int icon_selected=0x7f02003b;
    public static final int icon_video=0x7f02003c;
    public static final int line=0x7f02003d;
    public static final int list_item=0x7f02003e;
    public static final int login_bg=0x7f02003f;
    public static final int login_button_default=0x7f020040;
    public static final int login_button_press=0x7f020041;
    public static final int login_input_bg=0x7f020042;
    public static final int login_password_shape=0x7f020043;
    public static final int login_selector=0x7f020044;
    public static final int login_title=0x7f020045;
    public static final int login_username_shape=0x7f020046;
    public static final int logineditx=0x7f020047;
    public static final int logo=0x7f020048;
    public static final int menu_normal=0x7f020049;
    public static final int menu_selected=0x7f02004a;
    public static final int next_button=0x7f02004b;
    public static final int next_button_down=0x7f02004c;
    public static final int next_button_up=0x7f02004d;
    public static final int ok_button=0x7f02004e;
    public static final int ok_button_down=0x7f02004f;
    public static final int ok_button_up=0x7f020050;
    public static final int pause_button=0x7f020051;
    public static final int pause_button_down=0x7f020052;
    public static final int pause_button_up=0x7f020053;
    public static final int play_button=0x7f020054;
    public static final int play_button_down=0x7f020055;
    public static final int play_button_up=0x7f020056;
    public static final int player_back_button=0x7f020057;
    public static final int player_btn=0x7f020058;
    public static final int player_btn_normal=0x7f020059;
    public static final int player_btn_press=0x7f02005a;
    public static final int player_show_tool=0x7f02005b;
    public static final int player_show_tool_icon_highlight=0x7f02005c;
    public static final int player_show_tool_icon_normal=0x7f02005d;
    public static final int player_video_btn_full=0x7f02005e;
    public static final int previous_button=0x7f02005f;
    public static final int previous_button_down=0x7f020060;
    public static final int previous_button_up=0x7f020061;
    public static final int progress=0x7f020062;
    public static final int return_answer_icon=0x7f020063;
    public static final int return_answer_icon_highlight=0x7f020064;
    public static final int return_study_icon=0x7f020065;
    public static final int return_study_icon_highlight=0x7f020066;
    public static final int return_test_icon=0x7f020067;
    public static final int return_test_icon_highlight=0x7f020068;
    public static final int setting_button=0x7f020069;
    public static final int setting_button_down=0x7f02006a;
    public static final int setting_button_up=0x7f02006b;
    public static final int setting_shape=0x7f02006c;
    public static final int setup=0x7f02006d;
    public static final int star=0x7f02006e;
    public static final int submit_default=0x7f02006f;
    public static final int submit_press=0x7f020070;
    public static final int submit_selector=0x7f020071;
    public static final int sumbit_bg=0x7f020072;
    public static final int text_selector=0x7f020073;
    public static final int thumb=0x7f020074;
    public static final int time=0x7f020075;
    public static final int titlebar_bg=0x7f020076;
    public static final int top_bg=0x7f020077;
    public static final int upload_button=0x7f020078;
    public static final int upload_button_down=0x7f020079;
    public static final int upload_button_up=0x7f02007a;
    public static final int video_btn_full_highlight=0x7f02007b;
    public static final int video_btn_full_normal=0x7f02007c;
}
