package app.pair.core;

import com.orange.rl.R;

/** Layouts of the pairing game views. */
public final class Layouts {
    public static final int view_bloodtype = R.layout.view_bloodtype;
    public static final int view_constellation = R.layout.view_constellation;
    public static final int view_name = R.layout.view_name;
    public static final int view_zodiac = R.layout.view_zodiac;
}
