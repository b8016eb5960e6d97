/*
 * Bitmap icon whose drawing also shows state supplied by subclasses: when isSelected is true a
 * circle is drawn behind the image, and a non-empty getTextInfo adds a small badge at the image's
 * top right corner. Both are placed with calcQuadraticRect, so they line up with the square area
 * the bitmap is drawn into. paintText holds the badge typeface, which init sets, and
 * drawHelloRectangle copies it to draw the badge text.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.remote.settings.FragmentSettingsLayout;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;

public abstract class DynamicIcon extends BitmapIcon {
	/**
	 * Draws the badge circle and supplies the typeface for the badge text; until init runs it
	 * keeps the typeface of a new Paint.
	 */
	private Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DynamicIcon(String finalText, int resId) {
		super(finalText, resId);
	}

	public DynamicIcon(String finalText, int resId, MPCommand cmd) {
		super(finalText, resId, cmd);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		drawIcon(c, context, rect, alpha, true);
	}

	protected void init(final Context context){
        FontUtil.set(context, "Roboto-Regular.ttf", paintText);
	}
	
	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha, boolean withText) {
		getPaint().setAlpha(alpha);
		if (isSelected(context)) {
			// The selection circle is drawn before super.drawIcon so the bitmap lands on top of
			// it; its diameter equals the width of the square.
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(BaseColor.getBackgroundColor(context, 128));
			RectF dest = calcQuadraticRect(rect, withText);
			float w = dest.right - dest.left;
			float h = dest.bottom - dest.top;
			c.drawCircle(dest.left + w / 2, dest.top + h / 2, w / 2, paint);
		}
		resetPaint();

		super.drawIcon(c, context, rect, alpha, withText);

		String text = getTextInfo(context);
		if (text != null && !text.equals("")) {
			RectF dest = calcQuadraticRect(rect, withText);
			float w = dest.right - dest.left;
			float h = dest.bottom - dest.top;
			// The badge radius is a sixth of the square's width, with a floor of 1. For a 96 px
			// square the radius is 16, the circle is centered on the square's top right corner,
			// and the text goes in a 32×32 box around that corner.
			float textSize = w / 6.0f;
			if(textSize < 1.0f)
				textSize = 1f;
			paintText.setTextSize(textSize);
			paintText.setColor(BaseColor.getBackgroundColor(context, 96));
			c.drawCircle(dest.right, dest.top, textSize, paintText);
			paintText.setColor(Color.WHITE);
			drawHelloRectangle(c, text, dest.right - textSize, dest.top - textSize, textSize * 2.0f, textSize * 2.0f);
		}

		resetPaint();
	}

	void drawHelloRectangle(Canvas c, String text, float topLeftX, float topLeftY, float width, float height) {
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(paintText.getTypeface());
		// The text size is 70% of the box height cut to an int; a 32 px box gives 22.
		int fontHeight = (int) (height * 0.7);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(fontHeight);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Align.CENTER);
		String textToDraw = new String(text);
		Rect bounds = new Rect();
		mPaint.getTextBounds(textToDraw, 0, textToDraw.length(), bounds);
		c.drawText(textToDraw, topLeftX + (width / 2.0f), topLeftY + (height / 2.0f) + (bounds.bottom - bounds.top) / 2, mPaint);
	}

	private boolean hasLabel(Context context){
		return FragmentSettingsLayout.hasLabel(context);
	}
	
	public abstract boolean isSelected(Context context);

	public abstract String getTextInfo(Context context);
}
