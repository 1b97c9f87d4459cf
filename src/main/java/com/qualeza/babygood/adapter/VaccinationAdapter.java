/*
 * Fills a list of vaccine rows from a List<VaccineDetailBean>, one row per bean in list order.
 * getView inflates a row or reuses a recycled one, and keeps the row's child views in a ViewHolder
 * stored as the view tag. It then sets an age label from the bean's months, a status label, colour
 * and action button from its status, a free or paid icon from its local price, and a name label.
 * Taps on the button or the name start other screens with Intents that carry the bean, and booking
 * screens also get the hospital id and name given to the constructor; those are started for a
 * result with request code 100.
 */
package com.qualeza.babygood.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.babygood.Config;
import com.qualeza.babygood.Fragment.AppointDetailFragment;
import com.qualeza.babygood.Fragment.FeedBackFragment;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.AppoinementActivity;
import com.qualeza.babygood.bean.VaccineDetailBean;

import java.util.List;

public class VaccinationAdapter extends BaseAdapter {

	/**
	 * Made once from the constructor's Context and reused for every newly inflated row.
	 */
	LayoutInflater inflater = null;
	/**
	 * Used for colours and for starting screens; booking taps cast it to Activity, so it must be
	 * one when those buttons are used.
	 */
	private Context context;
	private List<VaccineDetailBean> listBean;
	private String hospitalName;
	private String hospitalId;
	private Resources resources;

	/**
	 * Keeps the given list reference itself, so count, items and positions always follow whatever
	 * that list holds.
	 */
	public VaccinationAdapter(List<VaccineDetailBean> listBean,
			String hospitalName, String hospitalId, Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listBean = listBean;
		this.hospitalName = hospitalName;
		this.hospitalId = hospitalId;
		resources=context.getResources();
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final so the click listeners built below capture this row's bean.
		final VaccineDetailBean vaccineLBean = listBean.get(position);
		ViewHolder holder = null;
		// Only a null convertView inflates a new layout, so every status branch below must reset
		// the button visibility, texts and colour it may have changed on an earlier bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.listview_vaccination_item, null);
			holder.iv_price = (ImageView) convertView
					.findViewById(R.id.iv_price);
			holder.txt_status = (TextView) convertView
					.findViewById(R.id.status);
			holder.tv_babyAge = (TextView) convertView
					.findViewById(R.id.tv_month_age);
			holder.tv_vacc_info = (TextView) convertView
					.findViewById(R.id.tv_vacc);
			holder.now_reserve = (Button) convertView
					.findViewById(R.id.now_reserve);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String monthCount;
		// Months "0" shows under one month, "-1" shows within 24 hours of birth, anything else
		// gets the month-age suffix, e.g. "6" becomes "6个月龄".
		if ("0".equals(vaccineLBean.getMonths())) {
			monthCount = "未满月";
		} else if ("-1".equals(vaccineLBean.getMonths())) {
			monthCount = "出生24小时内";
		} else {
			monthCount = vaccineLBean.getMonths() + "个月龄";
		}
		holder.tv_babyAge.setText(monthCount);
		String jzStatus = vaccineLBean.getStatus();
		// A null or empty status means not yet vaccinated: red text and no button.
		if (jzStatus == null || jzStatus.isEmpty()) {
			holder.now_reserve.setVisibility(View.GONE);
			holder.txt_status.setText("未接种");
			holder.txt_status.setTextColor(resources.getColor(R.color.red));
		} else if ("0".equals(jzStatus)) {
			holder.now_reserve.setVisibility(View.GONE);
			holder.txt_status.setText("审核中");
			holder.txt_status.setTextColor(resources.getColor(R.color.yellow));
		} else if ("1".endsWith(jzStatus)) {
			holder.now_reserve.setVisibility(View.GONE);
			holder.txt_status.setText("已预约");
			holder.txt_status.setTextColor(resources.getColor(R.color.green));
		} else if ("2".endsWith(jzStatus)) {
			// Status 2 shows vaccinated with a feedback button whose Intent carries only the
			// vaccine id.
			holder.now_reserve.setVisibility(View.VISIBLE);
			holder.now_reserve.setText("反馈");
			holder.txt_status.setText("已接种");
			holder.txt_status.setTextColor(resources.getColor(R.color.yellow));
			holder.now_reserve.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, FeedBackFragment.class);
					intent.putExtra("vaccineId", vaccineLBean.getVaccineid());
					context.startActivity(intent);
				}
			});
		} else if ("3".endsWith(jzStatus)) {
			// Statuses 3 and 4 start the same booking screen with the same extras; only the button
			// and status texts differ.
			holder.now_reserve.setVisibility(View.VISIBLE);
			holder.now_reserve.setText("补种");
			holder.txt_status.setText("应已接种");
			holder.txt_status.setTextColor(resources.getColor(R.color.yellow));
			holder.now_reserve.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cast below throws ClassCastException on tap if the adapter's Context is
					// not an Activity.
					Intent intent = new Intent();
					intent.setClass(context, AppoinementActivity.class);
					intent.putExtra("vaccineDetailBean", vaccineLBean);
					intent.putExtra("hospitalId", hospitalId);
					intent.putExtra("hospitalName", hospitalName);
					((Activity)context).startActivityForResult(intent, 100);
				}
			});

		} else if ("4".endsWith(jzStatus)) {
			holder.now_reserve.setVisibility(View.VISIBLE);
			holder.now_reserve.setText("预约");
			holder.txt_status.setText("应预约");
			holder.txt_status.setTextColor(resources.getColor(R.color.yellow));
			holder.now_reserve.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, AppoinementActivity.class);
					intent.putExtra("vaccineDetailBean", vaccineLBean);
					intent.putExtra("hospitalId", hospitalId);
					intent.putExtra("hospitalName", hospitalName);
					((Activity)context).startActivityForResult(intent, 100);
				}
			});
		} else if ("5".endsWith(jzStatus)) {
			// Status 5 shows green with no button.
			holder.now_reserve.setVisibility(View.GONE);
			holder.txt_status.setText("已取号");
			holder.txt_status.setTextColor(resources.getColor(R.color.green));
		} else {
			holder.now_reserve.setVisibility(View.VISIBLE);
			// Other statuses compare Config.BABY_MONTHS with the bean's months as ints: "8"
			// against "6" gives 8 > 6, so book and can-book; "8" against "12" gives catch-up and
			// should-be-vaccinated. Non-numeric text in either throws NumberFormatException inside
			// getView.
			if (Integer.parseInt(Config.BABY_MONTHS) > Integer.parseInt(vaccineLBean.getMonths())) {
				holder.now_reserve.setText("预约");
				holder.txt_status.setText("可预约");
			} else {
				holder.now_reserve.setText("补种");
				holder.txt_status.setText("应已接种");
			}
			holder.txt_status.setTextColor(resources.getColor(R.color.yellow));
			holder.now_reserve.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 预约页面
					Intent intent = new Intent();
					intent.setClass(context, AppoinementActivity.class);
					intent.putExtra("vaccineDetailBean", vaccineLBean);
					intent.putExtra("hospitalId", hospitalId);

					intent.putExtra("hospitalName", hospitalName);

					((Activity)context).startActivityForResult(intent, 100);
				}
			});

		}

		// Only a local price of exactly 0 shows the free icon; any other value shows the paid one.
		if (vaccineLBean.getLocalprice() == 0) {
			holder.iv_price.setImageResource(R.drawable.icon_free);

		} else {
			holder.iv_price.setImageResource(R.drawable.icon_pay);
		}
		// Norms are appended in parentheses only when non-empty, so name "A" with norms "B" shows
		// "A(B)".
		if (TextUtils.isEmpty(vaccineLBean.getNorms())) {
			holder.tv_vacc_info.setText(vaccineLBean.getName());
		} else {
			holder.tv_vacc_info.setText(vaccineLBean.getName() + "("
					+ vaccineLBean.getNorms() + ")");
		}
		// Tapping the name opens AppointDetailFragment with the whole bean under "vacc_item",
		// whatever the status.
		holder.tv_vacc_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent in = new Intent(context, AppointDetailFragment.class);
				in.putExtra("vacc_item", vaccineLBean);
				context.startActivity(in);
			}
		});
		return convertView;
	}

	/**
	 * Filled once when a row is inflated, so later binds reach the views through the tag without
	 * findViewById.
	 */
	static class ViewHolder {
		ImageView iv_price;
		TextView txt_status;
		TextView tv_vacc_info;
		Button now_reserve;
		TextView tv_babyAge;
	}

}
