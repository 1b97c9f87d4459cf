/*
 * Sends form-encoded POST requests through one shared Volley queue. getInstance creates the single
 * instance on its first call. getPostRequence wraps the fields in a StringRequest that decodes the
 * body as UTF-8 and queues it, and Volley delivers the listener callbacks on the main thread.
 */
package com.qualeza.babygood.net;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求：一个 Volley 队列，表单方式 POST
 */
public class KeJRequerst {

	/**
	 * Created on the first getInstance call. Later calls ignore their context argument.
	 */
	private static KeJRequerst instance;
	private RequestQueue mQueue;

	private KeJRequerst(Context context) {
		// Uses the application context, so the long-lived queue does not hold on to the first
		// Activity that asked for it.
		mQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static KeJRequerst getInstance(Context context) {
		if (instance == null) {
			instance = new KeJRequerst(context);
		}
		return instance;
	}

	/**
	 * POST 请求，参数作为表单字段提交，null 时不带参数
	 */
	public void getPostRequence(String url, final Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// A null map sends a body with no fields rather than failing.
				if (params == null) {
					return new HashMap<String, String>();
				}
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// 服务器返回中文，按 UTF-8 解码
				try {
					// Decodes as UTF-8 whatever charset the headers name. Volley's default would
					// fall back to ISO-8859-1 and garble Chinese text.
					String parsed = new String(response.data, "UTF-8");
					return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
		mQueue.add(request);
	}

}
