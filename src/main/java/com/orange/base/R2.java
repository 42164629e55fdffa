package com.orange.base;

/** ButterKnife's constant form of R for the ids bound in com.orange.base. */
public final class R2 {
    public static final class id {
        public static final int btn_ok = R.id.btn_ok;
        public static final int tv_exit = R.id.tv_exit;
        public static final int tv_privacy = R.id.tv_privacy;
        public static final int tv_welcome = R.id.tv_welcome;
    }
}
