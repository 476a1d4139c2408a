/*
 * Starts AboutActivity through Robolectric's full setup and checks its action bar title and that
 * the ettext field holds the about text.
 */
package com.belbezo.boredpandarss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheAboutText() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

		assertEquals("About", activity.getSupportActionBar().getTitle());
		EditText text = (EditText) activity.findViewById(R.id.ettext);
		assertTrue(text.getText().toString().contains("Enjoy."));
	}
}
