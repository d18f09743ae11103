package com.obdera.zikao365.tj;

/**
 * View and menu item IDs, type byte 0x06, entries 0x00 to 0xe3. The fields are not in entry order:
 * backButton is entry 0 and Exam is 0xbb. A lookup uses only the value, so moving a field changes
 * nothing.
 */
public final class R$id {
    /**
     * Each value must be unique within this type. findViewById returns the first matching view in
     * the hierarchy, so if two views in one layout share an ID, the second cannot be reached by
     * ID.
     */
    public static final int RelativeLayout_Top=0x7f0600bc;
    public static final int Exam=0x7f0600bb;
    /**
     * All values are positive, so none collides with View.NO_ID (-1), the ID of a view that has
     * none.
     */
    public static final int backButton=0x7f060000;
    public static final int playButton=0x7f060001;
    public static final int volumeSeekBar=0x7f060003;
    public static final int soundButton=0x7f060002;
    public static final int previousButton=0x7f060004;
    public static final int trackSeekbar=0x7f060005;
    public static final int nextButton=0x7f060006;
    public static final int progressTextView=0x7f060007;
    public static final int durationTextView=0x7f060008;
    public static final int titleTextView=0x7f060009;
    public static final int toolbarTop=0x7f06000a;
    public static final int toolbarBottom=0x7f06000b;
    public static final int frame=0x7f06000c;
    public static final int videoView=0x7f06000d;
    public static final int webView=0x7f06000e;
    public static final int paperLayout=0x7f060011;
    public static final int surfaceView=0x7f060010;
    public static final int flipper=0x7f06000f;
    public static final int settingButton=0x7f060012;
    public static final int videoButton=0x7f060013;
    public static final int toogleButton=0x7f060014;
    public static final int fontButton=0x7f060016;
    public static final int brightButton=0x7f060015;
    public static final int fontListView=0x7f060017;
    public static final int brightListView=0x7f060018;
    public static final int cwareTextView=0x7f060019;
    public static final int videoTextView=0x7f06001a;
    public static final int audioEffectButton=0x7f060035;
    public static final int effectListView=0x7f060034;
    public static final int subjectListView=0x7f060033;
    public static final int videoEffectButton=0x7f060036;
    public static final int importListView=0x7f060038;
    public static final int importButton=0x7f060039;
    public static final int isImportTextView=0x7f06003a;
    public static final int refreshButton=0x7f06003b;
    public static final int importAll=0x7f06003c;
    public static final int downloadListView=0x7f060037;
    public static final int cwareListView=0x7f06003f;
    public static final int exitButton=0x7f060040;
    public static final int timeTextView=0x7f060042;
    public static final int loginLayout=0x7f060041;
    public static final int folderListView=0x7f060043;
    public static final int storageTextView=0x7f060044;
    public static final int pathTextView=0x7f060045;
    public static final int mySubjectListView=0x7f060047;
    public static final int subjectTextView=0x7f060048;
    public static final int numTextView=0x7f06004a;
    public static final int videoListView=0x7f060049;
    public static final int updateTimeTextView=0x7f06004b;
    public static final int percentProgressBar=0x7f06004d;
    public static final int downloadButton=0x7f06004c;
    public static final int downloadTextView=0x7f060050;
    public static final int layout=0x7f06004e;
    public static final int moreButton=0x7f06004f;
    public static final int moreListView=0x7f060051;
    public static final int myHistoryListView=0x7f060052;
    public static final int deleteButton=0x7f060053;
    public static final int myDownloadListView=0x7f060054;
    /**
     * userNameEditText (0x55) and username (0xad) are different IDs, as are pswEditText and
     * password.
     */
    public static final int userNameEditText=0x7f060055;
    public static final int pswEditText=0x7f060056;
    public static final int pswConfirmEditText=0x7f060057;
    public static final int userNameTextView=0x7f060058;
    public static final int pswTextView=0x7f060059;
    /**
     * pswConfirmTextView is entry 0x64, not next to pswTextView (0x59). Entry indices carry no
     * grouping, so never compute one ID from another by arithmetic.
     */
    public static final int pswConfirmTextView=0x7f060064;
    public static final int submitButton=0x7f06005a;
    public static final int registerButton=0x7f06005b;
    public static final int cancelButton=0x7f06005c;
    public static final int phoneEditText=0x7f060062;
    public static final int storageCheckBox=0x7f06005e;
    /**
     * autoLoginCheckBox (0x5f) and auto_login_checkbox (0x72) are separate IDs. A lookup for one
     * never finds a view tagged with the other.
     */
    public static final int autoLoginCheckBox=0x7f06005f;
    public static final int moreUserButton=0x7f060060;
    public static final int userListView=0x7f060061;
    public static final int phoneTextView=0x7f060063;
    public static final int agreementCheckBox=0x7f060065;
    /**
     * EditText and CheckBox views restore their content after recreation under their ID. Two such
     * views with the same ID in one hierarchy mix up that restored state.
     */
    public static final int feedbackMessageEditText=0x7f060066;
    public static final int feedbackEmailEditText=0x7f060067;
    public static final int feedbackConfirmButton=0x7f060068;
    public static final int versionTextView=0x7f06006a;
    public static final int feedbackButton=0x7f060069;
    public static final int okButton=0x7f06006c;
    public static final int setting=0x7f06006d;
    public static final int update_button=0x7f06006e;
    public static final int update_textview=0x7f06006f;
    public static final int download_textview=0x7f060071;
    public static final int import_textview=0x7f060077;
    public static final int jiansheicon=0x7f060080;
    public static final int remember_psw_checkbox=0x7f06007f;
    public static final int download_video_radio=0x7f060079;
    public static final int download_audio_radio=0x7f06007a;
    public static final int audio_radio=0x7f06007d;
    public static final int video_radio=0x7f06007c;
    public static final int low_memory=0x7f06007e;
    public static final int downloadradiogroup=0x7f060078;
    public static final int auto_login_checkbox=0x7f060072;
    public static final int modify_account=0x7f060074;
    public static final int delete_account=0x7f060073;
    public static final int modify_import=0x7f060075;
    /**
     * use_3g_play_checkbox (0x76) and use_3g_checkbox (0x70) are distinct IDs. Using one for the
     * other silently finds the other view or none.
     */
    public static final int use_3g_play_checkbox=0x7f060076;
    public static final int change_path=0x7f0600d9;
    public static final int use_3g_checkbox=0x7f060070;
    public static final int path=0x7f0600d7;
    public static final int sdcard_path=0x7f0600d8;
    public static final int memory_import=0x7f06003e;
    public static final int memory_download=0x7f06003d;
    public static final int help=0x7f060024;
    public static final int about=0x7f060023;
    public static final int close=0x7f060025;
    /**
     * This login (0x7f060020) is a different int from R$layout.login and R$string.login. Passing
     * it where a layout or string is expected fails at lookup.
     */
    public static final int login=0x7f060020;
    public static final int logout=0x7f060021;
    public static final int register=0x7f060022;
    public static final int import1=0x7f060026;
    public static final int logoImageView=0x7f060028;
    public static final int pb=0x7f06002b;
    public static final int percentTextView=0x7f060027;
    public static final int titlebarTextView=0x7f060029;
    public static final int tab_download=0x7f060031;
    public static final int tab_history=0x7f060032;
    public static final int tab_subject=0x7f06002f;
    public static final int tabhost=0x7f06002c;
    public static final int tab_cware=0x7f06002e;
    public static final int tab_front_bg=0x7f06002d;
    public static final int tab_myschool=0x7f060030;
    /**
     * title and logo share names with other resource types but are distinct constants: this logo
     * is 0x7f060083, while R$drawable.logo is 0x7f020048.
     */
    public static final int title=0x7f060082;
    public static final int logo=0x7f060083;
    public static final int suggest1=0x7f060084;
    public static final int suggest2=0x7f060085;
    public static final int suggest3=0x7f060086;
    public static final int openImageView=0x7f060087;
    public static final int imageViewLeft=0x7f06008a;
    public static final int imageView=0x7f06008b;
    public static final int courseListView=0x7f06008c;
    public static final int logoutButton=0x7f06005d;
    public static final int phone=0x7f0600a0;
    public static final int downloadNumView=0x7f060097;
    public static final int downloadTypeView=0x7f060096;
    public static final int twoLayout=0x7f060099;
    public static final int oneLayout=0x7f060095;
    public static final int startDownButton=0x7f06009a;
    public static final int downloadAllButton=0x7f06009c;
    public static final int contentLayout=0x7f06009e;
    public static final int exam_opions_list=0x7f06009d;
    public static final int valueTextView=0x7f06009f;
    public static final int content=0x7f0600a1;
    public static final int pointNameTextView=0x7f0600a2;
    public static final int isScoredTextView=0x7f0600a3;
    public static final int history_class_view=0x7f0600a4;
    public static final int localStudyTimeTextView=0x7f0600a9;
    public static final int history_course_view=0x7f0600aa;
    public static final int totalStudyTimeTextView=0x7f0600a8;
    public static final int twoStudyTimeTextView=0x7f0600a7;
    public static final int oneStudyTimeTextView=0x7f0600a6;
    public static final int pauseButton=0x7f06009b;
    public static final int allButton=0x7f060093;
    public static final int downloadAllImageView=0x7f060088;
    public static final int image_status=0x7f06008e;
    public static final int isDownload=0x7f0600b3;
    public static final int image_type=0x7f060090;
    public static final int tv_video_name=0x7f06008f;
    public static final int tv_size=0x7f060091;
    public static final int image_download=0x7f060092;
    public static final int fTextView=0x7f0600b7;
    public static final int mainTool=0x7f0600b9;
    public static final int player_show_tool=0x7f0600b6;
    public static final int player_hide_tool=0x7f0600b8;
    public static final int paperButton=0x7f0600ba;
    public static final int titleLayout=0x7f0600bf;
    public static final int paperPartNameTextView=0x7f0600c0;
    public static final int viewUseTime=0x7f0600bd;
    public static final int scrollview=0x7f0600be;
    public static final int Button_Submit=0x7f0600c2;
    public static final int Button_again=0x7f0600c3;
    public static final int Button_continue=0x7f0600c4;
    public static final int Button_back=0x7f0600c5;
    public static final int RelativeLayout_Bottom=0x7f0600c1;
    public static final int btn_help=0x7f0600c6;
    public static final int lineView=0x7f0600c7;
    public static final int help_dialog=0x7f0600ca;
    public static final int questionTopicTextView=0x7f0600c8;
    public static final int questionResolveTextView=0x7f0600c9;
    public static final int btn_help_show=0x7f0600cb;
    public static final int loadingLayout=0x7f0600cc;
    public static final int loadingProgressBar=0x7f0600cd;
    public static final int loadingTextView1=0x7f0600ce;
    public static final int loadingTextView2=0x7f0600cf;
    public static final int exit=0x7f0600d0;
    public static final int size=0x7f0600d1;
    public static final int down_wifi=0x7f0600d2;
    public static final int down_mode=0x7f0600d3;
    public static final int download_mode_name=0x7f0600d4;
    public static final int download_mode_type=0x7f0600d5;
    public static final int play_mode=0x7f0600da;
    public static final int play_mode_name=0x7f0600db;
    public static final int play_mode_type=0x7f0600dc;
    public static final int play_wifi=0x7f0600dd;
    public static final int feedback=0x7f0600df;
    public static final int versionText=0x7f0600e2;
    public static final int rl_feedback=0x7f0600de;
    public static final int rl_update=0x7f0600e0;
    public static final int rl_about=0x7f0600e1;
    public static final int changeEffect=0x7f06001f;
    public static final int toolbarRight=0x7f06001e;
    public static final int brightPopupLayout=0x7f06001d;
    public static final int fontPopupLayout=0x7f06001c;
    public static final int videoPopupLayout=0x7f06001b;
    public static final int actionButton=0x7f0600e3;
    public static final int desc=0x7f0600ab;
    public static final int folderItemTextView=0x7f060046;
    public static final int import_cover=0x7f060081;
    public static final int isPlay=0x7f06008d;
    public static final int loginNumTextView=0x7f0600a5;
    public static final int main_radio=0x7f0600af;
    public static final int manageButton=0x7f060098;
    public static final int nameTextView=0x7f060094;
    public static final int password=0x7f0600ae;
    public static final int phoneButton=0x7f06006b;
    public static final int playradiogroup=0x7f06007b;
    /**
     * radio_button0 to radio_button2 are consecutive entries 0xb0 to 0xb2 only as currently
     * numbered. Tell them apart by comparing IDs, never by subtracting radio_button0.
     */
    public static final int radio_button0=0x7f0600b0;
    public static final int radio_button1=0x7f0600b1;
    public static final int radio_button2=0x7f0600b2;
    public static final int rl=0x7f0600ac;
    public static final int rl_path=0x7f0600d6;
    public static final int tabTextView=0x7f06002a;
    public static final int totalSizeTextView=0x7f060089;
    public static final int tv_percent_time=0x7f0600b4;
    public static final int tv_time=0x7f0600b5;
    public static final int username=0x7f0600ad;
}
