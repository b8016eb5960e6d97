/*
 * Shows one image of an album as a pager page, located by the album and image indexes stored in
 * its arguments and resolved through ImageAlbumData. refreshImage loads the image's poster URL for
 * the current WifiServer into the main view. clearImage and clearBlur drop bitmaps, and onDetach
 * calls both. Tapping the image sends its play URL through the current server connection. The
 * inner BlurImageBuilderTask fetches a blurred bitmap in the background, using a transparent
 * drawable if that fails, then blurs it and fades it into the blur view.
 */
package com.lorvavik.medialib.wmp.image.detail;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.blurry.BlurUtil;
import com.lorvavik.medialib.wmp.image.data.Image;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.medialib.wmp.image.data.ImageAlbumData;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.asynctask.MyAsyncTask;

public class ImageDetail extends Fragment implements View.OnClickListener {

    /**
     * Main image view; null until onCreateView, which is why each public method checks it before
     * use.
     */
    private ImageView iv;
    private ImageView blur;
    private static BlurImageBuilderTask task;
    /**
     * clearBlur only empties the blur view while this is false.
     */
    private boolean isBlurry = false;

    /**
     * The indexes go in the arguments bundle so they survive recreation by the fragment manager.
     */
    public static ImageDetail newInstance(int albumPos, int imagePos) {

        ImageDetail f = new ImageDetail();

        Bundle args = new Bundle();
        args.putInt("album", albumPos);
        args.putInt("image", imagePos);
        f.setArguments(args);

        return f;
    }

    /**
     * Any exception, such as missing arguments, leaves the result at -1, as does a missing key.
     */
    private int getAlbumPos() {
        int i = -1;
        try {
            i = getArguments().getInt("album", -1);
        } catch (Exception e) {

        }
        return i;
    }

    private int getImagePos() {
        int i = -1;
        try {
            i = getArguments().getInt("image", -1);
        } catch (Exception e) {

        }
        return i;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ActionBar ab = getActivity().getActionBar();
        // Creating any page removes all tabs from the activity's action bar.
        ab.removeAllTabs();
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.image_detail,
                container, false);
        blur = ((ImageView) vg.findViewById(R.id.imageViewBlur));
        iv = ((ImageView) vg.findViewById(com.lorvavik.medialib.R.id.imageView));
        // A tap on the main image triggers playback in onClick.
        iv.setOnClickListener(this);
        if (getItem() != null) {
        }

        return vg;
    }

    @Override
    public void onDetach() {
        clearImage();
        clearBlur();
        super.onDetach();
    }

    /**
     * Returns null if either index is negative; otherwise it reads the album from ImageAlbumData
     * and then the image at the stored index.
     */
    private Image getItem() {
        Image image = null;
        if (getAlbumPos() >= 0 && getImagePos() >= 0) {
            ImageAlbum album = ImageAlbumData.getInstance().getItem(
                    getAlbumPos());
            image = album.getImages().get(getImagePos());
        }
        return image;
    }

    public void refreshImage() {
        if (iv != null && getItem() != null) {
            // The current server is cast to WifiServer because getPosterURL takes one.
            WifiServer wifi = (WifiServer) ServerUtil.getCurrent(getActivity());
            ImageFetcherUtil.loadImage(getItem().getPosterURL(getActivity(), wifi), iv);
        }
    }

    public void refreshBlur() {
        blurry();
    }

    /**
     * Unlike clearBlur, this empties both views with no flag check.
     */
    public void clearImage() {
        if (iv != null) {
            iv.setImageBitmap(null);
        }
        if (blur != null) {
            blur.setImageBitmap(null);
        }
    }

    public void clearBlur() {
        if (blur != null && !isBlurry) {
            blur.setImageBitmap(null);
            isBlurry = false;
        }
    }

    public void blurry() {
    }

    @Override
    public void onClick(View v) {
        if (getItem() != null) {
            // The connection comes from the current server each time, so a tap follows whichever
            // server is current.
            ServerUtil.getCurrent(v.getContext())
                    .getConnection(v.getContext())
                    .execute(getItem().getPlayUrl(v.getContext()));
        }
    }

    /**
     * As an inner class it uses the enclosing fragment's getActivity and getResources.
     */
    public class BlurImageBuilderTask extends MyAsyncTask<Void, Void, Bitmap> {

        protected ImageView blurBackground;
        protected Context context;

        protected String urlString;
        protected static final int IO_BUFFER_SIZE = 8 * 1024;

        public BlurImageBuilderTask(Context context, String id,
                ImageView blurBackground) {
            this.blurBackground = blurBackground;
            this.context = context;
            // The request path is the given id with "/?blur" appended: id "42" gives "42/?blur".
            this.urlString = id + "/?blur";
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                // Target size is the blur_size dimension in pixels, truncated to int.
                bitmap = ImageFetcherUtil.getBitmap(urlString, getActivity(),
                        (int) context.getResources().getDimension(
                                R.dimen.blur_size));
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // After a failure it waits 250 ms, then decodes the transparent drawable
                    // instead of returning an exception.
                    Thread.sleep(250);
                } catch (Exception e2) {

                }
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.transparent);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Handler() binds to the calling thread's looper, so the update runs on a later pass
            // of that queue and the cancel check is made then.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isCancelled()) {
                        blurBackground.setImageDrawable(new BitmapDrawable(
                                getResources(), BlurUtil.blur(result, 4,
                                        getActivity())));
                        // Sets full opacity, then fades from 0 to 1; fillAfter keeps the final
                        // state once the animation ends.
                        blurBackground.setAlpha(255);
                        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                        fadeIn.setFillAfter(true);
                        blurBackground.startAnimation(fadeIn);
                    }
                }
            });
        }

        /**
         * Scales by display density: 10 dp at density 2.0 gives 20 px.
         */
        public int dipToPixels(Context context, float dipValue) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
        }

    }
}
