// Stand-in for the speedviewlib dial (not served here): a View that keeps the speed (0 to max),
// the max speed, the unit and its colours, and draws a dial with its pointer and the speed text.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;
    private float maxSpeed = 100f;
    private String unit = "km/h";
    private int textColor = Color.WHITE;
    private int highSpeedColor = Color.RED;
    private Typeface speedTextTypeface = Typeface.DEFAULT;
    private boolean textRightToLeft;

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The speed is clamped to the range from 0 to maxSpeed and set at once, so getSpeed returns
     * the new value immediately, unlike the library, which animates the pointer toward it over
     * time.
     */
    public void speedTo(float speed) {
        this.speed = Math.max(0f, Math.min(speed, maxSpeed));
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        speedTo(speed);
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setHighSpeedColor(int color) {
        highSpeedColor = color;
        invalidate();
    }

    public void setSpeedTextTypeface(Typeface typeface) {
        speedTextTypeface = typeface;
        invalidate();
    }

    public void setSpeedometerTextRightToLeft(boolean rightToLeft) {
        textRightToLeft = rightToLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 20f);
        paint.setColor(Color.GRAY);
        RectF dial = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(dial, START_ANGLE, SWEEP_ANGLE, false, paint);
        float fraction = maxSpeed > 0 ? speed / maxSpeed : 0f;
        paint.setColor(fraction > 0.75f ? highSpeedColor : textColor);
        canvas.drawArc(dial, START_ANGLE, SWEEP_ANGLE * fraction, false, paint);
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * fraction);
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * radius * 0.8),
                cy + (float) (Math.sin(angle) * radius * 0.8), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(speedTextTypeface);
        paint.setTextSize(size / 8f);
        paint.setTextAlign(Paint.Align.CENTER);
        String value = String.valueOf(Math.round(speed));
        String text = textRightToLeft ? unit + " " + value : value + " " + unit;
        canvas.drawText(text, cx, cy + radius * 0.6f, paint);
    }
}
