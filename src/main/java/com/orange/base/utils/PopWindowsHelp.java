/*
 * Holds share-target codes and a helper that animates a container's children with a Rebound spring
 * chain. doRebound attaches one spring per child, so each child's vertical translation follows its
 * spring. It then starts every spring at 400 and drives the first spring to 0, so the children
 * slide up into place.
 */
package com.orange.base.utils;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;

import java.util.List;

public class PopWindowsHelp {
    public static final int SHARE_TO_WEIXIN = 0x01;
    public static final int SHARE_TO_WEIXIN_FRIEND = 0x02;
    // QQ
    public static final int SHARE_TO_QQ = 0x03;
    // QQ空间
    public static final int SHARE_TO_QZONE = 0x04;


    public static void doRebound(final ViewGroup viewGroup) {
        int tension = 40;
        int friction = 6;
        int endValue = 50;
        int velocity = 7;
        SpringChain chain = SpringChain.create(tension, friction, endValue, velocity);
        final int itemCount = viewGroup.getChildCount();
        // Springs are added in child order, so spring i moves child i; a container with no
        // children gives an empty chain.
        for (int i = 0; i < itemCount; i++) {
            final View view = viewGroup.getChildAt(i);
            SimpleSpringListener listener = new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    // Move the child along with its spring
                    float value = (float) spring.getCurrentValue();
                    view.setTranslationY(value);
                }
            };
            chain.addSpring(listener);
        }
        List<Spring> springs = chain.getAllSprings();
        for (int i = 0; i < springs.size(); i++) {
            Spring spring = springs.get(i);
            // Starting every spring at 400 first puts all children 400 pixels below their layout
            // position before any motion begins.
            spring.setCurrentValue(400);
        }
        // Index 0 is made the control spring and sent to 0, so the first child leads and the chain
        // carries the motion down to the last child.
        chain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
    }

}
