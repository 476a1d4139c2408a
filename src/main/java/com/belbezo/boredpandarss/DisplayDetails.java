/*
 * Shows one stored feed item in full and lets the user share it. onCreate reads the row id from
 * the launching intent's "id" extra, loads that item through DbItem and fills the title,
 * description and image views. An image path starting with http goes to the Universal Image
 * Loader; any other path is read as a local file and decoded against the screen width. A banner ad
 * is added only when Utils reports a connection, and the banner then follows the activity's pause,
 * resume and destroy. The share menu item picks a text-only or file-attaching email intent based
 * on the image path.
 */
package com.belbezo.boredpandarss;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class DisplayDetails extends ActionBarActivity {

	// DB controller
	DbItem db;

	// db variables
	long id = 0;
	/**
	 * Stays null when there was no connection in onCreate, which is why the lifecycle methods
	 * check it before use.
	 */
	private AdView adView = null;

	TextView txttitle, txtdescription;
	ImageView imgdisp;
	Button btnshowmap;
	LinearLayout ll;

	/**
	 * These start as empty strings so the view setup and the share methods still have values when
	 * no item is loaded.
	 */
	String title = "";
	String description = "";
	String imgpath = "";
	String address = "";
	String longitude = "";
	String latitude = "";
	String adate = "";

	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_details);
		
		if (Utils.isConnectedToInternet(getApplicationContext())) {
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Utils.admobbanner);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			// The banner goes into the R.id.ad container at full width and wrapped height; this
			// local variable hides the ll field.
			LinearLayout ll = (LinearLayout) findViewById(R.id.ad);
			ll.addView(adView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// Created and set loading on every onCreate, whether or not the connection check above
		// passed.
		interstitial = new InterstitialAd(this);

		interstitial.setAdUnitId(Utils.admobfullscreen);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// A missing extra reads as 0, which is treated as an invalid id below.
		id = getIntent().getLongExtra("id", 0);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Details");
		txttitle = (TextView) findViewById(R.id.txttitle);
		txtdescription = (TextView) findViewById(R.id.txtDescription);
		imgdisp = (ImageView) findViewById(R.id.imgplace);
		btnshowmap = (Button) findViewById(R.id.btnshowmap);

		if (id == 0) {
			Toast.makeText(getApplicationContext(), "Invalid id",
					Toast.LENGTH_SHORT).show();
			// finish() does not return, so the rest of onCreate still runs with the empty defaults
			// before the activity closes.
			finish();
		} else {
			db = new DbItem(this);
			Beanfile bn = db.getItem(id);
			if (bn != null) {
				title = bn.getTitle();
				imgpath = bn.getImagepath();
				description = bn.getDescription();
				address = bn.getAddress();
				adate = bn.getDate();
			}
		}

		txttitle.setText(title);
		// An empty description or the text "Description" leaves the description view blank.
		if (description.equals("") || description.equals("Description")) {
			txtdescription.setText("");
		} else {
			txtdescription.setText(description);
		}
		if (imgpath.equals("")) {
			imgdisp.setVisibility(View.GONE);
		} else {
			// Universal Loader
			if (imgpath.startsWith("http")) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration
						.createDefault(getApplicationContext()));
				ImageLoader.getInstance().displayImage(imgpath, imgdisp);
			} else {
				File imgFile = new File(imgpath);
				// A missing local file leaves the ImageView visible but without a bitmap.
				if (imgFile.exists()) {
					Bitmap bitmap = null;
					// Display.getSize needs Honeycomb MR2 or newer; there 95% of the screen width,
					// rounded up, is passed to Utils.decodeFile, so a 720-pixel-wide screen gives
					// ceil(684.0) = 684. Older versions pass a fixed 400.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
						Display display = getWindowManager()
								.getDefaultDisplay();
						Point size = new Point();
						display.getSize(size);
						int width = size.x;
						bitmap = Utils.decodeFile(imgFile,
								(int) Math.ceil(width * 0.95f), 0);
					} else {
						bitmap = Utils.decodeFile(imgFile, 400, 0);
					}
					imgdisp.setImageBitmap(bitmap);
				}
			}
		}

		imgdisp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Both coordinate strings start empty; when both are empty they become "0" so
		// Double.valueOf gets a number instead of throwing NumberFormatException, and a 0,0 pair
		// then hides the map button while INVISIBLE keeps its space in the layout.
		if (longitude.equals("") && latitude.equals("")) {
			longitude = "0";
			latitude = "0";
		}
		longitude1 = Double.valueOf(longitude);
		latitude1 = Double.valueOf(latitude);

		if (longitude1 == 0 && latitude1 == 0)
			btnshowmap.setVisibility(View.INVISIBLE);

		btnshowmap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.display_details, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Parsed coordinates set in onCreate; both equal to 0 means no location to show.
	 */
	Double latitude1;
	Double longitude1;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		switch (id) {
		case R.id.action_update:
			break;
		case R.id.action_share:
			// With no image path, or an image from a web address, the text-only share is used.
			// Otherwise the image file is attached.
			if (imgpath.equals("") || imgpath.startsWith("http")) {
				shareIntent();
			} else {
				shareIntentwithimage();
			}
			break;
		case R.id.action_delete:
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * The banner follows the activity: paused before it leaves the foreground, resumed after it
	 * returns, destroyed before the activity is.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	public void shareIntentwithimage() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type asks the chooser for email-capable apps.
		sharingIntent.setType("message/rfc822");
		// The subject is the app name, " : " and the item title.
		String extrasubject = getResources().getString(R.string.app_name)
				+ " : " + title;
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, extrasubject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, description);

		File file = new File(imgpath);
		// When the file is gone or unreadable, a toast is shown and the details screen closes
		// instead of sending without the attachment.
		if (!file.exists() || !file.canRead()) {
			Toast.makeText(this, "Attachment Error", Toast.LENGTH_SHORT).show();
			finish();

		} else {
			// The image is shared as a file Uri, with a read-grant flag for the receiving app.
			Uri uri = Uri.fromFile(file);
			sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
			sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(sharingIntent, "Send ..."));
		}
	}

	/**
	 * Text-only variant used for empty or web image paths: the subject is just the title, the body
	 * the description, with no attachment.
	 */
	public void shareIntent() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("message/rfc822");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, description);

		startActivity(Intent.createChooser(sharingIntent, "Send email..."));
	}
}
