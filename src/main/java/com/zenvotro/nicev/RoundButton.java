/*
 * Text button drawn as a pill in fillColor with an optional square icon, sized as a fraction of
 * the height and vertically centred. The icon sits at the left, or at the right when the gravity
 * is exactly Gravity.RIGHT, with a side margin equal to its top offset, and the text is drawn over
 * everything.
 */
package com.zenvotro.nicev;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundButton extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fillColor = Color.DKGRAY;
    private int iconGravity = Gravity.LEFT;
    private float iconRelativeSize = 0.5f;
    private Bitmap icon;

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        paint.setColor(fillColor);
        // A corner radius of half the height gives rounded ends.
        canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2f, h / 2f, paint);

        if (icon != null) {
            float size = h * iconRelativeSize;
            float top = (h - size) / 2;
            // With height 100 and size 0.5 the icon is 50 with top 25; left-aligned it starts at
            // 25, right-aligned in width 300 at 225. Any gravity other than RIGHT, such as END,
            // places it left.
            float left = iconGravity == Gravity.RIGHT ? w - top - size : top;
            // A null source rectangle scales the whole bitmap into the square.
            canvas.drawBitmap(icon, null, new RectF(left, top, left + size, top + size), null);
        }
        super.onDraw(canvas);
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setIconGravity(int iconGravity) {
        this.iconGravity = iconGravity;
        invalidate();
    }

    public void setIconRelativeSize(float iconRelativeSize) {
        this.iconRelativeSize = iconRelativeSize;
        invalidate();
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        invalidate();
    }
}
