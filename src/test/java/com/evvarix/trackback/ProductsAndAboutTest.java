/*
 * Covers the products banner and the image view's static memory cache, plus the about screen. The
 * banner is awaited until it decodes to a 320 by 50 bitmap. A new view given the same URL must
 * then show that identical bitmap straight from the map. A URL switch made during another download
 * must not let the late result replace either the shown image or the cached entry.
 */
package com.evvarix.trackback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarix.view.CacheableUrlImageView;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsAndAboutTest {
	@Test
	public void productsShowsTheBannerAndASecondViewTakesItFromMemory() throws Exception {
		Field memoryCache = CacheableUrlImageView.class.getDeclaredField("bitmapsCachedInMemory");
		memoryCache.setAccessible(true);
		((Map<?, ?>) memoryCache.get(null)).clear(); // other screens in this JVM may have loaded the banner already
		Activity activity = Robolectric.buildActivity(ProductsActivity.class, Launcher.intentFor(ProductsActivity.class)).setup().get();
		CacheableUrlImageView adImageView = activity.findViewById(R.id.adImageView);
		Wait.until(() -> adImageView.getDrawable() instanceof BitmapDrawable);

		Bitmap banner = ((BitmapDrawable) adImageView.getDrawable()).getBitmap();
		assertEquals(320, banner.getWidth());
		assertEquals(50, banner.getHeight());

		CacheableUrlImageView second = new CacheableUrlImageView(activity);
		second.setUrl("http://image.stockapp.example/ad/ad.jpg");
		// The bitmap is already cached, so setUrl sets the drawable without any looper run;
		// assertSame checks that it is the same object, not just equal pixels.
		assertSame(banner, ((BitmapDrawable) second.getDrawable()).getBitmap());

		second.setUrl("http://image.stockrating.example/ad/ad.jpg");
		// The running download thread is kept in the private _request field, and joining it fixes
		// the order of the race.
		Field request = CacheableUrlImageView.class.getDeclaredField("_request");
		request.setAccessible(true);
		Thread download = (Thread) request.get(second);
		second.setUrl("http://image.stockapp.example/ad/ad.jpg"); // before the download above is done
		download.join();
		// Idling the looper delivers whatever the finished download posted, so a stale result
		// would show up in the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(banner, ((BitmapDrawable) second.getDrawable()).getBitmap());
		assertSame(banner, ((Map<?, ?>) memoryCache.get(null)).get("http://image.stockapp.example/ad/ad.jpg"));
	}

	@Test
	public void aboutShowsItsPage() {
		Activity activity = Robolectric.buildActivity(AboutActivity.class, Launcher.intentFor(AboutActivity.class)).setup().get();

		TextView page = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The content root's first child is one text view whose text starts with Trackback, and
		// the screen stays open.
		assertTrue(page.getText().toString().startsWith("Trackback"));
		assertFalse(activity.isFinishing());
	}
}
