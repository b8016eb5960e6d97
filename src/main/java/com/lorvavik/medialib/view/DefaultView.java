/*
 * Draws one of five white placeholder icons, chosen by mode, centred in the view and scaled to
 * three quarters of its shorter side. setMode stores the mode and requests a redraw, and onDraw
 * sends the canvas to the matching drawing method. Each drawing method recomputes its geometry
 * from the current width and height, so the icons follow resizes. The movie and satellite icons
 * share the field paint and use SRC_OUT blending, on the software layer set up in init.
 */
package com.lorvavik.medialib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DefaultView extends View{
	public static final int CD = 0;
	public static final int CAMERA = 1;
	public static final int MOVIE = 2;
	public static final int IMAGE = 3;
	public static final int SATELLITE = 4;
	/**
	 * Public, so it can be assigned directly, but only setMode also triggers a redraw.
	 */
	public int mode = CAMERA;
	
	/**
	 * Shared by the movie and satellite icons; onDrawMovie changes its alpha, style and stroke
	 * width and puts style back to fill and alpha back to 255 before returning.
	 */
	private Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * rI and rO are the CD ring radii as fractions of r, and sI and sO are their stroke widths as
	 * fractions of 2r; with r = 100 the outer ring spans radius 33 to 99 and the inner ring 10 to
	 * 30.
	 */
	public float rI = 0.2f;
	public float rO = 0.66f;
	public float sI = 0.1f;
	public float sO = 0.33f;

	public DefaultView(Context context) {
		super(context);
		init(context,null);
	}

	public DefaultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}

	public DefaultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	

	private void init(Context context, Object object) {
		setLayerType(View.LAYER_TYPE_SOFTWARE, sPaint);
	}
	
	public void setMode(int newMode){
		mode = newMode;
		postInvalidate();
	}
	
	protected void onDraw(Canvas canvas) {
		// A mode outside 0 to 4 matches no case and leaves the view blank.
		switch (mode){
		case 0://CD
			onDrawCD(canvas);
			break;
		case 1://CAMERA
			onDrawCamera(canvas);
			break;
		case 2://MOVIE
			onDrawMovie(canvas);
			break;
		case 3://IMAGE
			onDrawImage(canvas);
			break;
		case 4://SATELLITE
			onDrawSatellite(canvas);
			break;
		}
	}

	private void onDrawImage(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		float w = getWidth(); float h = getHeight();
		// For a 400 x 300 view, wd = 225 and r = 112.5, so every icon fits in a 225 px square
		// around the centre.
		float wd = Math.min(w, h)*0.75f;
		float r = wd/2f;
		float corner = wd*0.16f;
		paint.setStrokeWidth(wd*0.08f);
		paint.setStyle(Paint.Style.STROKE);
		// Inset by 0.04 wd, half the 0.08 wd stroke, so the outer edge of the stroked frame lands
		// on the wd square.
		RectF mMainFrusrum = new RectF(w/2f-r+wd*0.04f,h/2f-r+wd*0.04f, w/2f+r-wd*0.04f, h/2f+r-wd*0.04f);
		canvas.drawRect(mMainFrusrum, paint);
		
		paint.setStyle(Paint.Style.FILL);
		// The filled outline runs from the bottom-left inner corner across to the bottom-right
		// one; filling closes it along the bottom edge.
		Path p = new Path();
		p.moveTo(w/2f-r+corner, h/2f+r-corner);
		p.lineTo(w/2f-r+corner, h/2f+wd*0.12f);
		p.lineTo(w/2f-r+corner+wd*0.18f, h/2f);
		p.lineTo(w/2f, h/2f+corner);
		p.lineTo(w/2f+corner, h/2f+wd*0.08f);
		p.lineTo(w/2f+r-corner, h/2f+wd*0.2f);
		p.lineTo(w/2f+r-corner, h/2f+r-corner);
		canvas.drawPath(p, paint);
		
	}
	private void onDrawCamera(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		float w = getWidth(); float h = getHeight();
		float wd = Math.min(w, h)*0.75f;
		float r = wd/2f;
		// The body runs 0.72 wd from the left edge, from w/2 - 0.5 wd to w/2 + 0.22 wd, and is
		// 1.12 r tall.
		RectF mMainFrusrum = new RectF(w/2f-r,h/2f-r*0.56f, w/2f-r+wd*0.72f, h/2f+r*0.56f);
		canvas.drawRoundRect(mMainFrusrum, wd*0.08f, wd*0.08f, paint);
		// Covers the body's right half with a plain rectangle so only its left corners stay
		// rounded.
		RectF mMainFrusrum2 = new RectF(w/2f,h/2f-r*0.56f, w/2f-r+wd*0.72f, h/2f+r*0.56f);
		canvas.drawRect(mMainFrusrum2, paint);
		
		// The trapezoid starts at w/2 + 0.25 wd, leaving a 0.03 wd gap after the body's right edge
		// at w/2 + 0.22 wd.
		Path p = new Path();
        p.moveTo(w/2f+r-wd*0.08f, getHeight()/2-wd*0.25f);
        p.lineTo(w/2f+r, getHeight()/2-wd*0.25f);
        p.lineTo(w/2f+r, getHeight()/2+wd*0.25f);
        p.lineTo(w/2f+r-wd*0.08f, getHeight()/2+wd*0.25f);
        p.lineTo(w/2f+r-wd*0.25f, getHeight()/2+wd*0.125f);
        p.lineTo(w/2f+r-wd*0.25f, getHeight()/2-wd*0.125f);
        canvas.drawPath(p, paint);
	}

	private void onDrawMovie(Canvas canvas) {		
    	sPaint.setColor(Color.WHITE);
        float w = getWidth();
        float h = getHeight();
        float wd = Math.min(w, h)*0.75f;
        float r = wd/2f;
        // or is the hub radius and fr the distance of the five small holes from the centre; for r
        // = 100, or = 7.5 and fr = 16.125.
        float or = r*0.075f;
        float fr = 2.15f*or;
        
        
        //real logo begins here ...
        sPaint.setAlpha(255);
        canvas.drawCircle(w/2f, h/2f, or, sPaint);
        
        //five outer circles
        float startAngle = 36f;//in degree
        // Gives 36, 108, 180, 252 and 324 degrees, five points 72 degrees apart, offset by half a
        // step from the large holes at 0, 72 and so on.
        for (float a = startAngle; a < 360f+startAngle; a+=72f){
        	PointF pt = getPoint(a);
        	canvas.drawCircle(w/2f+pt.x*fr, h/2f+pt.y*fr, or*0.75f, sPaint);
        }
        

        // For r = 100, middleR = (100 + 16.125 + 5) / 2 = 60.56 and tr = 29.58, so the large holes
        // lie halfway out in the reel.
        float middleR = (r + fr + or/1.5f)/2f;
        float tr = (r - middleR)*0.75f;
        //five inner circles ...
        for (float a = 0; a < 360f; a+=72f){
        	PointF pt = getPoint(a);
        	canvas.drawCircle(w/2f+pt.x*middleR, h/2f+pt.y*middleR, tr, sPaint);
        }
        
        //eliminate inner circles and connectors
        sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // With SRC_OUT the disc is painted only where nothing was drawn yet, and pixels already
        // drawn inside it are cleared, so every earlier circle becomes a hole.
        canvas.drawCircle(w/2f, h/2f, r, sPaint);  
        // Resets blending so the rings below draw over the reel normally.
        sPaint.setXfermode(null);
        
        
        sPaint.setAlpha(128);
        sPaint.setStyle(Paint.Style.STROKE);
        // The half-transparent ring is centred at middleR - tr/2; for r = 100 that is a 38.4 px
        // band around radius 45.8, spanning about 26.6 to 65.0.
        sPaint.setStrokeWidth(middleR-tr+tr/4);
        canvas.drawCircle(w/2f, h/2f, middleR-tr+tr/2f, sPaint);
        
        //draw outer line ...
        sPaint.setAlpha(255);
        float outerLineWidth = r*0.03f;
        // Keeps the line at least 2 px wide on small views.
        if (outerLineWidth<2) outerLineWidth = 2;
        sPaint.setAlpha(64);
        sPaint.setStrokeWidth(outerLineWidth);
        canvas.drawCircle(w/2f, h/2f, (middleR + outerLineWidth), sPaint);        
        // Restores the fill style and full alpha on the shared paint.
        sPaint.setStyle(Paint.Style.FILL);
        sPaint.setAlpha(255);
	}
	
	/**
	 * Returns the unit vector for an angle in degrees; screen y grows downward, so 90 gives (0,
	 * 1), straight below the centre.
	 */
	public PointF getPoint(float angle){
		return new PointF((float)Math.cos(Math.toRadians(angle)), (float)Math.sin(Math.toRadians(angle)));
	}
	
	private void onDrawCD(Canvas canvas) {

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		float w = getWidth(); float h = getHeight();
		float wd = Math.min(w, h)*0.75f;
		float r = wd/2f;
		// Ring alphas 0xc4 and 0x9a leave both rings slightly transparent.
		paint.setStrokeWidth(r*2f*sO);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(0xc4);
		canvas.drawCircle(w/2f, h/2f, r*rO, paint);
		paint.setStrokeWidth(r*2f*sI);
		paint.setAlpha(0x9a);
		canvas.drawCircle(w/2f, h/2f, r*rI, paint);

		// Each ring gets a 35 degree arc, then after a 10 degree gap a 5 degree arc, plus the same
		// pair rotated by 180 degrees (110 to 145 and 155 to 160), drawn with lower alpha over the
		// rings.
		int arcAlphaArc = 0x80;
		int arcAlphaHole = 0x40;
		//draw outer arcs
		RectF mouter = new RectF(w/2f-r*rO,h/2f-r*rO, w/2f+r*rO, h/2f+r*rO);
		paint.setStrokeWidth(r*2f*sO);
		paint.setAlpha(arcAlphaArc);
		canvas.drawArc(mouter, -65f, 35f, false, paint);
		paint.setAlpha(arcAlphaHole);
		canvas.drawArc(mouter, -20f, 5f, false, paint);
		paint.setAlpha(arcAlphaArc);
		canvas.drawArc(mouter, 110f, 35f, false, paint);
		paint.setAlpha(arcAlphaHole);
		canvas.drawArc(mouter, 155f, 5f, false, paint);
		
		RectF minner = new RectF(w/2f-r*rI,h/2f-r*rI, w/2f+r*rI, h/2f+r*rI);
		paint.setStrokeWidth(r*2f*sI);
		paint.setAlpha(arcAlphaArc);
		canvas.drawArc(minner, -65f, 35f, false, paint);
		paint.setAlpha(arcAlphaHole);
		canvas.drawArc(minner, -20f, 5f, false, paint);
		paint.setAlpha(arcAlphaArc);
		canvas.drawArc(minner, 110f, 35f, false, paint);
		paint.setAlpha(arcAlphaHole);
		canvas.drawArc(minner, 155f, 5f, false, paint);
		
		float outerLineWidth = r*0.03f;
		if (outerLineWidth<2) outerLineWidth = 2;
		paint.setStrokeWidth(outerLineWidth);
		paint.setAlpha(0x60);
		// The radius is r - width/2, so the border's outer edge sits exactly at r.
		canvas.drawCircle(w/2f ,h/2f, r - outerLineWidth/2, paint);
	}

	private void onDrawSatellite(Canvas canvas) {
		sPaint.setColor(Color.WHITE);
		float w = getWidth(); float h = getHeight();
        float wd = Math.min(w, h)*0.75f;
        float r = wd/2f;
        

        sPaint.setStyle(Paint.Style.FILL);
        // Fills the triangle above the diagonal from the top-left to the bottom-right corner,
        // which passes through the centre.
        Path p = new Path();
        p.moveTo(0,0);
        p.lineTo(w, 0);
        p.lineTo(w,h);
        p.lineTo(0,0);
        canvas.drawPath(p, sPaint);
        
        // SRC_OUT clears the triangle inside the disc and paints the rest of the disc, leaving the
        // disc's lower-left half with the triangle still filled outside it.
        sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawCircle(w/2f, h/2f, r, sPaint);
        sPaint.setXfermode(null);
	}

	

}
