/*
 * Draws one five-pointed star, filled from the left in proportion to a rating between 0 and 1,
 * with an outline on top. The star is a ten-vertex path centred in the view and sized from its
 * smaller side. The filled part comes from drawing the same path a second time under a clip.
 * setRating clamps the value and schedules a redraw, and onDraw reads it again each time.
 */
package com.lorvavik.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RatingStarView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fraction of the star that is filled; setRating keeps it in 0..1, and it is 0.75 until set.
     */
    private float rating = 0.75f;
    private int YELLOW = Color.parseColor("#FFFFFF");
    private int DARK = Color.parseColor("#33FFFFFF");


    public RatingStarView(Context context) {
        super(context);
        init(context, null);
    }


    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatingStarView(Context context, AttributeSet attrs, int defStyle) {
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
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {

        int w = getWidth();
        int h = getHeight();
        int r = h;
        if (w < h) {
            r = w;
        }
        // Outer radius is 0.332 of the smaller side, with inner vertices at 0.58 of that: a 60 ×
        // 60 view gives a radius of about 19.9, an inner radius of about 11.6 and a stroke of
        // about 1.0.
        float radius = r * 0.332f;
        float stroke = 0.05f * radius;
        if (stroke < 1) {
            stroke = 1;
        }
        float radius2 = radius * 0.58f;
        float radiusText = radius * 0.45f;
        float offsetX = w / 2;
        float offsetY = h / 2;

        paint.setColor(Color.BLACK);

        Path dark_path = new Path();
        dark_path.moveTo((float) (Math.cos(Math.toRadians(135)) * radius2) + offsetX, offsetY - (float) (Math.sin(Math.toRadians(135)) * (radius2)));
        dark_path.lineTo((float) (Math.cos(Math.toRadians(225)) * radius2) + offsetX, offsetY - (float) (Math.sin(Math.toRadians(225)) * (radius2)));
        dark_path.lineTo(offsetX - (float) (Math.cos(Math.toRadians(225)) * radius2), offsetY - (float) (Math.sin(Math.toRadians(225)) * (radius2)));
        dark_path.lineTo(offsetX - (float) (Math.cos(Math.toRadians(135)) * radius2), offsetY - (float) (Math.sin(Math.toRadians(135)) * (radius2)));


        PointF start = new PointF((float) (Math.cos(Math.toRadians(135)) * radiusText) + offsetX, offsetY - (float) (Math.sin(Math.toRadians(135)) * (radiusText)));
        PointF end = new PointF(offsetX - (float) (Math.cos(Math.toRadians(135)) * radiusText), offsetY - (float) (Math.sin(Math.toRadians(135)) * (radiusText)));

        float textsize = end.x - start.x;


        // Vertices alternate outer and inner radius every 36 degrees. They start at the top point
        // (90°), run through 126, 162, 198 and 234 to the inner bottom point, then mirror on the
        // right by negating the cosine term. The sine is subtracted because screen y grows
        // downward.
        Path path = new Path();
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

        // The whole star is filled in DARK first, as the unfilled background.
        paint.setColor(DARK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(stroke);
        canvas.drawPath(path, paint);

        // fill the star from the left up to the rating
        canvas.save();
        // The clip's right edge moves from the star's left extent at rating 0 to its right extent
        // at rating 1. With w = 60, radius 20 and rating 0.5 it is 30 - 20 + 20 = 30, the centre
        // line, so half the star is painted. save and restore stop this clip from cutting the
        // outline drawn next.
        canvas.clipRect(new RectF(0, 0, w / 2 - radius + 2 * radius * rating, h));
        paint.setColor(YELLOW);
        canvas.drawPath(path, paint);
        canvas.restore();

        // The outline uses the stroke width set above, so it scales with the star but is never
        // thinner than 1 pixel.
        paint.setColor(DARK);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);

        String.format("%.1f", rating * 10);
        canvas.clipRect(new RectF(0, offsetY - radius + 2 * radius * (1.f - rating), w, h));


    }

    /**
     * Out-of-range values are clamped, not rejected: 1.4 becomes 1 and -0.2 becomes 0.
     */
    public void setRating(float rating) {
        if (rating > 1.0f) {
            this.rating = 1.0f;
        } else if (rating < 0.0f) {
            this.rating = 0.0f;
        } else {
            this.rating = rating;
        }
        postInvalidate();
    }
}
