/*
 * Runs one HTTP GET or POST on its own thread, with an optional on-disk cache keyed by an MD5 of
 * the URL and, for POST, its form parameters. run() first serves a still-fresh cache file.
 * Otherwise it executes the request with Apache HttpClient and stores successful bodies. It then
 * turns the bytes into a JSON object or array, a Bitmap or a String. Results and failures are
 * posted through a Handler, so the listener is called on the thread that built the request.
 * Callers set headers, parameters, cache folder and listener before start(); cancel() aborts the
 * connection and drops the listener.
 */
package com.evvarix.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.evvarix.util.EvvarixCommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可以缓存到本地的 Http Request
 *
 */
public class EvvarixCacheableHttpRequest extends Thread {

	public static final String HTTP_METHOD_GET = "GET";
	public static final String HTTP_METHOD_POST = "POST";
	
	public static final String RESPONSE_CONTENT_TYPE_JSON = "json";
	public static final String RESPONSE_CONTENT_TYPE_IMAGE = "image";
	public static final String RESPONSE_CONTENT_TYPE_TEXT = "text";
	
	/**
	 * Handler message codes. Error and exception both end in onRequestFailed, and every failure
	 * message carries a null object.
	 */
	private static final int MESSAGE_TYPE_REQUEST_COMPLETED = 1;
	private static final int MESSAGE_TYPE_REQUEST_ERROR = 2;
	private static final int MESSAGE_TYPE_REQUEST_EXCEPTION = 3;

	// The header/params list
	private List<NameValuePair> _params = null; // Only apply to POST
	private List<Header> _headers = null;
	// General items
	private String _url = null;
	private String _httpMethod = null;
	/**
	 * Assigned inside run() before execution, so cancel() can abort a request in flight.
	 */
	private HttpRequestBase _request;
	private Handler _handler = null;
	private String _cacheFolderPath = null;
	
	// The request listener
	private IEvvarixCacheableHttpRequestListener _listener = null;
	
	/**
	 * Set only by respondFromCacheFile, for both fresh hits and offline fallbacks, before the
	 * listener is notified.
	 */
	public boolean isLoadFromCache = false; // Whether the request is load from cache
	/**
	 * A negative value means a cached file never expires. Zero means it is never fresh, though GET
	 * bodies are still written and used when the host is unknown or the connection times out.
	 */
	public int expireTimeInSeconds = 0; // The cache expire time in second
	public int connectTimeoutInSeconds = 10;
	public int socketTimeoutInSeconds = 10;
	/**
	 * Chooses how respondRequestContent converts the body. The image value also makes run() check
	 * the response Content-Type.
	 */
	public String expectingResponseContentType = null;
	
	public EvvarixCacheableHttpRequest(String url){
		this(url, HTTP_METHOD_GET);
	}
	
	public EvvarixCacheableHttpRequest(String url, String httpMethod){
		_url = url;
		_httpMethod = httpMethod;
		_params = new ArrayList<NameValuePair>();
		_headers = new ArrayList<Header>();
		// Handler() binds to the Looper of the constructing thread, so the request must be built
		// on a thread that has one, and listener callbacks run there.
		_handler = new EventHandler(this);
	}
	
	public void setUrl(String url){
		_url = url;
	}
	
	public String getUrl(){
		return _url;
	}
	
	public void addPostParam(NameValuePair param){
		_params.add(param);
	}
	
	public void addHeader(Header header){
		_headers.add(header);
	}
	
	public List<Header> getHeaders(){
		return _headers;
	}
	
	public void cancel(){
		if (_request != null){
			_request.abort();
		}
		// With the listener cleared, any message run() still posts is dropped by EventHandler's
		// null checks.
		_listener = null;
		_request = null;
	}
	
	@Override
	public void run() {
		File cacheFile = null;
		boolean cacheFileExists = false;
		try{
			
			// Whether the file exists in cache
			if (_cacheFolderPath != null){
				// Avoids a double slash: folder "c" and folder "c/" both give "c/" followed by the
				// key.
				String cacheFilePath = _cacheFolderPath.endsWith("/") ? 
						(_cacheFolderPath + cacheKey()) : (_cacheFolderPath + "/" + cacheKey());
				
				// Ensure the cache folder
				File f = new File(_cacheFolderPath);
				if (!f.exists()){
					f.mkdirs();
				}
				
				cacheFile = new File(cacheFilePath);
					
				cacheFileExists = cacheFile.exists();
				if (cacheFileExists){
					long now = System.currentTimeMillis();
					long lastModified = cacheFile.lastModified();
					// If not expire
					if (expireTimeInSeconds < 0 || now - lastModified < expireTimeInSeconds * 1000L )
					{
						respondFromCacheFile(cacheFile);
						return;
					}
				}
			}
			
			// If is a GET request
			if (_httpMethod.equals(HTTP_METHOD_GET)){
				_request = new HttpGet(_url);
			}else if(_httpMethod.equals(HTTP_METHOD_POST)){
				_request = new HttpPost(_url);
				((HttpPost)_request).setEntity(new UrlEncodedFormEntity(_params, "UTF-8"));
			}
			
			// Add the headers
			for (Header header : _headers){
				_request.addHeader(header);
			}
			
			DefaultHttpClient client = new DefaultHttpClient();
			// Timeouts are set in seconds and converted to milliseconds; the default 10 becomes
			// 10000.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeoutInSeconds * 1000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeoutInSeconds * 1000);
			HttpResponse response = client.execute(_request);
			
			// If expecting the image, but we need validate the image content type
			if (RESPONSE_CONTENT_TYPE_IMAGE.equals(expectingResponseContentType)){
				Header header = response.getFirstHeader("Content-Type");
				// A missing header or a non-image type reports an error before the body is read.
				if (header == null || !header.getValue().contains("image")){
					// Expecting image but just text
					_handler.sendMessage(_handler.obtainMessage(MESSAGE_TYPE_REQUEST_ERROR, null));
					return;
				}
			}
			
			byte[] responseBytes = EntityUtils.toByteArray(response.getEntity());
			
			// Cache into local file
			if (response.getStatusLine().getStatusCode() == 200 && (_httpMethod.equals(HTTP_METHOD_GET) || expireTimeInSeconds > 0)){
				// cacheFile is null when no cache folder is set.
				if (cacheFile != null){
					try{
						cacheFile.setLastModified(System.currentTimeMillis());
						FileOutputStream fos = new FileOutputStream(cacheFile);
						fos.write(responseBytes);
						fos.close();
					}catch (Exception ex){
						
					}
				}
			}
			
			// Respond to the client
			respondRequestContent(responseBytes);
			
		}catch(UnknownHostException ex){
			// Network-level failures fall back to any cached copy, even an expired one.
			if (cacheFileExists){
				respondFromCacheFile(cacheFile);
			}else{
				_handler.sendMessage(_handler.obtainMessage(MESSAGE_TYPE_REQUEST_EXCEPTION, null));
			}
		}catch (ConnectTimeoutException ex){
			if (cacheFileExists){
				respondFromCacheFile(cacheFile);
			}else{
				_handler.sendMessage(_handler.obtainMessage(MESSAGE_TYPE_REQUEST_EXCEPTION, null));
			}
		}catch (Exception ex){
			_handler.sendMessage(_handler.obtainMessage(MESSAGE_TYPE_REQUEST_EXCEPTION, null));
		}
	}
	
	private void respondFromCacheFile(File cacheFile){
		// Respond from cache
		try{
			FileInputStream fis = new FileInputStream(cacheFile);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			
			isLoadFromCache = true;
			respondRequestContent(buffer);
			
			fis.close();
		}catch(Exception ex){
			_handler.sendMessage(_handler.obtainMessage(MESSAGE_TYPE_REQUEST_EXCEPTION, null));
		}
	}
	
	private void respondRequestContent(byte[] requestContent){
		try{
			// JSON is parsed as an object first and, if that fails, as an array. If both fail, the
			// outer catch reports an exception.
			if (expectingResponseContentType == RESPONSE_CONTENT_TYPE_JSON)
			{
				try{
					JSONObject rootObject = new JSONObject(new String(requestContent));
					_handler.sendMessage(_handler.obtainMessage(MESSAGE_TYPE_REQUEST_COMPLETED, rootObject));
				} catch(JSONException ex1){
					JSONArray rootArray = new JSONArray(new String(requestContent));
					_handler.sendMessage(_handler.obtainMessage(MESSAGE_TYPE_REQUEST_COMPLETED, rootArray));
				}
			}else if (expectingResponseContentType == RESPONSE_CONTENT_TYPE_IMAGE){
				Bitmap bitmap = BitmapFactory.decodeByteArray(requestContent, 0, requestContent.length);
				_handler.sendMessage(_handler.obtainMessage(MESSAGE_TYPE_REQUEST_COMPLETED, bitmap));
			}else{
				_handler.sendMessage(_handler.obtainMessage(MESSAGE_TYPE_REQUEST_COMPLETED, new String(requestContent)));
			}
		}catch (Exception ex){
			_handler.sendMessage(_handler.obtainMessage(MESSAGE_TYPE_REQUEST_EXCEPTION, null));
		}
	}
	
	/**
	 * Runs on the Handler's Looper thread and maps message codes to listener callbacks. msg.obj is
	 * the converted body on completion and null on failure.
	 */
	private class EventHandler extends Handler{
		EvvarixCacheableHttpRequest _request;
		private EventHandler(EvvarixCacheableHttpRequest request){
			_request = request;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case MESSAGE_TYPE_REQUEST_COMPLETED:
				if (_listener != null){
					_listener.onRequestFinished(_request, msg.obj);
				}
				break;
			case MESSAGE_TYPE_REQUEST_ERROR:
				if (_listener != null){
					_listener.onRequestFailed(_request, msg.obj);
				}
				break;
			case MESSAGE_TYPE_REQUEST_EXCEPTION:
				if (_listener != null){
					_listener.onRequestFailed(_request, msg.obj);
				}
				break;
			}
		}
	}
	
	/**
	 * Example: a POST to URL U with a=1 then b=2 hashes "U?a=1&b=2&", so parameter order changes
	 * the key. A GET hashes the URL alone, including any query string.
	 */
	protected String cacheKey(){
		StringBuilder stringToBeUsedInMd5 = new StringBuilder(_url);
		if (_httpMethod.equals(HTTP_METHOD_POST))
		{
			stringToBeUsedInMd5.append("?");
			for (NameValuePair param : _params){
				stringToBeUsedInMd5.append(param.getName()).append("=").append(param.getValue()).append("&");
			}
		}
		return EvvarixCommonUtil.md5(stringToBeUsedInMd5.toString());
	}

	public void setListener(IEvvarixCacheableHttpRequestListener _listener) {
		this._listener = _listener;
	}

	public IEvvarixCacheableHttpRequestListener getListener() {
		return _listener;
	}

	/**
	 * Leaving this null turns off cache reads, writes and the offline fallback.
	 */
	public void setCacheFolderPath(String _cacheFolderPath) {
		this._cacheFolderPath = _cacheFolderPath;
	}

	public String getCacheFolderPath() {
		return _cacheFolderPath;
	}
}
