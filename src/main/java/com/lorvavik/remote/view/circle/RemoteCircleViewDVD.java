/*
 * Draws a circular media remote and turns touch gestures on it into player commands. Each redraw
 * reads volume and progress from the media player into angles, draws an outer solid ring for
 * playback time and an inner dashed ring for volume, and draws text or a direction icon in the
 * centre. A touch that starts on a ring's handle drags it. A touch that starts inside the circle
 * becomes a click or a swipe direction, and crossing the circle edge switches to volume or time
 * dragging. Mode changes start a ModeChangedTask that drives setAlphaChange, so the centre content
 * of the old and new modes cross-fades.
 */
package com.lorvavik.remote.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.mediaplayer.icon.DVDDirectionIcon;
import com.lorvavik.mediaplayer.listener.MPProgressChangedListener;
import com.lorvavik.mediaplayer.listener.MPVolumeChangedListener;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;

public class RemoteCircleViewDVD extends RemoteCircleView implements MPProgressChangedListener, MPVolumeChangedListener {

    /**
     * Playback position as read from the player in update(), shown as text in the centre.
     */
    protected int time;
    /**
     * Angles run clockwise from the top, 0 to 360, and are drawn at angle - 90 so that 0 sits at
     * twelve o'clock.
     */
    protected float timeDegree;
    protected float volDegree;

    /**
     * oldMode keeps the mode that was active before the last change, so its centre content can
     * fade out while the new mode's content fades in.
     */
    private Mode mode = Mode.MODE_NONE;
    private Mode oldMode = Mode.MODE_NONE;

    /**
     * Only one fade task runs at a time; onModeChanged cancels the previous one before starting a
     * new one.
     */
    private ModeChangedTask alphaTask = null;
    /**
     * alpha is the opacity of the new mode's content and alphaOld of the old mode's;
     * setAlphaChange derives both from alphaChange.
     */
    private float alphaChange = 1;
    private int alphaOld = 0;

    private int alpha = 0;

    private boolean isInsideOld = false;
    private PointF startPoint = new PointF(0, 0);

    private ViewPager vp;
    private int pos = 0;
    private int count = 0;

    private final boolean TEST_TOUCH = false;
    private final boolean TEST_PROGRESS_TOUCH = false;

    /**
     * Fraction of a full turn near each end where a drag across the top seam is clamped, so a drag
     * does not jump from start to end or back.
     */
    private float threshold = 0.125f;

    /**
     * With threshold 0.125 this is 0.875, the start of the clamp zone at the high end.
     */
    private float iThreshold = 1 - threshold;

    public RemoteCircleViewDVD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RemoteCircleViewDVD(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemoteCircleViewDVD(Context context) {
        super(context);
        init(context);
    }

    /**
     * Stores the pager and this page's index and page count, which the horizontal swipe in
     * onTouchEvent uses to change page.
     */
    @Override
    public void setViewpager(ViewPager vp, int pos, int count) {
        this.vp = vp;
        this.pos = pos;
        this.count = count;
    }

	@Override
	public boolean isFirstElementInViewpager() {
		// A single page (count 1) is never first, though isLastElementInViewpager treats it as
		// last.
		return pos == 0 && count > 1;
	}

	@Override
	public boolean isLastElementInViewpager() {
		return count > 0 && count -1 == pos;
	}

	@Override
    protected void setMode(Mode mode) {
        // Setting the same mode again is ignored, so no fade restarts and oldMode is not
        // overwritten.
        if (this.mode != mode) {
            oldMode = this.mode;
            this.mode = mode;
            // Resetting to 0 makes the new content fully transparent and the old fully opaque
            // before the fade task starts raising it.
            setAlphaChange(0);
            onModeChanged();
        }
    }

    @Override
    protected void onModeChanged() {
        // Cancelling first keeps a stale task from writing alpha values over those of the newer
        // fade.
        if (alphaTask != null) {
            alphaTask.cancel(true);
        }
        alphaTask = new ModeChangedTask(this);
        alphaTask.executeSafe();
    }

    @Override
    public void setAlphaChange(float alpha) {
        alphaChange = alpha;
        // Example: alphaChange 0.25 gives alphaOld (int)(0.75 * 255) = 191 and alpha (int)(63.75)
        // = 63.
        alphaOld = (int) ((1 - alphaChange) * 255);
        this.alpha = (int) (alphaChange * 255);
        invalidate();
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    protected void update() {
        AbstractMediaPlayer mp = getMediaPlayer();
        // Volume is rounded to whole degrees; for example, 7 of 15 gives round(0.4667 * 360) =
        // 168.
        volDegree = Math.round(((float) mp.getVolume() / (float) mp.getMaxVolume()) * 360);
        time = mp.getProgress();
        // onDraw calls this on every frame, so the angles always follow what the player reports,
        // even while a drag has just written its own angle.
        timeDegree = (360f * mp.getProgress()) / mp.getMax();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Player state is pulled on each redraw. The progress and volume listeners only post an
        // invalidate.
        update();
        calculate();

        // After this translation, every drawing call uses coordinates relative to the view centre.
        canvas.translate(w / 2, h / 2);

        drawTimeProgressBar(canvas);

        drawVolumeProgressBar(canvas);

        // The centre content is drawn last so it sits on top of both rings.
        drawInsideCircle(canvas);
    }

    @Override
    protected void drawTimeProgressTouch(Canvas canvas) {
        // Places the handle on the outer ring at the time angle; for example, 90 degrees gives cos
        // 0, sin 0, so the handle sits at the right.
        float x = (float) Math.cos(Math.toRadians(timeDegree - 90));
        float y = (float) Math.sin(Math.toRadians(timeDegree - 90));
        x *= (outerRadius);
        y *= (outerRadius);

        drawTouchArea(canvas, x, y);
    }

    @Override
    protected void drawVolumeProgressTouch(Canvas canvas) {
        float x = (float) Math.cos(Math.toRadians(volDegree - 90));
        float y = (float) Math.sin(Math.toRadians(volDegree - 90));
        x *= (innerRadius);
        y *= (innerRadius);

        drawTouchArea(canvas, x, y);
    }

    @Override
    protected void drawTouchArea(Canvas canvas, float x, float y) {
        // draw touch area background
        paint.setColor(BaseColor.getBackgroundColor(getContext(), 64));
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setStrokeWidth(t);
        // The handle's hit area has radius radius / 6, the same distance calcMode uses to decide a
        // touch grabbed a handle.
        canvas.drawCircle(x, y, radius / 6, paint);

        // draw centroid point
        paint.setColor(BaseColor.getBaseColor(getContext()));
        canvas.drawCircle(x, y, t2, paint);

        // draw border
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(t2);
        canvas.drawCircle(x, y, radius / 6 + t2, paint);

        // reset style
        paint.setStyle(Style.FILL_AND_STROKE);
        // paint is shared by all drawing methods, so its style and width are put back for whoever
        // draws next.
        paint.setStrokeWidth(t);
    }

    @Override
    protected void drawInsideCircle(Canvas canvas) {

        // Icons are drawn in a square 0.7 * radius wide, centred on the origin.
        float s = radius * 0.35f;
        RectF rectInside = new RectF(-s, -s, s, s);

        // Content is drawn for either side of the fade. The new mode uses alpha and the old mode
        // uses alphaOld.
        if (mode == Mode.MODE_VOLUME || oldMode == Mode.MODE_VOLUME || mode == Mode.MODE_VOLUME_TOUCH || oldMode == Mode.MODE_VOLUME_TOUCH) {
            int a = alpha;
            if (oldMode == Mode.MODE_VOLUME || oldMode == Mode.MODE_VOLUME_TOUCH) {
                a = alphaOld;
            }
            String mText = volToText(volDegree / 360);

            drawText(
                    canvas,
                    mText,
                    -radius,
                    -radius / 4,
                    (radius * 2),
                    (radius * 2 / 4),
                    a);
        }

        if (mode == Mode.MODE_CLICK || oldMode == Mode.MODE_CLICK) {
            int a = alpha;
            if (oldMode == Mode.MODE_CLICK) {
                a = alphaOld;
            }

            drawText(
                    canvas,
                    "OK",
                    -radius,
                    -radius / 4,
                    (radius * 2),
                    (radius * 2 / 4),
                    a);
            paint.setAlpha(255);
        }

        if (mode == Mode.MODE_RIGHT || oldMode == Mode.MODE_RIGHT) {
            int a = alpha;
            if (oldMode == Mode.MODE_RIGHT) {
                a = alphaOld;
            }
            getIcon(Direction.RIGHT).drawIcon(canvas, getContext(), rectInside, a);
        }

        if (mode == Mode.MODE_LEFT || oldMode == Mode.MODE_LEFT) {
            int a = alpha;
            if (oldMode == Mode.MODE_LEFT) {
                a = alphaOld;
            }
            getIcon(Direction.LEFT).drawIcon(canvas, getContext(), rectInside, a);
        }

        if (mode == Mode.MODE_UP || oldMode == Mode.MODE_UP) {
            int a = alpha;
            if (oldMode == Mode.MODE_UP) {
                a = alphaOld;
            }
            getIcon(Direction.UP).drawIcon(canvas, getContext(), rectInside, a);
        }

        if (mode == Mode.MODE_DOWN || oldMode == Mode.MODE_DOWN) {
            int a = alpha;
            if (oldMode == Mode.MODE_DOWN) {
                a = alphaOld;
            }
            getIcon(Direction.DOWN).drawIcon(canvas, getContext(), rectInside, a);
        }

        // MODE_NONE and MODE_NONE2 share the time display, so the resting state shows the playback
        // time.
        if (
                mode == Mode.MODE_TIME ||
                        oldMode == Mode.MODE_TIME ||
                        mode == Mode.MODE_TIME_TOUCH ||
                        oldMode == Mode.MODE_TIME_TOUCH ||
                        mode == Mode.MODE_NONE ||
                        oldMode == Mode.MODE_NONE ||
                        mode == Mode.MODE_NONE2 ||
                        oldMode == Mode.MODE_NONE2) {
            int a = alpha;
            // Fades out only when leaving the time/none group for a mode outside it.
            if ((oldMode == Mode.MODE_TIME ||
                    oldMode == Mode.MODE_TIME_TOUCH ||
                    oldMode == Mode.MODE_NONE ||
                    oldMode == Mode.MODE_NONE2) && !(
                    mode == Mode.MODE_TIME ||
                            mode == Mode.MODE_TIME_TOUCH ||
                            mode == Mode.MODE_NONE ||
                            mode == Mode.MODE_NONE2)) {
                a = alphaOld;
            }

            // Moving between modes inside the time/none group, such as NONE to TIME, keeps the
            // time text fully opaque instead of fading it.
            if ((
                    mode == Mode.MODE_TIME ||
                            mode == Mode.MODE_TIME_TOUCH ||
                            mode == Mode.MODE_NONE ||
                            mode == Mode.MODE_NONE2) && (
                    oldMode == Mode.MODE_TIME ||
                            oldMode == Mode.MODE_TIME_TOUCH ||
                            oldMode == Mode.MODE_NONE ||
                            oldMode == Mode.MODE_NONE2)) {
                a = 255;
            }

            // During a fling, the time text stays fully opaque whatever the other modes are.
            if (mode == Mode.MODE_FLING || oldMode == Mode.MODE_FLING) {
                a = 255;
            }

            // Below 3600 the time reads as mm:ss through timeToText. At 3600 or more, time / 60
            // goes to timeToText, so the large text shows the upper two units and the remainder
            // goes in a small line.
            if ( getMediaPlayer().getStatus().getMax() < 3600 ) {
                drawText(
                        canvas,
                        timeToText(time),
                        -radius,
                        -radius / 4,
                        (radius * 2),
                        (radius * 2 / 4),
                        a);
            } else {
                // Example: time 3725 gives timeToText(62) = "01:02", and the small line shows 3725
                // % 60 = 5 as "05".
                drawText(
                        canvas,
                        timeToText(time / 60),
                        -radius,
                        -radius / 4,
                        (radius * 2),
                        (radius * 2 / 4),
                        a);

                // The small box starts at x = 0, 0.9 * radius wide and radius / 4 tall, above the
                // main text and right of centre.
                drawText(
                        canvas,
                        String.format("%02d", (time%60)),
                        0f,
                        -radius / 2,
                        (radius * 9 / 10),
                        (radius / 4),
                        a);
            }

        }
    }

    @Override
    protected void drawTimeProgressBar(Canvas canvas) {

        // paint background
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(t);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(0, 0, radius - t, paint);

        // paint progress
        paint.setColor(BaseColor.getBaseColor(getContext()));
        // The arc starts at -90 (the top) and sweeps clockwise by timeDegree over the black
        // background ring.
        canvas.drawArc(rectOuter, -90f, timeDegree, false, paint);
        paint.setStyle(Style.FILL_AND_STROKE);

        // paint touch area
        if ((onTouch && mode == Mode.MODE_TIME) || mode == Mode.MODE_TIME_TOUCH) {

            // The drag indicator line runs outward from just inside the time ring to min / 2. The
            // gradient fades it from the base colour to fully transparent (colour 0).
            float innerStart = radius - t - t2;
            float outerStart = min / 2;

            float x = (float) Math.cos(Math.toRadians(timeDegree - 90));
            float y = (float) Math.sin(Math.toRadians(timeDegree - 90));

            // The gradient endpoints match the line endpoints, so the fade spans exactly the drawn
            // line.
            LinearGradient lg = new LinearGradient(
                    x * innerStart, y * innerStart,
                    x * outerStart, y * outerStart,
                    BaseColor.getBaseColor(getContext()),
                    0,
                    Shader.TileMode.CLAMP);
            paint.setShader(lg);

            paint.setColor(BaseColor.getBaseColor(getContext()));
            paint.setStyle(Style.FILL);
            paint.setStrokeWidth(t2);
            canvas.drawLine(
                    x * innerStart,
                    y * innerStart,
                    x * outerStart,
                    y * outerStart,
                    paint);
            paint.setStyle(Style.FILL_AND_STROKE);
            // The shader must be cleared, or every later draw with the shared paint would use this
            // gradient.
            paint.setShader(null);
        }

    }

    @Override
    protected void drawVolumeProgressBar(Canvas canvas) {

        // paint background
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(t);
        // Dash pattern: dashes 2 * t long with gaps t2 long, starting at phase 0.
        float[] intervals = new float[]{2 * t, t2,};
        float phase = 0;
        paint.setPathEffect(new DashPathEffect(intervals, phase));

        RectF rectInner = new RectF(
                -radius + (t * 2) + t2,
                -radius + (t * 2) + t2,
                radius - (t * 2) - t2,
                radius - (t * 2) - t2);
        paint.setColor(Color.BLACK);
        // The black background is drawn at innerRadius, while the progress arc uses rectInner,
        // whose half-width is radius - 2t - t2.
        canvas.drawCircle(0, 0, innerRadius, paint);

        // paint progress
        paint.setColor(BaseColor.getBaseColor(getContext()));
        canvas.drawArc(rectInner, -90f, volDegree, false, paint);
        // Cleared so the dash effect does not carry over to the centre content or the next frame's
        // outer ring.
        paint.setPathEffect(null);
        paint.setStyle(Style.FILL_AND_STROKE);

        // paint touch area
        if ((onTouch && mode == Mode.MODE_VOLUME) || mode == Mode.MODE_VOLUME_TOUCH) {

            // Equals 2 * radius - min / 2. The line runs from there to radius - 2t, and its
            // gradient goes from transparent to the base colour, the reverse of the time line.
            float innerStart = radius - (min / 2 - radius);
            float outerStart = radius - 2f * t;

            float x = (float) Math.cos(Math.toRadians(volDegree - 90));
            float y = (float) Math.sin(Math.toRadians(volDegree - 90));

            LinearGradient lg = new LinearGradient(
                    x * innerStart, y * innerStart,
                    x * outerStart, y * outerStart,
                    0,
                    BaseColor.getBaseColor(getContext()),
                    Shader.TileMode.CLAMP);
            paint.setShader(lg);

            paint.setColor(BaseColor.getBaseColor(getContext()));
            paint.setStyle(Style.FILL);
            paint.setStrokeWidth(t2);
            canvas.drawLine(innerStart * x, innerStart * y, outerStart * x, outerStart * y, paint);
            paint.setStyle(Style.FILL_AND_STROKE);

            paint.setShader(null);
        }
    }

    @Override
    protected AbstractIcon getIcon(Direction direction) {

        if (direction == Direction.LEFT) {
            // A new icon is built on every call; any direction other than LEFT, RIGHT or UP falls
            // through to the last branch.
            return new DVDDirectionIcon("", (byte) 3);
        } else if (direction == Direction.RIGHT) {
            return new DVDDirectionIcon("", (byte) 2);
        } else if (direction == Direction.UP) {
            return new DVDDirectionIcon("", (byte) 0);
        } else {
            return new DVDDirectionIcon("", (byte) 1);
        }
    }

    @Override
    protected String volToText(float volume) {
        // Example: 0.467 gives round(46.7) = 47 and the text "47%".
        int val = Math.round(100f * volume);
        return val + "" + "%";
    }

    @Override
    protected void drawTesting(Canvas canvas) {
        paint.setColor(Color.GREEN);
        paint.setStyle(Style.FILL);
        paint.setStrokeWidth(t);
        // Draws a line from the centre to the touch point and a dot of radius about 0.238 * radius
        // there, both converted to centre-relative coordinates.
        canvas.drawLine(0, 0, touch.x - getWidth() / 2, touch.y - getHeight() / 2, paint);
        canvas.drawCircle(touch.x - getWidth() / 2, touch.y - getHeight() / 2, radius * 0.62f * 0.62f * 0.62f, paint);
    }

    @Override
    protected void drawText(Canvas canvas, String text, float topLeftX, float topLeftY, float width, float height, int alpha) {
        // text
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The font size equals the box height, so the text fills the box vertically.
        int fontHeight = (int) (1.0f * height);

        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAlpha(alpha);
        mPaint.setTextSize(fontHeight);
        FontUtil.set(getContext(), "Roboto-Light.ttf", mPaint);

        mPaint.setTextAlign(Paint.Align.CENTER);
        String textToDraw = new String(text);

        Rect bounds = new Rect();
        mPaint.getTextBounds(textToDraw, 0, textToDraw.length(), bounds);

        // The text is centred horizontally on the box. The baseline is set half the measured text
        // height below the box's middle, which centres the glyphs vertically.
        canvas.drawText(
                textToDraw,
                topLeftX + width / 2,
                topLeftY + (height / 2 + (bounds.bottom - bounds.top) / 2),
                mPaint);
    }

    @Override
    protected String timeToText(long time) {
        // Example: 125 gives "02:05"; minutes are not wrapped at 60, so 3725 gives "62:05".
        int m = (int) (time / 60);
        int s = (int) (time % 60);
        return String.format("%02d:%02d", m, s).toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        touch.x = x;
        touch.y = y;

        // Distance from the point (cx + w / 2, cy + h / 2) in view coordinates; isInside is true
        // within radius, boundary included.
        double distToMiddle = Math.sqrt(Math.pow((cx + w / 2) - x, 2) + Math.pow((cy + h / 2) - y, 2));
        boolean isInside = false;
        if (distToMiddle <= radius) {
            isInside = true;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // Setting isInsideOld before calcMode means a press never counts as an edge
                // crossing, so a press inside becomes a click and a press outside stays MODE_NONE
                // unless it lands on a handle.
                isInsideOld = isInside;

                onTouch = true;
                startPoint.x = x;
                startPoint.y = y;
                calcMode(isInside, x, y, event);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A click is sent only if the finger is still inside on release. Directions are
                // sent wherever the finger ends. A cancelled gesture sends nothing.
                boolean released = event.getAction() == MotionEvent.ACTION_UP;
                if (released && mode == Mode.MODE_CLICK && isInside) {
                    sendCommand(Mode.MODE_CLICK);
                } else if (released && (mode == Mode.MODE_RIGHT || mode == Mode.MODE_LEFT || mode == Mode.MODE_UP || mode == Mode.MODE_DOWN)) {
                    sendCommand(mode);
                }

                onTouch = false;
                // Replacing touch with a new point at (0, 0) clears the last position for
                // drawTesting.
                touch = new PointF();
                // Every gesture ends here, so the next one starts from MODE_NONE.
                setMode(Mode.MODE_NONE);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                calcMode(isInside, x, y, event);

                // The angle is measured from the view centre, not from the cx, cy offset used for
                // isInside.
                float xtouch = touch.x - w / 2;
                float ytouch = touch.y - h / 2;
                // atan covers only -90 to 90. Adding 180 when x < 0 and then 90 maps the angle to
                // 0..360 clockwise from the top: above gives 0, right 90, left 270, top-left 315.
                float degree = (float) Math.toDegrees(Math.atan(ytouch / xtouch));
                if (xtouch < 0) {
                    degree += 180;
                }
                degree += 90;

                if (mode == Mode.MODE_TIME || mode == Mode.MODE_TIME_TOUCH) {
                    timeDegree = degree;
                    double progress = timeDegree / 360;
                    PlayerStatus status = getMediaPlayer().getStatus();
                    double currentProgress = status.getProgress() / (double) status.getMax();

                    // When the finger has just crossed from inside to outside on this move, the
                    // seam clamp is skipped for that event.
                    if (isInsideOld && isInside != isInsideOld) {
                        // pass
                    } else {
                        // Example: the player at 0.05 and a drag to 0.95 across the top is clamped
                        // to 0, not sent as a jump to the end; the reverse case is clamped to 1.
                        if (currentProgress < threshold && progress > iThreshold) {
                            progress = 0;
                        } else if (currentProgress > iThreshold && progress < threshold) {
                            progress = 1;
                        }
                    }
                    // The value sent is a fraction of 0..1 of the track; the ring only moves when
                    // update() next reads the player.
                    sendCommand(mode, progress);

                } else if (mode == Mode.MODE_VOLUME || mode == Mode.MODE_VOLUME_TOUCH) {
                    volDegree = degree;
                    double volProgress = volDegree / 360;
                    PlayerStatus status = getMediaPlayer().getStatus();
                    double currentProgress = status.getVolume() / (double) status.getMaxVolume();

                    // The mirror of the time case: the clamp is skipped on the move where the
                    // finger crosses from outside to inside.
                    if (!isInsideOld && isInside != isInsideOld) {
                        // pass
                    } else {
                        if (currentProgress < threshold && volProgress > iThreshold) {
                            volProgress = 0;
                        } else if (currentProgress > iThreshold && volProgress < threshold) {
                            volProgress = 1;
                        }
                    }

                    sendCommand(mode, volProgress);

                } else if (mode == Mode.MODE_NONE && Math.abs(startPoint.x - x) > radius / 2 && count > 1) {
                    // Only a drag outside the circle in MODE_NONE gets here. On the first page a
                    // leftward drag of more than radius / 2 goes to the next page, and on the last
                    // page a rightward drag goes to the previous one.
                    if (isFirstElementInViewpager() && startPoint.x - x > 0) {
                        setMode(Mode.MODE_NONE);
                        if (vp != null) vp.setCurrentItem(pos + 1);
                        break;

                    } else if (isLastElementInViewpager() && startPoint.x - x < 0) {

                        setMode(Mode.MODE_NONE);
                        if (vp != null) vp.setCurrentItem(pos - 1);
                        break;
                    } else if (!isFirstElementInViewpager() && !isLastElementInViewpager()) {
                    }
                }
                break;
            }
        }
        // Every event, including the press, updates isInsideOld, so calcMode detects an edge
        // crossing against the previous event only.
        isInsideOld = isInside;
        postInvalidate();
        // Returning true keeps the gesture's later move and up events coming to this view.
        return true;
    }

    @Override
    protected void sendCommand(Mode mode) {
        // -1 goes with commands that carry no value; only volume and time use val.
        sendCommand(mode, -1);
    }

    @Override
    protected void sendCommand(Mode mode, double val) {
        // Click maps to play/pause, left to previous, right to next and down to stop. Volume and
        // time pass val through as a fraction.
        if (mode == Mode.MODE_CLICK) {
            MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PLAY_PAUSE);
        } else if (mode == Mode.MODE_LEFT) {
            MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PREV);
        } else if (mode == Mode.MODE_RIGHT) {
            MPCommand.sendCommand(getContext(), MPCommand.COMMAND_NEXT);
        } else if (mode == Mode.MODE_UP) {
        } else if (mode == Mode.MODE_DOWN) {
            MPCommand.sendCommand(getContext(), MPCommand.COMMAND_STOP);
        } else if (mode == Mode.MODE_VOLUME || mode == Mode.MODE_VOLUME_TOUCH) {
            MPCommand.sendCommand(getContext(), MPCommand.COMMAND_VOLUME, val);
        } else if (mode == Mode.MODE_TIME || mode == Mode.MODE_TIME_TOUCH) {
            MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PROGRESS, val);
        }
    }

    @Override
    protected void calcMode(boolean isInside, float x, float y, MotionEvent event) {

        // Handles are hit-tested only on the press. The time handle, at radius - t2, is checked
        // first, so it wins when both are within radius / 6.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float v = innerRadius;
            float xTouch = (float) Math.cos(Math.toRadians(volDegree - 90)) * v;
            float yTouch = (float) Math.sin(Math.toRadians(volDegree - 90)) * v;
            double distToVolCenter = Math.sqrt(Math.pow((w / 2 + xTouch) - x, 2) + Math.pow((h / 2 + yTouch) - y, 2));

            float o = radius - t2;
            xTouch = (float) Math.cos(Math.toRadians(timeDegree - 90)) * o;
            yTouch = (float) Math.sin(Math.toRadians(timeDegree - 90)) * o;
            double distToProgCenter = Math.sqrt(Math.pow((w / 2 + xTouch) - x, 2) + Math.pow((h / 2 + yTouch) - y, 2));

            if (distToProgCenter < radius / 6) {
                setMode(Mode.MODE_TIME_TOUCH);
                return;
            }

            if (distToVolCenter < radius / 6) {
                setMode(Mode.MODE_VOLUME_TOUCH);
                return;
            }

        }

        // Modes not listed here, including NONE2 and the dragging modes, are never changed by
        // later moves. A gesture that falls back to NONE2 stays there until release and sends
        // nothing.
        if (mode == Mode.MODE_NONE ||
                mode == Mode.MODE_CLICK ||
                mode == Mode.MODE_RIGHT ||
                mode == Mode.MODE_LEFT ||
                mode == Mode.MODE_UP ||
                mode == Mode.MODE_DOWN) {
            // Crossing inward starts a volume drag and crossing outward a time drag. Either mode
            // then holds for the rest of the gesture.
            if (isInside != isInsideOld) {
                if (isInside) { // move to volume
                    setMode(Mode.MODE_VOLUME);
                } else { // move to time
                    setMode(Mode.MODE_TIME);
                }
            } else {
                if (isInside) {
                    // Example: radius 300 gives a 100 px dead zone. A move 150 px right selects
                    // RIGHT, because the horizontal check runs first and wins over vertical
                    // motion.
                    int t = (int) (radius / 3);

                    if (Math.abs(startPoint.x - x) > t) {
                        if (startPoint.x - x < 0) { // going to right
                            setMode(Mode.MODE_RIGHT);
                        } else if (startPoint.x - x > 0) {
                            setMode(Mode.MODE_LEFT);
                        }
                    } else if (Math.abs(startPoint.y - y) > t) {
                        if (startPoint.y - y < 0) { // going to down
                            setMode(Mode.MODE_DOWN);
                        } else if (startPoint.y - y > 0) {
                            setMode(Mode.MODE_UP);
                        }
                    } else {
                        // Coming back into the dead zone after a direction was chosen selects
                        // NONE2, which cancels the direction instead of turning it into a click.
                        if (mode == Mode.MODE_RIGHT || mode == Mode.MODE_LEFT || mode == Mode.MODE_UP || mode == Mode.MODE_DOWN) {
                            setMode(Mode.MODE_NONE2);
                        } else {
                            setMode(Mode.MODE_CLICK);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected AbstractMediaPlayer getMediaPlayer() {
        // The player is looked up through the context on each call instead of being stored in the
        // view.
        return MPInterface.getMediaPlayer(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration happens on attach and removal on detach, so the player does not call back
        // into a view that is off screen.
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
        // Invalidation is all that is needed, because onDraw reads the new values through
        // update().
        postInvalidate();
    }

    @Override
    public void onVolumeChanged(int volume, int max) {
        postInvalidate();
    }

}
