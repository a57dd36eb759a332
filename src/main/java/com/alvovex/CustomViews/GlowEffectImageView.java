package com.alvovex.CustomViews;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvovex.R;

/**
 * An image view that draws a soft teal glow ring behind its image.
 */
public class GlowEffectImageView extends AppCompatImageView {

    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float glowWidth;

    public GlowEffectImageView(Context context) {
        super(context);
        init();
    }

    public GlowEffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GlowEffectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Blur mask filters are not drawn with hardware acceleration, so this view uses a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        glowPaint.setColor(getResources().getColor(R.color.teal_200));
        glowPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring is a tenth of the smaller side wide and blurred by as much again, so it fades
        // out just inside the view's edge. BlurMaskFilter rejects a radius of zero.
        glowWidth = Math.min(w, h) / 10f;
        if (glowWidth > 0) {
            glowPaint.setStrokeWidth(glowWidth);
            glowPaint.setMaskFilter(new BlurMaskFilter(glowWidth, BlurMaskFilter.Blur.NORMAL));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - glowWidth * 1.5f;
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, glowPaint);
        }

        super.onDraw(canvas);
    }
}
