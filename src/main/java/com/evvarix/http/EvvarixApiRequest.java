/*
 * Configures a cacheable request for JSON API calls: responses are cached in an api_requests
 * subfolder of the shared cache folder, and every request carries client identity and device
 * headers.
 */
package com.evvarix.http;

import android.os.Build;

import com.evvarix.util.EvvarixCommonUtil;

import org.apache.http.message.BasicHeader;

public class EvvarixApiRequest extends EvvarixCacheableHttpRequest {
	
	public EvvarixApiRequest(String url){
		this(url, HTTP_METHOD_GET);
	}

	public EvvarixApiRequest(String url, String httpMethod){
		super(url, httpMethod);
		
		this.expectingResponseContentType = RESPONSE_CONTENT_TYPE_JSON;
		this.setCacheFolderPath(EvvarixCommonUtil.instance().getCacheFolderPath() + "/api_requests");
		// GET responses stay fresh for 3600 seconds. POST gets 0, so its responses are never
		// written to the cache and are never fresh.
		this.expireTimeInSeconds = httpMethod.equals(HTTP_METHOD_POST) ? 0 : 3600;
		
		// Add common headers
		addHeader(new BasicHeader("Client-Uid", EvvarixCommonUtil.instance().clientUUID()));
		addHeader(new BasicHeader("Client-Source", EvvarixCommonUtil.instance().clientSource()));
		addHeader(new BasicHeader("Client-Version", EvvarixCommonUtil.instance().clientVersion()));
		addHeader(new BasicHeader("Client-Resolution", EvvarixCommonUtil.instance().clientResolution()));
		addHeader(new BasicHeader("Client-Brand", Build.BRAND));
		addHeader(new BasicHeader("Client-Device", Build.MODEL));
		addHeader(new BasicHeader("Client-Os", "android " + Build.VERSION.RELEASE));
	}
	
}
