/*
 * ImageView that shows a picture downloaded from a URL, backed by a disk cache under the app cache
 * folder and by a static in-memory cache of up to 15 bitmaps shared by all instances. setUrl
 * serves a memory hit at once; otherwise it shows the default drawable and starts an
 * EvvarixCacheableHttpRequest whose listener is this view. onRequestFinished displays the bitmap
 * and records it, keeping lastAccessedBitmapKeys ordered from least to most recently used so that
 * the oldest entry is evicted first.
 */
package com.evvarix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.util.EvvarixCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**生成可缓存网络图片View
 * 
 * 样例：
 *   <!-- 设置图片 -->
 *   ((CacheableUrlImageView)findViewById(R.id.mainImageView)).setUrl("xxxxx");
 *   
 */
public class CacheableUrlImageView extends ImageView
		implements IEvvarixCacheableHttpRequestListener {
	private static final int MAX_BITMAP_CACHED_COUNT_IN_MEMORY = 15; 
	private String _url;
	private EvvarixCacheableHttpRequest _request;
	private Drawable _defaultImageDrawable;
	
	private static HashMap<String, Bitmap> bitmapsCachedInMemory = new HashMap<String, Bitmap>(MAX_BITMAP_CACHED_COUNT_IN_MEMORY);
	private static ArrayList<String> lastAccessedBitmapKeys = new ArrayList<String>(MAX_BITMAP_CACHED_COUNT_IN_MEMORY);
	
	public CacheableUrlImageView(Context context) {
		super(context);
	}
	
	public CacheableUrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the drawable given in layout XML as the placeholder; the one-argument constructor
		// leaves it null, so a cache miss clears the image.
		_defaultImageDrawable = super.getDrawable();
	}

	public void setUrl(String url) {
		// The url must not be null, and setting the same url again does nothing.
		if (!url.equals(_url)) {
			_url = url;
			if (bitmapsCachedInMemory.containsKey(_url)) {
				// Cancels any pending download so it cannot replace the cached image later.
				if (_request != null) { _request.cancel(); }
				setImageBitmap(bitmapsCachedInMemory.get(_url));
				lastAccessedBitmapKeys.remove(_url);
				lastAccessedBitmapKeys.add(_url);
			}
			else {
				setImageDrawable(_defaultImageDrawable);
				startHttpRequest();
			}
		}
	}

	private void startHttpRequest() {
		if (_request != null) { _request.cancel(); }
		_request = new EvvarixCacheableHttpRequest(_url);
		_request.expireTimeInSeconds = 3600;
		_request.expectingResponseContentType = EvvarixCacheableHttpRequest.RESPONSE_CONTENT_TYPE_IMAGE;
		_request.setCacheFolderPath(EvvarixCommonUtil.instance().getCacheFolderPath() + "/images");
		_request.setListener(this);
		_request.start();
	}

	@Override
	public void onRequestFinished(final EvvarixCacheableHttpRequest request,
			final Object responseObject) {
		Log.i("imgview", "got image from url: " + _url);
		if (responseObject instanceof Bitmap) {
			Bitmap bitmap = (Bitmap)responseObject;
			setImageBitmap(bitmap);
			bitmapsCachedInMemory.put(_url, bitmap);
			if (lastAccessedBitmapKeys.contains(_url)) {
				lastAccessedBitmapKeys.remove(_url);
			}
			// evict the least recently accessed bitmap when the memory cache is full
			if (lastAccessedBitmapKeys.size() >= MAX_BITMAP_CACHED_COUNT_IN_MEMORY) {
				// With 15 keys already tracked, the oldest is dropped before appending, so the
				// list and the map settle back at 15 entries.
				String urlToBeRemoved = lastAccessedBitmapKeys.get(0);
				lastAccessedBitmapKeys.remove(0);
				bitmapsCachedInMemory.remove(urlToBeRemoved);
			}
			lastAccessedBitmapKeys.add(_url);
		}
	}

	@Override
	public void onRequestFailed(EvvarixCacheableHttpRequest request,
			Object responseObject) {
		// The placeholder set in setUrl stays shown, and no retry is made.
		Log.e("imgview", "get image failed: " + _url);
	}
}
