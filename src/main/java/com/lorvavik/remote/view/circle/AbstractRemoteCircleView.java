/*
 * Holds the shared circle geometry and paints for remote views that draw one disc. Subclasses call
 * calculate at the start of onDraw and then translate the canvas to w/2, h/2, so the disc is
 * centred at the origin. calculate caches the view size and derives the ring thickness t and the
 * radius. setRadius then derives inner and outer radii, the background and highlight gradients,
 * and the bounding rectangles from that radius.
 */
package com.lorvavik.remote.view.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbstractRemoteCircleView extends View {

	protected static final float RATIO_SMALL = 0.38f;
	protected static final float RATIO_LARGE = 0.62f;
	/**
	 * The first entry is the highlight angle in degrees, used by setRadius to place the highlight
	 * gradient centre.
	 */
	protected float[] orientation = new float[] { 235f, 0, 0 };

	protected float cx = 0, cy = 0, h = 0, w = 0, h2 = 0, w2 = 0, min = 0;
	protected float t = 0, t2 = 0, radius = 0, innerRadius = 0, outerRadius = 0;

	protected boolean onTouch = false;
	protected PointF touch = new PointF();
	protected RadialGradient bgRadGradient;

	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	protected RectF rect;
	protected RectF rectOuter;

	protected RadialGradient radGradHighlight;
	protected float hX = 0, hY = 0;

	
	public AbstractRemoteCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AbstractRemoteCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public AbstractRemoteCircleView(Context context) {
		super(context);
		init(context);
	}

	protected void init(Context context) {

	}

	protected void setRadius(float r) {
		this.radius = r;
		// The inner radius leaves room for two ring thicknesses plus half of one. For r=140 and
		// t≈6.88: 140 - 13.77 - 3.44 ≈ 122.8; outerRadius ≈ 133.1.
		this.innerRadius = r - t * 2 - t2;
		this.outerRadius = r - t;

		this.bgRadGradient = new RadialGradient(0, 0, r, Color.parseColor("#444444"), Color.parseColor("#111111"),
				Shader.TileMode.CLAMP);

		// The highlight centre sits 2r from the origin at 235°. For r=140: hX ≈ 280 × cos 235° ≈
		// -160.6 and hY ≈ -229.4, which is above and to the left because screen y grows downward.
		hX = (float) (Math.cos(Math.toRadians(orientation[0]))*(2.0f*r));
		hY = (float) (Math.sin(Math.toRadians(orientation[0]))*(2.0f*r));
		this.radGradHighlight = new RadialGradient(hX, hY, (2.0f * r), Color.parseColor("#55FFFFFF"),
				Color.parseColor("#22FFFFFF"), Shader.TileMode.CLAMP);

		// The disc's bounds in centre-relative coordinates; rectOuter is inset by one ring
		// thickness.
		rect = new RectF(-r, -r, r, r);
		rectOuter = new RectF(-r + t, -r + t, r - t, r - t);

	}

	public void calculate() {

		// Recomputes only when the size differs from the cached one. The cache starts at zero, so
		// a zero-sized view never reaches setRadius and rect stays unset.
		if (h != getHeight() || w != getWidth()) {
			h = getHeight();
			w = getWidth();
			h2 = h / 2f;
			w2 = w / 2f;
			min = Math.min(h, w);
			// The same ratio chain as elsewhere: for min=400, t = 200 × 0.0344 ≈ 6.88, floored at
			// 2.
			t = (float) ((min / 2f) * RATIO_SMALL * RATIO_SMALL * RATIO_LARGE * RATIO_LARGE * RATIO_LARGE);

			if (t < 2)
				t = 2;

			t2 = t / 2f;

			// The disc radius is 35% of the shorter side, e.g. 140 for a 400x600 view.
			setRadius(0.7f * min * 0.5f);

		}

	}

}
