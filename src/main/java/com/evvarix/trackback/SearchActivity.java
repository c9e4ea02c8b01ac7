package com.evvarix.trackback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.model.AutoCompleteItem;
import com.evvarix.model.Favorite;
import com.evvarix.view.CacheableUrlImageView;

import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends EvvarixBaseActivity implements TextWatcher, IEvvarixCacheableHttpRequestListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private EditText searchInputEditText;
	private ListView listView;
	private SearchAdapter adapter;
	private ProgressBar loadingProgressBar;
	private Button cancleButton;

	/**
	 * The request started for the latest non-blank input, or null; afterTextChanged cancels it
	 * before starting another.
	 */
	private EvvarixApiRequest request;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.page_search);

		cancleButton = (Button) findViewById(R.id.cancleButton);
		cancleButton.setOnClickListener(this);
		
		searchInputEditText = (EditText) findViewById(R.id.searchInputEditText);
		searchInputEditText.addTextChangedListener(this);

		adapter = new SearchAdapter(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		loadingProgressBar = (ProgressBar) this.findViewById(R.id.loadingProgressBar);
		// Stays hidden until afterTextChanged starts a request.
		loadingProgressBar.setVisibility(View.INVISIBLE);
		
		
		CacheableUrlImageView adImageView = (CacheableUrlImageView) findViewById(R.id.adImageView);
		adImageView.setUrl("http://image.stockapp.example/ad/ad.jpg");
		
		// A one-shot Timer runs the task once after 300 ms, asking the input method to show the
		// keyboard for the search field.
		Timer timer = new Timer();
		
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(searchInputEditText, 0);
			}
		};
		
		timer.schedule(task, 300);
	}


	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Results are cleared first, so rows for the previous text disappear even when the new
		// text is blank.
		adapter.empty();

		loadingProgressBar.setVisibility(View.VISIBLE);
		
		if (null != request) {
			request.cancel();
			request = null;
		}

		// Trimming makes input of only spaces count as blank, so no request is sent; "  600 " is
		// sent as "600".
		String searchCode = searchInputEditText.getText().toString().trim();

		if (searchCode.equals("")) {
			loadingProgressBar.setVisibility(View.INVISIBLE);
		}
		else {
			// Uri.encode escapes the user's text, so a comma typed by the user becomes %2C while
			// the fixed "0," prefix stays literal.
			String url = "http://stockapp.example/servlet/code?param=0," + Uri.encode(searchCode);

			request = new EvvarixApiRequest(url);
			// onRequestFinished casts the response object to String, which relies on this text
			// content type.
			request.expectingResponseContentType = EvvarixCacheableHttpRequest.RESPONSE_CONTENT_TYPE_TEXT;
			request.expireTimeInSeconds = 0;
			// Registering this activity routes the outcome to onRequestFinished or onRequestFailed
			// below.
			request.setListener(this);
			request.start();
		}
	}

	public void onRequestFinished(EvvarixCacheableHttpRequest request,
			Object responseObject) {

		loadingProgressBar.setVisibility(View.INVISIBLE);
		// setResponseText clears the list again before adding the parsed rows.
		adapter.setResponseText((String) responseObject);
	}

	public void onRequestFailed(EvvarixCacheableHttpRequest request,
			Object responseObject) {

		loadingProgressBar.setVisibility(View.INVISIBLE);
		// On failure the list stays empty, because afterTextChanged already cleared it before the
		// request started.
		Toast.makeText(this, "网络连接出错，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AutoCompleteItem item = adapter.getItem(position);
		
		Uri uri = Uri.parse("trackback://evaluate?exchange_center_code=" 
				+ item.exchangeCenterCode
				+ "&number=" + item.number
				+ "&name=" + item.name);

		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), DetailActivity.class);
		intent.setData(uri);
		this.startActivity(intent);

		// Remember the picked item as a favorite
		Favorite favorite = new Favorite();
		// These are the fields FavoritesActivity later reads back for its rows and its detail URI.
		favorite.name = item.name;
		favorite.number = item.number;
		favorite.code = item.code;
		favorite.exchangeCenterCode = item.exchangeCenterCode;
		favorite.exchangeCenterName = item.exchangeCenterName;
		favorite.save();
	}
	
	public void onClick(View v) {
		if (v == cancleButton) {
			// Only the keyboard is hidden; the typed text and the current results are left as they
			// are.
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(searchInputEditText.getWindowToken(), 0);
		}
	}

	/**
	 * Holds the parsed rows for the current reply; the activity refills it only through empty and
	 * setResponseText.
	 */
	private class SearchAdapter extends ArrayAdapter<AutoCompleteItem> {
		public SearchAdapter(Context context) {
			super(context, 0);
		}

		/**
		 * Removes from the highest index down, so each getItem(i) call still refers to an existing
		 * item.
		 */
		private void empty() {
			for (int i = this.getCount() - 1; i >= 0; i--) {
				remove(getItem(i));
			}
		}

		private void setResponseText(String responseText) {
			empty();

			// The check is needed because "".split(";") returns one empty string, which would
			// otherwise become a blank row; a reply "a;b" yields two items.
			if (!responseText.equals("")) {
				String[] items = responseText.split(";");
				for (String itemText : items) {
					AutoCompleteItem item = new AutoCompleteItem();
					item.initFromResponseItemText(itemText);
					add(item);
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			AutoCompleteItem item = getItem(position);

			// Reuses the recycled row when ListView supplies one and inflates a new row only when
			// convertView is null.
			View itemView = convertView;
			if (convertView == null) {
				itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_auto_complete, null);
			}

			((TextView) itemView.findViewById(R.id.numberTextView)).setText(item.number);
			((TextView) itemView.findViewById(R.id.nameTextView)).setText(item.name);
			((TextView) itemView.findViewById(R.id.codeTextView)).setText(item.code);
			((TextView) itemView.findViewById(R.id.exchangeCenterNameTextView)).setText(item.exchangeCenterName);

			return itemView;
		}
	}
}
