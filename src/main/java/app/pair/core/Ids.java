package app.pair.core;

import com.orange.rl.R;

/** View ids of the pairing game views, as compile-time constants. */
public final class Ids {
    public static final int imgBack = R.id.imgBack;
    public static final int tvInfo1 = R.id.tvInfo1;
    public static final int tvInfo2 = R.id.tvInfo2;
    public static final int tvInfo3 = R.id.tvInfo3;
    public static final int tvInfo4 = R.id.tvInfo4;
    public static final int tvInfo5 = R.id.tvInfo5;
    public static final int tvInfo6 = R.id.tvInfo6;
    public static final int imgBloodType = R.id.imgBloodType;
    public static final int tvFemaleBlood = R.id.tvFemaleBlood;
    public static final int tvMaleBlood = R.id.tvMaleBlood;
    public static final int btnBloodStart = R.id.btnBloodStart;
    public static final int paintBlood = R.id.paintBlood;
    public static final int imgConstellation = R.id.imgConstellation;
    public static final int imgFemale = R.id.imgFemale;
    public static final int imgMale = R.id.imgMale;
    public static final int tvFemale = R.id.tvFemale;
    public static final int tvMale = R.id.tvMale;
    public static final int btnStart = R.id.btnStart;
    public static final int paintConstell = R.id.paintConstell;
    public static final int imgName = R.id.imgName;
    public static final int etName1 = R.id.etName1;
    public static final int etName2 = R.id.etName2;
    public static final int btnNameStart = R.id.btnNameStart;
    public static final int patv3 = R.id.patv3;
    public static final int imgZodiac = R.id.imgZodiac;
    public static final int paintZodiac = R.id.paintZodiac;
}
