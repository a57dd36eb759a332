package com.alvovex.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvovex.R;

/**
 * A ring progress bar: a grey full-circle track with a teal arc over it, drawn clockwise from the
 * top for the set percentage.
 */
public class CircularProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int strokeWidth = 20;
    private float percentage = 0;

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * Sets the share of the ring to fill, from 0 to 100.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stroke is centred on the oval, so the oval is inset by half of it to stay inside
        // the view.
        float inset = strokeWidth / 2f;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);

        paint.setColor(getResources().getColor(R.color.teal_200));
        canvas.drawArc(oval, -90, percentage * 3.6f, false, paint);
    }
}
