/*
 * List adapter for clinic time slots. Each row is one TextView showing timeTxt. Its background
 * marks whether the slot is full, judged from resNum and limitNum.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.HospitalTimesBean;

import java.util.List;

/**
 * 门诊时间段, 约满 (resNum >= limitNum) 的显示为灰色
 */
public class HospitalTimesAdapter extends BaseAdapter {
	private Context context;
	private List<HospitalTimesBean> list;

	public HospitalTimesAdapter(Context context, List<HospitalTimesBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		if (convertView == null) {
			// No holder is kept, so tv_item is looked up again on every call, whether the view is
			// new or reused.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hospital_time, null);
		}
		HospitalTimesBean bean = list.get(position);
		TextView tv_item = (TextView) convertView.findViewById(R.id.tv_item);
		tv_item.setText(bean.getTimeTxt());
		// A slot is full once resNum reaches limitNum. For example, 5 of 5 and 6 of 5 are gray,
		// and 4 of 5 is blue. Both branches set a color, because a reused row keeps its previous
		// background.
		if (bean.getResNum() >= bean.getLimitNum()) {
			tv_item.setBackgroundColor(Color.LTGRAY);
		} else {
			tv_item.setBackgroundColor(Color.parseColor("#4fa3e0"));
		}
		return convertView;
	}
}
