/*
 * Fetches an NSURLRequest with HttpURLConnection on a new background thread and reports the
 * outcome to a delegate on the main looper. Construction stores the request and delegate, then
 * start creates the main-thread Handler and runs load. load applies the request's timeout, cache
 * policy, method, headers and body, then reports the response, data and finish, or an error.
 * tellDelegate finds each callback by name through Selector, so the delegate implements only the
 * callbacks it wants.
 */
package com.welteno.mocha;

import android.os.Handler;
import android.os.Looper;

import com.welteno.mocha.support.Selector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Loads a request on a thread of its own and tells the delegate, on the main thread, how it went,
 * through those of these methods that the delegate has:
 * connectionDidReceiveResponse(NSURLConnection, NSHTTPURLResponse),
 * connectionDidReceiveData(NSURLConnection, NSData), connectionDidFinishLoading(NSURLConnection)
 * and connectionDidFailWithError(NSURLConnection, NSError).
 */
public class NSURLConnection {
	private NSURLRequest request;
	private Object delegate;
	private Handler handler;

	public static NSURLConnection connectionWithRequestDelegate(NSURLRequest request, Object delegate) {
		return new NSURLConnection().initWithRequestDelegate(request, delegate);
	}

	/**
	 * Starts loading the request at once.
	 */
	public NSURLConnection initWithRequestDelegate(NSURLRequest request, Object delegate) {
		return initWithRequestDelegateAndStartImmediately(request, delegate, true);
	}

	public NSURLConnection initWithRequestDelegateAndStartImmediately(NSURLRequest request, Object delegate, boolean startImmediately) {
		this.request = request;
		this.delegate = delegate;
		if (startImmediately) {
			start();
		}
		return this;
	}

	private void start() {
		// Created before the thread starts, since load reaches it through tellDelegate; posting to
		// the main looper runs the callbacks on the UI thread, in the order they were posted.
		handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				load();
			}
		}, "NSURLConnection").start();
	}

	private void load() {
		try {
			HttpURLConnection connection = (HttpURLConnection)request.URL().toURL().openConnection();
			try {
				// Seconds become rounded milliseconds, so 60 gives 60000 and 0.25 gives 250; the
				// connect wait and the read wait both use this value.
				int timeout = Math.round(request.timeoutInterval() * 1000);
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				// Only the protocol-default policy allows cached responses;
				// ReloadIgnoringLocalAndRemoteCacheData turns caching off.
				connection.setUseCaches(request.cachePolicy() == NSURLRequest.CachePolicy.NSURLRequestUseProtocolCachePolicy);
				connection.setRequestMethod(request.HTTPMethod());
				for (Map.Entry<String, Object> field : request.allHTTPHeaderFields().entrySet()) {
					connection.setRequestProperty(field.getKey(), String.valueOf(field.getValue()));
				}
				Object body = request.HTTPBody();
				if (body != null) {
					// Must be set before getOutputStream. NSData is sent as its raw bytes, and any
					// other body as the UTF-8 bytes of its String.valueOf text.
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					try {
						out.write(body instanceof NSData ? ((NSData)body).bytes() : String.valueOf(body).getBytes("UTF-8"));
					} finally {
						out.close();
					}
				}
				int statusCode = connection.getResponseCode();
				// e.g. "text/html; charset=UTF-8"
				String contentType = connection.getContentType();
				// For "text/html; charset=UTF-8" this drops everything from the first semicolon,
				// giving "text/html". The next line keeps what follows the last "charset=", giving
				// "UTF-8".
				String mimeType = contentType == null ? null : contentType.replaceFirst(";.*", "").trim();
				String textEncodingName = contentType == null || !contentType.contains("charset=") ? null : contentType.replaceFirst(".*charset=", "");
				tellDelegate("connectionDidReceiveResponse", this,
						new NSHTTPURLResponse(textEncodingName, mimeType, connection.getContentLengthLong(), statusCode));
				// Statuses of 400 and above read the error body, which can be null; data is then
				// skipped, but finish is still reported.
				InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
				if (in != null) {
					try {
						tellDelegate("connectionDidReceiveData", this, NSData.dataWithContentsOfStream(in));
					} finally {
						in.close();
					}
				}
				tellDelegate("connectionDidFinishLoading", this);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			tellDelegate("connectionDidFailWithError", this, NSError.errorWithException(e));
		}
	}

	/**
	 * Calls the delegate's method of that name on the main thread, if it has one for the arguments.
	 */
	private void tellDelegate(String name, final Object... args) {
		final Selector selector = new Selector(name);
		// The lookup happens before posting, so a delegate that lacks a callback is skipped
		// without notice; an exception thrown by a callback is rethrown on the main thread inside
		// a RuntimeException.
		if (delegate == null || selector.methodFor(delegate.getClass(), args) == null) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				try {
					selector.invoke(delegate, args);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
