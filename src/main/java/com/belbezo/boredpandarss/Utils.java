/*
 * Static helpers: the ad unit ids given to the banner and interstitial, a connectivity check, and
 * a bitmap decoder that samples large image files down to a requested size.
 */
package com.belbezo.boredpandarss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class Utils {

	// Ad unit ids of the banner and of the interstitial
	public static final String admobbanner = "banner-ad-unit";
	public static final String admobfullscreen = "fullscreen-ad-unit";

	/**
	 * @return true when the active network is connected
	 */
	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so this gives false rather than
		// failing.
		return info != null && info.isConnected();
	}

	/**
	 * Decodes an image file, sampled down by the largest power of two that keeps it at least
	 * width wide and, when height is above 0, at least height high.
	 */
	public static Bitmap decodeFile(File f, int width, int height) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills o.outWidth and o.outHeight and loads
		// no pixels.
		BitmapFactory.decodeFile(f.getPath(), o);

		int scale = 1;
		// Example: outWidth 500 with width 100 doubles scale to 2 (250 >= 100), then 4 (125 >=
		// 100), then stops since 62 < 100, so the bitmap is read 125 wide.
		while (o.outWidth / (scale * 2) >= width
				&& (height <= 0 || o.outHeight / (scale * 2) >= height)) {
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}
}
