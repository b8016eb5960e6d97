/*
 * Draws a five-pointed star inside the shrunken, centred icon area and, when tapped, sends the
 * command that FragmentSettingsAlternative.getFavorite returns for this context. Outer points lie
 * every 72 degrees starting straight up, and inner points at half the radius lie between them. The
 * path walks the left half and then mirrors the same angles to the right.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lorvavik.remote.settings.FragmentSettingsAlternative;

public class SimpleFavoriteView extends AbstractSimpleView {

    public SimpleFavoriteView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SimpleFavoriteView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleFavoriteView(final Context context) {
        super(context);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        
        final int height = this.getHeight();
        final int width = this.getWidth();
        final int side = Math.min(height, width);
        
        

        // This call also sets this.w to the side of the centred square, and the star radius below
        // is taken from it. Moving the radius above this call would read a stale or zero value.
        final RectF rr = this.getQuadraticRectangle();

        // For a view 100 wide and 200 tall, w is 100, which gives an outer radius of 50 and an
        // inner radius of 25. The canvas is already scaled by the parent's onDraw.
        final float halfStarRadius = this.w / 2.0f;
        final float insideRadius = halfStarRadius * 0.5f;

        final int midWidth = width / 2;
        final int halfHeight = height / 2;

        final Path path = new Path();
        path.moveTo(midWidth, halfHeight - halfStarRadius);
        // The y offsets are subtracted because canvas y grows downward, so a positive sine moves a
        // point up.
        path.lineTo(midWidth
                + (float) (insideRadius * Math.cos(Math.toRadians(126))),
                halfHeight
                        - (float) (insideRadius * Math.sin(Math.toRadians(126))));
        path.lineTo(midWidth
                + (float) (halfStarRadius * Math.cos(Math.toRadians(162))),
                halfHeight
                        - (float) (halfStarRadius * Math.sin(Math.toRadians(162))));
        path.lineTo(midWidth
                + (float) (insideRadius * Math.cos(Math.toRadians(198))),
                halfHeight
                        - (float) (insideRadius * Math.sin(Math.toRadians(198))));
        path.lineTo(midWidth
                + (float) (halfStarRadius * Math.cos(Math.toRadians(234))),
                halfHeight
                        - (float) (halfStarRadius * Math.sin(Math.toRadians(234))));
        // This inner point sits at 270 degrees, directly below the centre, where the two mirrored
        // halves meet.
        path.lineTo(midWidth, halfHeight + insideRadius);
        // The right half negates the x offset, since cos(180 - a) equals -cos(a). This turns 234
        // into the outer point at 306 degrees, 198 into 342 and 126 into 54.
        path.lineTo(midWidth
                - (float) (halfStarRadius * Math.cos(Math.toRadians(234))),
                halfHeight
                        - (float) (halfStarRadius * Math.sin(Math.toRadians(234))));
        path.lineTo(midWidth
                - (float) (insideRadius * Math.cos(Math.toRadians(198))),
                halfHeight
                        - (float) (insideRadius * Math.sin(Math.toRadians(198))));
        path.lineTo(midWidth
                - (float) (halfStarRadius * Math.cos(Math.toRadians(162))),
                halfHeight
                        - (float) (halfStarRadius * Math.sin(Math.toRadians(162))));
        path.lineTo(midWidth
                - (float) (insideRadius * Math.cos(Math.toRadians(126))),
                halfHeight
                        - (float) (insideRadius * Math.sin(Math.toRadians(126))));
        path.lineTo(midWidth, halfHeight - halfStarRadius);
        path.close();

        canvas.drawPath(path, this.getPaint());

    }

    @Override
    public void sendClick() {
        // The favorite command is looked up again on each tap, so a changed setting takes effect
        // without recreating the view.
        FragmentSettingsAlternative.getFavorite(this.getContext()).sendCommand(this.getContext());
        
    }

}
