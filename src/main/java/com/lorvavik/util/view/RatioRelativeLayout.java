/*
 * Sizes a RelativeLayout to a fixed aspect set in XML attributes. One side is taken from the
 * parent's measure spec and the other is computed from a w:h ratio. init parses the attributes
 * once into ratio and fixWidth. onMeasure writes the chosen size into the layout params before
 * RelativeLayout lays out its children within it.
 */
package com.lorvavik.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorvavik.util.R;

public class RatioRelativeLayout extends RelativeLayout {


    /**
     * Stored as w / h from the ratio attribute; 1 by default.
     */
    private float ratio = 1;
    private boolean fixWidth = true;

    public RatioRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        int w = 1;
        int h = 1;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout, 0, 0);
            // Any failure is swallowed: a missing fix attribute (which throws before ratio is
            // read), a ratio without a colon, or non-numeric parts. w and h then keep whatever was
            // parsed before the failure, or 1:1 if nothing was.
            try {
                String ratio = a.getString(R.styleable.RatioRelativeLayout_ratio);
                String fix = a.getString(R.styleable.RatioRelativeLayout_fix);
                // Only the exact value "w" keeps the width fixed; any other value fixes the
                // height.
                fixWidth = fix.equals("w");

                String[] splitted = ratio.split(":");
                w = Integer.parseInt(splitted[0]);
                h = Integer.parseInt(splitted[1]);
            } catch (Exception e) {
            } finally {
                a.recycle();
            }
        }
        this.ratio = w / (float) h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        if (fixWidth) {

            int chosenWidth = widthSize;
            // Height is width times w / h: with ratio "1:2" and width 300 this gives 150.
            int chosenHeight = (int) (chosenWidth * ratio);

            int w2 = MeasureSpec.makeMeasureSpec(chosenWidth, MeasureSpec.AT_MOST);
            int h2 = MeasureSpec.makeMeasureSpec(chosenHeight, MeasureSpec.AT_MOST);
            getLayoutParams().width = chosenWidth;
            getLayoutParams().height = chosenHeight;

            super.onMeasure(w2, h2);
        } else {
            int chosenHeight = heightSize;
            // This branch divides by the same ratio: "1:2" with height 150 gives width 300.
            int chosenWidth = (int) (chosenHeight * (1 / ratio));

            int w2 = MeasureSpec.makeMeasureSpec(chosenWidth, MeasureSpec.AT_MOST);
            int h2 = MeasureSpec.makeMeasureSpec(chosenHeight, MeasureSpec.AT_MOST);
            getLayoutParams().width = chosenWidth;
            getLayoutParams().height = chosenHeight;

            super.onMeasure(w2, h2);
        }
    }
}
