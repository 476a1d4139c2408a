/*
 * Drives the DisplayDetails screen through Robolectric. Each test stores one item with DbItem,
 * opens the screen with that row id in the "id" extra, and inspects its views, toasts, started
 * intents and whether it is finishing. Images come from PNG files written to the cache directory
 * or from a local HTTP server. Sharing is checked through the send intent carried in the
 * EXTRA_INTENT of the started activity's intent.
 */
package com.belbezo.boredpandarss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DisplayDetailsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private long store(String title, String description, String imagepath) {
		Beanfile item = new Beanfile();
		item.setTitle(title);
		item.setDescription(description);
		item.setImagepath(imagepath);
		// The address is set to the title so that items with different titles never collide as
		// duplicates.
		item.setAddress(title);
		return new DbItem(context).addItem(item);
	}

	private ActivityController<DisplayDetails> open(long id) {
		// The id goes in as a long extra; finishesWithoutAnId shows that without it the screen
		// shows "Invalid id" and finishes.
		Intent intent = new Intent(context, DisplayDetails.class).putExtra("id", id);
		return Robolectric.buildActivity(DisplayDetails.class, intent).setup();
	}

	private byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank bitmap compressed without loss; only its width and height matter to the tests.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private File pngFile(String name, int width, int height) throws Exception {
		File file = new File(context.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(png(width, height));
		out.close();
		return file;
	}

	private Bitmap shownImage(DisplayDetails activity) {
		ImageView image = (ImageView) activity.findViewById(R.id.imgplace);
		BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
		// Gives null while no bitmap is set on the image view, which the web test polls for.
		return drawable == null ? null : drawable.getBitmap();
	}

	@Test
	public void showsAStoredItemWithItsBannerThroughItsLifecycle() {
		ActivityController<DisplayDetails> controller = open(store("Cats", "Many cats", ""));
		DisplayDetails activity = controller.get();

		assertEquals("Cats", ((TextView) activity.findViewById(R.id.txttitle)).getText().toString());
		assertEquals("Many cats",
				((TextView) activity.findViewById(R.id.txtDescription)).getText().toString());
		// An empty image path hides the image view.
		assertEquals(View.GONE, activity.findViewById(R.id.imgplace).getVisibility());
		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.ad);
		assertTrue(ad.getChildAt(0) instanceof AdView);
		// Runs the remaining lifecycle steps so that the screen's pause, resume and destroy
		// handling runs with the banner in place.
		controller.pause().resume().pause().stop().destroy();

		// A stored description of exactly "Description" is shown as empty text.
		DisplayDetails placeholder = open(store("Dogs", "Description", "")).get();
		assertEquals("",
				((TextView) placeholder.findViewById(R.id.txtDescription)).getText().toString());
	}

	@Test
	public void opensWithoutBannerWhenOffline() {
		// With no active network, the screen adds no banner to the ad layout.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		DisplayDetails activity = open(store("Cats", "Many cats", "")).get();

		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ad)).getChildCount());
		assertEquals("Cats", ((TextView) activity.findViewById(R.id.txttitle)).getText().toString());
	}

	@Test
	public void finishesWithoutAnId() {
		DisplayDetails activity = Robolectric.buildActivity(DisplayDetails.class).setup().get();

		assertEquals("Invalid id", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsAnImageFileSampledToTheScreenWidth() throws Exception {
		// 40 pixels is below the wanted width, so the decoder keeps scale 1 and the image shows at
		// 40 by 30.
		DisplayDetails small = open(store("Small", "", pngFile("small.png", 40, 30).getPath())).get();
		assertEquals(40, shownImage(small).getWidth());
		assertEquals(30, shownImage(small).getHeight());

		Point size = new Point();
		small.getWindowManager().getDefaultDisplay().getSize(size);
		// The test assumes that the screen asks the decoder for 95% of the display width, rounded
		// up.
		int wanted = (int) Math.ceil(size.x * 0.95f);
		File big = pngFile("big.png", wanted * 5, 20);
		Bitmap bitmap = shownImage(open(store("Big", "", big.getPath())).get());
		// 5 times the width is sampled by 4, not by 8, which would fall below the wanted width.
		assertEquals(wanted * 5 / 4, bitmap.getWidth());
	}

	@Test
	public void showsAndSharesAnImageFromAWebAddress() throws Exception {
		final byte[] image = png(24, 16);
		// Port 0 lets the system choose a free port, which getAddress reports when the address is
		// built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cat.png", exchange -> {
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		});
		server.start();
		try {
			String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/cat.png";
			DisplayDetails activity = open(store("Web", "", address)).get();
			// The image arrives asynchronously, so the loop sleeps and drains the main looper up
			// to 100 times (about 5 seconds) until a bitmap shows.
			for (int i = 0; i < 100 && shownImage(activity) == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(24, shownImage(activity).getWidth());
			assertEquals(16, shownImage(activity).getHeight());

			shadowOf(activity).clickMenuItem(R.id.action_share);
			Intent send = shadowOf(activity).getNextStartedActivity()
					.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("Web", send.getStringExtra(Intent.EXTRA_SUBJECT));
			// An image from a web address is not attached: there is no stream extra, and the
			// screen stays open.
			assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertFalse(activity.isFinishing());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void sharesTheItemByEmail() throws Exception {
		DisplayDetails text = open(store("Cats", "Many cats", "")).get();
		shadowOf(text).clickMenuItem(R.id.action_share);
		Intent send = shadowOf(text).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Cats", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Many cats", send.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		File file = pngFile("dog.png", 10, 10);
		DisplayDetails withImage = open(store("Dog", "A dog", file.getPath())).get();
		shadowOf(withImage).clickMenuItem(R.id.action_share);
		send = shadowOf(withImage).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// With an image file, the subject gets the "Bored Panda RSS : " prefix and the file is
		// attached as a file URI.
		assertEquals("Bored Panda RSS : Dog", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Once the file is deleted, sharing shows "Attachment Error", finishes the screen and
		// starts no activity.
		assertTrue(file.delete());
		shadowOf(withImage).clickMenuItem(R.id.action_share);
		assertEquals("Attachment Error", ShadowToast.getTextOfLatestToast());
		assertTrue(withImage.isFinishing());
		assertNull(shadowOf(withImage).getNextStartedActivity());
	}
}
