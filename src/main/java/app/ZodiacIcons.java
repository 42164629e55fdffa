package app;

import com.orange.rl.R;

/** The twelve constellation icons, Aries to Pisces. */
public final class ZodiacIcons {
    public static final int icon_xz_baiyang = R.drawable.icon_xz_baiyang;
    public static final int icon_xz_jinniu = R.drawable.icon_xz_jinniu;
    public static final int icon_xz_shuangzi = R.drawable.icon_xz_shuangzi;
    public static final int icon_xz_juxie = R.drawable.icon_xz_juxie;
    public static final int icon_xz_shizi = R.drawable.icon_xz_shizi;
    public static final int icon_xz_chunv = R.drawable.icon_xz_chunv;
    public static final int icon_xz_tiancheng = R.drawable.icon_xz_tiancheng;
    public static final int icon_xz_tianxie = R.drawable.icon_xz_tianxie;
    public static final int icon_xz_sheshou = R.drawable.icon_xz_sheshou;
    public static final int icon_xz_mojie = R.drawable.icon_xz_mojie;
    public static final int icon_xz_shuiping = R.drawable.icon_xz_shuiping;
    public static final int icon_xz_shuangyu = R.drawable.icon_xz_shuangyu;
}
