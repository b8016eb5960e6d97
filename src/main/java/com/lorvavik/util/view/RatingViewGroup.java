/*
 * Shows a rating between 0 and 1 as a horizontal row of five equal RatingStarView children, each
 * filled for its share. Every setRating call discards the children and builds five new stars.
 * onMeasure forces the row to five times its height, so each star gets a square cell.
 */
package com.lorvavik.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RatingViewGroup extends LinearLayout {


    private float rating = 0;

    public RatingViewGroup(Context context) {
        super(context);
        init(context, null);
    }

    public RatingViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatingViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setRating(0);
    }

    public void setRating(float rating) {
        if (rating > 1.0f) {
            this.rating = 1.0f;
        } else if (rating < 0.0f) {
            this.rating = 0.0f;
        } else {
            this.rating = rating;
        }
        removeAllViews();
        // One params object with weight 1 is shared by all five stars, which gives them equal
        // widths.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        // spread the rating over five stars, each holding a share between 0 and 1
        float rat = rating*5;
        for (int i = 0; i < 5; i ++){
            RatingStarView sv = new RatingStarView(getContext());
            sv.setLayoutParams(params);
            // The split uses the argument, not the clamped field. For example, 0.7 gives 3.5, so
            // the stars get 1, 1, 1, 0.5 and 0; any value above 1 still gives five full stars.
            if(rat>1f) {
                sv.setRating(1f);
                rat-=1f;
            }else if (rat>0f){
               sv.setRating(rat);
                rat=0;
            }else{
                sv.setRating(0f);
            }

            addView(sv);
        }

        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;

        int chosenHeight;
        chosenHeight = heightSize;

        // Width comes only from the height spec: height 40 gives width 200. Both are written into
        // the layout params and passed down as AT_MOST limits.
        width = chosenHeight*5;

        height = chosenHeight;

        int measuredWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int measuredHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        super.onMeasure(measuredWidth, measuredHeight);
    }
}
