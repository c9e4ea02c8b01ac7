/*
 * Saves favorites straight to storage, then opens the favorites screen through its launcher entry.
 * From there it walks through listing, edit mode, deleting, opening a stock and reloading after a
 * restart. The list shows the latest save first. The edit button toggles its own label and swaps
 * each row's number and code for a delete button. Tapping a row opens the detail screen with the
 * same evaluate URI the search screen builds.
 */
package com.evvarix.trackback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.model.Favorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {
	private static void save(String number, String name, String code, String exchangeCenterCode) {
		Favorite favorite = new Favorite();
		favorite.name = name;
		favorite.number = number;
		favorite.code = code;
		favorite.exchangeCenterCode = exchangeCenterCode;
		// The exchange name follows from the code: SH gets one name and any other code gets the
		// other.
		favorite.exchangeCenterName = "SH".equals(exchangeCenterCode) ? "上证" : "深证";
		favorite.save();
	}

	/**
	 * A new row is built on every call, so each visibility check reflects the adapter's state at
	 * that moment.
	 */
	private static View row(ListView listView, int position) {
		return listView.getAdapter().getView(position, null, listView);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsEditsDeletesAndOpensFavorites() {
		save("600519", "贵州茅台", "GZMT", "SH");
		save("000858", "五粮液", "WLY", "SZ");
		ActivityController<FavoritesActivity> controller = Robolectric.buildActivity(FavoritesActivity.class,
				Launcher.intentFor(FavoritesActivity.class)).setup();
		FavoritesActivity activity = controller.get();
		ListView listView = activity.findViewById(R.id.listView);
		Button editButton = activity.findViewById(R.id.editButton);

		assertEquals(2, listView.getAdapter().getCount());
		// The second favorite saved heads the list.
		assertEquals("五粮液", text(row(listView, 0), R.id.titleTextView));
		assertEquals("000858", text(row(listView, 0), R.id.numberTextView));
		assertEquals("WLY", text(row(listView, 0), R.id.codeTextView));
		assertEquals("贵州茅台", text(row(listView, 1), R.id.titleTextView));
		assertEquals(View.INVISIBLE, row(listView, 0).findViewById(R.id.deleteButton).getVisibility());

		editButton.performClick();
		assertEquals("完成", editButton.getText().toString());
		View editing = row(listView, 0);
		assertEquals(View.VISIBLE, editing.findViewById(R.id.deleteButton).getVisibility());
		assertEquals(View.INVISIBLE, editing.findViewById(R.id.numberTextView).getVisibility());
		assertEquals(View.INVISIBLE, editing.findViewById(R.id.codeTextView).getVisibility());

		editing.findViewById(R.id.deleteButton).performClick();
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("贵州茅台", text(row(listView, 0), R.id.titleTextView));
		// A separate activity reads storage on its own and also sees one row, so the delete was
		// saved and not only dropped from the adapter.
		ListView reopened = Robolectric.buildActivity(FavoritesActivity.class).setup().get().findViewById(R.id.listView);
		assertEquals(1, reopened.getAdapter().getCount());

		editButton.performClick();
		assertEquals("编辑", editButton.getText().toString());
		assertEquals(View.VISIBLE, row(listView, 0).findViewById(R.id.numberTextView).getVisibility());
		assertEquals(View.INVISIBLE, row(listView, 0).findViewById(R.id.deleteButton).getVisibility());

		// The URI carries the exchange code, number and name taken from the stored favorite.
		listView.performItemClick(row(listView, 0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("trackback://evaluate?exchange_center_code=SH&number=600519&name=贵州茅台", started.getData().toString());

		// Saving while the screen is stopped and then restarting it shows the new favorite on top,
		// so the list is reread on restart.
		controller.pause().stop();
		save("600000", "浦发银行", "PFYH", "SH");
		controller.restart().resume();
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("浦发银行", text(row(listView, 0), R.id.titleTextView));
	}
}
