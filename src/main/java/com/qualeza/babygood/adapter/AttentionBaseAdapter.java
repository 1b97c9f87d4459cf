/*
 * Reports ten rows of view_paper_list_item and inflates a fresh, unfilled view for each one. The
 * JSONArray from the constructor is read only by getItem, which returns the element at the
 * position as a nested JSONArray, or null when the lookup throws JSONException, for example when
 * the index is out of range or the element is not an array.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualeza.babygood.R;

import org.json.JSONArray;
import org.json.JSONException;

public class AttentionBaseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private JSONArray jsonArray;

	public AttentionBaseAdapter(Context context, JSONArray data) {
		inflater = LayoutInflater.from(context);
		this.jsonArray = data;
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		JSONArray data = null;
		try {
			data = jsonArray.getJSONArray(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row and binds nothing into it.
		return inflater.inflate(R.layout.view_paper_list_item, null);
	}

}
