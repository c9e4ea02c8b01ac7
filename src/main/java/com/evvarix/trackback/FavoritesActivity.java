/*
 * Shows the stored Favorite records as a list, lets the user switch every row between a detail
 * view and a delete view, and opens DetailActivity for a tapped row. onCreate builds the adapter,
 * which fills itself from Favorite.loadAll, and onRestart refills it so records saved elsewhere,
 * such as by SearchActivity, appear when this screen returns. The edit button flips the adapter's
 * delete flag. The adapter's own listener on each row's delete button removes that record both
 * from storage and from the list.
 */
package com.evvarix.trackback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.model.Favorite;
import com.evvarix.view.CacheableUrlImageView;

import java.util.List;

public class FavoritesActivity extends EvvarixBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private FavoritesAdapter adapter;

	private ListView listView;

	private Button editButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.page_favorites);

		
		// The button's text doubles as the edit-mode state, since onClick reads it to decide which
		// way to toggle.
		editButton = (Button) findViewById(R.id.editButton);
		editButton.setOnClickListener(this);
		
		adapter = new FavoritesAdapter(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		
		CacheableUrlImageView adImageView = (CacheableUrlImageView) findViewById(R.id.adImageView);
		adImageView.setUrl("http://image.stockapp.example/ad/ad.jpg");
	}
	
	@Override
    public void onRestart() {
		super.onRestart();

		// onRestart runs when a stopped activity comes back, so the list is rebuilt from storage
		// rather than kept from onCreate.
		adapter.reLoad();
	}

	public void onClick(View v) {
		if (v == editButton) {
			// Only the first label switches into delete mode; any other text, including the second
			// label, switches back out.
			if (editButton.getText().equals("编辑")) {
				editButton.setText("完成");
				adapter.setDelete(true);
			}
			else {
				editButton.setText("编辑");
				adapter.setDelete(false);
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Favorite item = adapter.getItem(position);
		
		// The URI carries the row's exchange center code, number and name as query parameters and
		// reaches DetailActivity as the intent data, in the same format SearchActivity builds.
		Uri uri = Uri.parse("trackback://evaluate?exchange_center_code=" 
				+ item.exchangeCenterCode
				+ "&number=" + item.number
				+ "&name=" + item.name);

		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), DetailActivity.class);
		intent.setData(uri);
		this.startActivity(intent);
	}

	/**
	 * One adapter instance also serves as the click listener for the delete button of every row.
	 */
	private class FavoritesAdapter extends ArrayAdapter<Favorite> implements android.view.View.OnClickListener {
		private LayoutInflater inflater;

		/**
		 * When true, each bound row hides its number and code and shows its delete button instead.
		 */
		private boolean isInDeletingState = false;

		public FavoritesAdapter(Context context) {
			super(context, 0);

			inflater = LayoutInflater.from(context);

			reLoad();
		}
		
		public void reLoad() {
			// Walks from the last index down, so getItem(i) stays valid while the count shrinks:
			// with three items it removes indices 2, 1, then 0.
			for (int i = this.getCount() - 1; i >= 0; i--) {
				remove(getItem(i));
			}
			
			List<Favorite> list = Favorite.loadAll();

			for (Favorite o : list) {
				add(o);
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View itemView = null;

			// ListView passes back a recycled row when it has one, so inflating happens only when
			// convertView is null.
			if (convertView == null) {

				itemView = inflater.inflate(R.layout.list_item_favorite, null);
			}
			else {

				itemView = convertView;
			}

			Favorite favorite = getItem(position);

			((TextView) itemView.findViewById(R.id.titleTextView)).setText(favorite.name);
			((TextView) itemView.findViewById(R.id.numberTextView)).setText(favorite.number);
			((TextView) itemView.findViewById(R.id.codeTextView)).setText(favorite.code);

			Button deleteButton = (Button) itemView.findViewById(R.id.deleteButton);
			// Both branches set all three visibilities because a recycled row keeps whatever state
			// its previous binding left.
			if (isInDeletingState) {

				itemView.findViewById(R.id.numberTextView).setVisibility(View.INVISIBLE);
				itemView.findViewById(R.id.codeTextView).setVisibility(View.INVISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
			}
			else {

				itemView.findViewById(R.id.numberTextView).setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.codeTextView).setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.INVISIBLE);
			}

			// The position is written as the tag on every bind, so a recycled button always refers
			// to the row it now shows.
			deleteButton.setOnClickListener(this);
			deleteButton.setTag(position);

			return itemView;
		}

		public void setDelete(boolean isInDeletingState) {
			this.isInDeletingState = isInDeletingState;
			// notifyDataSetChanged makes the ListView call getView again, so visible rows switch
			// layout at once.
			notifyDataSetChanged();
		}

		public void onClick(View v) {
			// The record is deleted from storage first, then removed from the adapter, which
			// notifies the list so later rows move up.
			int position = (Integer) v.getTag();

			Favorite favorite = getItem(position);
			favorite.delete();
			remove(favorite);
		}
	}
}
