package com.obdera.zikao365.tj;

/**
 * Animation IDs. Each value packs the 0x7f app package byte, the type byte (0x04 here) and a
 * 16-bit entry index, so 0x7f040003 is entry 3, anim_up.
 */
public final class R$anim {
    public static final int anim_left_in=0x7f040000;
    public static final int anim_left_out=0x7f040001;
    public static final int anim_right_in=0x7f040002;
    public static final int anim_up=0x7f040003;
    public static final int exam_help_close=0x7f040004;
    public static final int exam_help_show=0x7f040005;
    public static final int fade_in=0x7f040006;
    public static final int fade_out=0x7f040007;
    public static final int slide_left_in=0x7f040008;
    public static final int slide_left_out=0x7f040009;
    public static final int slide_right_in=0x7f04000a;
    public static final int slide_right_out=0x7f04000b;
    public static final int slide_up_in=0x7f04000c;
    public static final int slide_up_out=0x7f04000d;
}
