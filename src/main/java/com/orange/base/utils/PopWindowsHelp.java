package com.orange.base.utils;

import android.view.View;
import android.view.ViewGroup;

import b.b.a.d;
import b.b.a.e;
import b.b.a.f;

import java.util.List;

public class PopWindowsHelp {
    public static final int SHARE_TO_WEIXIN = 0x01;
    public static final int SHARE_TO_WEIXIN_FRIEND = 0x02;
    // QQ
    public static final int SHARE_TO_QQ = 0x03;
    // QQ空间
    public static final int SHARE_TO_QZONE = 0x04;


    /**
     * Registers one listener per child, in child order, so each child's translationY follows its
     * own entry; an empty group registers none. viewGroup must not be null.
     */
    public static void doRebound(final ViewGroup viewGroup) {
        int tension = 40;
        int friction = 6;
        int endValue = 50;
        int velocity = 7;
        f chain = f.a(tension, friction, endValue, velocity);
        final int itemCount = viewGroup.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            final View view = viewGroup.getChildAt(i);
            d listener = new d() {
                @Override
                public void onSpringUpdate(e spring) {
                    // Move the child along with its spring
                    float value = (float) spring.a();
                    // Applied unscaled, so the child's offset in pixels equals the value read.
                    view.setTranslationY(value);
                }
            };
            chain.a(listener);
        }
        List<e> springs = chain.a();
        for (int i = 0; i < springs.size(); i++) {
            e spring = springs.get(i);
            spring.b(400);
        }
        chain.a(0).b().c(0);
    }

}
