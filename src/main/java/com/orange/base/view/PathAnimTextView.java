/*
 * Draws a string as stroked glyph outlines that are traced one contour at a time, wrapped onto
 * several lines. Attributes configure the shared paint once. onMeasure sizes the view from the
 * measured text width, and onSizeChanged calls buildPaths, which uses splitLines for the breaks
 * and keeps one PathMeasure per line. Tracing starts only when updateText starts a ValueAnimator.
 * Each update stores progress and invalidates, and onDraw appends the traced segment, then moves
 * on to the next contour, then the next line, and finally sets finished.
 */
package com.orange.base.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.orange.base.R;
import com.orange.base.utils.CommonData;

import java.io.File;
import java.util.ArrayList;

public final class PathAnimTextView extends View {
    /**
     * 画笔路径
     */
    private final Path segmentPath = new Path();
    /**
     * 画笔
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 文字信息
     */
    private String text = "Animation Text";
    /**
     * 文字颜色
     */
    private int textColor = 0xFF0000FF;
    /**
     * 文字宽度
     */
    private int textWidth = 1;
    /**
     * 文字大小
     */
    private float textSize = 80f;
    /**
     * 文字行数
     */
    private int lineCount = 1;
    /**
     * 文字线宽
     */
    private float strokeWidth = 2f;
    /**
     * 文字动画速率
     */
    private int speed = 2;
    /**
     * 文字字体文件名
     */
    private String fontPath = "";
    /**
     * 每行文字的路径列表
     */
    private final ArrayList<PathMeasure> measures = new ArrayList<>();
    /**
     * 当前行文字轮廓的PathMeasure
     */
    private PathMeasure pathMeasure;
    /**
     * 当前行的Index
     */
    private int contourIndex;
    /**
     * 动画Progress
     */
    private float progress;
    /**
     * 文字断行
     */
    private final ArrayList<Integer> lineBreaks = new ArrayList<>();
    /**
     * 是否自适应父布局
     */
    private boolean fitToParent;
    /**
     * 行间距
     */
    private float lineMargin;
    /**
     * 动画是否已全部结束
     */
    public volatile boolean finished = false;

    /**
     * Animates the contour currently being traced. startAnimation replaces it, and updateText and
     * onDetachedFromWindow cancel it.
     */
    private ValueAnimator animator;

    public PathAnimTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public PathAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public PathAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Reads XML attributes when present, then pushes stroke width, colour, size and typeface into
     * the paint. textWidth is measured last because it depends on both size and typeface. The
     * STROKE style is what makes the glyphs render as outlines rather than filled text.
     */
    @SuppressLint("Recycle")
    public final void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PathAnimTextView);
            textColor = typedArray.getColor(R.styleable.PathAnimTextView_animTextColor, 0xFF0000FF);
            textSize = typedArray.getFloat(R.styleable.PathAnimTextView_animTextSize, textSize);
            strokeWidth = typedArray.getFloat(R.styleable.PathAnimTextView_animTextStrokWidth, strokeWidth);
            String text = typedArray.getString(R.styleable.PathAnimTextView_animText);
            if (!TextUtils.isEmpty(text)) {
                this.text = text;
            }
            TypedValue typedValue = new TypedValue();
            // The raw data value is kept, so it must be 0, 1 or 2 to select a duration in
            // startAnimation.
            if (typedArray.getValue(R.styleable.PathAnimTextView_animSpeed, typedValue))
                speed = typedValue.data;
            String fontPath = typedArray.getString(R.styleable.PathAnimTextView_animTextTypeFace);
            if (!TextUtils.isEmpty(fontPath)) {
                this.fontPath = fontPath;
            }
            lineMargin = typedArray.getFloat(R.styleable.PathAnimTextView_animTextLineMargen, lineMargin);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        if (!TextUtils.isEmpty(fontPath)) {
            // The font name is resolved as a file under CommonData.FONT_PATH, and a missing file
            // falls back to the default typeface instead of failing.
            final File fontFile = new File(CommonData.FONT_PATH + "/" + fontPath);
            final Typeface fontTypeFace = fontFile.exists() ? Typeface.createFromFile(fontFile)
                    : Typeface.DEFAULT;
            paint.setTypeface(fontTypeFace);
        }
        paint.setStyle(Paint.Style.STROKE);
        textWidth = (int) paint.measureText(text);
    }

    /**
     * Fills lineBreaks with the exclusive end index of each line, and the last entry is always
     * text.length(). The view needs a size first, because the width limit comes from this view or
     * its parent.
     */
    public final void splitLines() {
        float[] widths = new float[text.length() + 1];
        paint.getTextWidths(text, 0, text.length(), widths);
        lineBreaks.clear();
        int maxWidth = 0;
        // fitToParent is set only by measureWidth when the width is not EXACTLY. The parent must
        // then be a ViewGroup, and the limit is the smaller of the full text width and the parent
        // width.
        if (fitToParent) {
            if (textWidth > ((ViewGroup) getParent()).getWidth()) {
                maxWidth = ((ViewGroup) getParent()).getWidth();
            } else {
                maxWidth = textWidth;
            }
        } else {
            maxWidth = getWidth();
        }
        float sum = 0;
        // Example: each character is 30 wide, maxWidth is 100 and the text has five characters.
        // The sum reaches 120 at index 3, which records a break at 3 and restarts the sum at 30.
        // The spare zero-width slot adds nothing, so the breaks are [3, 5].
        for (int index = 0, length = widths.length; index <= length - 1; index++) {
            sum += widths[index];
            if (sum > maxWidth) {
                lineBreaks.add(index);
                sum = widths[index];
            }
        }
        lineBreaks.add(text.length());
    }

    private final void buildPaths() {
        segmentPath.reset();
        Path current = new Path();
        splitLines();
        lineCount = lineBreaks.size();
        measures.clear();
        // The local value shadows the field and spreads the spare height over the lines. Example:
        // height 300, two lines, textSize 80 and ascent minus top 5 give (300 - 160 - 10) / 2 =
        // 65.
        float lineMargin = (getHeight() - lineCount * textSize - (2 * (paint.getFontMetrics().ascent - paint.getFontMetrics().top))) / lineCount;
        for (int index = 0, length = lineCount - 1; index <= length; index++) {
            if (index > 0) {
                // Line index takes the characters between the previous break and its own, with
                // baseline index * margin + textSize * (index + 1). In the example above that is
                // 80 for the first line and 225 for the second.
                paint.getTextPath(text, lineBreaks.get(index - 1), lineBreaks.get(index), 0,
                        index * lineMargin + textSize * (index + 1), current);
            } else {
                paint.getTextPath(text, 0, lineBreaks.get(index), 0,
                        textSize * (index + 1), current);
            }
            measures.add(new PathMeasure(current, false));
        }
        contourIndex = 0;
        pathMeasure = measures.get(contourIndex);
    }

    /**
     * Duration is the contour length divided by a speed in pixels per second: 600 for speed 0, 200
     * for 1 and 400 for 2. For example, 800 pixels at speed 2 takes 2000 ms. Any other value
     * leaves the animator's default duration.
     */
    private final void startAnimation() {
        finished = false;
        animator = ValueAnimator.ofFloat(0, 1);
        switch (speed) {
            case 0:
                animator.setDuration((long) (pathMeasure.getLength() / 600F * 1000));
                break;
            case 1:
                animator.setDuration((long) (pathMeasure.getLength() / 200F * 1000));
                break;
            case 2:
                animator.setDuration((long) (pathMeasure.getLength() / 400F * 1000));
                break;
            default:
                break;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                progress = (float) animator.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // pathMeasure stays null until the first buildPaths, so nothing is drawn before the view
        // has a size.
        if (pathMeasure != null) {
            // segmentPath is cleared only in buildPaths, so segments accumulate and finished
            // contours and lines stay visible while the current one grows.
            pathMeasure.getSegment(0, progress * pathMeasure.getLength(), segmentPath, true);
            canvas.drawPath(segmentPath, paint);
            if (progress >= 1) {
                // nextContour advances the same measure to the glyph's next closed outline. Only
                // when a line has no more contours does the code step to the next line's measure.
                if (pathMeasure.nextContour()) {
                    startAnimation();
                } else {
                    if (contourIndex < measures.size() - 1) {
                        contourIndex++;
                        pathMeasure = measures.get(contourIndex);
                        startAnimation();
                    } else {
                        finished = true;
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Without an exact size, the height is line count times the font's top-to-bottom span plus
     * margins between lines. lineCount comes from the last buildPaths, so it is 1 before any
     * layout.
     */
    private int measureHeight(int heightMeasureSpec) {
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int result;
        if (specModeHeight == MeasureSpec.EXACTLY) {
            result = specSizeHeight;
        } else {
            result = (int) ((paint.getFontMetrics().bottom - paint.getFontMetrics().top) * lineCount + lineMargin * (lineCount - 1));
            if (specModeHeight == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSizeHeight);
            }
        }
        return result;
    }

    private int measureWidth(int widthMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int result;
        if (specModeWidth == MeasureSpec.EXACTLY) {
            result = specSizeWidth;
        } else {
            // Any non-exact width switches splitLines to wrapping against the parent, and the flag
            // stays set for later layouts.
            fitToParent = true;
            result = textWidth;
            if (specModeWidth == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSizeWidth);
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change rebuilds the paths but does not restart the animator, so tracing
        // stalls until updateText or a completed contour starts one.
        buildPaths();
    }

    /**
     * Only stores the text; textWidth and the paths keep their old values until updateText or a
     * size change.
     */
    public final void setText(String text) {
        this.text = text;
    }

    /**
     * An empty argument keeps the current text but still re-measures, rebuilds and restarts the
     * tracing from the first line.
     */
    public final void updateText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
        }
        textWidth = (int) paint.measureText(this.text);
        // The running animator would go on writing progress next to the new one.
        if (animator != null) {
            animator.cancel();
        }
        // requestLayout is asynchronous, so buildPaths here uses the current size. A later size
        // change rebuilds the paths again.
        requestLayout();
        buildPaths();
        startAnimation();
    }
}
