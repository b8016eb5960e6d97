/*
 * Draws a square, touch-driven hue ring: a drag around the circle becomes an angle in degrees, and
 * three overlapping piecewise ramps turn that angle into RGB. The view starts at the saved ANGLE
 * preference, and each finished touch writes RGB and angle under temporary keys. The static
 * showColorPicker dialog copies those temporaries into the committed color_red, color_green,
 * color_blue and ANGLE keys on OK, or rewrites them from the committed values on cancel.
 * Committing requires the test flag, a pro version or a premium purchase; otherwise a locked
 * dialog offers a purchase.
 */
package com.lorvavik.util.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.lorvavik.util.R;
import com.lorvavik.util.ad.Advertisment;
import com.lorvavik.util.purchase.PurchaseUtil;
import com.lorvavik.util.toast.Toaster;

public class ColorPickerView extends View implements View.OnTouchListener {
    
    /**
     * Degrees clockwise from the top of the ring, as getDegree produces them: 0 is twelve o'clock,
     * 90 is three o'clock.
     */
    float angle = 0;
    boolean running = true;
    /**
     * circleCenter and circleRadius are set only in onDraw, so getDegree measures from the origin
     * until the first draw.
     */
    PointF circleCenter = new PointF();
    
    float circleRadius = 0;
    float w = 0;
    float h = 0;
    
    private Paint paint;
    
    /**
     * Each channel is nonzero over a size-degree window: it rises from 0 to 255 over the first
     * size_4 (60), stays at 255 for the next size_2 (120) and falls over the last 60.
     */
    private float size = 240;
    private float size_2 = size / 2;
    private float size_4 = size_2 / 2;
    
    public ColorPickerView(Context context) {
        super(context);
        init(context, null);
    }
    
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    private void init(Context ctx, AttributeSet attrs) {
        setOnTouchListener(this);
        
        // Starts from the committed angle, or the base_angle integer resource when none is saved;
        // setAngle also requests a redraw.
        setAngle(PreferenceManager.getDefaultSharedPreferences(ctx)
                .getFloat(ANGLE, ctx.getResources().getInteger(R.integer.base_angle)));
        
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        w = getWidth();
        h = getHeight();
        
        // The ring thickness comes from a dimension resource and is kept at least 2 px.
        float thickness = getContext().getResources().getDimension(R.dimen.thickness);
        if (thickness < 2.0f) {
            thickness = 2.0f;
        }
        
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(getRed(angle), getGreen(angle), getBlue(angle)));
        paint.setStrokeWidth(thickness);
        
        int size = 4;
        
        circleCenter.x = (w / 2);
        circleCenter.y = (h / 2);
        // The radius is a quarter of the width, so the ring spans half the view; with onMeasure
        // forcing a square, a 400 px view gives center (200, 200), radius 100 and inner radius 64.
        circleRadius = (w / size);
        
        float innerRadius = circleRadius * 0.64f;
        
        canvas.drawCircle(circleCenter.x, circleCenter.y, circleRadius, paint);
        // Subtracting 90 moves 0 from three o'clock to twelve, and the downward screen y makes the
        // angle run clockwise; angle 90 with radius 100 gives x = 100, y = 0, a marker at the
        // right. The int cast snaps it to whole pixels.
        float x = (int) (Math.cos(Math.toRadians(angle - 90)) * circleRadius);
        float y = (int) (Math.sin(Math.toRadians(angle - 90)) * circleRadius);
        
        paint.setStyle(Paint.Style.FILL);
        // The marker is a filled dot of radius twice the ring thickness, centered on the ring.
        canvas.drawCircle((w / 2) + x, (h / 2) + y, 2 * thickness, paint);
        
        paint.setColor(Color.BLACK);
        RectF r = new RectF(circleCenter.x - innerRadius, circleCenter.y - innerRadius,
                circleCenter.x + innerRadius, circleCenter.y + innerRadius);
        // Fills the inner disc black first; the arc below then repaints its lower half in the
        // current color.
        canvas.drawCircle(circleCenter.x, circleCenter.y, innerRadius, paint);
        
        paint.setColor(Color.rgb(getRed(angle), getGreen(angle), getBlue(angle)));
        // Android arcs start at three o'clock and sweep clockwise, so 0 to 180 with useCenter
        // covers the bottom half of the inner disc.
        canvas.drawArc(r, 0, 180, true, paint);
        
    }
    
    public void setAngle(float angle) {
        this.angle = angle;
        postInvalidate();
    }
    
    public static final String RED = "color_red_tmp";
    public static final String GREEN = "color_green_tmp";
    public static final String BLUE = "color_blue_tmp";
    public static final String ANGLE = "angle";
    public static final String ANGLE_TMP = "angle_tmp";
    
    private int getGreen(float angle) {
        
        // Shifts green by size_2 and wraps past 360: angles 0 to 120 map to 120 to 240 and angles
        // above 240 map to 0 to 120. Angle 90 gives 210, in the falling ramp, so 255 - (30 / 60) *
        // 255 = 127.
        float angle2 = angle + size_2;
        if (angle2 > 360) {
            angle2 = angle - (360 - size_2);
        }
        
        // Outside the window the channel is 0; the lower bound is exclusive, so an angle2 of
        // exactly 0 also yields 0.
        if (!(angle2 > 0 && angle2 <= size))
            return 0;
        
        if (angle2 >= size_4 && angle2 < size - size_4) {
            return 255;
        }
        if (angle2 < size_4) {
            return (int) ((angle2 / size_4) * 255f);
        }
        return (int) (255f - ((angle2 - (size - size_4)) / size_4) * 255f);
    }
    
    private int getRed(float angle) {
        
        // Red uses the angle unshifted, so it is nonzero for 0 < angle <= 240; angle 120 gives 255
        // while green and blue give 0, pure red.
        float angle2 = angle;
        
        if (!(angle2 > 0 && angle2 <= size))
            return 0;
        
        if (angle2 >= size_4 && angle2 < size - size_4) {
            return 255;
        }
        if (angle2 < size_4) {
            return (int) ((angle2 / size_4) * 255f);
        }
        return (int) (255f - ((angle2 - (size - size_4)) / size_4) * 255f);
    }
    
    private int getBlue(float angle) {
        
        // Blue is shifted back by 120, so it is nonzero for angles above 120 up to 360; angle 240
        // gives angle2 120, full blue.
        float angle2 = angle - 120;
        
        if (!(angle2 > 0 && angle2 <= size))
            return 0;
        
        if (angle2 >= size_4 && angle2 < size - size_4) {
            return 255;
        }
        if (angle2 < size_4) {
            return (int) ((angle2 / size_4) * 255f);
        }
        return (int) (255f - ((angle2 - (size - size_4)) / size_4) * 255f);
    }
    
    PointF start = new PointF();
    PointF end = new PointF();
    boolean isOutside = false;
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN only records the position; the angle changes on the first MOVE.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            start.x = event.getX();
            start.y = event.getY();
            end.x = start.x;
            end.y = start.y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            end.x = event.getX();
            end.y = event.getY();
            
            // Updates the angle on every move without saving; the postInvalidate below redraws the
            // ring live.
            angle = getDegree(end.x, end.y);
            
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            // The angle comes from the last DOWN or MOVE position. The RGB values and angle are saved only
            // under the temporary keys; commit writes them synchronously.
            angle = getDegree(end.x, end.y);
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .putInt(ColorPickerView.RED, getRed(angle))
                    .putInt(ColorPickerView.GREEN, getGreen(angle))
                    .putInt(ColorPickerView.BLUE, getBlue(angle))
                    .putFloat(ColorPickerView.ANGLE_TMP, angle).commit();
        }
        
        postInvalidate();
        // Consuming every event keeps MOVE, UP and CANCEL coming for this gesture.
        return true;
    }
    
    public float getDegree(float x, float y) {
        
        float dx = circleCenter.x - x;
        float dy = circleCenter.y - y;
        
        float distance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        
        // asin of the vertical offset over the distance gives an angle of -90 to 90 degrees, and
        // the quadrant branches below map it onto 0 to 360 clockwise from the top. Example: center
        // (200, 200), touch (300, 100): dy = 100, distance 141.4, asin gives 45, the upper-right
        // branch returns 90 - 45 = 45.
        float angle = (float) Math.asin(dy / distance);
        
        angle = (float) Math.toDegrees(angle);
        
        if (x < circleCenter.x && y < circleCenter.y) {
            // upper left
            angle += 270;
        } else if (x > circleCenter.x && y < circleCenter.y) {
            // upper right
            angle = 90 - angle;
        } else if (x < circleCenter.x && y > circleCenter.y) {
            // lower left
            angle = 90 - Math.abs(angle) + 180;
        } else {
            // lower right
            angle = Math.abs(angle) + 90;
        }
        
        // Branch results lie in 0 to 360; the modulo maps exactly 360 to 0.
        return angle % 360f;
        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        
        // Makes the view square with side equal to the smaller measured dimension; 400 by 600
        // becomes 400 by 400.
        if (h < w) {
            setMeasuredDimension(h, h);
        } else {
            setMeasuredDimension(w, w);
        }
    }
    
    public static void showColorPicker(final Context context,
            final OnColorChangedListener occl) {
        // Uses test = false, so committing needs a pro version or premium purchase.
        showColorPicker(context, occl, false);
    }
    
    public static void showColorPicker(final Context context,
            final OnColorChangedListener occl, final boolean test) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The context must be an Activity; this cast and the premium check below rely on it.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        
        // Aligns the temporary keys with the committed color before the dialog opens, so OK
        // without touching the ring rewrites the committed values unchanged.
        resetTmp(context);
        
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setTitle(R.string.prefs_color_scheme);
        builder.setView(inflater.inflate(R.layout.color_picker, null));
        
        // Add action buttons
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        
                        // Only this branch writes the committed keys; any other user sees the
                        // picker closed and the locked dialog.
                        if (test || Advertisment.isProVersion(context) || PurchaseUtil
                                .isPremium((Activity) context)) {
                            SharedPreferences prefs = PreferenceManager
                                    .getDefaultSharedPreferences(context);
                            int color[] = context.getResources()
                                    .getIntArray(R.array.base_color);
                            // Reads the temporaries written by onTouch or resetTmp, defaulting to
                            // the base_color resource array.
                            int r = prefs.getInt(RED, color[0]);
                            int g = prefs.getInt(GREEN, color[1]);
                            int b = prefs.getInt(BLUE, color[2]);
                            
                            // A sum of 0 means all three channels are 0 and 765 (3 × 255) means
                            // all are 255; returning here skips the commit and the listener, and
                            // the dialog still closes.
                            if (r + g + b == 0 || r + g + b == 765) {
                                // Too white or too black
                                return;
                            }
                            
                            // Falls back from the temporary angle to the committed angle and
                            // finally to base_angle.
                            float angle = prefs.getFloat(ANGLE_TMP, prefs.getFloat(ANGLE,
                                    context.getResources().getInteger(
                                            R.integer.base_angle)));
                            
                            // Writes synchronously, so the listener below reads the new color from
                            // preferences.
                            prefs.edit().putInt("color_red", r).putInt("color_green", g)
                                    .putInt("color_blue", b)
                                    .putFloat(ANGLE, angle).commit();
                            
                            if (occl != null) {
                                occl.onColorChanged();
                            }
                            
                        } else {
                            // Closes the picker, leaving the chosen temporaries in place until the
                            // next resetTmp, and opens the locked dialog.
                            dialog.cancel();
                            
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.locked_title);
                            builder.setIcon(R.drawable.ic_action_action_lock);
                            builder.setMessage(R.string.locked_content);
                            builder.setPositiveButton(R.string.buy,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                            // The buy button shows already_own for a pro version
                                            // and otherwise starts the purchase flow from the
                                            // Activity.
                                            if (Advertisment.isProVersion(context)) {
                                                Toaster.toast(context, R.string.already_own);
                                            } else {
                                                PurchaseUtil
                                                        .purchase((Activity) context);
                                            }
                                        }
                                    });
                            
                            builder.create().show();
                        }
                        
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restores the temporaries from the committed color so an abandoned
                        // selection is not left in them.
                        resetTmp(context);
                        dialog.cancel();
                        
                    }
                });
        builder.create().show();
    }
    
    /**
     * Copies the committed color (or base_color) and the committed angle (or base_angle) into the
     * temporary keys, written synchronously by commit.
     */
    private static void resetTmp(Context context) {
        int color[] = context.getResources().getIntArray(R.array.base_color);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putInt(ColorPickerView.RED,
                        prefs.getInt("color_red", color[0]))
                .putInt(ColorPickerView.GREEN,
                        prefs.getInt("color_green", color[1]))
                .putInt(ColorPickerView.BLUE,
                        prefs.getInt("color_blue", color[2]))
                .putFloat(ColorPickerView.ANGLE_TMP,
                        prefs.getFloat(ANGLE, context.getResources().getInteger(
                                R.integer.base_angle))).commit();
    }
    
    public interface OnColorChangedListener {
        /**
         * color has been changed and saved in SharedPreferences
         */
        public void onColorChanged();
    }
}
