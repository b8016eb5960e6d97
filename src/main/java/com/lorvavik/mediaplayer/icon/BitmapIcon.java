/*
 * Draws a bitmap resource scaled into a square area of the rectangle, with the icon text as an
 * optional label. It falls back to a filled DefaultIcon when the resource id is not above zero.
 * The bitmap is decoded on the first draw and kept in bmp for all later draws. calcQuadraticRect
 * chooses where the image goes: the label is stacked below it in tall rectangles, and sits to its
 * left with a fading right edge in wide ones.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.remote.settings.FragmentSettingsLayout;
import com.lorvavik.util.typeface.FontUtil;

public class BitmapIcon extends AbstractTextIcon {
	/**
	 * Any id not above zero, including this -1, selects the DefaultIcon fallback in drawIcon.
	 */
	private int resId = -1;
	private AbstractIcon defaultIcon = new DefaultIcon("");
	private Bitmap bmp;

	public BitmapIcon(String finalText, int resId) {
		super(finalText);
		this.resId = resId;
	}

	public BitmapIcon(String finalText, int resId, MPCommand cmd) {
		super(finalText, cmd);
		this.resId = resId;
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		drawIcon(c, context, rect, alpha, true);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha, boolean withText) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);

		final float w = rect.right - rect.left;
		final float h = rect.bottom - rect.top;

		if (resId > 0) {
			// Alpha, dithering and bitmap filtering are set on the shared paint; resetPaint at the
			// end of the method undoes them.
			getPaint().setAlpha(alpha);
			getPaint().setDither(true);
			getPaint().setFlags(getPaint().getFlags() | Paint.FILTER_BITMAP_FLAG);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inScaled false the bitmap is decoded at its pixel size with no density scaling;
			// drawBitmap stretches it into dest in any case.
			options.inScaled = false;
			options.inDither = true;

			if (w < h) {
				RectF dest = calcQuadraticRect(rect, withText);
				// The bitmap is decoded once and then reused for every later size and context,
				// since a null source rect scales the whole bitmap to dest.
				if(bmp == null)
					bmp = BitmapFactory.decodeResource(context.getResources(), resId, options);
				c.drawBitmap(bmp, null, dest, getPaint());
				if (hasLabel(context) && withText) {
					float ts = context.getResources().getDimensionPixelSize(R.dimen.rc_button_text_size);
					getPaint().setTextSize(ts);
					FontUtil.set(context, "Roboto-Regular.ttf", getPaint());
					// Each space-separated word gets its own row below the image, with the top of
					// row pos at dest.bottom + (pos + 1) * ts; with ts = 20 and two words, the
					// rows start 20 and 40 below the image.
					String[] tArray = getText().split(" ");
					for(int pos = 0; pos < tArray.length; pos++)
						drawText(context, c, tArray[pos], rect.left, dest.bottom + (pos + 1)* ts, w, ts, alpha, false);
				}
			} else {
				RectF dest = calcQuadraticRect(rect, withText);
				if(bmp == null)
					bmp = BitmapFactory.decodeResource(context.getResources(), resId, options);
				c.drawBitmap(bmp, null, dest, getPaint());
				if (hasLabel(context) && withText) {
					float ts = context.getResources().getDimensionPixelSize(R.dimen.rc_button_text_size);
					float ts2 = ts / 2.0f;
					getPaint().setTextSize(ts);
					FontUtil.set(context, "Roboto-Regular.ttf", getPaint());
					String[] text = getText().split(" ");
					for(int pos = 0; pos < text.length; pos++){
						// Centers the rows on the middle of rect. One word gets offset -ts/2. For
						// n words, start = -(n-1)*ts/2 and each offset is lowered by a further
						// ts/2. With ts = 20 and three words the offsets are -30, -10 and 10, and
						// drawText adds ts/2, giving row centers -20, 0 and 20 around the middle.
						float start = (ts * -0.5f);
						if(text.length > 1)
							start = (text.length - 1) * -0.5f * ts;
						float offset = start + (ts * pos);
						if(text.length > 1)
							offset -= ts2;
						float top = rect.top + h / 2.0f + offset;
						// Width w - h is the strip to the left of the square image, which
						// calcQuadraticRect places flush right when withText is set.
						drawText(context, c, text[pos], rect.left, top, w - h, ts, alpha, true);
					}
				}
			}
		} else {
			defaultIcon.drawIcon(c, context, rect, alpha);
		}
		resetPaint();
	}

	private boolean hasLabel(Context context){
		return FragmentSettingsLayout.hasLabel(context);
	}

	/**
	 * Returns a w×w square at the top left for tall or square rectangles. For wide ones (h < w) it
	 * returns an h×h square, flush right when withText is set and centered otherwise; for example
	 * 0,0,300,100 gives 200,0,300,100 with text and 100,0,200,100 without.
	 */
	public RectF calcQuadraticRect(RectF rect, boolean withText) {
		final float w = rect.right - rect.left;
		final float h = rect.bottom - rect.top;
		
		RectF dest = new RectF(rect.left, rect.top, rect.left + w, rect.top + w);
		if(h < w) {
			if(withText) {
				dest = new RectF(rect.right - h, rect.top, rect.right, rect.bottom);				
			}else{
				float x = (w - h) / 2.0f;
				dest = new RectF(rect.left + x, rect.top, rect.right - x, rect.bottom);				
			}
		}
		return dest;
	}

	/**
	 * Draws one line centered horizontally within width and vertically within a box of the given
	 * height starting at topLeftY; the text size is that height cut to an int. With withShader, a
	 * horizontal gradient keeps the text opaque up to 90% of the width and fades it to transparent
	 * at the right edge.
	 */
	void drawText(Context context, Canvas c, String text, float topLeftX, float topLeftY, float width, float height, int alpha, boolean withShader) {
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int fontHeight = (int) height;
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAlpha(alpha);
		mPaint.setTextSize(fontHeight);

		if(withShader) {
			Shader mShader0 = new LinearGradient(topLeftX, 0, topLeftX + width, 0, new int[] { Color.WHITE, Color.WHITE, Color.TRANSPARENT }, new float[] { 0, 0.9f, 1.0f }, TileMode.CLAMP);
			mPaint.setShader(mShader0);
		}
		FontUtil.set(context, "Roboto-Regular.ttf", mPaint);
		mPaint.setTextAlign(Align.CENTER);
		String textToDraw = new String(text);
		Rect bounds = new Rect();
		mPaint.getTextBounds(textToDraw, 0, textToDraw.length(), bounds);
		// The baseline is the box center plus half the glyph height measured by getTextBounds.
		c.drawText(textToDraw, topLeftX + (width / 2.0f), topLeftY + (height / 2.0f) + (bounds.bottom - bounds.top) / 2, mPaint);
	}

}
