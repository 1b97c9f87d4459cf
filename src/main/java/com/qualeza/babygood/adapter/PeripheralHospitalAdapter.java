/*
 * Adapts a list of PeripheralHospitalData to fixed-height rows, each showing a name, a detail
 * text, a colored side line and a picture background. getView inflates a new row when none is
 * recycled and caches its child views in a PeripheralHospitalHolder stored as the row's tag. A
 * recycled row reuses that holder, so each call only rebinds the data for its position. The list
 * passed to the constructor is held directly by the adapter.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.PeripheralHospitalData;
import com.qualeza.babygood.bean.PeripheralHospitalHolder;

import java.util.List;

public class PeripheralHospitalAdapter extends BaseAdapter {

	/**
	 * Picture backgrounds, cycled by position modulo three.
	 */
	private static final int[] stylesInt = new int[] {
			R.drawable.activity_parenting_news_list_red,
			R.drawable.activity_parenting_news_list_yellow,
			R.drawable.activity_parenting_news_list_blue };
	private Context context;
	private LayoutInflater inflater;
	private List<PeripheralHospitalData> list;
	/**
	 * A single holder field that is reassigned on every getView call; it points only at the row
	 * being bound at that moment.
	 */
	private PeripheralHospitalHolder mPeripheralHospitalHolder;
	private ParentingNewsListAdapter.OnWantToGetDataListener onWantToGetDataListener;

	public PeripheralHospitalAdapter(Context context, List<PeripheralHospitalData> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay attached to an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mPeripheralHospitalHolder = new PeripheralHospitalHolder();
			convertView = inflater.inflate(R.layout.activity_peripheral_hospital_item, null);
			// Row height is 84 density-independent pixels converted to pixels and rounded: density
			// 1.5 gives 126 px, and density 2.0 gives 168 px.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math
					.round(84 * context.getResources().getDisplayMetrics().density)));

			mPeripheralHospitalHolder.colorView = convertView
					.findViewById(R.id.activity_peripheral_hospital_item_side_line_view);
			mPeripheralHospitalHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.activity_peripheral_hospital_item_content_textView);
			mPeripheralHospitalHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.activity_peripheral_hospital_item_name_textView);
			mPeripheralHospitalHolder.pictureImageView = (ImageView) convertView
					.findViewById(R.id.activity_peripheral_hospital_item_imageView);

			// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(mPeripheralHospitalHolder);
		} else {
			mPeripheralHospitalHolder = (PeripheralHospitalHolder) convertView.getTag();
		}
		final PeripheralHospitalData mPeripheralHospitalData = list.get(position);
		// The first row gets one side-line color, and every later row gets the other.
		mPeripheralHospitalHolder.colorView.setBackgroundColor(position == 0 ? Color.parseColor("#ff688c") : Color
				.parseColor("#23adfe"));
		mPeripheralHospitalHolder.contentTextView.setText(mPeripheralHospitalData.getContent());
		mPeripheralHospitalHolder.nameTextView.setText(mPeripheralHospitalData.getName());
		// For example, position 4 gives index 1, so the three pictures repeat every three rows.
		mPeripheralHospitalHolder.pictureImageView.setBackgroundResource(stylesInt[position % 3]);
		return convertView;
	}

	public void setOnWantToGetDataListener(ParentingNewsListAdapter.OnWantToGetDataListener onWantToGetDataListener) {
		this.onWantToGetDataListener = onWantToGetDataListener;
	}

}
