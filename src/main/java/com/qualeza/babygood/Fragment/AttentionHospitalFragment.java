/*
 * Builds the hospital list of the attention screen in code. It is a ListView with no dividers,
 * scrollbars kept visible and a white background, backed by an AttentionBaseAdapter created with
 * null data.
 */
package com.qualeza.babygood.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qualeza.babygood.adapter.AttentionBaseAdapter;

/**
 * 关注-医院Fragment
 */
public class AttentionHospitalFragment extends Fragment {

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		ListView listView = new ListView(getActivity());

		// A zero height together with a null divider removes the line between rows entirely.
		listView.setDividerHeight(0);
		listView.setDivider(null);

		listView.setScrollbarFadingEnabled(false);
		listView.setBackgroundColor(getResources().getColor(android.R.color.white));

		AttentionBaseAdapter attentionBaseAdapter = new AttentionBaseAdapter(
				getActivity(), null);
		listView.setAdapter(attentionBaseAdapter);

		return listView;
	}
}
