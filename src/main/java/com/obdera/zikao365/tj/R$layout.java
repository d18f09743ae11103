package com.obdera.zikao365.tj;

/**
 * Layout IDs, type byte 0x03, entries 0x00 (about) to 0x1a (videoplayeritem), 27 layouts. Pass
 * these to setContentView or an inflater. An ID of another type fails at lookup with
 * Resources.NotFoundException.
 */
public final class R$layout {
    public static final int about=0x7f030000;
    public static final int course_child_item=0x7f030001;
    public static final int course_group_item=0x7f030002;
    public static final int course_layout=0x7f030003;
    public static final int download_course_layout=0x7f030004;
    public static final int download_cware_item=0x7f030005;
    public static final int download_video_layout=0x7f030006;
    public static final int exam_help_dialog=0x7f030007;
    public static final int exam_opions_help_item=0x7f030008;
    public static final int feedback=0x7f030009;
    public static final int history_class_item=0x7f03000a;
    public static final int history_content=0x7f03000b;
    public static final int history_course_child_item=0x7f03000c;
    public static final int history_course_group_item=0x7f03000d;
    public static final int history_course_layout=0x7f03000e;
    public static final int login=0x7f03000f;
    public static final int login_update=0x7f030010;
    public static final int main_layout=0x7f030011;
    public static final int mycware_item=0x7f030012;
    public static final int path=0x7f030013;
    public static final int path_item=0x7f030014;
    public static final int player_layout=0x7f030015;
    public static final int setting=0x7f030016;
    public static final int splash_layout=0x7f030017;
    public static final int titlebar=0x7f030018;
    public static final int video_layout=0x7f030019;
    public static final int videoplayeritem=0x7f03001a;
}
