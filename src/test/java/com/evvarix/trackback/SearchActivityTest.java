/*
 * Walks the search screen from the launcher entry. Typing a number prefix lists matching stocks,
 * and tapping one opens the detail screen with an evaluate URI. Each tap also records the stock as
 * a favorite, and a repeated tap does not add a duplicate. Clearing the input empties the list at
 * once and hides the progress bar. A query containing a space is still answered rather than ending
 * in an error toast.
 */
package com.evvarix.trackback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.model.Favorite;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void typingACodeListsStocksAndTappingOneOpensItAndKeepsOneFavorite() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evvarix.trackback");
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, launch).setup().get();
		EditText input = activity.findViewById(R.id.searchInputEditText);
		ListView listView = activity.findViewById(R.id.listView);

		// Setting the text starts the search, and the results come back on the main looper.
		input.setText("600");
		Wait.until(() -> listView.getAdapter().getCount() > 0);

		// The prefix 600 matches two stocks. Each row shows the number, name, code and exchange
		// name.
		assertEquals(2, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("600519", text(row, R.id.numberTextView));
		assertEquals("贵州茅台", text(row, R.id.nameTextView));
		assertEquals("GZMT", text(row, R.id.codeTextView));
		assertEquals("上证", text(row, R.id.exchangeCenterNameTextView));
		assertEquals("600000", text(listView.getAdapter().getView(1, null, listView), R.id.numberTextView));

		listView.performItemClick(row, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("trackback://evaluate?exchange_center_code=SH&number=600519&name=贵州茅台", started.getData().toString());

		// A second tap on the same stock leaves exactly one favorite, holding its number, code and
		// exchange code.
		listView.performItemClick(row, 0, 0);
		List<Favorite> favorites = Favorite.loadAll();
		assertEquals(1, favorites.size());
		assertEquals("600519", favorites.get(0).number);
		assertEquals("GZMT", favorites.get(0).code);
		assertEquals("SH", favorites.get(0).exchangeCenterCode);

		input.setText("");
		// No wait is needed here: clearing the input empties the list and hides the spinner at
		// once.
		assertEquals(0, listView.getAdapter().getCount());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingProgressBar).getVisibility());

		input.setText("贵州 茅台");
		// The spinner turning invisible only marks the end of the request; the toast check tells
		// an answer apart from an error.
		Wait.until(() -> activity.findViewById(R.id.loadingProgressBar).getVisibility() == View.INVISIBLE);
		assertNull(ShadowToast.getTextOfLatestToast()); // answered, not shown as a network error
	}
}
