/*
 * Draws a pill-shaped on/off switch on its own canvas: a rounded track coloured by state, a round
 * knob inset 3 px at the left when off or the right when on, and the on or off text centred on
 * top. Touch-down and clicks flip the checked flag, redraw and notify the optional listener, while
 * setChecked assigns the flag and also notifies. The colour and text setters redraw straight away.
 */
package com.zenvotro.nicev;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class SwitchButton extends AppCompatTextView {
    private OnCheckedChangeListener listener;

    private int nobColor;
    private int offBackColor;
    private String offText;
    private int onBackColor;
    private String onText;

    private boolean checked;

    private Paint trackPaint;
    private Paint nobPaint;
    private Paint textPaint;

    /**
     * Starts unchecked, with fixed default colours and "On"/"Off" labels until the setters change
     * them.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        offBackColor = Color.parseColor("#455A64");
        onBackColor = Color.parseColor("#E64A19");
        nobColor = Color.parseColor("#CFD8DC");

        onText = "On";
        offText = "Off";

        checked = false;
        initView();
    }

    private void initView() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        nobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(40f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        setOnClickListener(this::onToggleClick);
    }

    private void onToggleClick(View v) {
        toggle();
    }

    /**
     * Flips the state, schedules a redraw, then notifies the listener if one is set.
     */
    private void toggle() {
        checked = !checked;

        invalidate();

        if (listener != null)
            listener.onCheckedChanged(this, checked);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * A corner radius of h/2 gives the track semicircular ends. The knob is h-6 wide, inset 3 px.
     * For example, w 120 and h 40 give a 34 px knob at x 3 when off and at x 83 when on.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();

        int c = h / 2;

        //Draw track
        trackPaint.setColor(checked ? this.onBackColor : this.offBackColor);
        RectF rect = new RectF(0, 0, w, h);
        canvas.drawRoundRect(rect, c, c, trackPaint);

        //Draw nob
        nobPaint.setColor(nobColor);
        int nw = h - 6;
        int nx = checked ? w - nw - 3 : 3;
        rect = new RectF(nx, 3, nx + nw, h - 3);
        int cr = nw / 2;

        canvas.drawRoundRect(rect, cr, cr, nobPaint);

        //Draw text
        String text = checked ? this.onText : this.offText;
        // Moves the baseline by half of descent plus ascent, where ascent is negative, so the text
        // is centred vertically.
        canvas.drawText(text, w / 2f, (h / 2f) - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes ACTION_DOWN, so the rest of the gesture comes to this view; other actions fall
        // through to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggle();
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Notifies the listener even when the value does not change.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();

        if (listener != null)
            listener.onCheckedChanged(this, this.checked);
    }

    public void setNobColor(int nobColor) {
        this.nobColor = nobColor;
        invalidate();
    }

    public void setOffBackColor(int offBackColor) {
        this.offBackColor = offBackColor;
        invalidate();
    }

    public void setOffText(String offText) {
        this.offText = offText;
        invalidate();
    }

    public void setOnBackColor(int onBackColor) {
        this.onBackColor = onBackColor;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setOnText(String onText) {
        this.onText = onText;
        invalidate();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton sender, boolean checked);
    }
}
