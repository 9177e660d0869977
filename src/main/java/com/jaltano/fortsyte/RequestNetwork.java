/*
 * Builds an OkHttp request from the stored headers and parameters and runs it asynchronously,
 * reporting back through RequestListener on the given activity's UI thread. The request type
 * decides how params travel: as a JSON body, as GET query parameters, or as a form body.
 * setHeaders and setParams count only if called before startRequestNetwork, which reads both maps
 * when it runs. One OkHttpClient is shared by every instance.
 */
package com.jaltano.fortsyte;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestNetwork {
	private static final OkHttpClient client = new OkHttpClient();

	private HashMap<String, Object> params = new HashMap<>();
	private HashMap<String, Object> headers = new HashMap<>();
	/**
	 * By default params become query parameters for GET and a form body for other methods.
	 */
	private int requestType = RequestNetworkController.REQUEST_PARAM;
	private Activity activity;

	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}

	public void setHeaders(HashMap<String, Object> headers) {
		this.headers = headers;
	}

	public void setParams(HashMap<String, Object> params, int requestType) {
		this.params = params;
		this.requestType = requestType;
	}

	// sends off the main thread; the answer, whatever its status, or the failure comes back on the UI thread
	public void startRequestNetwork(String method, String url, final String tag, final RequestListener requestListener) {
		Request.Builder request = new Request.Builder();
		for (HashMap.Entry<String, Object> header : headers.entrySet()) {
			request.addHeader(header.getKey(), String.valueOf(header.getValue()));
		}
		try {
			if (requestType == RequestNetworkController.REQUEST_BODY) {
				RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
				// GET gets a null body because OkHttp rejects a body on GET, so with REQUEST_BODY
				// a GET carries none of the params.
				request.url(url).method(method, method.equals(RequestNetworkController.GET) ? null : body);
			} else if (method.equals(RequestNetworkController.GET)) {
				// HttpUrl.get throws IllegalArgumentException on a malformed URL, which the catch
				// below reports.
				HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
				for (HashMap.Entry<String, Object> param : params.entrySet()) {
					query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
				}
				request.url(query.build()).get();
			} else {
				FormBody.Builder form = new FormBody.Builder();
				for (HashMap.Entry<String, Object> param : params.entrySet()) {
					form.add(param.getKey(), String.valueOf(param.getValue()));
				}
				request.url(url).method(method, form.build());
			}
		} catch (final Exception e) {
			// Errors while building, such as a bad URL or a method that OkHttp does not allow with
			// or without a body, reach onErrorResponse and nothing is sent.
			activity.runOnUiThread(() -> requestListener.onErrorResponse(tag, e.getMessage()));
			return;
		}
		client.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				activity.runOnUiThread(() -> requestListener.onErrorResponse(tag, e.getMessage()));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads the whole body and closes it, here on OkHttp's worker thread
				// rather than the UI thread.
				final String body = response.body().string();
				final HashMap<String, Object> responseHeaders = new HashMap<>();
				for (String name : response.headers().names()) {
					// header(name) gives the last value of that name, so a repeated header keeps
					// only one value in the map.
					responseHeaders.put(name, response.header(name));
				}
				activity.runOnUiThread(() -> requestListener.onResponse(tag, body, responseHeaders));
			}
		});
	}

	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);

		void onErrorResponse(String tag, String message);
	}
}
