/*
 * Text view drawn over a pill-shaped progress bar: a background, a fill covering completionLevel
 * of the width, and an outline, with the text drawn last on top. Each setter invalidates so the
 * next draw uses the new value.
 */
package com.zenvotro.nicev;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class BulbProgressBar extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backColor = Color.LTGRAY;
    private int fillColor = Color.GREEN;
    private int edgeColor = Color.DKGRAY;
    /**
     * Fraction of the inner width filled; the default 1 draws the bar full.
     */
    private float completionLevel = 1f;

    public BulbProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends semicircular.
        float c = getHeight() / 2f;
        // The 1-pixel inset keeps the outline stroke from being clipped at the view edge.
        RectF rect = new RectF(1, 1, getWidth() - 1, getHeight() - 1);

        paint.setColor(backColor);
        canvas.drawRoundRect(rect, c, c, paint);
        paint.setColor(fillColor);
        // Fill right edge is 1 plus the inner width times the level: width 202 at 0.25 ends at 51.
        canvas.drawRoundRect(new RectF(1, 1, 1 + (getWidth() - 2) * completionLevel, getHeight() - 1), c, c, paint);
        paint.setColor(edgeColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, c, c, paint);
        // The shared paint is put back to FILL so the next draw starts with solid shapes.
        paint.setStyle(Paint.Style.FILL);

        // Drawn after the shapes so the text stays visible on top of them.
        super.onDraw(canvas);
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
        invalidate();
    }

    public void setCompletionLevel(float completionLevel) {
        this.completionLevel = completionLevel;
        invalidate();
    }
}
