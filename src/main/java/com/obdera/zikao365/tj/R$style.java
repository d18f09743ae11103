package com.obdera.zikao365.tj;

/**
 * Style IDs, type byte 0x08, entries 0x00 to 0x0e. A style used as an activity theme must be set
 * before the content view is inflated. Applying it later does not restyle views already built.
 */
public final class R$style {
    public static final int AnimationPreview=0x7f080000;
    public static final int AnimationPreview1=0x7f080001;
    public static final int AnimationPreview2=0x7f080002;
    public static final int Global=0x7f08000d;
    public static final int MyCheckBox=0x7f08000c;
    public static final int Player=0x7f08000e;
    public static final int SeekBar=0x7f08000a;
    public static final int body_text=0x7f080008;
    public static final int child_text=0x7f080005;
    public static final int download_button=0x7f080007;
    public static final int group_text=0x7f080004;
    public static final int login_button=0x7f080006;
    public static final int main_tab_bottom=0x7f08000b;
    public static final int setting_body_text=0x7f080009;
    public static final int titlebar_text=0x7f080003;
}
