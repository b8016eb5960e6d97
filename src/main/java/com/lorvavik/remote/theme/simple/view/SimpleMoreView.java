/*
 * Draws a vertical row of three dots and, when tapped, opens the media player's extra popup menu.
 * The media player's extra buttons fill that menu, and picking an item sends that button's command
 * and then opens the menu again.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.icon.AbstractIcon;

import java.util.List;

public class SimpleMoreView extends AbstractSimpleView {

	
	
	/**
	 * This field hides the inherited onTouch. The base class's touch handling and background tint
	 * use the inherited field, not this one.
	 */
	protected boolean onTouch = false;
	
	public SimpleMoreView(Context context) {
		super(context);
	}

	public SimpleMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	public SimpleMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final RectF rect = this.getQuadraticRectangle();
		
		final float hBase = rect.bottom - rect.top;
		final float k = rect.right - rect.left;
		final float mid = (int)(k / 2);

		// The dot radius is a seventh of the square's side, truncated and kept at least 1. A side
		// of 140 gives radius 20 and dot centres at top+20, top+70 and top+120.
		final float d = (int)(hBase / 7f);
		
		
		float centerX = (mid > 0) ? mid : 1;
		float radius = (d > 0) ? d : 1;
		final float even = (hBase - 2 * radius) / 3f;
		
		canvas.drawCircle(centerX, rect.top + radius, radius, this.getPaint());
		
		
		
		canvas.drawCircle(centerX, rect.top + hBase / 2f, radius, this.getPaint());
		canvas.drawCircle(centerX, rect.top + hBase - radius, radius, this.getPaint());
		
		
	}

	@Override
	public void sendClick() {
		final PopupMenu popup = this.getPlaylistPopUpMenu(this.getContext());
		final AbstractMediaPlayer mp = MPInterface.getMediaPlayer(this.getContext());
		final List<AbstractIcon> list = mp.getExtraButtons(this.getContext());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The menu item id is used as the index into the extra button list, so the menu's
				// ids must match the list positions.
				list.get(item.getItemId()).sendCommand(SimpleMoreView.this.getContext());
				// Calling sendClick again builds and shows a new popup, so the user can send
				// several extra commands in a row.
				SimpleMoreView.this.sendClick();
				return true;
			}
		});
		popup.show();
	}
	

	private PopupMenu getPlaylistPopUpMenu(Context context) {
		final AbstractMediaPlayer mp = MPInterface.getMediaPlayer(context);
		return mp.getExtraPopUpMenu(context, this);
	}
	
}
