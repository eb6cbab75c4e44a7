/*
 * Fetches one DMOAssetDownloadItem with a new Apache HttpClient on its own thread and writes the
 * response body to the item's destination file. The caller adds listeners, then calls
 * startDownload, which reports started on the caller's thread. transfer skips the fetch when the
 * file exists and overwrite is off, and turns the outcome into one final event. cancelDownload can
 * be called from any thread: it sets a volatile flag that the read loop checks, and it aborts the
 * request in flight.
 */
package com.zalmevia.ampslib;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Downloads one item to its destination on a thread of its own. startDownload reports
 * onDownloadStarted before it returns, so the manager's queue can count the download at once;
 * the transfer then reports progress as the percentage of the file and ends in exactly one of
 * complete, failed or cancelled, all called from the download thread.
 */
public class DMOAssetDownloader {
	private final DMOAssetDownloadItem item;
	/**
	 * Copy-on-write, so the download thread can iterate while listeners are still being added; a
	 * listener added after startDownload misses the started event.
	 */
	private final List<DMOAssetDownloadListener> listeners = new CopyOnWriteArrayList<DMOAssetDownloadListener>();
	private volatile boolean cancelled = false;
	/**
	 * Stored here so that cancelDownload, running on another thread, can abort a blocking execute
	 * or read.
	 */
	private volatile HttpGet request;

	public DMOAssetDownloader(DMOAssetDownloadItem item) {
		this.item = item;
	}

	public void addDownloadListener(DMOAssetDownloadListener listener) {
		listeners.add(listener);
	}

	public DMOAssetDownloadItem getItem() {
		return item;
	}

	public void startDownload() {
		for (DMOAssetDownloadListener l : listeners)
			l.onDownloadStarted(item.getUserInfo(), this);

		Thread transfer = new Thread(new Runnable() {
			@Override
			public void run() {
				transfer();
			}
		});
		transfer.start();
	}

	/**
	 * Stops the download; the download thread then reports it cancelled.
	 */
	public void cancelDownload() {
		cancelled = true;
		HttpGet r = request;
		if (r != null)
			r.abort();
	}

	private void transfer() {
		String userInfo = item.getUserInfo();
		File dest = new File(item.destPath);
		try {
			if (item.overwrite || !dest.exists())
				fetch(dest, userInfo);
		} catch (Exception e) {
			// An abort caused by cancelDownload also surfaces as an exception; with the flag set,
			// control falls through and the download is reported as cancelled, not failed.
			if (!cancelled) {
				Log.e(DMOConstants.TAG, "Download failed: " + item.url, e);
				Exception failure = new Exception("Download failed: " + e.getMessage(), e);
				for (DMOAssetDownloadListener l : listeners)
					l.onDownloadFailed(userInfo, failure);
				return;
			}
		}

		if (cancelled) {
			for (DMOAssetDownloadListener l : listeners)
				l.onDownloadCancelled(userInfo);
		} else {
			for (DMOAssetDownloadListener l : listeners)
				l.onDownloadComplete(userInfo);
		}
	}

	private void fetch(File dest, String userInfo) throws IOException {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		HttpParams httpparams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpparams, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setConnectionTimeout(httpparams, 60000);
		HttpConnectionParams.setSoTimeout(httpparams, 90000);

		ClientConnectionManager cm = new SingleClientConnManager(httpparams, schemeRegistry);
		DefaultHttpClient client = new DefaultHttpClient(cm, httpparams);
		try {
			request = new HttpGet(item.url);
			// Checked only after request is assigned. A cancel that came before the assignment is
			// seen here, and a cancel that comes after it aborts the request.
			if (cancelled)
				return;
			if (DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "Downloading " + item.url);

			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// Any status other than 200, such as 404, becomes an IOException, and transfer reports
			// it as "Download failed: " followed by this message.
			if (status != HttpStatus.SC_OK || entity == null)
				throw new IOException("Server answered " + response.getStatusLine() + " for " + item.url);

			// A negative length means the server sent none, so the item's expected size is used
			// for progress instead.
			long size = entity.getContentLength() >= 0 ? entity.getContentLength() : item.expectedSize;
			dest.getParentFile().mkdirs();
			InputStream in = entity.getContent();
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				long received = 0;
				int lastPercent = -1;
				int n;
				while (!cancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					received += n;
					// With size 20000 and reads that fill the buffer, percent goes 40, 81, then
					// 100, and each value is reported once because only a change notifies
					// listeners. With no known size every chunk counts as 100. min keeps an
					// overshoot at 100.
					int percent = size > 0 ? (int) Math.min(100, received * 100 / size) : 100;
					if (percent != lastPercent) {
						lastPercent = percent;
						for (DMOAssetDownloadListener l : listeners)
							l.onDownloadProgressUpdate(userInfo, percent, size);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			cm.shutdown();
		}
	}
}
