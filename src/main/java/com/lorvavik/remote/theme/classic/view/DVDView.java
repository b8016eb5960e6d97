/*
 * Draws a circular DVD-style navigation pad and maps touch points to its regions. The pad has four
 * direction segments, a central OK button and a small extra button outside its upper-left edge.
 * The static parts are drawn once into a bitmap the size of the view, which is rebuilt whenever
 * the size changes. Each onDraw paints that bitmap and then outlines the selected region in the
 * base colour. The geometry fields are filled in by onDraw and createDVDBitmap, so getAction only
 * gives meaningful results after a draw. The selection is one of the byte constants and is changed
 * through setSelection.
 */
package com.lorvavik.remote.theme.classic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavik.util.color.BaseColor;

public class DVDView extends View {
    public static byte NOTHING = 0;
    public final static byte TOP = 1;
    public final static byte BOTTOM = 2;
    public final static byte RIGHT = 3;
    public final static byte LEFT = 4;
    public final static byte OK = 5;
    public final static byte EXTRA = 6;
    public final static byte CLOSE = 7;
    /**
     * Stroke width in pixels for the selection outline and the pad's outlines and dividers.
     */
    private static int sw = 10;

    private byte selected = NOTHING;
    /**
     * Geometry from the last draw: x and y are the view size, x2 and y2 the centre, radius the
     * pad, radiusSmall the OK circle, and cx, cy, cRad the extra button.
     */
    int x, y, x2, y2, radius, radiusSmall, cRad, cx, cy;
    private Bitmap dvdBitmap = null;
    Bitmap bm;
    PaintDrawable bmdH;

    public DVDView(Context context) {
        super(context);
    }

    public DVDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DVDView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Bitmap recycle = null;
        // A size change drops the cached bitmap. The old bitmap is recycled only at the end of
        // onDraw, after the new one has been drawn.
        if (x != getWidth() || y != getHeight()) {
            recycle = dvdBitmap;
            dvdBitmap = null;
        }

        x = getWidth();
        y = getHeight();

        x2 = x / 2;
        y2 = y / 2;

        int baseTmp = x;

        if (y < x) {
            baseTmp = y;
        }

        // The pad radius is half the shorter side minus 5, scaled to 90% and truncated. A 400x300
        // view gives (150 - 5) × 0.9 = 130.5, stored as 130.
        radius = baseTmp / 2 - 5;
        radius *= 0.9;

        // A radius of zero or less means the view is too small to draw the pad.
        if (radius <= 0) {
            return;
        } else {
            // The OK circle is the pad radius divided by 2.25: 130 gives 57.
            radiusSmall = (int) (radius / 2.25);
        }

        if (dvdBitmap == null) {
            createDVDBitmap();
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(dvdBitmap, new Matrix(), paint);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(BaseColor.getBaseColor(getContext()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sw);

        if (selected == OK) {
            canvas.drawCircle(x2, y2, radiusSmall, paint);
        } else if (selected == EXTRA) {
            // KreisKlein
            canvas.drawCircle(cx, cy, cRad, paint);
        } else if (selected != NOTHING) {
            // Arc
            int t = sw / 2;
            // The arc rectangle is inset by half the stroke so the outline stays inside the pad
            // edge.
            RectF rf = new RectF(x2 - radius + t, y2 - radius + t, x2 + radius - t, y2 + radius - t);

            // Canvas angles run clockwise from three o'clock. A 90° sweep starting at -45 covers
            // the right segment (the default), 225 the top, 45 the bottom and 135 the left.
            int sa = -45;
            switch (selected) {
                case TOP:
                    sa = 225;
                    break;
                case BOTTOM:
                    sa = 45;
                    break;
                case LEFT:
                    sa = 135;
                    break;
            }
            canvas.drawArc(rf, sa, 90, false, paint);
        }

        super.onDraw(canvas);
        if (recycle != null && !recycle.isRecycled()) {
            recycle.recycle();
        }
    }

    /**
     * Renders the static pad into a new bitmap of the view size. It draws gradient-filled pad and
     * extra circles, embossed outlines and dividers, the OK and "..." labels, and four white
     * arrows. The bitmap is stored in dvdBitmap only at the end.
     */
    private void createDVDBitmap() {
        Bitmap output =
                Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);


        double rad = Math.toRadians(45);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        // The extra button sits midway between the pad's left edge and the x of its 45° point, and
        // likewise in y. With x2 200 and radius 150, cx = (50 + 94) / 2 = 72 and cRad = |50 - 72|
        // = 22.
        cx = (x2 - radius + (int) (x2 - radius * cos)) / 2;
        cy = (y2 - radius + (int) (y2 - radius * sin)) / 2;
        cRad = Math.abs(x2 - radius - cx);


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);


        if (radius <= 0) {
            return;
        }

        // The radial gradient runs from a darker grey at the centre to dark grey at the pad edge,
        // and the extra circle uses the same shader.
        RadialGradient rg = new RadialGradient(x2, y2, radius, Color.parseColor("#222222"), Color.DKGRAY, Shader.TileMode.CLAMP);
        paint.setShader(rg);


        canvas.drawCircle(x2, y2, radius, paint);
        canvas.drawCircle(cx, cy, cRad, paint);
        paint.setShader(null);

        paint.setStrokeWidth(sw);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setMaskFilter(new EmbossMaskFilter(new float[]{-2, -2, 1}, .30f, 2, 8.2f));
        // The dividers at 45, 135, 225 and 315 degrees run from the OK circle to the outer edge.
        // drawLine subtracts 90 from each angle, which still lands on the four diagonals.
        for (int i = 45; i < 360; i += 90) {
            drawLine(canvas, i, x2, y2, radius, radiusSmall, paint);
        }


        // Outer, inner, small circle
        canvas.drawCircle(x2, y2, radius, paint);
        canvas.drawCircle(x2, y2, radiusSmall, paint);
        canvas.drawCircle(cx, cy, cRad, paint);
        int offset = radiusSmall / 2;
        // The OK label box is a radiusSmall-sized square centred on the pad centre.
        drawHelloRectangle(canvas, "OK", x2 - offset, y2 - offset, radiusSmall, radiusSmall);

        drawHelloRectangle(canvas, "...", cx - cRad, cy - cRad, cRad * 2, cRad * 2);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(sw / 2);

        if (cRad / 2 <= 0) {
        }

        paint.setColor(Color.BLACK);

        Path path = new Path();

        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);


        path = new Path();
        paint.setColor(Color.WHITE);
        paint.setShader(null);
        paint.setMaskFilter(null);
        // one arrow triangle, rotated around the center for the four directions
        int d = (radius - radiusSmall) / 2;
        int size = (int) (d * .75);
        path.moveTo(0, -size);
        path.lineTo(0, size);
        path.lineTo(size, 0);
        path.close();
        // The arrow points right. Its base sits halfway across the ring between the OK circle and
        // the outer edge. With radius 130 and radiusSmall 57, d is 36, size is 27, and the base
        // lies at x2 + 75.
        path.offset(x2 + radiusSmall + d / 2, y2);
        canvas.drawPath(path, paint);
        // Each 90° rotation about the centre redraws the same arrow in the next segment clockwise:
        // down, then left, then up.
        canvas.rotate(90, x2, y2);
        canvas.drawPath(path, paint);
        canvas.rotate(90, x2, y2);
        canvas.drawPath(path, paint);
        canvas.rotate(90, x2, y2);
        canvas.drawPath(path, paint);

        dvdBitmap = output;
    }


    /**
     * Draws a radial line at angle alpha - 90 degrees from localRadius to maxRadius, measured from
     * the point (width, height).
     */
    private void drawLine(Canvas canvas, int alpha, int width, int height, int maxRadius, int localRadius, Paint paint) {
        double localRad = Math.toRadians(alpha - 90);
        double cos = Math.cos(localRad);
        double sin = Math.sin(localRad);

        canvas.drawLine((int) (localRadius * cos - 0.5) + width, (int) (localRadius * sin - 0.5) + height,
                (int) (maxRadius * cos + 0.5) + width, (int) (maxRadius * sin + 0.5) + height, paint);
    }

    /**
     * Draws text centred in the given box at 70% of the box height. The baseline is set half the
     * measured text height below the box centre, so the glyphs sit vertically centred.
     */
    void drawHelloRectangle(Canvas c, String text, int topLeftX, int topLeftY, int width, int height) {


        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int fontHeight = (int) (height * 0.7);

        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(fontHeight);
        mPaint.setColor(Color.WHITE);

        mPaint.setTextAlign(Paint.Align.CENTER);
        String textToDraw = new String(text);

        Rect bounds = new Rect();
        mPaint.getTextBounds(textToDraw, 0, textToDraw.length(), bounds);
        c.drawText(textToDraw, width / 2 + topLeftX, height / 2 + topLeftY + (bounds.bottom - bounds.top) / 2, mPaint);
    }

    /**
     * Builds a 14-pixel bitmap in bm. A black square is drawn first, then a PaintDrawable whose
     * shape draws an embossed dark square with a black inner square, inside a layer saved with an
     * SRC_IN paint.
     */
    private void createRoundImage() {
        Bitmap output =
                Bitmap.createBitmap(14, 14, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(output);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        RectF rectNormal = new RectF(0, 0, 14, 14);
        c.drawRect(rectNormal, paint);

        if (bmdH == null) {
            bmdH = new PaintDrawable();
        }


        Shape s = new Shape() {

            @Override
            public void draw(Canvas canvas, Paint paint) {
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setStyle(Paint.Style.FILL);
                p.setMaskFilter(new EmbossMaskFilter(new float[]{-2, -2, 1}, .30f, 2, 8.2f));

                p.setColor(Color.parseColor("#222222"));
                canvas.drawRect(new RectF(0, 0, 7, 7), p);

                p.setMaskFilter(null);
                p.setColor(Color.BLACK);
                canvas.drawRect(new RectF(0, 0, 5, 5), p);

            }
        };
        bmdH.setShape(s);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        c.saveLayer(rectNormal, paint, Canvas.ALL_SAVE_FLAG);
        bmdH.draw(c);
        c.restore();
        bm = output;
    }


    /**
     * The view is redrawn only when the selection actually changes.
     */
    public void setSelection(byte val) {
        if (selected != val) {
            selected = val;
            invalidate();
        }
    }

    public void resetSelection() {
        setSelection(NOTHING);
    }

    /**
     * Classifies a touch point. Within radiusSmall of the centre it is OK. Within the pad radius,
     * the angle picks a direction segment. Otherwise it is EXTRA inside the extra circle, or else
     * NOTHING.
     */
    public byte getAction(float x, float y) {

        float c = x2 - x;
        float d = y2 - y;

        byte back = EXTRA;


        float distance = (float) Math.sqrt(Math.pow(c, 2) + Math.pow(d, 2));

        if (distance < radiusSmall) {
            return OK;
        } else if (distance < radius) {

            // asin of the vertical offset over the distance gives the angle from the horizontal,
            // in -90..90. Within ±45, the side of the centre decides left or right. For example, a
            // point 50 right of and 20 above the centre gives asin(20 / 53.9) ≈ 21.8°, which is
            // RIGHT.
            float angle = (float) Math.asin(d / distance);
            angle = (float) Math.toDegrees(angle);

            if (angle < 45 && angle > -45) {
                if (x < x2) {
                    back = LEFT;
                } else {
                    back = RIGHT;
                }
            } else {
                if (y < y2) {
                    back = TOP;
                } else {
                    back = BOTTOM;
                }
            }
        } else {
            distance = (float) Math.sqrt(Math.pow(cx - x, 2) + Math.pow(cy - y, 2));
            if (distance < cRad) {
                back = EXTRA;
            } else {
                back = NOTHING;
            }
        }

        return back;
    }

    public boolean isOK() {
        return selected == OK;
    }

    public int getSelection() {
        return selected;
    }
}
