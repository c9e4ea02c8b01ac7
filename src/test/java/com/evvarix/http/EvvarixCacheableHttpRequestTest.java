/*
 * Runs the request class for real under Robolectric: each test builds a request with a URL, an
 * expected content type and an expiry, then starts it. It then drives the main looper until a
 * listener callback fills the outcome slot. All requests share one cache folder, where each file
 * is named by the md5 of its URL, so a file left earlier can answer a later request. The cases are
 * a download followed by a cache hit, an unreachable host with and without a prepared file, and a
 * content-type mismatch.
 */
package com.evvarix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evvarix.trackback.Wait;
import com.evvarix.util.EvvarixCommonUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvvarixCacheableHttpRequestTest {
	private static final String UNREACHABLE_URL = "http://unreachable.example/servlet/code?param=0,600";

	private final String cacheFolderPath = EvvarixCommonUtil.instance().getCacheFolderPath() + "/rules";

	/** Runs the request as the app does and returns what its listener got: the response, or "failed". */
	private Object run(EvvarixCacheableHttpRequest request) throws InterruptedException {
		// One-slot array so the anonymous listener can write into it. Null means no callback has
		// fired yet, which is what the wait polls; if nothing arrives within five seconds, null is
		// returned.
		Object[] outcome = new Object[1];
		request.setCacheFolderPath(cacheFolderPath);
		request.setListener(new EvvarixCacheableHttpRequestListener() {
			@Override
			public void onRequestFinished(EvvarixCacheableHttpRequest request, Object responseObject) {
				outcome[0] = responseObject;
			}

			@Override
			public void onRequestFailed(EvvarixCacheableHttpRequest request, Object errorObject) {
				outcome[0] = "failed";
			}
		});
		request.start();
		Wait.until(() -> outcome[0] != null);
		return outcome[0];
	}

	private static EvvarixCacheableHttpRequest request(String url, String contentType, int expireTimeInSeconds) {
		EvvarixCacheableHttpRequest request = new EvvarixCacheableHttpRequest(url);
		request.expectingResponseContentType = contentType;
		request.expireTimeInSeconds = expireTimeInSeconds;
		return request;
	}

	@Test
	public void aResponseCachedWithinItsExpiryIsServedFromTheCache() throws Exception {
		// The first request has nothing cached and must download, so isLoadFromCache is false. The
		// second request, made within the hour, reads the file the first one left.
		EvvarixCacheableHttpRequest first = request("http://image.stockrating.example/ad/ad.jpg", "image", 3600);
		assertTrue(run(first) instanceof Bitmap);
		assertFalse(first.isLoadFromCache);

		EvvarixCacheableHttpRequest second = request("http://image.stockrating.example/ad/ad.jpg", "image", 3600);
		assertTrue(run(second) instanceof Bitmap);
		assertTrue(second.isLoadFromCache);
	}

	@Test
	public void anUnreachableHostIsServedFromAnExistingCacheFileElseFails() throws Exception {
		assertEquals("failed", run(request(UNREACHABLE_URL, "text", 0)));

		new File(cacheFolderPath).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(cacheFolderPath, EvvarixCommonUtil.md5(UNREACHABLE_URL)))) {
			out.write("600519,贵州茅台,SH,上证,GZMT".getBytes("UTF-8"));
		}
		EvvarixCacheableHttpRequest request = request(UNREACHABLE_URL, "text", 0);
		// An expiry of 0 does not stop the hand-written file from being used once the network
		// fails, and the text comes back exactly as written.
		assertEquals("600519,贵州茅台,SH,上证,GZMT", run(request));
		assertTrue(request.isLoadFromCache);
	}

	@Test
	public void anImageRequestAnsweredWithTextFails() throws Exception {
		EvvarixCacheableHttpRequest request = request("http://stockapp.example/servlet/code?param=0,600", "image", 0);
		assertEquals("failed", run(request));
		// The body rejected for its type is not written into the folder.
		assertEquals(0, new File(cacheFolderPath).list().length);
	}
}
