package com.orange.base;

import com.orange.rl.R;

/** Activity transition animations. */
public final class AnimRes {
    public static final int push_left_in = R.anim.push_left_in;
    public static final int push_left_out = R.anim.push_left_out;
    public static final int close_right_in = R.anim.close_right_in;
    public static final int close_right_out = R.anim.close_right_out;
}
