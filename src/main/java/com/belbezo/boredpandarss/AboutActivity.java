/*
 * Shows the app's About screen: it sets up the action bar with an up arrow and a fixed title, then
 * fills an EditText with styled text converted from a fixed HTML string and gives it a black
 * background. The menu callbacks only hand off to the superclass.
 */
package com.belbezo.boredpandarss;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class AboutActivity extends ActionBarActivity {

	EditText etdesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("About");

		etdesc = (EditText) findViewById(R.id.ettext);
		// View.setBackground exists only from Jelly Bean on, so older versions keep the default
		// edit-text drawable; the black colour below is then applied on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			etdesc.setBackground(null);
		}

		etdesc.setBackgroundColor(Color.BLACK);
		// Html.fromHtml turns the markup into styled text, so the heading, paragraphs and link
		// show formatted rather than as raw tags.
		etdesc.setText(Html
				.fromHtml("<!DOCTYPE HTML> <html><head><meta charset=\"utf-8\" /></head><body><h2>About</h2><div><p>Bored Panda RSS Reader is a simple RSS reader for the popular http://www.boredpanda.com funny pictures website. All links open to the original website through your mobile browser.</p>"
						+ "<p>Enjoy.</p>"
						+ "<p>You can find more applications at <a style=\"color: #aaaaaa\" href=\"http://www.appstudio.example/android/\" target=\"_blank\">http://www.appstudio.example/android/</a></p>"
						+ "<p>If you have any suggestions for this application we would love to hear them. You may contact us through www.appstudio.example</p>"
						+ "<p></p></div></body></html>"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
