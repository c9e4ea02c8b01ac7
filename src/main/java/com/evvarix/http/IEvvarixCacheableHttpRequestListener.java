/*
 * Callbacks a request delivers on its Handler's thread when it finishes or fails.
 */
package com.evvarix.http;

public interface IEvvarixCacheableHttpRequestListener {
	public void onRequestFinished(EvvarixCacheableHttpRequest request, Object responseObject);
	public void onRequestFailed(EvvarixCacheableHttpRequest request, Object errorObject);
}
