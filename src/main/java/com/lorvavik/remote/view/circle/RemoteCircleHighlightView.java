/*
 * Adds a sheen over the remote circle. It clips the canvas to the disc and fills a translucent
 * white gradient circle of radius 2r, centred outside the disc at the highlight point from
 * setRadius. Only the part of that large circle that overlaps the disc is visible.
 */
package com.lorvavik.remote.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RemoteCircleHighlightView extends AbstractRemoteCircleView {

	private Path path;

	public RemoteCircleHighlightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RemoteCircleHighlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public RemoteCircleHighlightView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void init(Context ctx) {
		super.init(ctx);

		// The view renders on a software layer, where clipPath is supported on all Android
		// versions; hardware-accelerated clipPath needs API 18 or later.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		calculate();

		canvas.translate(w / 2f, h / 2f);

		drawHighlighting(canvas);

		super.onDraw(canvas);

	}
	
	private void drawHighlighting(Canvas canvas) {

		path = new Path();
		path.moveTo(0, 0);
		// rect is the disc's bounding box, so the full 360° arc traces the disc outline used as
		// the clip.
		path.addArc(rect, 0.0f, 360.0f);
		// clip to the circle
		canvas.save();
		canvas.clipPath(path);
		// highlight effect: we draw a shape inside the circle and clip it
		paint.setStyle(Paint.Style.FILL);
		paint.setDither(true);
		paint.setShader(radGradHighlight);
		canvas.drawCircle(hX, hY, (2.0f * radius), paint);
		// back to normal
		paint.setShader(null);
		canvas.restore();

	}

}
