/*
 * Shows the products page and loads a fixed remote ad image into its image view when the activity
 * is created.
 */
package com.evvarix.trackback;

import android.os.Bundle;

import com.evvarix.view.CacheableUrlImageView;

public class ProductsActivity extends EvvarixBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.page_products);
		
		// Must run after setContentView, because findViewById only searches the layout that call
		// inflated.
		CacheableUrlImageView adImageView = (CacheableUrlImageView) findViewById(R.id.adImageView);
		adImageView.setUrl("http://image.stockapp.example/ad/ad.jpg");
	}
}
