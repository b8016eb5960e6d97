/*
 * Fills the whole view with a vertical gradient from a translucent black color resource at the top
 * to opaque black. The gradient reaches full black 40% of the way down and stays black to the
 * bottom. It is rebuilt on every draw from the current height. The shared paint's shader is
 * cleared after drawing.
 */
package com.lorvavik.remote.theme.classic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import at.lorvavik.remote.R;

public class StartupBackgroundView extends View {

	private Paint paint;

	public StartupBackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public StartupBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StartupBackgroundView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		int w = getWidth();
		int h = getHeight();
        
		int translucentBlack = getContext().getResources().getColor(R.color.black_startup_transparent);
		int opaqueBlack = Color.BLACK;
		
		
		// The stops 0, 0.4 and 1 map to y = 0, 0.4h and h, so for h = 1000 the fade ends at y =
		// 400. CLAMP repeats the end colors beyond the endpoints.
		LinearGradient lg = new LinearGradient(0, 0, 0, h, new int[]{translucentBlack, opaqueBlack, opaqueBlack}, new float[]{0.0f , 0.4f, 1.0f}, Shader.TileMode.CLAMP);
		paint.setShader(lg);
		canvas.drawRect(0, 0, w, h, paint);
		
		// Resetting the paint leaves no shader attached between draws.
		paint.setXfermode(null);
		paint.setShader(null);        
    }
}
