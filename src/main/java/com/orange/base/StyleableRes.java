package com.orange.base;

import com.orange.rl.R;

/** Styleable attributes of PathAnimTextView. */
public final class StyleableRes {
    public static final int[] PathAnimTextView = R.styleable.PathAnimTextView;
    public static final int PathAnimTextView_animTextColor = R.styleable.PathAnimTextView_animTextColor;
    public static final int PathAnimTextView_animTextSize = R.styleable.PathAnimTextView_animTextSize;
    public static final int PathAnimTextView_animTextStrokWidth = R.styleable.PathAnimTextView_animTextStrokWidth;
    public static final int PathAnimTextView_animText = R.styleable.PathAnimTextView_animText;
    public static final int PathAnimTextView_animSpeed = R.styleable.PathAnimTextView_animSpeed;
    public static final int PathAnimTextView_animTextTypeFace = R.styleable.PathAnimTextView_animTextTypeFace;
    public static final int PathAnimTextView_animTextLineMargen = R.styleable.PathAnimTextView_animTextLineMargen;
}
