/*
 * Sends form fields and an optional PNG image as one multipart POST on a background thread, then
 * passes the reply text to a Handler. The target address comes from the params entry url, which is
 * not sent as a field. On success onPostExecute sends message what 0 with the body as obj; on any
 * failure doInBackground returns null and no message is sent.
 */
package com.qualeza.babygood.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * 以 multipart/form-data 提交参数和图片（params 中的 "url" 为地址），
 * 返回的文本以 what 0 交给 handler
 */
public class SendTopicAsyncTask extends AsyncTask<String, Void, String> {

	/**
	 * Every part starts with two dashes plus this boundary, so it must not occur inside any value
	 * or the image bytes.
	 */
	private static final String BOUNDARY = "----babygoodFormBoundary";
	private static final String LINE_END = "\r\n";

	private Map<String, String> params;
	private byte[] image;
	private Handler handler;

	public SendTopicAsyncTask(Context context, Map<String, String> params, byte[] image, Handler handler, int type) {
		this.params = params;
		this.image = image;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(params.get("url"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The url entry only addresses the request, and null values are left out.
				if ("url".equals(entry.getKey()) || entry.getValue() == null) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				sb.append("--").append(BOUNDARY).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
				sb.append(LINE_END);
				sb.append(entry.getValue()).append(LINE_END);
				out.write(sb.toString().getBytes("UTF-8"));
			}
			if (image != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("--").append(BOUNDARY).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"head.png\"").append(LINE_END);
				sb.append("Content-Type: image/png").append(LINE_END);
				sb.append(LINE_END);
				out.write(sb.toString().getBytes("UTF-8"));
				out.write(image);
				out.write(LINE_END.getBytes("UTF-8"));
			}
			// The boundary followed by two dashes closes the body after the last part.
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			// An HTTP error status makes getInputStream throw, which ends in the catch with a null
			// result.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			in.close();
			return new String(baos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			handler.obtainMessage(0, result).sendToTarget();
		}
	}

}
