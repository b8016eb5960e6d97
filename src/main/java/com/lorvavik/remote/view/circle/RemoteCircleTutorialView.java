/*
 * Drives an interactive tutorial on the circular remote. A step value (ModeTutorial) decides which
 * gesture guide onDraw paints over the base dial. sendCommand forwards each recognized gesture to
 * a TutorialMediaPlayer and advances the step when the gesture matches the one being taught. Steps
 * move in a fixed cycle through nextMode, and every change goes through setTutorialMode, which
 * notifies the listener and requests a redraw. While the view is attached, a background task
 * advances the tutorial player's progress once a second, and it is cancelled on detach.
 */
package com.lorvavik.remote.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.tutorial.TutorialMediaPlayer;
import com.lorvavik.remote.fragments.tutorial.FragmentTutorial;
import com.lorvavik.util.asynctask.MyAsyncTask;
import com.lorvavik.util.color.BaseColor;

/**
 * Class remote view for tutorial
 */
public class RemoteCircleTutorialView extends RemoteCircleView {
    /**
     * Ticker started on attach and cancelled on detach; null until the view is first attached.
     */
    private TutorialTask task;
    /**
     * Created in init and returned by getMediaPlayer, so every command and progress tick in this
     * view reaches this player.
     */
    private TutorialMediaPlayer tutorialMp;
    /**
     * Current tutorial step. It starts at START, which onDraw has no branch for, so only the base
     * dial is drawn until the first nextMode.
     */
    private ModeTutorial tut = ModeTutorial.START;
    /**
     * Null until setListener runs; setTutorialMode calls it without a check.
     */
    private TutorialModeChangedListener listener = null;
    private FragmentTutorial ft;

    /**
     * Constructor
     *
     * @param context - Context of app.
     */
    public RemoteCircleTutorialView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     *
     * @param context - Context of app.
     * @param attrs   - AttributeSet
     */
    public RemoteCircleTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor
     *
     * @param context   - Context of app
     * @param attrs     - AttributeSet
     * @param  defStyle - DefStyle
     */
    public RemoteCircleTutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Initialize view
     *
     * @param context - Context of app.
     */
    @Override
    protected void init(Context context) {
        // Don't need call super in tutorial view
        tutorialMp = new TutorialMediaPlayer();
    }

    /**
     * Paints the guide for the current step on top of the base dial, using positions offset from
     * the middle (touch minus half of w and h). A touch of exactly 0,0, or a touch.x of 0 in the
     * swipe steps, is treated as no touch yet, and the guide then shows its start position. The
     * swipe steps clamp the marker to the ends of their track.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Mode m = getMode();

        // Draw different tutorial steps.
        if (tut == ModeTutorial.PLAY_PAUSE) {
            if (m == Mode.MODE_NONE || m == Mode.MODE_CLICK) {
                // No touch recorded yet: show the target at the middle of the dial.
                if (touch.x == 0 && touch.y == 0) {
                    drawTouchArea(canvas, 0, 0);
                } else {
                    drawTouchArea(canvas, touch.x - w / 2, touch.y - h / 2);
                }
            }
        } else if (tut == ModeTutorial.NEXT) {
            if (m == Mode.MODE_NONE || m == Mode.MODE_CLICK || m == Mode.MODE_RIGHT) {
                // Gradient centered on the start of the track at -radius/2, fading from the base
                // color to 0, a fully transparent color, at radius away, so the line is brightest
                // where the swipe begins.
                RadialGradient rg = new RadialGradient(-radius / 2, 0, radius, BaseColor.getBaseColor(getContext()), 0, Shader.TileMode.CLAMP);
                paint.setShader(rg);
                canvas.drawLine(-radius / 2, 0, radius / 2, 0, paint);
                paint.setShader(null);
                // Start marker of the rightward swipe.
                drawCircle(canvas, -radius / 2, 0);
                float xPos = touch.x - w / 2;
                // Clamp the finger to the track. With radius 200 and a finger 150 right of center,
                // xPos is 150, which is above 100, so the marker is drawn at 100.
                if (xPos < radius / 2 && xPos > -radius / 2) {
                    drawTouchArea(canvas, xPos, 0);
                } else if (touch.x == 0 || xPos < -radius / 2) {
                    drawTouchArea(canvas, -radius / 2, 0);
                } else if (xPos > radius / 2) {
                    drawTouchArea(canvas, radius / 2, 0);
                }
            }
        } else if (tut == ModeTutorial.PREVIOUS) {
            if (m == Mode.MODE_NONE || m == Mode.MODE_CLICK || m == Mode.MODE_LEFT) {
                // Mirror of NEXT: the track starts at +radius/2 and runs leftward, so the unmoved
                // marker sits at the right end.
                RadialGradient rg = new RadialGradient(radius / 2, 0, radius, BaseColor.getBaseColor(getContext()), 0, Shader.TileMode.CLAMP);
                paint.setShader(rg);
                canvas.drawLine(radius / 2, 0, -radius / 2, 0, paint);
                paint.setShader(null);
                drawCircle(canvas, radius / 2, 0);
                float xPos = touch.x - w / 2;
                if (xPos < radius / 2 && xPos > -radius / 2) {
                    drawTouchArea(canvas, xPos, 0);
                } else if (touch.x == 0 || xPos > radius / 2) {
                    drawTouchArea(canvas, radius / 2, 0);
                } else if (xPos < -radius / 2) {
                    drawTouchArea(canvas, -radius / 2, 0);
                }
            }
        } else if (tut == ModeTutorial.STOP) {
            if (m == Mode.MODE_NONE || m == Mode.MODE_CLICK || m == Mode.MODE_DOWN) {
                // Vertical variant: the track runs from -radius/2 to radius/2 on y, which on an
                // Android canvas is top to bottom, matching a downward swipe.
                RadialGradient rg = new RadialGradient(0, -radius / 2, radius, BaseColor.getBaseColor(getContext()), 0, Shader.TileMode.CLAMP);
                paint.setShader(rg);
                canvas.drawLine(0, -radius / 2, 0, radius / 2, paint);
                paint.setShader(null);
                drawCircle(canvas, 0, -radius / 2);
                // Only y follows the finger; the marker's x stays at 0.
                float yPos = touch.y - h / 2;
                if (yPos < radius / 2 && yPos > -radius / 2) {
                    drawTouchArea(canvas, 0, yPos);
                } else if (touch.x == 0 || yPos < -radius / 2) {
                    drawTouchArea(canvas, 0, -radius / 2);
                } else if (yPos > radius / 2) {
                    drawTouchArea(canvas, 0, radius / 2);
                }
            }
        } else if (tut == ModeTutorial.PROGRESS_TOUCH) {
            drawTimeProgressTouch(canvas);
        } else if (tut == ModeTutorial.PROGRESS_IN_OUT) {
            float yPos = touch.y - h / 2;
            float xPos = touch.x - w / 2;
            // Now need get O(rigin), R(adius) and degree: TAN (degree) = |AO|/|OC|
            float oR = (float) (Math.sqrt(2) * radius);
            // Angle of the finger, shifted by 90. Example: xPos -50 and yPos 0 give atan 0, so 90,
            // then 270 after the left-half fix; subtracting 90 below gives 180 degrees, with cos
            // -1 and sin 0, so the ray points left. xPos 0 with a nonzero yPos makes the quotient
            // infinite, and atan returns plus or minus 90, so straight up or down still works.
            float degree = (float) Math.toDegrees(Math.atan(yPos / xPos)) + 90;
            // Left half: atan only covers -90..90 degrees.
            if (xPos < 0) {
                degree += 180;
            }
            // Fades from the base color at the center to transparent at oR, so the ray is
            // brightest at its inner end, where the in-to-out drag starts.
            RadialGradient rg = new RadialGradient(0, 0, oR, BaseColor.getBaseColor(getContext()), 0, Shader.TileMode.CLAMP);

            paint.setShader(rg);
            if (touch.x == 0 && touch.y == 0) {
                // Untouched demo: a 45 degree ray of length oR, with the finger target and the
                // marker both at the center.
                canvas.drawLine(0, 0, radius, radius, paint);
                paint.setShader(null);
                drawTouchArea(canvas, 0, 0);
                drawCircle(canvas, 0, 0);
            } else {
                // get point for radius.
                float x2 = (float) Math.cos(Math.toRadians(degree - 90));
                float y2 = (float) Math.sin(Math.toRadians(degree - 90));
                // Radius in X and Y.
                canvas.drawLine(0, 0, x2 * oR, y2 * oR, paint);
                paint.setShader(null);

                // Clamp the finger point to the outer radius.
                double distance = Math.sqrt(Math.pow(0 - xPos, 2) + Math.pow(0 - yPos, 2));
                // Beyond oR the touch area is pinned to the end of the ray; inside it follows the
                // finger.
                if (distance > oR) {
                    drawTouchArea(canvas, x2 * oR, y2 * oR);
                } else {
                    drawTouchArea(canvas, xPos, yPos);
                }
                // Drawn after the touch area, so the center marker stays on top.
                drawCircle(canvas, 0, 0);
            }
        } else if (tut == ModeTutorial.VOLUME_TOUCH) {
            drawVolumeProgressTouch(canvas);
        } else if (tut == ModeTutorial.VOLUME_OUT_IN) {
            float yPos = touch.y - h / 2;
            float xPos = touch.x - w / 2;
            // Now need get O(rigin), R(adius) and degree: TAN (degree) = |AO|/|OC|
            float oR = (float) (Math.sqrt(2) * radius);
            float degree = (float) Math.toDegrees(Math.atan(yPos / xPos)) + 90;
            // Left half: atan only covers -90..90 degrees.
            if (xPos < 0) {
                degree += 180;
            }
            // Colors are swapped compared with PROGRESS_IN_OUT: transparent at the center and base
            // color at oR, matching a drag that starts at the outer end.
            RadialGradient rg = new RadialGradient(0, 0, oR, 0, BaseColor.getBaseColor(getContext()), Shader.TileMode.CLAMP);

            paint.setShader(rg);
            // Sets stroke width t on the shared paint before the ray; the new width stays on paint
            // after this draw.
            paint.setStrokeWidth(t);
            if (touch.x == 0 && touch.y == 0) {
                canvas.drawLine(0, 0, radius, radius, paint);
                paint.setShader(null);
                // Untouched demo: the marker and target sit at the outer end of the 45 degree ray,
                // at distance oR from the center.
                drawCircle(canvas, radius, radius);
                drawTouchArea(canvas, radius, radius);
            } else {
                // get point for radius.
                float x2 = (float) Math.cos(Math.toRadians(degree - 90));
                float y2 = (float) Math.sin(Math.toRadians(degree - 90));
                // Radius in X and Y.
                canvas.drawLine(0, 0, x2 * oR, y2 * oR, paint);
                paint.setShader(null);
                // The marker follows the finger's angle on the outer ring, while the touch area
                // below follows the finger itself up to oR.
                drawCircle(canvas, x2 * oR, y2 * oR);

                // Clamp the finger point to the outer radius.
                double distance = Math.sqrt(Math.pow(0 - xPos, 2) + Math.pow(0 - yPos, 2));
                if (distance > oR) {
                    drawTouchArea(canvas, x2 * oR, y2 * oR);
                } else {
                    drawTouchArea(canvas, xPos, yPos);
                }
            }
        }
    }

    /**
     * Draw circle on specific coordinate.
     *
     * @param canvas - Canvas object.
     * @param cx     - Center of circle X.
     * @param cy     - Center of circle Y.
     */
    private void drawCircle(Canvas canvas, float cx, float cy) {
        // The style stays set on the shared paint for later draws; the circle radius is t2.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(cx, cy, t2, paint);
    }

    /**
     * The base class reaches the player through this method, so every command and progress tick in
     * this view goes to tutorialMp.
     */
    @Override
    protected AbstractMediaPlayer getMediaPlayer() {
        return tutorialMp;
    }

    /**
     * Forwards each gesture to the tutorial player, then advances the step only when the gesture
     * is the one the current step teaches. A gesture that does not match the current step still
     * acts on the player but leaves the step unchanged.
     */
    @Override
    protected void sendCommand(Mode mode, double val) {
        // Mode click (play/pause).
        if (mode == Mode.MODE_CLICK) {
            getMediaPlayer().playPause();
            if (tut == ModeTutorial.PLAY_PAUSE) {
                nextMode();
            }
        }
        // Mode left (prev).
        else if (mode == Mode.MODE_LEFT) {
            getMediaPlayer().prev();
            if (tut == ModeTutorial.PREVIOUS) {
                nextMode();
            }
        }
        // Mode right (next).
        else if (mode == Mode.MODE_RIGHT) {
            getMediaPlayer().next();
            if (tut == ModeTutorial.NEXT) {
                nextMode();
            }
        }
        // Mode up (not use).
        else if (mode == Mode.MODE_UP) {
        }
        // Mode down (stop).
        else if (mode == Mode.MODE_DOWN) {
            getMediaPlayer().stop();
            if (tut == ModeTutorial.STOP) {
                nextMode();
            }
        }
        // Mode volume.
        else if (mode == Mode.MODE_VOLUME || mode == Mode.MODE_VOLUME_TOUCH) {
            // Both volume gestures set the volume, but each step accepts only its own: in
            // VOLUME_TOUCH, a MODE_VOLUME gesture changes the volume without advancing.
            getMediaPlayer().setVolumeExecute(val);
            if (tut == ModeTutorial.VOLUME_TOUCH && mode == Mode.MODE_VOLUME_TOUCH) {
                nextMode();
            } else if (tut == ModeTutorial.VOLUME_OUT_IN && mode == Mode.MODE_VOLUME) {
                nextMode();
            }
        }
        // Mode time progress.
        else if (mode == Mode.MODE_TIME || mode == Mode.MODE_TIME_TOUCH) {
            // Same split as volume: PROGRESS_TOUCH waits for MODE_TIME_TOUCH and PROGRESS_IN_OUT
            // waits for MODE_TIME.
            getMediaPlayer().setProgressExecute(val);
            if (tut == ModeTutorial.PROGRESS_TOUCH && mode == Mode.MODE_TIME_TOUCH) {
                nextMode();
            } else if (tut == ModeTutorial.PROGRESS_IN_OUT && mode == Mode.MODE_TIME) {
                nextMode();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new task is made on each attach, so reattaching after a detach starts a fresh ticker.
        task = new TutorialTask();
        task.executeSafe();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (task != null) {
            // cancel(true) interrupts the sleep; the loop then calls increaseProgress once more
            // before isCancelled ends it.
            task.cancel(true);
        }
    }

    /**
     * Set next mode in tutorial screen for show next step.
     */
    public void nextMode() {
        // Fixed cycle: START, PLAY_PAUSE, NEXT, PREVIOUS, STOP, PROGRESS_TOUCH, PROGRESS_IN_OUT,
        // VOLUME_TOUCH, VOLUME_OUT_IN, FINISH, and FINISH wraps back to START. Any other value
        // leaves the step as it is.
        if (tut == ModeTutorial.START) {
            setTutorialMode(ModeTutorial.PLAY_PAUSE);
        } else if (tut == ModeTutorial.PLAY_PAUSE) {
            setTutorialMode(ModeTutorial.NEXT);
        } else if (tut == ModeTutorial.NEXT) {
            setTutorialMode(ModeTutorial.PREVIOUS);
        } else if (tut == ModeTutorial.PREVIOUS) {
            setTutorialMode(ModeTutorial.STOP);
        } else if (tut == ModeTutorial.STOP) {
            setTutorialMode(ModeTutorial.PROGRESS_TOUCH);
        } else if (tut == ModeTutorial.PROGRESS_TOUCH) {
            setTutorialMode(ModeTutorial.PROGRESS_IN_OUT);
        } else if (tut == ModeTutorial.PROGRESS_IN_OUT) {
            setTutorialMode(ModeTutorial.VOLUME_TOUCH);
        } else if (tut == ModeTutorial.VOLUME_TOUCH) {
            setTutorialMode(ModeTutorial.VOLUME_OUT_IN);
        } else if (tut == ModeTutorial.VOLUME_OUT_IN) {
            setTutorialMode(ModeTutorial.FINISH);
        } else if (tut == ModeTutorial.FINISH) {
            setTutorialMode(ModeTutorial.START);
        }
    }

    /**
     * Set mode of tutorial.
     *
     * @param m - ModeTutorial object.
     */
    public void setTutorialMode(ModeTutorial m) {
        this.tut = m;
        // listener starts null, so setListener must run before the first step change, or this line
        // throws NullPointerException.
        listener.onModeChanged(tut);
        // postInvalidate rather than invalidate, so a step change made from a non-UI thread still
        // schedules a redraw.
        postInvalidate();
    }

    /**
     * Get tutorial mode.
     *
     * @return ModeTutorial.
     */
    public ModeTutorial getTutorialMode() {
        return tut;
    }

    /**
     * Set tutorial fragment.
     *
     * @param fragmentTutorial
     */
    public void set(FragmentTutorial fragmentTutorial) {
        // Only stored here; the mode listener is set separately through setListener.
        this.ft = fragmentTutorial;
    }

    /**
     * Set mode listener.
     *
     * @param fragmentTutorial - TutorialModeChangedListener object.
     */
    public void setListener(FragmentTutorial fragmentTutorial) {
        // FragmentTutorial is stored as a TutorialModeChangedListener, and the current step is
        // reported at once, before any change happens.
        this.listener = fragmentTutorial;
        this.listener.onModeChanged(tut);
    }

    /**
     * Inner class, so it reaches the view's player through getMediaPlayer.
     */
    public class TutorialTask extends MyAsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            while (!isCancelled()) {
                try {
                    // An interrupt from cancel(true) is swallowed here; only the loop condition
                    // stops the task.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                // Increase progress in TutorialMediaPlayer.
                getMediaPlayer().increaseProgress();
            }
            return null;
        }
    }


}
