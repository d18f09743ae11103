package com.obdera.zikao365.tj;

/**
 * Color IDs, type byte 0x05, entries 0 to 13.
 */
public final class R$color {
    public static final int black=0x7f050001;
    public static final int list_black=0x7f050002;
    public static final int page_black=0x7f050003;
    public static final int gray=0x7f050004;
    public static final int white=0x7f050005;
    public static final int blue_bg=0x7f050006;
    public static final int blue_text=0x7f050007;
    public static final int even_line=0x7f050008;
    public static final int odd_line=0x7f050009;
    public static final int blue_light=0x7f05000a;
    public static final int blue_light1=0x7f05000b;
    public static final int setting_line=0x7f05000c;
    public static final int trans_half=0x7f05000d;
    /**
     * Entry 0 although declared last. Field order never affects which color a value resolves to.
     */
    public static final int splash_bg=0x7f050000;
}
