/*
 * Lists nearby hospitals, each row showing a colored strip, the hospital name, its level and an
 * icon, plus a control that opens the detail screen. Rows are recycled through the Holder kept in
 * the view's tag, and every bind resets the strip color, the icon and the click listener so a
 * reused row shows only the current item. A tap builds an Intent carrying the hospital's id and
 * name and starts it from the stored context.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.babygood.Fragment.HospitaDetaillFragment;
import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.HospitalBean;

import java.util.List;

/**
 * 附近医院
 */
public class AroundHospitalAdapter extends BaseAdapter {
	
	/**
	 * Row icons rotate through these three drawables by position % 3; position 4 takes index 1,
	 * the yellow one.
	 */
	private static final int[] stylesInt = new int[] { R.drawable.activity_parenting_news_list_red,
			R.drawable.activity_parenting_news_list_yellow,
			R.drawable.activity_parenting_news_list_blue };
	private Context context;
	private List<HospitalBean.HospitalInfo> list;
	private LayoutInflater inflater;
	
	public AroundHospitalAdapter(Context c, List<HospitalBean.HospitalInfo> list) {
		this.context = c;
		this.list = list;
		inflater = LayoutInflater.from(c);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_hospital, null);
			// Inflating with a null parent drops the layout's own params, so the row height is
			// fixed here at 84dp in pixels; with a density of 2.0 that is 168 px.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math
					.round(84 * context.getResources().getDisplayMetrics().density)));
			holder.colorView = convertView.findViewById(R.id.view);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_snippet = (TextView) convertView.findViewById(R.id.tv_snippet);
			holder.iv = (ImageView) convertView.findViewById(R.id.imageView); 
			holder.iv_detail = (TextView) convertView.findViewById(R.id.iv_go); 
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final HospitalBean.HospitalInfo item = list.get(position);
		// Only the first row gets the pink strip; every other row is blue.
		holder.colorView.setBackgroundColor(position == 0 ? Color.parseColor("#ff688c") : Color.parseColor("#23adfe"));
		holder.tv_title.setText(item.getName());
		holder.tv_snippet.setText(item.getLevel());
		holder.iv.setBackgroundResource(stylesInt[position % 3]);
		// The listener is replaced on every bind, so a recycled row opens the hospital it
		// currently shows; item is final so the listener can capture it.
		holder.iv_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, HospitaDetaillFragment.class);
				it.putExtra("hospitalId",item.getHospitalid());
				it.putExtra("hospitalName",item.getName());
				context.startActivity(it);
			}
		});
		return convertView;
	}
	
	class Holder {
		View colorView;
		TextView tv_title;
		TextView tv_snippet;
		TextView iv_detail;
		ImageView iv;
	}
	
}
