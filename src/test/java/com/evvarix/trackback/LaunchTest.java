/*
 * Checks the app's launcher entry and its first-run state. The package's launch intent must
 * resolve to the search screen. That screen must inflate its input, progress bar, cancel button,
 * banner image and list with the expected widget types. A 32-character client UUID must be stored
 * under client_uuid in the settings preferences and match what the common utility returns.
 */
package com.evvarix.trackback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evvarix.util.EvvarixCommonUtil;
import com.evvarix.view.CacheableUrlImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherOpensSearchScreen() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evvarix.trackback");
		Activity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

		// The intent itself must name the search screen, because buildActivity starts
		// SearchActivity whatever component the intent carries.
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(activity.findViewById(R.id.searchInputEditText) instanceof EditText);
		assertTrue(activity.findViewById(R.id.loadingProgressBar) instanceof ProgressBar);
		assertTrue(activity.findViewById(R.id.cancleButton) instanceof Button);
		assertTrue(activity.findViewById(R.id.adImageView) instanceof CacheableUrlImageView);
		assertTrue(activity.findViewById(R.id.listView) instanceof ListView);
		System.out.println("Started " + activity.getClass().getName() + " from the launcher entry");
	}

	@Test
	public void clientUuidIsStoredInSettings() {
		// The preference is read before clientUUID is called here, so its presence does not depend
		// on that call.
		String stored = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getString("client_uuid", null);

		assertNotNull(stored);
		assertEquals(32, stored.length());
		assertEquals(stored, EvvarixCommonUtil.instance().clientUUID());
	}
}
