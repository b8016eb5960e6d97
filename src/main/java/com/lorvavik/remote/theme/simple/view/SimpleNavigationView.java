/*
 * Draws a directional pad: a centre OK button with a ring, and four arrow buttons at the top,
 * bottom, left and right edges. All sizes are derived from an eighth of the shorter side. The
 * selected button is drawn with the stronger background factor. getAction maps a touch point to
 * one of these regions, and setSelection records the pressed region and redraws, so the listener
 * and this view share the selection state.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavik.util.color.BaseColor;

public class SimpleNavigationView extends View {

	public static final byte TOP = 0x1;
	public static final byte BOTTOM = 0x2;
	public static final byte RIGHT = 0x3;
	public static final byte LEFT = 0x4;
	public static final byte OK = 0x5;
	public static final byte EXTRA = 0x6;
	public static final byte CLOSE = 0x7;

	public static byte NOTHING = 0x0;

	private Paint paint;
	/**
	 * Set on each draw to an eighth of the shorter side. getAction measures from it, so hit areas
	 * follow the last drawn size.
	 */
	private float radius = 1;

	private byte selected = NOTHING;

	public SimpleNavigationView(Context context) {
		super(context);
	}

	public SimpleNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = this.getWidth();
		float height = this.getHeight();
		float sqr = Math.min(width, height);
		// A 400 by 400 view gives radius 50, middle 25 and inner 12.5.
		this.radius = sqr * (1 / 8f);

	
		
		// outer circle
		final float small = sqr * (1 / 8f);
		final float middle = small / 2f;
		final float inner = small / 4f;


		if (this.selected == SimpleNavigationView.OK) {
			this.getPaint().setColor(BaseColor.getBackgroundFakeColor(this.getContext(), 1.0f));
		} else {
			this.getPaint().setColor(BaseColor.getBackgroundFakeColor(this.getContext(), 0.8f));
		}
		canvas.drawCircle(width / 2f, height / 2f, this.radius, this.getPaint());
		
		// inner circle
		this.getPaint().setColor(Color.WHITE);
		// A white disc of radius 50 - 25 - 6.25 = 18.75 sits inside the OK button.
		canvas.drawCircle(width / 2f, height / 2f, this.radius - middle - inner / 2f, this.getPaint());
		
		
		// circle around OK
		this.getPaint().setStyle(Paint.Style.STROKE);
		// The ring is drawn at radius 25 with a stroke 6.25 wide, which leaves a gap from the
		// white disc.
		this.getPaint().setStrokeWidth(inner / 2f);
	 
	
		canvas.drawCircle(width / 2f, height / 2f, this.radius - middle, this.getPaint());
		// The paint is shared, so the style has to return to FILL here. Otherwise every later
		// circle and arrow would be drawn as an outline.
		this.getPaint().setStyle(Paint.Style.FILL);

		
		if (this.selected == SimpleNavigationView.TOP) {
			this.getPaint().setColor(BaseColor.getBackgroundFakeColor(this.getContext(), 1.0f));
		} else {
			this.getPaint().setColor(BaseColor.getBackgroundFakeColor(this.getContext(), 0.8f));
		}
		// Each edge button is centred one radius from its edge, so it just touches the border.
		canvas.drawCircle(width / 2f, this.radius, this.radius, this.getPaint());

		final Path path = new Path();
		// The arrow's apex lies middle above the button centre and its base lies inner below, for
		// a triangle 50 wide in the 400 example.
		path.moveTo(width / 2f, this.radius - middle);
		path.lineTo(width / 2f + middle, this.radius + inner);
		path.lineTo(width / 2f - middle, this.radius + inner);
		path.lineTo(width / 2f, this.radius - middle);
		this.getPaint().setColor(Color.WHITE);
		canvas.drawPath(path, this.getPaint());

		if (this.selected == SimpleNavigationView.BOTTOM) {
			this.getPaint().setColor(BaseColor.getBackgroundFakeColor(this.getContext(), 1.0f));
		} else {
			this.getPaint().setColor(BaseColor.getBackgroundFakeColor(this.getContext(), 0.8f));
		}
		// The bottom button and its arrow mirror the top ones, with each y measured from the
		// bottom edge.
		canvas.drawCircle(width / 2f, height - this.radius, this.radius, this.getPaint());

		final Path path1 = new Path();
		path1.moveTo(width / 2f, height - (this.radius - middle));
		path1.lineTo(width / 2f + middle, height - (this.radius + inner));
		path1.lineTo(width / 2f - middle, height - (this.radius + inner));
		path1.lineTo(width / 2f, height - (this.radius - middle));
		this.getPaint().setColor(Color.WHITE);
		canvas.drawPath(path1, this.getPaint());

		if (this.selected == SimpleNavigationView.LEFT) {
			this.getPaint().setColor(BaseColor.getBackgroundFakeColor(this.getContext(), 1.0f));
		} else {
			this.getPaint().setColor(BaseColor.getBackgroundFakeColor(this.getContext(), 0.8f));
		}
		// The left and right buttons use the same layout as the top and bottom ones, with x and y
		// swapped.
		canvas.drawCircle(this.radius, height / 2f, this.radius, this.getPaint());

		final Path path2 = new Path();
		path2.moveTo(this.radius - middle, height / 2f);
		path2.lineTo(this.radius + inner, height / 2f - middle);
		path2.lineTo(this.radius + inner, height / 2f + middle);
		path2.lineTo(this.radius - middle, height / 2f);
		this.getPaint().setColor(Color.WHITE);
		canvas.drawPath(path2, this.getPaint());

		if (this.selected == SimpleNavigationView.RIGHT) {
			this.getPaint().setColor(BaseColor.getBackgroundFakeColor(this.getContext(), 1.0f));
		} else {
			this.getPaint().setColor(BaseColor.getBackgroundFakeColor(this.getContext(), 0.8f));
		}
		canvas.drawCircle(width - this.radius, height / 2f, this.radius, this.getPaint());

		final Path path3 = new Path();
		path3.moveTo(width - (this.radius - middle), height / 2f);
		path3.lineTo(width - (this.radius + inner), height / 2f - middle);
		path3.lineTo(width - (this.radius + inner), height / 2f + middle);
		path3.lineTo(width - (this.radius - middle), height / 2f);
		this.getPaint().setColor(Color.WHITE);
		canvas.drawPath(path3, this.getPaint());

	}

	/**
	 * One Paint object is reused for every shape, and onDraw sets the colour and style before each
	 * use, so the order of those calls matters.
	 */
	private Paint getPaint() {
		if (this.paint == null) {
			this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return this.paint;
	}

	public void setSelection(byte val) {
		// A redraw is requested only when the selection actually changes, so repeated move events
		// do not cause extra draws.
		if (this.selected != val) {
			this.selected = val;
			this.invalidate();
		}
	}

	public void resetSelection() {
		this.setSelection(NOTHING);
	}

	public int getSelection() {
		return this.selected;
	}

	public byte getAction(float x, float y) {
		float distX = this.getWidth() / 2 - x;
		float distY = this.getHeight() / 2 - y;
		float dist = (float) Math.sqrt(Math.pow(distX, 2) + Math.pow(distY, 2));
		// asin gives an angle from -90 to 90 degrees, so the sign of distX is lost, and left and
		// right are decided from x afterwards. At the exact centre dist is 0 and the angle is NaN,
		// but the OK test catches that point first.
		float rad = (float) Math.asin(distY / dist);

		float deg = (float) Math.toDegrees(rad);

		byte action = NOTHING;
		// In the 400 by 400 example, a touch within 75 of the centre is OK and one within 200 is a
		// direction. Anything beyond, such as a corner, gives NOTHING.
		if (dist < this.radius + this.radius / 2f) {
			action = OK;
		} else if (dist < this.radius * 4) {
			// An angle under 45 degrees means the touch is more horizontal than vertical. For
			// example, (300, 200) gives dist 100 and angle 0, and since x is at least 200 the
			// result is RIGHT.
			if (deg < 45 && deg > -45) {
				if (x < this.getWidth() / 2) {
					action = LEFT;
				} else {
					action = RIGHT;
				}
			} else {
				if (y < this.getHeight() / 2) {
					action = TOP;
				} else {
					action = BOTTOM;
				}
			}
		}
		return action;
	}

}
