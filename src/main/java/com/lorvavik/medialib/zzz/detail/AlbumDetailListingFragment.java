/*
 * Hosts the album detail pager and puts a blurred copy of the selected album's poster behind it as
 * the background. When a page is selected, the current background fades out, any earlier blur task
 * is cancelled and a new one fetches the poster with a blur suffix. When the image arrives it is
 * passed through BlurUtil and faded in. The fades and the shortest wait before the fade-in all use
 * the time constant.
 */
package com.lorvavik.medialib.zzz.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.R;
import com.lorvavik.medialib.blurry.BlurUtil;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListingFragment;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.asynctask.MyAsyncTask;

public class AlbumDetailListingFragment extends AbstractDetailListingFragment<Album> {
		
	/**
	 * Static, so it holds the instance created most recently by any call.
	 */
	private static AlbumDetailListingFragment fragment;
	public static AlbumDetailListingFragment newInstance(int pos) {
		fragment = new AlbumDetailListingFragment();
		fragment.setPosition(pos);
		return fragment;
	}
	
	/**
	 * Milliseconds used for both fades, for the pause before the fallback image and as the
	 * shortest gap between a page selection and the fade-in.
	 */
	private static final int time = 250;
	/**
	 * Static, so a new selection can cancel the task started by any earlier one.
	 */
	private static BlurImageBuilderTask task;
	
	@Override
	public void onPageSelected(final int pos) {
    	Handler handler = new Handler();
    	handler.post(new Runnable() {
			@Override
			public void run() {
				// Fades the current image out and keeps it hidden through fillAfter until the new
				// image fades in.
				AlphaAnimation fadein = new AlphaAnimation(1f, 0f);
	            fadein.setDuration(time);
	            fadein.setFillAfter(true);
	            blurBackground.startAnimation(fadein);
	            if (getActivity() != null) {
	            	if (task != null) {
	            		// Cancelling makes the old task's delayed runnable skip setting its image,
	            		// even if its download has already finished.
	            		task.cancel(true);
	            	}
	                task = new BlurImageBuilderTask(getActivity(), getAdapter().getItem(pos).getItem().getPosterURL(getActivity(), (WifiServer) ServerUtil.getCurrent(getActivity())), blurBackground, System.currentTimeMillis());
	    	        task.executeSafe();
	            }				
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	
	private AlbumDetailListingAdapter adapter;

	@Override
	public AlbumDetailListingAdapter getAdapter() {
		if (adapter == null) { 
			adapter = new AlbumDetailListingAdapter(getChildFragmentManager(), getActivity());
		}
		return adapter;
	}
	
	public class BlurImageBuilderTask extends MyAsyncTask<Void, Void, Bitmap> {

		protected static final int IO_BUFFER_SIZE = 8 * 1024;
		protected Context context;
		protected ImageView blurBackground;
		protected String urlString;
		protected long start;
		
		public BlurImageBuilderTask(Context context, String fileName, ImageView blurBackground, long start) {
			this.blurBackground = blurBackground;
			this.context = context;
			// Appends "/?blur" to the poster URL that is passed in as fileName.
			this.urlString = fileName +"/?blur";
			this.start = start;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap;
			try {
				bitmap = ImageFetcherUtil.getBitmap(urlString, getActivity(), (int)context.getResources().getDimension(R.dimen.blur_size));
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// After a failure, waits time ms and then falls back to the transparent
					// drawable so the background still changes.
					Thread.sleep(time);
				} catch (Exception e2) {
				}
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.transparent);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(final Bitmap result) {
			// Delays the fade-in until at least time ms after the selection, so the fade-out can
			// finish. A 100 ms load waits another 150 ms, and a 400 ms load gives -150, which is
			// clamped to 0.
			long stop = System.currentTimeMillis();
			long duration = stop - start;
			long delayTime = time - duration;
			if (delayTime < 0) {
				delayTime = 0;
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Checked when the runnable runs, because the task may have been cancelled or
					// the fragment detached during the delay.
					if (!isCancelled() && AlbumDetailListingFragment.this.isAdded()) {
						blurBackground.setImageDrawable(new BitmapDrawable(getResources(), BlurUtil.blur(result, 4, getActivity())));
			            // 0xff makes the image fully opaque before the fade-in animation starts.
			            blurBackground.setAlpha(0xff);
			            AlphaAnimation fadein = new AlphaAnimation(0f, 1f);
			            fadein.setDuration(AlbumDetailListingFragment.time);
			            fadein.setFillAfter(true);
			            blurBackground.startAnimation(fadein);
					}
				}
			}, delayTime);
		}

		public int dipToPixels(Context context, float dipValue) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dipValue, metrics);
		}
	}

}
