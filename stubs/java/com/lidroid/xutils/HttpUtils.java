/*
 * Runs each request on a new thread with HttpURLConnection. A failed request reaches onFailure
 * with code 0, whereas xUtils 2 reports an answer of 300 or more as a failure carrying its status
 * code. autoRename is ignored here, where xUtils renames the download after the response's file
 * name.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Stand-in for xUtils 2's HttpUtils: real HTTP through HttpURLConnection on a background thread
 * (form or multipart POST, GET, file download); the callback runs on the main thread.
 */
public class HttpUtils {
	private static final Handler main = new Handler(Looper.getMainLooper());

	public HttpHandler<String> send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		return send(method, url, new RequestParams(), callBack);
	}

	public HttpHandler<String> send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final HttpHandler<String> handler = new HttpHandler<String>();
		start(handler, callBack, new Job<String>() {
			@Override
			public String run(HttpURLConnection conn) throws Exception {
				for (Map.Entry<String, String> h : params.headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
				if (method == HttpMethod.POST) {
					conn.setDoOutput(true);
					writeBody(conn, params);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(handler, conn.getInputStream(), out, -1, null);
				return out.toString("UTF-8");
			}
		}, url);
		return handler;
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return download(url, target, false, false, callBack);
	}

	/** With autoResume an existing target is continued: Range from its length, appended on a 206 answer. */
	public HttpHandler<File> download(String url, final String target, final boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		start(handler, callBack, new Job<File>() {
			@Override
			public File run(HttpURLConnection conn) throws Exception {
				File file = new File(target);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				long have = autoResume && file.exists() ? file.length() : 0;
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				boolean resumed = have > 0 && conn.getResponseCode() == 206;
				OutputStream out = new FileOutputStream(file, resumed);
				try {
					copy(handler, conn.getInputStream(), out, resumed ? have : 0,
							conn.getContentLengthLong() + (resumed ? have : 0), callBack);
				} finally {
					out.close();
				}
				return file;
			}
		}, url);
		return handler;
	}

	private interface Job<T> {
		T run(HttpURLConnection conn) throws Exception;
	}

	private static <T> void start(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final Job<T> job,
			final String url) {
		post(handler, new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					final T result = job.run(conn);
					final int status = conn.getResponseCode();
					post(handler, new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result, status));
						}
					});
				} catch (final Exception e) {
					post(handler, new Runnable() {
						@Override
						public void run() {
							// An error status surfaces here as the IOException that
							// HttpURLConnection throws from getInputStream, so its code is lost.
							callBack.onFailure(new HttpException(0, String.valueOf(e)), String.valueOf(e));
						}
					});
				}
			}
		}, "HttpUtils").start();
	}

	private static void post(final HttpHandler<?> handler, final Runnable r) {
		main.post(new Runnable() {
			@Override
			public void run() {
				// A cancelled request gets no callback at all here, whereas xUtils 2 calls
				// onCancelled.
				if (!handler.isCancelled()) {
					r.run();
				}
			}
		});
	}

	private static void writeBody(HttpURLConnection conn, RequestParams params) throws Exception {
		OutputStream out;
		if (params.files.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (NameValuePair p : params.fields) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
		} else {
			String boundary = "xutils" + System.nanoTime();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			out = conn.getOutputStream();
			for (NameValuePair p : params.fields) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n"
						+ (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> f : params.files.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
						+ f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(f.getValue());
				copy(null, in, out, -1, null);
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		out.close();
	}

	private static void copy(HttpHandler<?> handler, InputStream in, OutputStream out, final long total,
			final RequestCallBack<?> progress) throws Exception {
		copy(handler, in, out, 0, total, progress);
	}

	/** Copies in to out; progress counts from done (the part a resumed download already has). */
	private static void copy(HttpHandler<?> handler, InputStream in, OutputStream out, long done, final long total,
			final RequestCallBack<?> progress) throws Exception {
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) > 0;) {
				if (handler != null && handler.isCancelled()) {
					throw new java.io.IOException("cancelled");
				}
				out.write(buf, 0, n);
				done += n;
				if (progress != null) {
					final long current = done;
					post(handler, new Runnable() {
						@Override
						public void run() {
							progress.onLoading(total, current, false);
						}
					});
				}
			}
		} finally {
			in.close();
		}
	}
}
