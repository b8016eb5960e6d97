/*
 * Forces this RelativeLayout to a square whose side is 45% of the shorter side of its parent,
 * taken from the parent's measured size and falling back to the incoming spec sizes when the
 * parent reports zero or less.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareDefaultImageRelativeLayout extends RelativeLayout {
    public SquareDefaultImageRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareDefaultImageRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareDefaultImageRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The parent must be a View, or this cast fails.
        View parent = ((View) getParent());

        int width = parent.getMeasuredWidth();
        if (width <= 0) {
            width = widthSize;
        }
        int height = parent.getMeasuredHeight();
        if (height <= 0) {
            height = heightSize;
        }

        // A parent of 400 by 600 gives int(400*0.45) = 180.
        int chosenDimension = (int)(Math.min(width, height) * 0.45f);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(chosenDimension, MeasureSpec.AT_MOST);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(chosenDimension, MeasureSpec.AT_MOST);

        // Also writes the side into the layout params, which must already be set on the view.
        getLayoutParams().height = chosenDimension;
        getLayoutParams().width = chosenDimension;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
