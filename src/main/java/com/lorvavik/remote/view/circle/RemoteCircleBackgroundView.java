/*
 * Paints the dark disc behind the remote circle. calculate sizes the geometry, the canvas moves to
 * the centre, and a black circle 2 px larger than the radius is drawn under a radial gradient
 * running from #444444 at the centre to #111111 at the edge.
 */
package com.lorvavik.remote.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class RemoteCircleBackgroundView extends AbstractRemoteCircleView {

	public RemoteCircleBackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RemoteCircleBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public RemoteCircleBackgroundView(Context context) {
		super(context);
		init(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Must precede the translate, since w2, h2, radius and bgRadGradient are all set by it.
		calculate();
		
		canvas.translate(w2, h2);
		
		drawBackground(canvas);
		
		super.onDraw(canvas);
	}

	private void drawBackground(Canvas canvas){
		paint.setStrokeWidth(1f);
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		// black rim behind the gradient
		paint.setShader(null);
		paint.setColor(Color.BLACK);
		// Two pixels larger than the gradient disc, so a thin black rim shows around it.
		canvas.drawCircle(0, 0, radius+2f, paint);
	
		// radial gradient fill
		paint.setShader(bgRadGradient);
		canvas.drawCircle(0, 0, radius, paint);

		// reset shader
		paint.setShader(null);
	}
}
