/*
 * Adapter with empty callbacks, so callers override only the listener method they need.
 */
package com.evvarix.http;

public class EvvarixCacheableHttpRequestListener implements IEvvarixCacheableHttpRequestListener {
	public void onRequestFinished(EvvarixCacheableHttpRequest request, Object responseObject)
	{
		
	}
	
	public void onRequestFailed(EvvarixCacheableHttpRequest request, Object errorObject){
		
	}
}
