package com.obdera.zikao365.tj;

/**
 * String IDs, type byte 0x07. app_name is entry 0 though declared fourth, and from
 * history_user_name on the fields leave entry order. The value alone picks the string.
 */
public final class R$string {
    /**
     * getString returns text from the table matching the device locale, so one ID can give
     * different text per language. The int itself never changes with locale.
     */
    public static final int about_suggest1=0x7f070001;
    public static final int about_suggest2=0x7f070002;
    public static final int about_suggest3=0x7f070003;
    public static final int app_name=0x7f070000;
    public static final int back=0x7f070008;
    public static final int cancel=0x7f070007;
    public static final int cmwap_warning=0x7f070022;
    public static final int exit=0x7f07000c;
    public static final int history_tab=0x7f070005;
    public static final int import_tip=0x7f07002f;
    public static final int load_http_player=0x7f070020;
    public static final int load_rtsp_player=0x7f07001f;
    public static final int login=0x7f07000a;
    /**
     * The login_error entries span 0x31 to 0x39, with logout_error (0x32) inside that span. Adding
     * an offset to login_error does not reliably give another login message, so select each by its
     * own field.
     */
    public static final int login_error=0x7f070031;
    public static final int login_error_auth=0x7f070033;
    public static final int login_error_domain=0x7f070037;
    public static final int login_error_exist=0x7f070038;
    public static final int login_error_nouser=0x7f070034;
    public static final int login_error_param=0x7f070035;
    public static final int login_error_third_device=0x7f070039;
    public static final int login_error_user_offline=0x7f070036;
    public static final int login_success=0x7f070011;
    public static final int logout_error=0x7f070032;
    public static final int logout_success=0x7f070010;
    public static final int mySubject_tab=0x7f070004;
    public static final int mycware_warning_notopen=0x7f07002e;
    public static final int network_warning=0x7f07002d;
    public static final int ok=0x7f070006;
    public static final int path_tab=0x7f070071;
    public static final int play=0x7f070009;
    public static final int player_error=0x7f07002b;
    /**
     * The player_error_* entries span 0x23 to 0x2c, while player_error itself is 0x2b inside that
     * span. The general message is neither the first nor the last of the block.
     */
    public static final int player_error_argument=0x7f070023;
    public static final int player_error_eof=0x7f070028;
    public static final int player_error_file_not_found=0x7f070027;
    public static final int player_error_invalid=0x7f070026;
    public static final int player_error_io=0x7f070025;
    public static final int player_error_security=0x7f07002c;
    public static final int player_error_server_died=0x7f07002a;
    public static final int player_error_state=0x7f070024;
    public static final int player_error_unknown=0x7f070029;
    public static final int player_not_change_effect=0x7f070021;
    public static final int player_tip_audio=0x7f070015;
    public static final int player_tip_fault=0x7f070017;
    public static final int player_tip_font=0x7f070016;
    public static final int player_tip_lastposition=0x7f070019;
    public static final int player_tip_local=0x7f07001a;
    public static final int player_tip_online=0x7f07001c;
    public static final int player_tip_playnow=0x7f07001b;
    public static final int player_tip_pull_out=0x7f07001d;
    public static final int player_tip_push_in=0x7f07001e;
    public static final int player_tip_start=0x7f070014;
    public static final int player_tip_switch=0x7f070013;
    public static final int player_tip_timeout=0x7f070018;
    public static final int register=0x7f07000b;
    public static final int register_error=0x7f070030;
    public static final int register_success=0x7f07000f;
    public static final int retry=0x7f07000e;
    public static final int sdcard_warning=0x7f07003d;
    public static final int submit_success=0x7f070012;
    public static final int update=0x7f07000d;
    public static final int update_message=0x7f070045;
    public static final int update_title=0x7f070044;
    public static final int version_update_intro=0x7f070046;
    public static final int welcome=0x7f070054;
    public static final int history_user_name=0x7f07003e;
    public static final int psw=0x7f070051;
    public static final int video_paper=0x7f07003f;
    public static final int audio_paper=0x7f070040;
    public static final int delete=0x7f070072;
    public static final int login_auto=0x7f070053;
    public static final int username=0x7f070050;
    public static final int login_storage=0x7f070052;
    public static final int bright_title=0x7f07004d;
    public static final int change2audio=0x7f07004e;
    public static final int change2video=0x7f07004f;
    public static final int font=0x7f07004a;
    public static final int font_title=0x7f07004b;
    public static final int bright=0x7f07004c;
    public static final int video_all=0x7f070049;
    public static final int video=0x7f070047;
    public static final int video_title=0x7f070048;
    public static final int setting_tab=0x7f070055;
    public static final int setting_title_account=0x7f070056;
    public static final int setting_account=0x7f070057;
    public static final int setting_auto_login=0x7f070058;
    public static final int setting_save_psw=0x7f070059;
    public static final int setting_account_edit=0x7f07005a;
    public static final int setting_edit=0x7f07005b;
    public static final int setting_download=0x7f07005c;
    public static final int setting_download_3g=0x7f07005d;
    public static final int setting_download_path=0x7f07005e;
    public static final int setting_download_free_space=0x7f07005f;
    public static final int setting_download_effect=0x7f070060;
    public static final int setting_download_video=0x7f070061;
    public static final int setting_download_audio=0x7f070062;
    public static final int setting_play=0x7f070063;
    public static final int setting_play_3g=0x7f070064;
    public static final int setting_play_effect=0x7f070065;
    public static final int setting_import=0x7f070066;
    public static final int setting_import_path=0x7f070067;
    public static final int setting_update=0x7f070068;
    public static final int setting_update_version=0x7f070069;
    public static final int setting_update_error=0x7f07006a;
    public static final int setting_download_error=0x7f07006b;
    public static final int select_path=0x7f07006e;
    public static final int import_text_cover=0x7f07006d;
    public static final int exam_question_analysis=0x7f070077;
    public static final int exam_question_right=0x7f070076;
    public static final int exam_question_answer=0x7f070075;
    /**
     * init_db_sqlite (0x73) and init_db_fault (0x74) are far from init_db_no_space (0x3c). Related
     * names give no hint of related values.
     */
    public static final int init_db_sqlite=0x7f070073;
    public static final int init_db_fault=0x7f070074;
    public static final int main_title=0x7f07006c;
    public static final int path_no_space=0x7f07006f;
    public static final int path_invalid=0x7f070070;
    public static final int init_db_no_space=0x7f07003c;
    public static final int loading_error=0x7f07003a;
    public static final int about_version=0x7f07003b;
    public static final int loading_message=0x7f070041;
    public static final int loading_app_message=0x7f070042;
    public static final int updating_db_message=0x7f070043;
}
