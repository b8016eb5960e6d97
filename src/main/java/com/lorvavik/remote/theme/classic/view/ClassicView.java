/*
 * Draws one icon centred on a horizontal offset, so setOffset can slide the icon sideways. Until
 * an offset is given, the first draw places the icon at the view's centre. Each draw also
 * recomputes a size t and a radius from the view dimensions and CirclePage.getCount, and keeps
 * them in fields.
 */
package com.lorvavik.remote.theme.classic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.mediaplayer.icon.AbstractTextIcon;
import com.lorvavik.mediaplayer.icon.DefaultIcon;
import com.lorvavik.remote.util.CirclePage;

public class ClassicView extends View {

    /**
     * This is a sentinel meaning no offset has been set yet; onDraw replaces it with half the
     * width.
     */
    protected float offset = -100000;

    /**
     * When set, the view background is tinted by the offset's magnitude.
     */
    protected boolean test = false;
    float cx = 0, cy = 0, h = 0, w = 0, t = 0, t2 = 0, radius = 0;
    boolean onTouch = false;
    PointF touch = new PointF();
    /**
     * These factors scale t in onDraw.
     */
    protected final static float A = 0.62f;
    protected final static float B = 0.38f;

    private AbstractIcon icon = new DefaultIcon("test");

    public ClassicView(Context context) {
        super(context);
        init(context);
    }

    public ClassicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (test) {
            canvas.drawColor(Color.rgb((int) Math.abs(offset), 0, 0));
        }
        h = getHeight();
        w = getWidth();

        // set offset to center
        if (offset == -100000) {
            offset = w / 2;
        }

        float min = Math.min(h, w);
        // t scales with the shorter side. A shorter side of 400 gives 200 × 0.1444 × 0.2383 ≈
        // 6.88, and t is never below 2.
        t = (min / 2) * B * B * A * A * A;
        if (t < 2) {
            t = 2;
        }

        t2 = t / 2;
        float ww = w * CirclePage.getCount(getContext());
        float xx = h / 8;
        // This is the radius of a circle through a chord of width ww with sagitta xx: (ww²/4 +
        // xx²) / (2·xx). For example, ww 800 and xx 50 give (160000 + 2500) / 100 = 1625.
        radius = (float) (Math.pow(ww, 2) / 4 + Math.pow(xx, 2)) * 1.0f / (2.0f * xx);
        // After this shift, the icon rectangle spanning -w/2..w/2 is centred on offset.
        canvas.translate(offset, 0);

        final RectF rectIcon = new RectF(-w / 2, 0, w / 2, h);
        // Text icons take an extra boolean argument.
        if (getIcon() instanceof AbstractTextIcon) {
            ((AbstractTextIcon) getIcon()).drawIcon(canvas, getContext(), rectIcon, 255, false);
        } else {
            getIcon().drawIcon(canvas, getContext(), rectIcon, 255);
        }

    }

    protected AbstractIcon getIcon() {
        return icon;
    }

    public void setIcon(AbstractIcon icon) {
        this.icon = icon;
        // postInvalidate allows this to be called off the UI thread, unlike setOffset, which uses
        // invalidate.
        postInvalidate();
    }

    public void setOffset(float o) {
        offset = o;
        invalidate();
    }

    public float getOffset() {
        return offset;
    }
}
