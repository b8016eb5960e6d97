/*
 * Makes this RelativeLayout a square with a side of 95% of the shorter side of its parent, taken
 * from the parent's measured size or, where that is not positive, from the incoming spec.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareOuterRelativeLayout extends RelativeLayout {
    public SquareOuterRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareOuterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareOuterRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        View parent = ((View) getParent());

        int width = parent.getMeasuredWidth();
        if (width <= 0) {
            width = widthSize;
        }
        int height = parent.getMeasuredHeight();
        if (height <= 0) {
            height = heightSize;
        }

        // The cast truncates: a shorter side of 333 gives 316.35, so 316.
        int chosenDimension = (int)(Math.min(width, height) * 0.95f);

        // Both specs are AT_MOST with the same size, keeping the content within the square.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(chosenDimension, MeasureSpec.AT_MOST);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(chosenDimension, MeasureSpec.AT_MOST);

        // Layout params are changed inside measurement and must not be null at this point.
        getLayoutParams().height = chosenDimension;
        getLayoutParams().width = chosenDimension;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
