/*
 * Draws a translucent dot at the view centre while in PROGRESS_CLICK mode. On the first such draw
 * it starts an endless scale animation on the view itself: 1x to 2x over 2000 ms, then reversed.
 * Sizes are recomputed from the current width and height on every draw. The animation is stored in
 * currentAnimation so later redraws do not start it again.
 */
package com.lorvavik.remote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.lorvavik.util.color.BaseColor;

public class TutorialView extends View{

	private Animation currentAnimation;

	private static final float RATIO_SMALL = 0.38f;
	private static final float RATIO_LARGE = 0.62f;
	
	public static enum MODE {PROGRESS_CLICK, PROGRESS_OUT, PROGRESS_MOVE};

	private float threshold = 1f/8f;
	private float iThreshold = 1f- threshold;

	private MODE mode = MODE.PROGRESS_CLICK;

	public TutorialView(Context context) {
		super(context);
		init(context);
	}

	public TutorialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TutorialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

	}

	float centerX = 0, centerY = 0, viewHeight = 0, viewWidth = 0;
	float strokeWidth = 0, halfStroke = 0;
	float radius = 0;

	@Override
	protected void onDraw(Canvas canvas) {

		viewHeight = this.getHeight();
		viewWidth = this.getWidth();

		float minSize = Math.min(viewHeight, viewWidth);
		// The shorter half-side times 0.38² × 0.62³ (about 0.0344): 200 × 0.0344 ≈ 6.9 for a 400
		// px view, with a floor of 2.
		strokeWidth = (float) ((minSize / 2f) * RATIO_SMALL * RATIO_SMALL * RATIO_LARGE * RATIO_LARGE * RATIO_LARGE);

		if (strokeWidth < 2)
			strokeWidth = 2;

		halfStroke = strokeWidth / 2f;
		// 35% of the shorter side: 140 for a 400 px view, giving radiusSmall = 28.
		radius = 0.7f * minSize * 0.5f;
		float radiusSmall = radius*0.2f;

		canvas.translate(viewWidth / 2f, viewHeight / 2f);
			
		if(mode == MODE.PROGRESS_CLICK){
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(BaseColor.getBackgroundFakeColor(getContext(), 128f));
			canvas.drawCircle(0, 0, radiusSmall, p);
			
			// The null check makes this the only start; without it, each redraw during the
			// animation would restart it from scale 1.
			if(currentAnimation == null){
			// These pivot values are absolute pixels, so the view grows around its own centre.
			currentAnimation = new ScaleAnimation(1, 2, 1, 2, this.getWidth()/2, this.getHeight()/2);
			
			currentAnimation.setDuration(2000);
			currentAnimation.setRepeatMode(Animation.REVERSE);
			currentAnimation.setFillAfter(true);
			currentAnimation.setRepeatCount(Animation.INFINITE);
			this.startAnimation(currentAnimation);

			}

		}
		
		super.onDraw(canvas);
	}

	
}
