/*
 * Draws a row of dots for a ViewPager, one per page, on an optional shadow gradient, and
 * highlights the current page; tapping a dot scrolls the pager to that page. setAdapter links the
 * pager and registers this view for page changes. Both swipes (through onPageSelected) and taps go
 * through setPage, which stores the index and redraws. getCircles computes the dot centres used by
 * both drawing and hit-testing, and calcRadius derives every size from the view height. Nothing is
 * drawn until a pager with at least two pages is attached.
 */
package com.lorvavik.util.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvavik.util.R;
import com.lorvavik.util.color.BaseColor;

public class PageIndicator extends View implements View.OnTouchListener, ViewPager.OnPageChangeListener {

    /**
     * Selectors for calcRadius, each picking a fraction of the view height: touch area 1/2, outer
     * ring 1/4, inner dot 1/8.
     */
    private final static int RADIUS_INNER = 0;
    private final static int RADIUS_OUTER = 1;
    private final static int RADIUS_OUTER_TOUCH = 2;
    private ViewPager vp = null;
    private int page = 0;
    private int TOP = 0;
    private int BOTTOM = 1;
    /**
     * Picks which edge of the shadow gradient is dark; only the gravity attribute changes it.
     */
    private int GRAVITY = TOP;
    private boolean background = true;
    /**
     * Fill of every dot except the current page; opaque white unless the color_not_selected
     * attribute parses.
     */
    private int color2 = 0xffffffff;
    /**
     * Index of the dot under the finger during a touch, or -1 for none; onDraw rings it and
     * onTouch clears it on release.
     */
    private int item = -1;

    public PageIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    protected void init(Context context, AttributeSet attrs) {
        // The view listens to its own touches, so onTouch runs before any default handling.
        setOnTouchListener(this);

        if (attrs != null) {
            TypedArray attrsArray;
            attrsArray = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator);

            for (int i = 0; i < attrsArray.getIndexCount(); i++) {
                int attr = attrsArray.getIndex(i);
                if (attr == R.styleable.PageIndicator_gravity) {
                    String gravity = attrsArray.getString(attr);
                    // Only the exact value "bottom" selects BOTTOM; any other non-empty string
                    // selects TOP, and a missing or empty value keeps the default TOP.
                    if (gravity != null && !gravity.isEmpty()) {
                        if (gravity.equals("bottom")) {
                            GRAVITY = BOTTOM;
                        } else {
                            GRAVITY = TOP;
                        }
                    }
                } else if (attr == R.styleable.PageIndicator_color_not_selected) {
                    String cString = attrsArray.getString(attr);
                    // A missing or unparseable value throws inside parseColor, and the exception
                    // is swallowed so the default color stays.
                    try {
                        color2 = Color.parseColor(cString);
                    } catch (Exception e) {
                    }
                } else if (attr == R.styleable.PageIndicator_background_) {
                    background = attrsArray.getBoolean(attr, true);
                }
            }
            attrsArray.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // With a single page there is no indicator at all, not even the shadow.
        if (vp != null && vp.getAdapter() != null && vp.getAdapter().getCount() > 1) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (background) {
                int shadow = getResources().getColor(R.color.black_transparent);
                // TOP puts the shadow color at y = 0 and fades to transparent at the bottom edge;
                // BOTTOM swaps the two stops.
                Shader shader = new LinearGradient(0, 0, 0, getHeight(), shadow, 0x00000000, Shader.TileMode.CLAMP);
                if (GRAVITY == BOTTOM) {
                    shader = new LinearGradient(0, 0, 0, getHeight(), 0x00000000, shadow, Shader.TileMode.CLAMP);
                }
                paint.setDither(true);
                paint.setShader(shader);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                // The shader must be cleared here or the dots would be painted with the gradient
                // instead of their solid colors.
                paint.setShader(null);
            }

            paint.setColor(color2);

            PointF[] circles = getCircles();

            for (int i = 0; i < vp.getAdapter().getCount(); i++) {
                PointF circle = circles[i];
                // calcRadius returns ints, so the subtraction and division are integer: height 40
                // gives (10 - 5) / 3 = 1, and height 80 gives (20 - 10) / 3 = 3. The floor of 1
                // keeps the ring visible on tiny views.
                float s = (calcRadius(RADIUS_OUTER) - calcRadius(RADIUS_INNER)) / 3;
                if (s < 1) {
                    s = 1;
                }
                // The touched dot gets a ring in the base color; the style goes back to FILL
                // afterwards so the inner dot drawn below is solid.
                if (item == i) {
                    paint.setColor(BaseColor.getBaseColor(getContext()));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(s);
                    canvas.drawCircle(circle.x, circle.y, calcRadius(RADIUS_OUTER), paint);
                    paint.setStyle(Paint.Style.FILL);
                }

                // The current page gets its own ring and a base-color fill; if that dot is also
                // touched, this ring is painted over the touch ring.
                if (i == page) {
                    paint.setColor(BaseColor.getBackgroundColor(getContext(), 64));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(s);
                    canvas.drawCircle(circle.x, circle.y, calcRadius(RADIUS_OUTER), paint);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(BaseColor.getBaseColor(getContext()));
                } else {
                    paint.setColor(color2);
                }
                canvas.drawCircle(circle.x, circle.y, calcRadius(RADIUS_INNER), paint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Turns a selector into a size from the current height, never below 1 pixel: height 40 gives
     * 20 for touch, 10 for the ring and 5 for the dot. Before layout the height is 0, so all three
     * sizes fall back to 1.
     */
    private int calcRadius(int size) {
        if (size == RADIUS_OUTER_TOUCH) {
            int radius = getHeight() / 2;
            if (radius < 1) {
                radius = 1;
            }
            return radius;
        } else if (size == RADIUS_OUTER) {
            int radius = getHeight() / 4;
            if (radius < 1) {
                radius = 1;
            }
            return radius;
        }
        int radius = getHeight() / 8;
        if (radius < 1) {
            radius = 1;
        }
        return radius;
    }

    /**
     * Centres used by both onDraw and onTouch, one per adapter page, all on the vertical middle.
     * Without a pager the array is empty, so hit-testing finds nothing.
     */
    public PointF[] getCircles() {
        PointF[] circles;
        if (vp != null) {
            circles = new PointF[vp.getAdapter().getCount()];
            int h = getHeight();
            int w = getWidth();
            int halfHeight = h / 2;
            // circles are spaced one view height apart, centred horizontally
            int offset = - (circles.length / 2) * h;
            // This pre-shifts the offset by one step, because the loop adds h before using it.
            // Example with h = 40 and w = 200: 3 circles start at -80 and give x = 60, 100, 140.
            // With 2 circles the start is -60 and gives x = 80, 120.
            if(circles.length % 2 == 1){
                offset -= h;
            }else{
                offset -= halfHeight;
            }

            for (int i = 0; i < circles.length; i++) {
                offset += h;
                PointF point = new PointF(w / 2 + offset, h / 2);
                circles[i] = point;
            }

        } else {
            circles = new PointF[0];
        }

        return circles;

    }

    /**
     * Attaching a pager also installs this view as its page change listener through the
     * single-listener setter, then redraws.
     */
    public void setAdapter(ViewPager vp) {
        this.vp = vp;
        if (this.vp != null) {
            this.vp.setOnPageChangeListener(this);
        }
        postInvalidate();
    }

    /**
     * Stores the highlighted page without telling the pager; onTouch and onPageSelected both route
     * through here.
     */
    public void setPage(int page) {
        this.page = page;
        postInvalidate();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hit-testing runs on every action with a radius of half the height. Because dots are h
        // apart, neighbouring touch circles just meet, and the lower index wins on a shared edge.
        float x = event.getX();
        float y = event.getY();
        item = -1;
        PointF[] circles = getCircles();
        for (int i = 0; i < circles.length; i++) {
            PointF circle = circles[i];
            if (isInside(circle.x, circle.y, x, y, calcRadius(RADIUS_OUTER_TOUCH))) {
                item = i;
                break;
            }
        }
        switch (event.getAction()) {
            // While pressing or dragging over a dot the event is consumed, so the highlight ring
            // follows the finger.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                postInvalidate();
                if (item >= 0) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Releasing or cancelling over a dot scrolls the pager there smoothly, sets the page
            // at once, and clears the highlight.
            case MotionEvent.ACTION_UP:

                if (item >= 0) {
                    vp.setCurrentItem(item, true);
                    setPage(item);
                    item = -1;
                    postInvalidate();
                    return true;
                }
                break;
        }
        postInvalidate();
        // Touches that miss every dot fall through to the default View handling.
        return super.onTouchEvent(event);
    }


    /**
     * The edge counts as inside, because the distance is compared with <=.
     */
    private boolean isInside(float cx, float cy, float posX, float posY, float radius) {
        if (getDistance(cx, cy, posX, posY) <= radius) {
            return true;
        }
        return false;
    }

    private double getDistance(float cx, float cy, float posX, float posY) {
        return Math.sqrt(Math.pow(cx - posX, 2) + Math.pow(cy - posY, 2));
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Keeps the dots in step when the user swipes the pager. The pager's context must be an
     * Activity, because it is cast in order to call invalidateOptionsMenu.
     */
    @Override
    public void onPageSelected(int i) {
        setPage(i);
        if(vp!=null){
            ((Activity)vp.getContext()).invalidateOptionsMenu();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


}
