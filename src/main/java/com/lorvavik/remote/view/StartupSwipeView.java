/*
 * Draws a static startup graphic sized to the view: a radial gradient of concentric base-colour
 * rings, with two tapered bars pointing away from the ring on opposite sides, each shaded by a
 * linear gradient. Each onDraw first calls initVals to derive the bar thickness from the current
 * size. It then picks a horizontal layout when the view is wider than tall, otherwise the same
 * layout with the axes swapped. The ring centre sits an eighth of the long side past the middle,
 * and each bar starts just inside the ring and runs outward.
 */
package com.lorvavik.remote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import at.lorvavik.remote.R;

import com.lorvavik.util.color.BaseColor;

public class StartupSwipeView extends View{

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Placeholder sizes only; initVals overwrites radius, strokeWidth and halfStroke before every
	 * draw.
	 */
	private float radius = 4;
	private float strokeWidth = 2f;
	private float halfStroke = strokeWidth / 2f;

	public StartupSwipeView(Context context) {
		super(context);
		init(context);

	}

	public StartupSwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public StartupSwipeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	private void init(Context context) {

		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = this.getWidth();
		int h = this.getHeight();
		Rect rect;

		// Must run before anything below, because the bar geometry reads strokeWidth and
		// halfStroke for the current size.
		initVals();

		int transparent = this.getContext().getResources().getColor(R.color.black_startup_transparent);
		int base = BaseColor.getBaseColor(this.getContext());
		BaseColor.getBackgroundColor(this.getContext(),153);

		if (h < w) {
			// Centred at five eighths of the width with half the height as radius. Colour 0
			// (transparent black) fills up to 0.65 of the radius, then it ramps to base at 0.7,
			// transparent at 0.85, base at 0.9 and transparent at 0.95. CLAMP keeps everything
			// beyond the radius transparent, which gives two soft rings.
			RadialGradient radgrad = new RadialGradient(w * 5 / 8, h / 2, h / 2, new int[] { 0, 0, base, transparent,base, transparent }, new float[] { 0f, 0.65f, 0.7f,0.85f, 0.9f, 0.95f }, Shader.TileMode.CLAMP);
			
			paint.setShader(radgrad);

			rect = new Rect(0, 0, w, h);
			canvas.drawRect(rect, paint);

			// Runs from the ring centre (t=0) to x=0 (t=1): solid base up to 0.45, then fading to
			// transparent. MIRROR reflects t for points right of the centre, so the right bar
			// fades outward exactly like the left one.
			LinearGradient lingrad = new LinearGradient(w * 5 / 8, 0, 0, 0, new int[] { base,base, 0 }, new float[] { 0, 0.45f, 1f },
					Shader.TileMode.MIRROR);
			paint.setShader(lingrad);
			paint.setStrokeWidth(strokeWidth);

			Path path = new Path();

			// The bar starts at 0.9 of the ring radius left of the ring centre. For w=600, h=300
			// this is 300 - 135 + 75 = 240.
			float startX = w / 2 - (h / 2 * 0.9f) + w / 8;

			path.moveTo(startX, h / 2 - halfStroke);

			// Each x step is used twice, so the bar is about count/2 strokes, or roughly half the
			// width, long. With w=600 and strokeWidth=40, count is 15 and the bar reaches 240 -
			// 7*40 = -40, past the left edge.
			int count = (int) (w / strokeWidth);

			for (int i = 0; i < count; i++) {
				// Integer division gives f = 0,1,1,2,2,… so each x is visited once at the upper
				// edge and once on the centre line. The trace runs (240,130), (200,150),
				// (200,130), (160,150)…, which gives a serrated top edge.
				float f = (i + 1) / 2;
				if (i % 2 == 0)
					path.lineTo(startX - strokeWidth * f, h / 2 - halfStroke);
				else
					path.lineTo(startX - strokeWidth * f, h / 2);

			}

			// Walks back along the lower edge in reverse, mirroring the top. The shared paint
			// keeps its default fill style, so the open path is filled as a tapered, saw-edged
			// bar.
			for (int i = count - 1; i >= 0; i--) {
				float f = (i + 1) / 2;
				if (i % 2 == 0)
					path.lineTo(startX - strokeWidth * f, h / 2 + halfStroke);
				else
					path.lineTo(startX - strokeWidth * f, h / 2);
			}

			canvas.drawPath(path, paint);

			
			Path path2 = new Path();

			// Same construction mirrored to the right: it starts 0.9 of the ring radius right of
			// the ring centre and adds instead of subtracting.
			float startXX = w / 2 + (h / 2 * 0.9f) + w / 8;

			path2.moveTo(startXX, h / 2 - halfStroke);

			for (int i = 0; i < count; i++) {
				float f = (i + 1) / 2;
				if (i % 2 == 0)
					path2.lineTo(startXX + strokeWidth * f, h / 2 - halfStroke);
				else
					path2.lineTo(startXX + strokeWidth * f, h / 2);

			}

			for (int i = count - 1; i >= 0; i--) {
				float f = (i + 1) / 2;
				if (i % 2 == 0)
					path2.lineTo(startXX + strokeWidth * f, h / 2 + halfStroke);
				else
					path2.lineTo(startXX + strokeWidth * f, h / 2);
			}

			canvas.drawPath(path2, paint);

		} else {
			// Vertical layout: the ring centre moves to five eighths of the height with half the
			// width as radius. The bars run up from startY and down from startYY, and x and y swap
			// roles throughout.
			RadialGradient radgrad = new RadialGradient(w / 2, h * 5 / 8, w / 2, new int[] { 0, 0, base, transparent, base, transparent}, new float[] { 0f, 0.65f, 0.7f, 0.85f, 0.9f, 0.95f }, Shader.TileMode.CLAMP);
			paint.setShader(radgrad);
			
			rect = new Rect(0, 0, w, h);
			canvas.drawRect(rect, paint);

			LinearGradient lingrad = new LinearGradient(0, h * 5 / 8, 0, 0, new int[] { base, base, 0 }, new float[] { 0, 0.45f, 1f },
					Shader.TileMode.MIRROR);
			paint.setShader(lingrad);
			paint.setStrokeWidth(strokeWidth);

			Path path = new Path();

			float startY = h / 2 - (w / 2 * 0.9f) + h / 8;

			path.moveTo(w / 2 - halfStroke, startY);

			int count = (int) (h / strokeWidth);

			for (int i = 0; i < count; i++) {
				float f = (i + 1) / 2;
				if (i % 2 == 0)
					path.lineTo(w / 2 - halfStroke, startY - strokeWidth * f);
				else
					path.lineTo(w / 2, startY - strokeWidth * f);

			}

			for (int i = count - 1; i >= 0; i--) {
				float f = (i + 1) / 2;

				if (i % 2 == 0)
					path.lineTo(w / 2 + halfStroke, startY - strokeWidth * f);
				else
					path.lineTo(w / 2, startY - strokeWidth * f);
			}

			canvas.drawPath(path, paint);
			
			
			Path path2 = new Path();

			float startYY = h / 2 + (w / 2 * 0.9f) + h / 8;

			path2.moveTo(w / 2 - halfStroke, startYY);

			for (int i = 0; i < count; i++) {
				float f = (i + 1) / 2;
				if (i % 2 == 0)
					path2.lineTo(w / 2 - halfStroke, startYY + strokeWidth * f);
				else
					path2.lineTo(w / 2, startYY + strokeWidth * f);

			}

			for (int i = count - 1; i >= 0; i--) {
				float f = (i + 1) / 2;

				if (i % 2 == 0)
					path2.lineTo(w / 2 + halfStroke, startYY + strokeWidth * f);
				else
					path2.lineTo(w / 2, startYY + strokeWidth * f);
			}

			canvas.drawPath(path2, paint);

		}
		
		// Clears the shader so the reused paint carries no size-specific gradient into the next
		// draw.
		paint.setShader(null);
	}

	private void initVals() {

		// The radius is the shorter side divided by 2.5, and the bar thickness is a third of that.
		// For a 600x300 view: radius 120, strokeWidth 40, halfStroke 20.
		if (this.getHeight() < this.getWidth()) {
			radius = (float) this.getHeight() / 2.5f;
		} else {
			radius = (float) this.getWidth() / 2.5f;
		}

		// A zero-sized view would give radius 0, so 4 is used instead. That yields 1.33, which the
		// floor below then raises to 2.
		if (radius <= 0) {
			radius = 4f;
		}

		strokeWidth = radius / 3f;

		if (strokeWidth < 2f)
			strokeWidth = 2f;

		halfStroke = strokeWidth / 2f;

	}

}
