/*
 * Draws a round remote control and turns touch gestures on it into media player commands. onDraw
 * reads volume and playback progress from the player, converts them to degrees, and paints an
 * outer time ring, a dashed inner volume ring and a centre label or icon that cross-fades between
 * the previous and current Mode. onTouchEvent classifies each gesture through calcMode into a
 * Mode: knob drag, ring crossing, swipe direction or tap. sendCommand maps that Mode to an
 * MPCommand, which differs between file playback and DVD navigation. Handler runnables add a
 * long-press dialog and repeated direction commands, and player listeners only trigger redraws.
 */
package com.lorvavik.remote.view.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.mediaplayer.icon.AbstractTextIcon;
import com.lorvavik.mediaplayer.icon.DVDClickIcon;
import com.lorvavik.mediaplayer.icon.DVDDirectionIcon;
import com.lorvavik.mediaplayer.icon.NextIcon;
import com.lorvavik.mediaplayer.icon.PauseIcon;
import com.lorvavik.mediaplayer.icon.PlayIcon;
import com.lorvavik.mediaplayer.icon.PrevIcon;
import com.lorvavik.mediaplayer.icon.StopIcon;
import com.lorvavik.mediaplayer.listener.MPProgressChangedListener;
import com.lorvavik.mediaplayer.listener.MPVolumeChangedListener;
import com.lorvavik.remote.settings.FragmentSettingsAdvanced;
import com.lorvavik.remote.settings.FragmentSettingsAlternative;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;

/**
 * Progress and volume callbacks only schedule redraws; every drawn value is re-read from the
 * player in update() at each onDraw.
 */
public class RemoteCircleView extends AbstractRemoteCircleView implements MPProgressChangedListener, MPVolumeChangedListener {

	// Display touch area parameters
	protected boolean TEST_TOUCH = false;
	/**
	 * setTest sets both flags together; when set, onDraw paints the knob hit areas and, while
	 * touching, a line to the finger.
	 */
	protected boolean TEST_PROGRESS_TOUCH = false;
	
	// Long press time
	public static int LONG_PRESS_TIME = 500;
	
	/**
	 * Fraction of the range treated as near an end when a drag wraps past the top: 0.125 of 360
	 * degrees is 45 degrees.
	 */
	protected float threshold = 0.125f;
	/**
	 * Computed once at construction, so a later change to threshold does not change it; with 0.125
	 * it is 0.875.
	 */
	protected float iThreshold = 1f-threshold;
	/**
	 * The player's current time or volume as a 0..1 fraction, refreshed on each drag move and
	 * compared with the thresholds.
	 */
	protected double currentProgress;
	
	
	// Viewpager data
	protected ViewPager vp;
	/**
	 * Page index and page count set by setViewpager; they decide whether a horizontal swipe in
	 * MODE_NONE turns the page.
	 */
	protected int pos = 0;
	protected int count = 0;
	
	// Mode class
	protected Mode oldMode = Mode.MODE_NONE, mode = Mode.MODE_NONE;
	
	// Time
	protected int time = 0;
	/**
	 * Sweep of the time arc in degrees, clockwise from the top; overwritten by update() each frame
	 * and by the finger angle while dragging.
	 */
	protected float timeDegree = 0;
	
	// Volume
	protected float volDegree = 0;
	/**
	 * Requested volume as a 0..1 fraction, sent with the volume command.
	 */
	protected double volProgress;
	
	// Fade between old and new mode
	protected int alpha;
	/**
	 * Only one ModeChangedTask is kept; onModeChanged cancels the previous one before starting
	 * another.
	 */
	protected ModeChangedTask alphaTask = null;
	/**
	 * Fade position of the current mode; setAlphaChange derives alpha and alphaOld from it.
	 */
	protected float alphaChange = 1f;
	protected int alphaOld = 0;
	
	// Text drawing
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	
	/**
	 * Created without a Looper argument, so it posts to the thread that built the view.
	 */
	protected final Handler _handler = new Handler();
	
	// Long press, dialog
	protected Runnable _longPressed = new Runnable() {
		// Fires LONG_PRESS_TIME milliseconds after a press that began as a click, unless a move
		// out of MODE_CLICK or a release removed it first.
		public void run() {
			
			final int array = getLongPressArray();
			
			// A dialog appears only when the chosen string array has entries. Switching to
			// MODE_LONG means the later release no longer matches MODE_CLICK, so no ordinary click
			// is sent as well.
			if(getResources().getStringArray(array).length>0){
				//show dialog
				setMode(Mode.MODE_LONG);
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setItems(array,
						new DialogInterface.OnClickListener() {   
						
					public void onClick(DialogInterface dialog, int item) {
						// The tapped item's index is sent as the argument of COMMAND_LONG.
						sendCommandLong(Mode.MODE_LONG,item);
					}
					
				});
				
				final AlertDialog dialog = builder.create();				
				
				dialog.show();
			}
        
		} 
	}; 
	
    
    // Repeat mode; duplicate control commands
    protected final Handler _concurrentHandler = new Handler();
    /**
     * Set once repeating is scheduled in a gesture so later move events do not schedule it again;
     * cleared on down, up and cancel.
     */
    protected boolean mConcurrentActive = false;
    // Repeats directional commands while held
    protected Runnable _concurrentPressed = new Runnable() {
        public void run() { 
            // Stops itself once the mode is no longer a direction or file playback is active, even
            // without removeCallbacks.
            if (!isPlaybackFile() && (mode == Mode.MODE_DOWN || mode == Mode.MODE_UP || mode == Mode.MODE_LEFT
                    || mode == Mode.MODE_RIGHT)) {
                sendCommand(mode);
                // Each repeat re-posts itself after the repeat interval; the first run waits for
                // the separate repeat delay posted in onTouchEvent.
                _concurrentHandler.postDelayed(_concurrentPressed,
                        FragmentSettingsAdvanced.getRepeatIntervalTime(getContext()));
            }
        } 
    }; 
    
    
	/**
	 * Whether the previous touch event was inside the circle; comparing it with isInside detects a
	 * crossing of the edge.
	 */
	protected boolean isInsideOld = false;

    public RemoteCircleView(Context context) {
        super(context);
        init(context);
    }

    public RemoteCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemoteCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setTest(boolean val){
    	TEST_TOUCH = val;
    	TEST_PROGRESS_TOUCH = val;
    }

    public void setViewpager(ViewPager vp, int pos, int count){
    	this.vp = vp;
    	this.pos = pos;
    	this.count = count;
    }

    /**
     * True only for page 0 of a pager with at least two pages.
     */
    public boolean isFirstElementInViewpager(){
    	return pos==0&&count>1;
    }

    /**
     * With count 1, page 0 is also last, but onTouchEvent checks count>1 before using this.
     */
    public boolean isLastElementInViewpager(){
    	return count>0&&count-1==pos;
    }

    /**
     * Ignores a repeat of the current mode, so a steady gesture does not restart the fade. On a
     * change it starts from alphaChange 0, which draws the new mode transparent and the old one
     * opaque.
     */
    protected void setMode(Mode mode){
    	if(this.mode!=mode){
    		oldMode = this.mode;
    		this.mode = mode;
			setAlphaChange(0f);
    		onModeChanged();
    	}
    }
	protected void onModeChanged(){
		if(alphaTask!=null){
    		alphaTask.cancel(true);
    	}
    	alphaTask = new ModeChangedTask(this);
    	alphaTask.executeSafe();
	}
	
	/**
	 * Maps one fade value to two opposing alphas: 0.5 gives 127 for both, and 1 gives alpha 255
	 * and alphaOld 0. invalidate() must run on the UI thread, unlike the postInvalidate used in
	 * onTouchEvent.
	 */
	public void setAlphaChange(float alpha){
		this.alphaChange = alpha;
		this.alphaOld= ((int)((1f-alphaChange)*(float)255));
		this.alpha = ((int)(alphaChange*255f));
		super.invalidate();
	}
    
    public Mode getMode(){
    	return mode;
    }


	// Update
    protected void update(){
        // Example: volume 5 of max 10 gives 0.5*360 = 180 degrees, rounded to whole degrees;
        // progress 30 of max 120 gives 90 degrees, unrounded.
        volDegree = Math.round((float) getMediaPlayer().getVolume() / (float) getMediaPlayer().getMaxVolume() * 360.0f);
		time = getMediaPlayer().getProgress();
		timeDegree = ((float) getMediaPlayer().getProgress() * 360.0f / (float) getMediaPlayer().getMax());
    }
    
    /**
     * Re-reads the player before each frame, which replaces any drag angle set in onTouchEvent.
     * Layers are painted as time ring, volume ring, then centre content, so later ones cover
     * earlier ones.
     */
    protected void onDraw(Canvas canvas) { 	
        update();
        calculate();
        
        // Translate to center
        canvas.translate(w2, h2);
        
        // Draw surface
        drawTimeProgressBar(canvas);
        drawVolumeProgressBar(canvas);
        drawInsideCircle(canvas);
        
        // FOR TESTING
        if(TEST_PROGRESS_TOUCH){
        	drawTimeProgressTouch(canvas);
        	drawVolumeProgressTouch(canvas);
        }
        
        // The finger line also needs onTouch, because touch is replaced by an empty point on
        // release.
        if(TEST_TOUCH&&onTouch){
        	drawTesting(canvas);
        }
        
        super.onDraw(canvas);
    }
    
    // FOR TESTING DRAWS THE TOUCH SENSITIVE AREA
    protected void drawTimeProgressTouch(Canvas canvas) {
    	// middle
		float x = (float) Math.cos(Math.toRadians(timeDegree - 90)) * outerRadius;
		// Knob centre at angle timeDegree: subtracting 90 moves angle 0 from the right to the top,
		// so 0 gives (0, -outerRadius).
		float y = (float) Math.sin(Math.toRadians(timeDegree - 90)) * outerRadius;
		
		drawTouchArea(canvas, x, y);
	}
    protected void drawVolumeProgressTouch(Canvas canvas) {
    	// middle
		float x = (float) Math.cos(Math.toRadians(volDegree - 90)) * innerRadius;
		// Same as the time knob, but on innerRadius at volDegree.
		float y = (float) Math.sin(Math.toRadians(volDegree - 90)) * innerRadius;
		
		drawTouchArea(canvas, x, y);
	}
    /**
     * Paints a translucent disc of radius radius/6, the reach calcMode uses for a knob hit, plus a
     * ring and a centre dot in the base colour. It then restores FILL_AND_STROKE and width t for
     * the next drawer.
     */
    protected void drawTouchArea(Canvas canvas, float x, float y) {
    	paint.setColor(BaseColor.getBackgroundColor(getContext(), 64));
		paint.setStyle(Paint.Style.FILL_AND_STROKE); 
		paint.setStrokeWidth(t);
		canvas.drawCircle(x, y, radius / 6f, paint);
		
		paint.setColor(BaseColor.getBaseColor(getContext()));
		canvas.drawCircle(x, y, t2, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(t2);
		canvas.drawCircle(x, y, radius / 6f + t2, paint);
		
		paint.setStyle(Paint.Style.FILL_AND_STROKE); 
		paint.setStrokeWidth(t);
	}
    
    // Write middle surface
	protected void drawInsideCircle(Canvas canvas){
    	// The rectangle spans 0.9*radius by 0.7*radius around the origin and frames every icon.
    	// Each block below draws only if the current or previous mode matches, using alpha for the
    	// current mode and alphaOld for the previous one, which gives the cross-fade.
    	float x = 0.45f * radius;
    	float y = 0.35f * radius;
    	// inside rectangle
		RectF rectInside = new RectF(-x, -y, x, y);
    	
		// Fade (oldNew) as text
		if(mode==Mode.MODE_VOLUME||oldMode==Mode.MODE_VOLUME||mode==Mode.MODE_VOLUME_TOUCH||oldMode==Mode.MODE_VOLUME_TOUCH){
			int a = alpha;
			if(oldMode==Mode.MODE_VOLUME||oldMode==Mode.MODE_VOLUME_TOUCH){
				a = alphaOld;
			}
			// Volume text sits in a band radius/2 high across the full width; volDegree 180 shows
			// 50%.
			drawText(canvas,volToText(volDegree/360f),-radius,-radius/4f,2f*radius,2f*radius/4f,a);
		}
		
		if(mode==Mode.MODE_CLICK||oldMode==Mode.MODE_CLICK){
			int a = alpha;
			if(oldMode==Mode.MODE_CLICK){
				a = alphaOld;
			}
			getIcon(Direction.CLICK).drawIcon(canvas, getContext() , rectInside,a);
			paint.setAlpha(255);
		}
		
		if(mode==Mode.MODE_RIGHT||oldMode==Mode.MODE_RIGHT){
			int a = alpha;
			if(oldMode==Mode.MODE_RIGHT){
				a = alphaOld;
			}
			getIcon(Direction.RIGHT).drawIcon(canvas, getContext() , rectInside,a);
		}
		if(mode==Mode.MODE_LEFT||oldMode==Mode.MODE_LEFT){
			int a = alpha;
			if(oldMode==Mode.MODE_LEFT){
				a = alphaOld;
			}
			getIcon(Direction.LEFT).drawIcon(canvas, getContext() , rectInside,a);
		}
		if(mode==Mode.MODE_UP||oldMode==Mode.MODE_UP){
			int a = alpha;
			if(oldMode==Mode.MODE_UP){
				a = alphaOld;
			}
			
			AbstractIcon icon = getIcon(Direction.UP);
			
			if(icon instanceof AbstractTextIcon){
				((AbstractTextIcon)icon).drawIcon(canvas, getContext() , rectInside,a,false);
			}else{
				icon.drawIcon(canvas, getContext() , rectInside,a);
			}
			
		}
		if(mode==Mode.MODE_DOWN||oldMode==Mode.MODE_DOWN){
			int a = alpha;
			if(oldMode==Mode.MODE_DOWN){
				a = alphaOld;
			}
			getIcon(Direction.DOWN).drawIcon(canvas, getContext() , rectInside,a);
		}
		
		// Time is the default label: NONE and NONE2 show it too.
		if(mode==Mode.MODE_TIME||oldMode==Mode.MODE_TIME||mode==Mode.MODE_TIME_TOUCH||oldMode==Mode.MODE_TIME_TOUCH||mode==Mode.MODE_NONE||oldMode==Mode.MODE_NONE||mode==Mode.MODE_NONE2||oldMode==Mode.MODE_NONE2){
			int a = alpha;
			// The old alpha applies only when leaving the time group for a mode outside it.
			if((oldMode==Mode.MODE_TIME||oldMode==Mode.MODE_TIME_TOUCH||oldMode==Mode.MODE_NONE||oldMode==Mode.MODE_NONE2)
					&&mode!=Mode.MODE_TIME&&mode!=Mode.MODE_TIME_TOUCH&&mode!=Mode.MODE_NONE&&mode!=Mode.MODE_NONE2){
				a = alphaOld;
			}
			
			// No fade between two modes that both show the time
			if(((mode==Mode.MODE_TIME||mode==Mode.MODE_TIME_TOUCH||mode==Mode.MODE_NONE||mode==Mode.MODE_NONE2)
					&&(oldMode==Mode.MODE_TIME||oldMode==Mode.MODE_TIME_TOUCH||oldMode==Mode.MODE_NONE||oldMode==Mode.MODE_NONE2))
					||mode==Mode.MODE_FLING||oldMode==Mode.MODE_FLING){
				// Changes within the time group, or to or from MODE_FLING, keep the label fully
				// opaque instead of fading it.
				a = 255;
			}
			
			// Decided by the track's max, not the current time. From max 3600 up, time 3725 shows
			// the large text timeToText(62) = 01:02 and the small text 05.
			if(getMediaPlayer().getStatus().getMax()<3600){
				drawText(canvas,timeToText(time),-radius,-radius/4f,2f*radius,2f*radius/4f,a);
			}
			else{
				drawText(canvas,timeToText(time/60),-radius,-radius/4f,2f*radius,2f*radius/4f,a);
				// The small text band runs from x 0 to 0.9*radius and from y -radius/2 to
				// -radius/4.
				drawText(canvas,String.format("%02d", time%60),0f,-radius/2f,0.9f*radius,radius/4f,a);
			}
		}
    }

    
	// Write time progress bar
    protected RectF rectInner;
    protected LinearGradient lg;
    /**
     * Draws a black ring, then the base-colour arc clockwise from the top over timeDegree degrees.
     * While time is dragged, it adds a line along the current angle from just inside the ring out
     * to min/2.
     */
    protected void drawTimeProgressBar(Canvas canvas) {

	
		paint.setStyle(Paint.Style.STROKE);
		
		paint.setStrokeWidth(t);

		paint.setColor(Color.BLACK);
		// Black background behind progress bar
		canvas.drawCircle(0, 0, radius - t, paint);

		paint.setColor(BaseColor.getBaseColor(getContext()));
		// Draw progress
		canvas.drawArc(rectOuter, -90.0f, timeDegree, false, paint);
		
		
		paint.setStyle(Paint.Style.FILL_AND_STROKE); 
		if((onTouch&&mode==Mode.MODE_TIME)||(mode==Mode.MODE_TIME_TOUCH)){
			float inner = this.radius-t-t2;
			float outer = min/2f;
			
			int start = BaseColor.getBaseColor(getContext());
	
			
			float x = (float) Math.cos(Math.toRadians(timeDegree - 90));
			float y = (float) Math.sin(Math.toRadians(timeDegree - 90));
			
			// The gradient runs from the base colour at the inner end to colour 0, transparent, at
			// the outer end, so the line fades outward.
			lg = new LinearGradient ( x * inner, y * inner,x * outer,y * outer,start, 0, Shader.TileMode.CLAMP );
			paint.setShader (lg);
			paint.setColor(BaseColor.getBaseColor(getContext()));
			paint.setStyle(Paint.Style.FILL); 
			paint.setStrokeWidth(t2);
			canvas.drawLine(x*inner, y*inner ,x*outer,y*outer, paint);
			paint.setStyle(Paint.Style.FILL_AND_STROKE); 
			// Clearing the shader keeps later draws with this shared paint from using the
			// gradient.
			paint.setShader (null);
		}
	}

	// Write sound progress bar
	protected void drawVolumeProgressBar(Canvas canvas) { 

		// Same layout as the time ring, one step inward, with dashes 2*t long and t2 apart.
		paint.setStyle(Paint.Style.STROKE); 
		paint.setStrokeWidth(t);
		
		paint.setPathEffect(new DashPathEffect(new float[]{2*t,t2}, 0));
		// Rebuilt each frame from radius, t and t2, so it follows size changes.
		rectInner = new RectF(-radius+2f*t+t2,-radius+2f*t+t2,radius-2f*t-t2,radius-2f*t-t2);
		// Black background behind progress bar
		paint.setColor(Color.BLACK);
		canvas.drawCircle(0, 0, innerRadius , paint);
		// Draw progress
		paint.setColor(BaseColor.getBaseColor(getContext()));
		canvas.drawArc(rectInner, -90.0f, volDegree, false, paint);
		// Clears the dash effect so later strokes, including the indicator line, are solid.
		paint.setPathEffect(null);
		
		paint.setStyle(Paint.Style.FILL_AND_STROKE); 
		if((onTouch&&mode==Mode.MODE_VOLUME)||(mode==Mode.MODE_VOLUME_TOUCH)){
			// The indicator runs from radius-(min/2-radius) out to radius-2t and fades the other
			// way, from transparent to the base colour.
			float inner = radius-(min/2f-this.radius);
			float outer = radius-2f*t;
			
			int end = BaseColor.getBaseColor(getContext());

			
			float x = (float) Math.cos(Math.toRadians(volDegree - 90));

			float y = (float) Math.sin(Math.toRadians(volDegree - 90));
			
			lg = new LinearGradient ( x * inner, y * inner,x * outer,y * outer,0, end, Shader.TileMode.CLAMP);
			paint.setShader (lg);
			paint.setColor(BaseColor.getBaseColor(getContext()));
			paint.setStyle(Paint.Style.FILL); 
			paint.setStrokeWidth(t2);
			canvas.drawLine(x*inner, y*inner ,x*outer,y*outer, paint);
			paint.setStyle(Paint.Style.FILL_AND_STROKE); 
			paint.setShader (null);
		}
	
    }
	
    /**
     * Picks the centre icon by playback mode and direction, creating a new object on every call.
     * In file mode UP uses the favourite from settings or falls back to stop, and the click shows
     * pause while playing and play otherwise.
     */
    protected AbstractIcon getIcon(Direction d) {
    	AbstractIcon icon = null;
    	if(isPlaybackFile()){
    		if(d==Direction.LEFT){
    			icon = new PrevIcon("");
    		}else if(d==Direction.RIGHT){
    			icon = new NextIcon("");
    		}else if(d==Direction.UP){
    			
    			icon = FragmentSettingsAlternative.getFavorite(getContext());
    			if(icon==null){
    				icon = new StopIcon("");
    			}
    		}else if(d==Direction.DOWN){
    			icon = new StopIcon("");
    		}else{
	    		if(getMediaPlayer().isPlaying()){
	    			icon = new PauseIcon("");
	    		}else{
	    			icon = new PlayIcon("");
	    		}
    		}
    	}
    	else{
    		// Orientation: 0 up, 1 down, 2 right, 3 left
    		if(d==Direction.LEFT){
    			icon = new DVDDirectionIcon("",(byte) 3);
    		}else if(d==Direction.RIGHT){
    			icon = new DVDDirectionIcon("",(byte) 2);
    		}else if(d==Direction.UP){
    			icon = new DVDDirectionIcon("",(byte) 0);
    		}else if(d==Direction.DOWN){
    			icon = new DVDDirectionIcon("",(byte) 1);
    		}else{
    			icon = new DVDClickIcon("");
	    		}
    	}
		return icon;
	}
	/**
	 * Reads the stored playback mode on every call, so a settings change applies to the next draw
	 * or touch.
	 */
	protected boolean isPlaybackFile(){
		return PlaybackMode.getCurrentMode(getContext()) == PlaybackMode.FILE.getMode();
	}
    protected String volToText(float f) {
		// Example: 0.456 becomes round(45.6) = 46, shown as 46%.
		int i =  Math.round(100f*f);
		return String.valueOf(i)+"%";
	}
    
    // FOR TESTING TOUCH
	protected void drawTesting(Canvas canvas) {
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(t);
        canvas.drawLine(0, 0 , touch.x-getWidth()/2, touch.y-getHeight()/2, paint);
        canvas.drawCircle(touch.x-getWidth()/2, touch.y-getHeight()/2, radius*0.62f*0.62f*0.62f, paint);
	}
	
	/**
	 * Text size equals the band height, and the font is set on every call. The baseline is the
	 * band centre plus half the measured glyph height, which centres the glyphs vertically; a band
	 * from -radius/4 with height radius/2 centres on y 0.
	 */
	protected void drawText(Canvas c, String text, float topLeftX,float topLeftY,float width,float height,int alpha){
		int fontHeight = (int) (1.0f*height);

		 mPaint.setColor(Color.WHITE);
		
	   mPaint.setStyle(Paint.Style.FILL);
	   mPaint.setAlpha(alpha);
	   mPaint.setTextSize(fontHeight);
	   FontUtil.set(getContext(), "Roboto-Light.ttf", mPaint);
	   mPaint.setTextAlign(Paint.Align.CENTER);
	   String textToDraw = new String(text);
	   Rect bounds = new Rect();
	   mPaint.getTextBounds(textToDraw,0,textToDraw.length(),bounds);
	   c.drawText(textToDraw, topLeftX+width/2f,topLeftY+height/2f+(bounds.bottom-bounds.top)/2,mPaint);
        
     }
	 
	    /**
	     * Example: 125 gives 2 and 5, formatted 02:05; values from 6000 up put three or more
	     * digits before the colon.
	     */
	    protected String timeToText(long time){
			int m =	(int)(time / 60);
			int s = (int)(time % 60);
			
			return String.format("%02d:%02d", m,s).toString();
		}

	    // Long press; create dialog
	    protected int getLongPressArray(){
	    	// Resource id of the dialog's item list, chosen by playback mode.
	    	return isPlaybackFile()?R.array.playback_file_long:R.array.playback_dvd_long;
	    }
	    
	/*
	 * Touch events
	 */
	protected float x = 0;
    protected float y = 0;
    protected double distance = 0;
    /**
     * Whether the current event lies within radius of the circle centre.
     */
    protected boolean isInside = false;
    protected float touchX = 0, touchY = 0;
    /**
     * Finger angle in degrees, clockwise from the top, set in ACTION_MOVE.
     */
    protected float degree = 0;
    /**
     * Where the gesture began; swipe directions and page turns are measured from it.
     */
    protected PointF startPoint = new PointF(0, 0);
    protected double progress;//0.0 - 1.0
    /**
     * Each event updates the touch point and the inside flag, branches on the action, then records
     * isInsideOld and posts a redraw. It always returns true so the view keeps receiving the rest
     * of the gesture.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	x = event.getX();
        y = event.getY();
        
        // Touch
        touch.x = x;
        touch.y = y;
        
        // Distance from (cx + w2, cy + h2); compared with radius to set isInside.
        distance = Math.sqrt(Math.pow(cx + w2 - x, 2) + Math.pow(cy + h2 - y, 2));
        isInside = distance <= radius;

        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
        	// Setting isInsideOld to isInside first keeps calcMode from reading the press itself
        	// as a crossing of the edge.
        	isInsideOld = isInside;
        	onTouch = true;

        	startPoint.x = x;
        	startPoint.y = y; 
        	calcMode(isInside,x,y,event);
        	mConcurrentActive = false;
        	if(mode==Mode.MODE_CLICK){
        		_handler.postDelayed(_longPressed, LONG_PRESS_TIME);
        	}

        	break;
        case MotionEvent.ACTION_MOVE:

        	calcMode(isInside,x,y,event);
        	
        	touchX = touch.x - w2;
			touchY = touch.y - h2;
        	
			// atan alone gives only -90..90, so the left half (touchX < 0) gets 180 added and
			// every result gets 90 more, making the top 0. Right gives 90, bottom 180, left 270,
			// and (-10,-10) gives 45+180+90 = 315.
			degree = (float) Math.toDegrees(Math.atan(touchY / touchX));
			
			if (touchX < 0) {
				degree += 180;
			}
			degree += 90;
 
        	if(mode==Mode.MODE_TIME||mode==Mode.MODE_TIME_TOUCH){
        		timeDegree = (float) degree;
        		progress = timeDegree / 360.0;
				currentProgress = (double) getMediaPlayerStatus().getProgress()
						/ (double) getMediaPlayerStatus().getMax();
				// Snapping applies when the previous event was outside or the inside flag did not
				// change. With current progress 0.05 and a finger just left of the top at 0.95,
				// progress becomes 0 instead of the end; the mirror case becomes 1.
				if (!isInsideOld || isInside == isInsideOld) {
					if (currentProgress < threshold && progress > iThreshold) {
						progress = 0;
					} else if (currentProgress > iThreshold
							&& progress < threshold) {
						progress = 1.0;
					}
				}
	        	
	        	// Sent on every move event; the ring is redrawn from the player's reported
	        	// progress.
	        	sendCommand(mode,progress);
	        	

        	}else if(mode==Mode.MODE_VOLUME||mode==Mode.MODE_VOLUME_TOUCH){
        		
        		volDegree = (float) degree;
        		volProgress = volDegree / 360.0;
        		currentProgress = (double) getMediaPlayerStatus().getVolume()
						/ (double) getMediaPlayerStatus().getMaxVolume();
				// Volume uses the mirrored guard (previous event inside, or no change), then the
				// same snapping to 0 or 1.
				if (isInsideOld || isInside == isInsideOld) {
					if (currentProgress < threshold && volProgress > iThreshold) {
						volProgress = 0;
					} else if (currentProgress > iThreshold
							&& volProgress < threshold) {
						volProgress = 1.0;
					}
				}

	        	sendCommand(mode,volProgress);

        	}else if(mode==Mode.MODE_NONE){	

    			// A horizontal travel over radius/2 turns the pager only inward from the end
    			// pages: finger left on the first page goes to pos+1, finger right on the last
    			// page goes to pos-1.
    			if(Math.abs(startPoint.x - x) > radius/2f && count>1){
        			if(isFirstElementInViewpager()&&startPoint.x - x>0){
        				this.setMode(Mode.MODE_NONE);
	    				if(vp!=null){
	    					vp.setCurrentItem(pos+1);
	    				}
        			}
	    			else if(isLastElementInViewpager()&&startPoint.x - x<0){
	    				this.setMode(Mode.MODE_NONE);
	    				if(vp!=null){
	    					vp.setCurrentItem(pos-1);
	    				}
	    			}
	    			else if(!isFirstElementInViewpager()&&!isLastElementInViewpager()){
	    				
	    			}
	    		}

        	}	
        	// Moving out of MODE_CLICK cancels the pending long press.
        	if(mode!=Mode.MODE_CLICK){
	    		_handler.removeCallbacks(_longPressed);
	    		
				// The first move into a direction schedules repeating after the repeat delay;
				// mConcurrentActive stops later moves from stacking more posts.
				if(!mConcurrentActive&&(mode == Mode.MODE_RIGHT||mode==Mode.MODE_LEFT||mode==Mode.MODE_DOWN||mode==Mode.MODE_UP)){
					mConcurrentActive = true;
					// Start repeating after the configured delay
					_concurrentHandler.postDelayed(_concurrentPressed, FragmentSettingsAdvanced.getRepeatDelayTime(getContext()));
				}
	    	}
        
        	
        	break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	// Both pending runnables are cancelled on release or cancel so neither fires after the
        	// finger is up.
        	_handler.removeCallbacks(_longPressed);
        	mConcurrentActive = false;
			_concurrentHandler.removeCallbacks(_concurrentPressed);
            	// A click fires only if the finger lifts inside the circle. A direction is sent
            	// again on release, in addition to any repeats. A cancelled gesture sends nothing.
            	boolean released = event.getAction() == MotionEvent.ACTION_UP;
            	if(released&&mode==Mode.MODE_CLICK&&isInside){
            		sendCommand(Mode.MODE_CLICK);
            	}else if(released&&(mode==Mode.MODE_RIGHT||mode==Mode.MODE_LEFT||mode==Mode.MODE_UP||mode==Mode.MODE_DOWN)){
            		sendCommand(mode);
            	}
            // Reset touch points
            onTouch = false;
            // A new empty point, so the testing overlay and the next gesture do not reuse the old
            // coordinates.
            touch = new PointF();
            
            // Turn off
            setMode(Mode.MODE_NONE);
            break;
	        default:
	        	break;
        }
        
        // Recorded after handling, so the next event's calcMode compares against this one.
        isInsideOld = isInside;
        postInvalidate();
        return true;
    }
    
	// Long press, shortcut
	protected void sendCommandLong(Mode mode,int pos){
		// Only MODE_LONG is handled; pos is the dialog item index, not the pager position.
		if(mode == Mode.MODE_LONG){
			MPCommand.sendCommand(getContext(), MPCommand.COMMAND_LONG, pos);
		}
	}
    
    // Shortcut, send directional commands
	protected void sendCommand(Mode mode){
		// Passes -1 as the value; only volume and time use it, and the shown callers pass only
		// click and direction modes here.
		sendCommand(mode, -1);
	}
	/**
	 * The first chain maps click and directions to player or DVD commands; the second sends the
	 * 0..1 value for volume and time modes. A mode matches at most one branch, so each call sends
	 * at most one command.
	 */
	protected void sendCommand(Mode mode,double val){
		// Sound and media selection
		if(isPlaybackFile()){
			if(mode == Mode.MODE_CLICK){
		    	MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PLAY_PAUSE);
			}
			else if(mode == Mode.MODE_LEFT){
		    	MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PREV);
			}else if(mode == Mode.MODE_RIGHT){
		    	MPCommand.sendCommand(getContext(), MPCommand.COMMAND_NEXT);
			}else if(mode == Mode.MODE_UP){
				// The favourite from settings decides the UP action, matching the icon getIcon
				// shows; without one, UP stops playback like DOWN.
				AbstractIcon icon = FragmentSettingsAlternative.getFavorite(getContext());
				if(icon!=null){
					MPCommand.sendCommand(getContext(), icon.getMPCommand());
				}
				else{
					MPCommand.sendCommand(getContext(), MPCommand.COMMAND_STOP);
				}
			}else if(mode == Mode.MODE_DOWN){
		    	MPCommand.sendCommand(getContext(), MPCommand.COMMAND_STOP);
			}
		}else{
			if(mode == Mode.MODE_CLICK){
		    	MPCommand.sendCommand(getContext(), MPCommand.COMMAND_DVD_CLICK);
			}
			else if(mode == Mode.MODE_LEFT){
		    	MPCommand.sendCommand(getContext(), MPCommand.COMMAND_DVD_LEFT);
			}else if(mode == Mode.MODE_RIGHT){
		    	MPCommand.sendCommand(getContext(), MPCommand.COMMAND_DVD_RIGHT);
			}else if(mode == Mode.MODE_UP){
		    	MPCommand.sendCommand(getContext(), MPCommand.COMMAND_DVD_UP);
			}else if(mode == Mode.MODE_DOWN){
		    	MPCommand.sendCommand(getContext(), MPCommand.COMMAND_DVD_DOWN);
			}
		}

		
		// Sound activated
		if(mode == Mode.MODE_VOLUME||mode == Mode.MODE_VOLUME_TOUCH){

	    	MPCommand.sendCommand(getContext(), MPCommand.COMMAND_VOLUME,val);
		}
		// Time activated
		else if( mode == Mode.MODE_TIME||mode == Mode.MODE_TIME_TOUCH){
			MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PROGRESS,val);
		}
	}
	
	
	// Calculate Mode
	protected void calcMode(boolean isInside,float x,float y,MotionEvent event){

    	// On a press, first tests whether the finger is within radius/6 of the time knob, then of
    	// the volume knob. Knob points are shifted by w2 and h2 to match event coordinates, as
    	// onDraw translates by the same amounts. Time wins when both are in reach.
    	if(event.getAction() == MotionEvent.ACTION_DOWN){

    		
    		float px = (float) Math.cos(Math.toRadians(volDegree - 90)) * innerRadius;
			float py = (float) Math.sin(Math.toRadians(volDegree - 90)) * innerRadius;
			
			double d = Math.sqrt(Math.pow((w2+px)-x, 2) + Math.pow((h2+py)-y, 2));
			
			float px2 = (float) Math.cos(Math.toRadians(timeDegree - 90)) * (this.radius-t2);
			float py2 = (float) Math.sin(Math.toRadians(timeDegree - 90)) * (this.radius-t2);
			
			double d2 = Math.sqrt(Math.pow((w2+px2)-x, 2) + Math.pow((h2+py2)-y, 2));
			
			if (d2 < this.radius/6f) {

				setMode(Mode.MODE_TIME_TOUCH);
				return;
			}
			
			if (d < this.radius/6f) {
				
				setMode(Mode.MODE_VOLUME_TOUCH);
				return;
			}
    	}
    	
    	// Knob drags and ring modes keep their mode for the whole gesture; only idle, click and
    	// direction modes are reclassified.
    	if(mode==Mode.MODE_NONE||mode==Mode.MODE_CLICK||mode==Mode.MODE_RIGHT||mode==Mode.MODE_LEFT||mode==Mode.MODE_UP||mode==Mode.MODE_DOWN){
    		// Crossing the edge inward selects volume; crossing it outward selects time.
    		if(isInside!=isInsideOld){
        		if(isInside){
        			// Sound activated
        			setMode(Mode.MODE_VOLUME);
        		}else{
        			// Progress bar activated
        			setMode(Mode.MODE_TIME);
        		}
        	}
        	// Touch area: see if the finger stays inside so it is not the sound regulating 
        	else if(isInside){
	    			// The swipe threshold is a third of the radius: radius 300 gives 100, so a 120
	    			// pixel move right selects MODE_RIGHT. Horizontal travel is checked before
	    			// vertical.
	    			int t = (int) (radius/3f);
	    			
	    			if(Math.abs(startPoint.x - x) > t){
	    				if(startPoint.x - x<0){
	    					setMode(Mode.MODE_RIGHT);
	    				}
	    				else if(startPoint.x - x>0){
	    					setMode(Mode.MODE_LEFT);
	    				}
	    			}
	    			else if(Math.abs(startPoint.y - y) > t){
	    				if(startPoint.y - y<0){
	    					setMode(Mode.MODE_DOWN);
	    				}
	    				else if(startPoint.y - y>0){
	    					setMode(Mode.MODE_UP);
	    				}
	    			}
	    			else if(
	    					mode!=Mode.MODE_RIGHT&&
	    					mode!=Mode.MODE_LEFT&&
	    					mode!=Mode.MODE_UP&&
	    					mode!=Mode.MODE_DOWN){
	    				// Within the threshold, a gesture that has not been a direction stays a
	    				// click. One that returns near its start after a direction becomes NONE2,
	    				// which sends nothing on release.
	    				setMode(Mode.MODE_CLICK);
	    				
	    			}else{
	    				setMode(Mode.MODE_NONE2);
	    			}
        }
    	}
    	
	}

	protected AbstractMediaPlayer mp;
	/**
	 * Fetched once and cached; listeners are added to and removed from this same instance.
	 */
	protected AbstractMediaPlayer getMediaPlayer(){
		if(mp == null){
			mp = MPInterface.getMediaPlayer(getContext());
		}
		return mp;
	}
	protected PlayerStatus status;
	/**
	 * The first status object is cached and never fetched again.
	 */
	protected PlayerStatus getMediaPlayerStatus(){
		if(status==null){
			status = getMediaPlayer().getStatus();
		}
		return status;
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Registration is paired with removal in onDetachedFromWindow.
		getMediaPlayer().addProgressChangedListener(this);
		getMediaPlayer().addVolumeChangedListener(this);
		super.onAttachedToWindow();
	}
	@Override
	protected void onDetachedFromWindow() {
		getMediaPlayer().removeProgressChangedListener(this);
		getMediaPlayer().removeVolumeChangedListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onProgressChanged(int progress, int max) {
		// The values are ignored; onDraw reads fresh ones in update().
		postInvalidate();
	}
	@Override
	public void onVolumeChanged(int volume, int max) {
		postInvalidate();
	}

}
