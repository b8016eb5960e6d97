/*
 * Draws a disc as wide as the view, centred in it: solid green with a white tick when success is
 * set, otherwise transparent. Setting the flag through setSuccess schedules a redraw.
 */
package com.lorvavik.remote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SuccessView extends View{

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean success = false;
	
	private int green = Color.parseColor("#33C100");

	public SuccessView(Context context) {
		super(context);
		init(context);

	}

	public SuccessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public SuccessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	protected void init(Context context) {

		// Ensures onDraw is invoked for this view.
		this.setWillNotDraw(false);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Moves the origin to the view centre, so the circle and tick are drawn in centre-relative
		// coordinates.
		canvas.translate(this.getWidth()/2, this.getHeight()/2);
		
		if(success)
			paint.setColor(green);
		else
			paint.setColor(Color.TRANSPARENT);
		
		// Diameter equals the width; the height is not considered.
		canvas.drawCircle(0, 0, this.getWidth()/2, paint);
	
		if(success){
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			
			// Integer division happens before the float conversion: a width of 105 gives 10, not
			// 10.5. Widths under 10 give 0, which is then raised to 1.
			float f =  this.getWidth()/10;
			
			if(f < 1)
				f = 1;
			paint.setStrokeWidth(f);
			
			int arm = this.getWidth()/4;
			
			Path p = new Path();
			
			// For width 100 (arm 25) the tick runs from (-25,0) down to (0,17.5) and then up to
			// (25,-25).
			p.moveTo(-arm, 0);
			p.lineTo(0, arm*0.7f);
			p.lineTo(arm, -arm);
			canvas.drawPath(p, paint);
			
			// Resets the style so the disc on the next draw is filled rather than outlined.
			paint.setStyle(Paint.Style.FILL);
			
		}
	}
	
	public void setSuccess(boolean b){
		success = b;
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		this.postInvalidate();
	}

}
