/*
 * Drives the rating detail screen from the evaluate URI it is opened with, whose query gives the
 * exchange code, number and name. The header shows name, number, price and overall rating. The
 * list holds a summary row at position 0, then one row per report, loaded page by page. Radio
 * buttons pick the period, and each pick restarts the load. The adapter is also the request
 * listener, so tests call its callbacks directly to inject a failure or hand-built JSON rows.
 */
package com.evvarix.trackback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvarix.http.IEvvarixCacheableHttpRequestListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	private DetailActivity activity;
	private ListView listView;

	private void open(String query) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		intent.setData(Uri.parse("trackback://evaluate?" + query));
		activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		listView = activity.findViewById(R.id.listView);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a fresh row instead of reading on-screen children, so rows outside the
	 * visible area can be checked too.
	 */
	private String text(int position, int id) {
		View row = listView.getAdapter().getView(position, null, listView);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheRatingsOfAStockPageByPageAndPerPeriod() throws Exception {
		open("exchange_center_code=SH&number=600519&name=贵州茅台");
		ListAdapter adapter = listView.getAdapter();

		assertEquals("贵州茅台", text(R.id.titleTextView));
		assertEquals("600519", text(R.id.numberTextView));
		// Twelve rows means the summary, ten reports and one trailing row; the header price
		// arrives with the same data.
		Wait.until(() -> adapter.getCount() >= 12);
		assertEquals("￥1688.5", text(R.id.priceTextView));
		assertEquals("买入", text(R.id.evalutionTextView));

		// The five per-rating counts 6+3+2+1+0 add up to the total of 12 shown below.
		assertEquals("6", text(0, R.id.count1TextView));
		assertEquals("3", text(0, R.id.count4TextView));
		assertEquals("2", text(0, R.id.count3TextView));
		assertEquals("1", text(0, R.id.count2TextView));
		assertEquals("0", text(0, R.id.count5TextView));
		assertEquals("12", text(0, R.id.countTextView));
		assertEquals("1500.0~2200.0", text(0, R.id.priceTextView));
		// The rates are the target range measured against the current price of 1688.5:
		// 1500/1688.5-1 gives -11.16% and 2200/1688.5-1 gives 30.29%.
		assertEquals("-11.16%~30.29%", text(0, R.id.rateTextView));

		assertEquals("中信证券", text(1, R.id.titleTextView));
		assertEquals("评级：买入（上期买入）", text(1, R.id.evalutionTextView));
		assertEquals("目标价：2100.0", text(1, R.id.priceTextView));
		assertEquals("分析师：王磊", text(1, R.id.personNameTextView));
		assertEquals("日期：2026-11-28", text(1, R.id.dateTextView));
		assertEquals("★★★★★", text(1, R.id.accuracyTextView));
		assertEquals("评级：买入", text(3, R.id.evalutionTextView));
		// A report with no target price shows -- after the label.
		assertEquals("目标价：--", text(7, R.id.priceTextView));
		assertEquals("兴业证券", text(10, R.id.titleTextView));

		// Drawing the last row is what fetches the next page. The result of 13 is the summary plus
		// all 12 reports, with no trailing row left.
		adapter.getView(adapter.getCount() - 1, null, listView);
		Wait.until(() -> adapter.getCount() == 13);
		assertEquals("国信证券", text(12, R.id.titleTextView));

		((RadioButton) activity.findViewById(R.id.filterTypeRadio0)).setChecked(true);
		// The new period reloads from page one with 16 reports, so the list is back to 12 rows.
		Wait.until(() -> text(0, R.id.countTextView).equals("16") && adapter.getCount() == 12);
		assertEquals("16", text(0, R.id.countTextView));
		assertEquals("1400.0~2200.0", text(0, R.id.priceTextView));
		assertEquals(12, adapter.getCount());

		((IEvvarixCacheableHttpRequestListener) adapter).onRequestFailed(null, null); // the next page fails
		// A failed page drops only the trailing row: 12 becomes 11, and the last report row stays.
		assertEquals(11, adapter.getCount());
		assertEquals("兴业证券", text(10, R.id.titleTextView));

		((RadioButton) activity.findViewById(R.id.filterTypeRadio2)).setChecked(true);
		((RadioButton) activity.findViewById(R.id.filterTypeRadio1)).setChecked(true); // while the first still loads
		// Two picks are made while a load is still running, and the summary must settle on 12, the
		// count shown for the second pick.
		Wait.until(() -> text(0, R.id.countTextView).equals("12"));
		assertEquals("12", text(0, R.id.countTextView));

		activity.findViewById(R.id.backButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aStockWithNoReportsShowsTheEmptyRow() throws Exception {
		open("exchange_center_code=SH&number=600000&name=浦发银行");
		// With no reports, the list ends up with only the summary row and a plain TextView
		// placeholder, which is why the wait checks the type at position 1.
		Wait.until(() -> text(R.id.priceTextView).equals("--") && text(0, R.id.countTextView).equals("0")
				&& listView.getAdapter().getView(1, null, listView) instanceof TextView);

		assertEquals("--", text(R.id.evalutionTextView));
		assertEquals("~", text(0, R.id.priceTextView));
		assertEquals("~", text(0, R.id.rateTextView));
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("暂无评级", ((TextView) listView.getAdapter().getView(1, null, listView)).getText().toString());
	}

	@Test
	public void ratingTextTakesThreeFormsAndNullFieldsReadAsBlank() throws Exception {
		open("exchange_center_code=SH&number=600000&name=浦发银行");
		// The first load has to settle before injecting rows, or its late response could land
		// after them.
		Wait.until(() -> text(0, R.id.countTextView).equals("0"));

		((IEvvarixCacheableHttpRequestListener) listView.getAdapter()).onRequestFinished(null, new JSONObject("{\"list\": ["
				+ "[null, \"增持\", null, null, null, 1, null, 50],"
				+ "[\"买入\", null, \"中信证券\", 12.5, \"王磊\", 2, \"2026-11-28\", 50],"
				+ "[\"买入\", \"增持\", \"中信证券\", 12.5, \"王磊\", 3, \"2026-11-28\", 50]]}"));

		// The injected rows follow the summary at positions 1 to 3. Null text fields read as blank
		// after their labels, and a null price or a null current rating reads as --, whatever the
		// previous rating is.
		assertEquals("评级：--", text(1, R.id.evalutionTextView));
		assertEquals("", text(1, R.id.titleTextView));
		assertEquals("目标价：--", text(1, R.id.priceTextView));
		assertEquals("分析师：", text(1, R.id.personNameTextView));
		assertEquals("日期：", text(1, R.id.dateTextView));
		assertEquals("评级：买入", text(2, R.id.evalutionTextView));
		assertEquals("评级：买入（上期增持）", text(3, R.id.evalutionTextView));
	}
}
