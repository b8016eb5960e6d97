/*
 * Draws one five-pointed star centred in the view, filled with one of two fixed colors depending
 * on a boolean and outlined in a third. setFilled stores the flag and schedules a redraw. onDraw
 * rebuilds the path from the current size every time, so the star follows any resize.
 */
package com.lorvavik.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class StarView extends View {


    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean filled = false;

    public StarView(Context context) {
        super(context);
        init(context, null);
    }


    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void onDraw(Canvas canvas) {

        int w = getWidth();
        int h = getHeight();
        int r = h;
        if (w < h) {
            r = w;
        }
        // Outer radius is 0.332 of the smaller side and the inner vertices sit at half of it, a
        // slimmer star than RatingStarView's 0.58. A 48 × 48 view gives a radius of about 15.9, an
        // inner radius of about 8.0, and a stroke of 1 after the floor.
        float radius = r * 0.332f;
        float stroke = 0.05f * radius;
        if (stroke < 1) {
            stroke = 1;
        }
        float radius2 = radius * 0.5f;
        float offsetX = w / 2;
        float offsetY = h / 2;
        paint.setColor(Color.BLACK);

        Path path = new Path();
        // The ten vertices alternate outer and inner radius in 36-degree steps from the top. The
        // right half mirrors the left by negating the cosine, and the path returns to the top
        // before closing.
        path.moveTo(offsetX, offsetY - radius);
        path.lineTo((float) (Math.cos(Math.toRadians(126)) * radius2) + offsetX, offsetY - (float) (Math.sin(Math.toRadians(126)) * (radius2)));
        path.lineTo((float) (Math.cos(Math.toRadians(162)) * radius) + offsetX, offsetY - (float) (Math.sin(Math.toRadians(162)) * (radius)));
        path.lineTo((float) (Math.cos(Math.toRadians(198)) * radius2) + offsetX, offsetY - (float) (Math.sin(Math.toRadians(198)) * (radius2)));
        path.lineTo((float) (Math.cos(Math.toRadians(234)) * radius) + offsetX, offsetY - (float) (Math.sin(Math.toRadians(234)) * (radius)));
        path.lineTo(offsetX, offsetY + radius2);
        path.lineTo(offsetX - (float) (Math.cos(Math.toRadians(234)) * radius), offsetY - (float) (Math.sin(Math.toRadians(234)) * (radius)));
        path.lineTo(offsetX - (float) (Math.cos(Math.toRadians(198)) * radius2), offsetY - (float) (Math.sin(Math.toRadians(198)) * (radius2)));
        path.lineTo(offsetX - (float) (Math.cos(Math.toRadians(162)) * radius), offsetY - (float) (Math.sin(Math.toRadians(162)) * (radius)));
        path.lineTo(offsetX - (float) (Math.cos(Math.toRadians(126)) * radius2), offsetY - (float) (Math.sin(Math.toRadians(126)) * (radius2)));
        path.lineTo(offsetX, offsetY - radius);
        path.close();
        if (filled) {
            paint.setColor(Color.parseColor("#FFD400"));
        } else {
            paint.setColor(Color.parseColor("#FFFFFF"));
        }
        paint.setStyle(Paint.Style.FILL);
        // The fill is drawn first and the stroke second, from the same path, so the outline of
        // this width sits on top of the fill.
        paint.setStrokeWidth(stroke);
        canvas.drawPath(path, paint);
        paint.setColor(Color.parseColor("#99000000"));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    /**
     * postInvalidate lets callers toggle the star from any thread; getFilled reports the stored
     * flag, which can be ahead of what is on screen.
     */
    public void setFilled(boolean filled) {
        this.filled = filled;
        postInvalidate();
    }

    public boolean getFilled() {
        return this.filled;
    }
}
