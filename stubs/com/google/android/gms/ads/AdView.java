// Stand-in for the Google Mobile Ads banner: the ad service is not rebuilt. It is an empty view
// that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Extends View here, while the library's AdView is a ViewGroup.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
