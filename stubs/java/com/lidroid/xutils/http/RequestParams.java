package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Stand-in for xUtils 2's RequestParams: headers and body fields (text or file) of a request. */
public final class RequestParams {
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public final List<NameValuePair> fields = new ArrayList<NameValuePair>();
	public final Map<String, File> files = new LinkedHashMap<String, File>();

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		fields.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	public void addBodyParameter(List<NameValuePair> pairs) {
		fields.addAll(pairs);
	}
}
