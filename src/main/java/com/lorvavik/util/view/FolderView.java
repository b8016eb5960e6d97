/*
 * Draws a folder icon from fractional points scaled to the view's width: the closed state is a
 * filled tab-and-body outline, and the open state first draws a white sheet triangle behind it. x
 * fractions are multiplied by the width and y fractions by a height fixed at three quarters of the
 * width, so the actual view height does not affect the shape. setOpen stores the flag and requests
 * a redraw.
 */
package com.lorvavik.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class FolderView extends View {
    /**
     * Corners of the closed outline as fractions; with w = 200 and h = 150, (0.42, 0.15) becomes
     * (84, 22.5), the foot of the tab slope.
     */
    private static final PointF[] points = {
            new PointF(0, 0), new PointF(0.35f, 0), new PointF(0.42f, 0.15f),
            new PointF(1f, 0.15f), new PointF(1, 1), new PointF(0, 1),
            new PointF(1, 0.26f), new PointF(0.1f, 0.26f), new PointF(0.05f, 0.62f),
            new PointF(1f, 0.26f)
    };
    
    private int w = 0;
    private int h = 0;
    
    public boolean isOpen = false;
    
    public FolderView(Context context) {
        super(context);
        init();
    }
    
    public FolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public FolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
    }
    
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        postInvalidate();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        w = getWidth();
        // Integer arithmetic: w = 100 gives h = 75, w = 10 gives 7.
        h = w * 3 / 4;
        if (isOpen) {
            onDrawOpen(canvas);
        } else {
            onDrawClosed(canvas);
        }
    }
    
    private void onDrawOpen(Canvas canvas) {
        // save and restore undo this shift before onDrawClosed applies its own, so sheet and
        // folder end up with the same w/8 offset instead of the folder shifting twice.
        canvas.save();
        canvas.translate(0, w / 8);
        
        Path path = new Path();
        
        // Triangle with corners (0.05, 0.05), (0.95, 0.05) and (0.95, 0.9); drawn first, so the
        // folder painted afterwards covers its lower part.
        moveTo(path, new PointF(0.05f, 0.05f));
        lineTo(path, new PointF(0.95f, 0.05f));
        lineTo(path, new PointF(0.95f, 0.9f));
        path.close();
        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        
        canvas.drawPath(path, paint);
        
        canvas.restore();
        
        onDrawClosed(canvas);
    }
    
    private void onDrawClosed(Canvas canvas) {
        // Shifts down by w/8; with h at 3w/4 the shape spans w/8 to 7w/8, which centers it
        // vertically when the view is as tall as it is wide.
        canvas.translate(0, w / 8);
        
        Path path = new Path();
        
        // Traces the top edge of the tab, its slope down to the body's top edge, then the right,
        // bottom and left edges back to the start.
        moveTo(path, points[0]);
        lineTo(path, points[1]);
        lineTo(path, points[2]);
        lineTo(path, points[3]);
        lineTo(path, points[4]);
        lineTo(path, points[5]);
        lineTo(path, points[0]);
        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        paint.setColor(Color.parseColor("#DD922A"));
        paint.setStyle(Paint.Style.FILL);
        
        canvas.drawPath(path, paint);
    }
    
    /**
     * Converts fractions to pixels with the w and h set in onDraw, so these helpers give correct
     * results only after onDraw has set them.
     */
    private void moveTo(Path path, PointF pf) {
        path.moveTo(w * pf.x, h * pf.y);
    }
    
    private void lineTo(Path path, PointF pf) {
        path.lineTo(w * pf.x, h * pf.y);
    }
}
