/*
 * Draws a pulsing marker: a translucent disc grows outward from a solid center dot toward the edge
 * of the view, fading as it grows, then snaps back and starts again. onSizeChanged sets the
 * geometry, and onDraw paints one frame and advances the wave. A Runnable posted through the
 * Handler calls invalidate after waveSpeed milliseconds, so onDraw runs again. Each frame is also
 * painted onto a fresh bitmap, which is handed to the OnDrawListener when one is set.
 */
package com.alvovex.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alvovex.R;

public class VictimPointerView extends View {

    private Handler handler = new Handler();
    /**
     * Posted by onDraw. Its invalidate drives the next frame, so the animation keeps going only
     * while onDraw keeps being called.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private Paint wavePaint;
    private Paint pointerPaint;
    /**
     * Alpha of the wave disc. It is recomputed at the end of each onDraw from the current
     * waveRadius, so it takes effect on the following frame.
     */
    private int alpha = 255;
    private float waveRadius;
    private float radius;
    private float maxWaveRadius;
    private boolean increasing = true;
    private int centerX;
    private int centerY;
    private float height;
    private float width;
    private int waveColor  = Color.RED;
    private int waveWidth = 10;
    /**
     * Delay in milliseconds between one frame and the next.
     */
    private int waveSpeed = 100;

    private OnDrawListener onDrawListener;

    public interface OnDrawListener {
        void onDraw(Bitmap bitmap);
    }

    public VictimPointerView(Context context) {
        super(context);
        init(null);
    }

    public VictimPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before init so that the Paints pick up waveColor and waveWidth. When
        // waveSpeed is absent from the XML it becomes 10 here, not the field's 100.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VictimPointerView);
        waveColor = a.getColor(R.styleable.VictimPointerView_waveColor, Color.RED);
        waveWidth = a.getDimensionPixelSize(R.styleable.VictimPointerView_waveWidth, 10);
        waveSpeed = a.getInt(R.styleable.VictimPointerView_waveSpeed, 10);
        a.recycle();

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(waveWidth);
        wavePaint.setColor(waveColor);
        wavePaint.setAlpha(alpha);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(waveColor);
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.onDrawListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Example: w = 400 gives center x 200, a dot radius of 50, and a wave that grows to 190
        // before restarting.
        radius = w / 8f;
        waveRadius = radius;
        width = w;
        maxWaveRadius = (w / 2f) - 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas  = new Canvas(bitmap);

        // Style, color, alpha and width are set again every frame because the outline step below
        // leaves wavePaint as a white 5 px stroke.
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setStrokeWidth(waveWidth);
        wavePaint.setColor(waveColor);
        wavePaint.setAlpha(alpha);
        canvas.drawCircle(centerX, centerY, waveRadius, wavePaint);
        bitmapCanvas.drawCircle(centerX, centerY, waveRadius, wavePaint);

        wavePaint.setAlpha(255);
        wavePaint.setColor(waveColor);
        wavePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius, wavePaint);
        bitmapCanvas.drawCircle(centerX, centerY, radius, wavePaint);

        wavePaint.setAlpha(255);
        wavePaint.setColor(getResources().getColor(R.color.white));
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(5);
        canvas.drawCircle(centerX, centerY, radius, wavePaint);
        bitmapCanvas.drawCircle(centerX, centerY, radius, wavePaint);

        // With a max of 190 and waveRadius 95, alpha = 255 - 127.5, which truncates to 127; it
        // reaches 0 at the max radius.
        alpha = (int) (255 - (waveRadius / maxWaveRadius) * 255);

        // The wave grows 2 px per frame. Once it reaches the max, the next frame draws it there
        // once more and then resets it to the dot's radius.
        if (increasing) {
            waveRadius += 2;
            if (waveRadius >= maxWaveRadius) {
                increasing = false;
            }
        } else {
            waveRadius = radius;
            increasing = true;
        }

        if (onDrawListener != null) {
            onDrawListener.onDraw(bitmap);
        }


        // Every onDraw call schedules one more invalidate, whatever triggered the draw.
        handler.postDelayed(runnable, waveSpeed);
    }

    /**
     * The returned bitmap is new and blank and becomes the canvas's target. Nothing drawn on the
     * canvas earlier is copied into it.
     */
    public static Bitmap getBitmapFromCanvas(Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        return bitmap;
    }
}
