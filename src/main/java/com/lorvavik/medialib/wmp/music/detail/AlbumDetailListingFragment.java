/*
 * Pages through album details and swaps a blurred poster behind them. On each page change it fades
 * the background out, cancels any earlier download and starts a task that fetches the selected
 * album's poster with a blur suffix. When the bitmap arrives, it waits out the rest of the
 * fade-out, then blurs the image, sets it and fades it in. The task and fragment references are
 * static, so they are shared by all instances.
 */
package com.lorvavik.medialib.wmp.music.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.blurry.BlurUtil;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListingFragment;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.asynctask.MyAsyncTask;

public class AlbumDetailListingFragment extends AbstractDetailListingFragment<Album> {

	private static AlbumDetailListingFragment fragment;
	/**
	 * Duration of both the fade-out and the fade-in, and the basis for the delay in onPostExecute.
	 */
	private final static int time = 250;
	
	public static AlbumDetailListingFragment newInstance(int pos)
	{
		fragment = new AlbumDetailListingFragment();
		fragment.setPosition(pos);
		return fragment;
	}
	
	private AlbumDetailListingAdapter adapter;
	@Override
	public AlbumDetailListingAdapter getAdapter() {
		if (adapter==null)
		{
			adapter = new AlbumDetailListingAdapter(getChildFragmentManager(), getActivity());
		}
		return adapter;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {	}
	
	@Override
	public void onPageSelected(final int pos) {
		// Defers the work to a later message on this thread's looper instead of running it inside
		// the page-change callback.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				// Nothing happens until the base class has a background view.
				if (blurBackground == null) return;
				AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0f);
				fadeOut.setDuration(time);
				fadeOut.setFillAfter(true);
				blurBackground.startAnimation(fadeOut);
				if (getActivity()!=null)
				{
					if (task!=null)
					{
						// The delayed runnable in onPostExecute checks isCancelled, so an older
						// task's image is not shown once a newer page has been selected.
						task.cancel(true);
					}
					task = new BlurImageBuilderTask(
							getActivity(),
							getAdapter().getItem(pos).getItem().getPosterURL(getActivity(), (WifiServer)ServerUtil.getCurrent(getActivity())),
							blurBackground,
							System.currentTimeMillis()
							);
					task.executeSafe();
				}
			}
		});
		
	}
	
	private static BlurImageBuilderTask task;	
	
	public class BlurImageBuilderTask extends MyAsyncTask<Void, Void, Bitmap>
	{
	    protected Context context;
		protected String urlString;
	    protected static final int IO_BUFFER_SIZE = 8 * 1024;
	    protected ImageView blurBackground;
	    protected long start;


		public BlurImageBuilderTask(final Context context, final String urlString, ImageView blurBackground, long start)
		{
			this.blurBackground = blurBackground;
			this.context = context;
			this.urlString = urlString+"/?blur";
			this.start = start;
		}

		@Override
		protected Bitmap doInBackground(Void... p1)
		{
			Bitmap bitmap = null;
			try{
				// On any failure, this sleeps briefly and falls back to a transparent drawable, so
				// onPostExecute always gets a bitmap to set.
				bitmap = ImageFetcherUtil.getBitmap(urlString, getActivity(), (int)context.getResources().getDimension(R.dimen.blur_size));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				try{Thread.sleep(250);}catch(Exception ee){}
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.transparent);
			}
			return bitmap;
		}
		
		public int dipToPixels(final Context context, final float dipValue)
	    {
	        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	        final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	        return pixels;
	    }

		@Override
		protected void onPostExecute(final Bitmap result)
		{
			
			// wait for the rest of the fade-out before showing the new image
			long delay = time - (System.currentTimeMillis()-start);
			if (delay<0)
			{
				delay = 0;
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// isAdded guards the calls to getResources and getActivity, which need an
					// attached fragment.
					if (!isCancelled() && AlbumDetailListingFragment.this.isAdded())
					{
						blurBackground.setImageDrawable(new BitmapDrawable(
								getResources(), BlurUtil.blur(result, 4, getActivity())));
						blurBackground.setAlpha(255);
						AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1f);
						fadeIn.setDuration(time);
						fadeIn.setFillAfter(true);
						blurBackground.startAnimation(fadeIn);
					}
				}
			}, delay);
		}
	}
}
