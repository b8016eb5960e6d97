/*
 * Loads an image in the background and fades a blurred copy of it into an ImageView. The
 * constructor appends "?blur" to the URL. doInBackground fetches a bitmap sized by a dimension
 * resource; if that throws, it pauses 250 ms and falls back to a bundled transparent drawable.
 * onPostExecute waits until at least 250 ms have passed since the caller's start time. Then,
 * unless the task was cancelled, it blurs the bitmap and fades it in over the same 250 ms.
 */
package com.lorvavik.remote.theme.simple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import at.lorvavik.remote.R;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.util.asynctask.MyAsyncTask;
import com.lorvavik.util.image.BlurUtil;

public class BlurTask extends MyAsyncTask<Void, Void, Bitmap>{

		protected String urlString;
		protected Context context;
		protected ImageView blurBackground;
		protected static final int IO_BUFFER_SIZE = 8 * 1024;
		/**
		 * A timestamp in System.currentTimeMillis units, supplied by the caller and used to time
		 * the fade-in.
		 */
		protected long start;
		/**
		 * Used both as the minimum wait after start and as the fade-in duration.
		 */
		private int time = 250;

		public BlurTask(Context context, String urlString, ImageView blurBackground, long start){
			this.blurBackground = blurBackground;
			this.context = context;
			this.urlString = urlString;
			this.urlString += "?blur";
			this.start = start;
		}
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			try {
				bitmap = ImageFetcherUtil.getBitmap(urlString, context, (int) context.getResources().getDimension(R.dimen.simple_blur_size));
			} catch (Exception e1) {
				e1.printStackTrace();
				try{
					Thread.sleep(250);
				}catch(Exception e){
				}
				// On failure the result is never null as long as this decode succeeds, so
				// onPostExecute still fades something in.
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.transparent);
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(final Bitmap result) {

			// The delay tops up the elapsed time to the time value. If start was 100 ms ago, the
			// delay is 150. If it was 300 ms ago, the result of -50 is clamped to 0.
			long delay = time - (System.currentTimeMillis() - this.start);
			if(delay < 0)
				delay = 0;

			// The Handler is created on the thread running onPostExecute, so the Runnable later
			// runs on that thread's looper.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Cancellation is checked again after the delay, because the task may be
					// cancelled while the Runnable waits.
					if(!isCancelled()){
						try{
						blurBackground.setImageDrawable(new BitmapDrawable(context.getResources(), BlurUtil.blur(result , 4 , context)));
						blurBackground.setAlpha(0xFF);
						AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
						fadeInAnimation.setDuration(time);
						fadeInAnimation.setFillAfter(true);
						blurBackground.startAnimation(fadeInAnimation);

					}catch(Exception e){}
				}
			}}
			, delay);
		}

	/**
	 * Converts a dp value to pixels using the context's display metrics, truncating the result
	 * toward zero.
	 */
	public int dipToPixels(Context context, float dipValue){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

}
