package com.alvovex.CustomViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a percentage as centred text, "NN%". A new value is reached by counting up or down to it
 * over about a second.
 */
public class SmoothPercentageView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float shownValue = 0;

    public SmoothPercentageView(Context context) {
        super(context);
        init();
    }

    public SmoothPercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Animates the shown percentage from its current value to the given one.
     */
    public void setSmoothValue(float value) {
        ValueAnimator animator = ValueAnimator.ofFloat(shownValue, value);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            shownValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setTextSize(getHeight() / 3f);
        // The baseline is moved down by half the text's ascent and descent so the text sits
        // centred on the view's middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(Math.round(shownValue) + "%", getWidth() / 2f, y, textPaint);
    }
}
