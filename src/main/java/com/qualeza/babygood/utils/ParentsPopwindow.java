/*
 * Shows a drop-down list of roles fetched from the server and reports the tapped role's name and
 * id. The constructor binds an adapter over the names list and starts the request, so the list
 * stays empty until a success reply refills names and ids in step and refreshes the adapter.
 * PopInterface also carries getDate, which the date popup uses.
 */
package com.qualeza.babygood.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.net.KeJRequerst;

/**
 * 选择角色：角色列表来自 getUserRoleList
 */
public class ParentsPopwindow {

	public interface PopInterface {
		void getDate(String date);

		void getChoice(String name, String id);
	}

	private PopupWindow popupWindow;
	private View parent;
	private PopInterface popInterface;
	/**
	 * names and ids are parallel: index i of each describes the same role, and the adapter reads
	 * names directly, so both are changed in place rather than replaced.
	 */
	private List<String> names = new ArrayList<String>();
	private List<String> ids = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public ParentsPopwindow(Context context, PopInterface popInterface, View parent) {
		this.popInterface = popInterface;
		this.parent = parent;
		View view = LayoutInflater.from(context).inflate(R.layout.parents_view, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		adapter = new ArrayAdapter<String>(context, R.layout.item_role, R.id.role, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes both lists, which onResponse clears and refills together.
				ParentsPopwindow.this.popInterface.getChoice(names.get(position), ids.get(position));
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		requestRoles(context);
	}

	private void requestRoles(Context context) {
		KeJRequerst.getInstance(context).getPostRequence(Config.INTENTURL + Config.getUserRoleList, null,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							// Only status "0" replaces the lists; any other status leaves them as
							// they were.
							if ("0".equals(obj.getString("status"))) {
								JSONArray array = obj.getJSONArray("roleList");
								names.clear();
								ids.clear();
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.getJSONObject(i);
									names.add(item.getString("name"));
									ids.add(item.getString("roleid"));
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	public void show() {
		popupWindow.showAsDropDown(parent);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

}
