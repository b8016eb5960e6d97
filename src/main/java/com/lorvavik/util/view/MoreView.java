/*
 * Draws a vertical column of three dots and recolors them while pressed. The dot color comes from
 * the optional styled attribute color_, parsed as a color string; the touch listener flips a
 * pressed flag that makes onDraw use a BaseColor background tone computed with 0.5f instead.
 */
package com.lorvavik.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvavik.util.R;
import com.lorvavik.util.color.BaseColor;

public class MoreView extends View implements View.OnTouchListener {
    
    /**
     * Gray default, kept when color_ is missing or cannot be parsed.
     */
    private int color = Color.parseColor("#AAAAAA");
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean onTouch = false;
    
    /**
     * Skips init, so a view built this way keeps the gray color and has no touch listener.
     */
    public MoreView(Context context) {
        super(context);
    }
    
    public MoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    
    public MoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
    
    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.MoreView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // Stops at the first color_ entry; a parse failure leaves the default color.
            if (attr == R.styleable.MoreView_color_) {
                try {
                    color = Color.parseColor(a.getString(attr));
                } catch (Exception e) {
                }
                
                break;
            }
        }
        a.recycle();
        setOnTouchListener(this);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (onTouch) {
            paint.setColor(BaseColor.getBackgroundFakeColor(getContext(), 0.5f));
        } else {
            paint.setColor(color);
        }
        
        int w = getWidth();
        int h = getHeight();
        
        // Horizontal center of the dots, at least 1.
        int w2 = (int) (w / 2.0f);
        if (w2 <= 0) {
            w2 = 1;
        }
        
        // Dot radius is a twelfth of the height, at least 1 px.
        int s = (int) (h / 12.0f);
        if (s <= 0) {
            s = 1;
        }
        
        // Spreads the dots over the height minus two radii. For h = 120: s = 10, h becomes 100 / 3
        // = 33, and the dots are centered at y = 23, 56 and 89 with radius 10.
        h -= (s * 2);
        h /= 3;
        
        for (int i = 1; i < 4; i++) {
            canvas.drawCircle(w2, i * h - s, s, paint);
        }
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            onTouch = true;
        } else if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_OUTSIDE) {
            // OUTSIDE also clears the pressed look, alongside UP and CANCEL.
            onTouch = false;
        }
        postInvalidate();
        // Returning false lets the view's own touch handling still run; later events such as UP
        // reach this listener only if that handling consumed the DOWN.
        return false;
    }
}
