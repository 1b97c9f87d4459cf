/*
 * Lists vaccination records, each row showing the date given, the baby's name, sex and age, the
 * hospital, the vaccine with its injection, its code and its batch. Records without a valid date
 * get a gray background and "--" in place of the date, and any other empty text field also shows
 * "--". Rows are inflated once with View.inflate and recycled through a holder kept in the view's
 * tag.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.VaccHistoryBean;

import java.util.List;

/**
 * 接种纪录
 * 
 */
public class VaccHistoryAdapter extends BaseAdapter{

	private Context ct;
	List<VaccHistoryBean.VaccHistoryItemBean> list;
	/**
	 * Message-icon backgrounds cycle green, purple and red by position; for example, position 4
	 * gives purple.
	 */
	private int[] images = { R.drawable.activity_inoculation_file_green, R.drawable.activity_inoculation_file_purple,R.drawable.activity_inoculation_file_red};
	public VaccHistoryAdapter(Context ct,List<VaccHistoryBean.VaccHistoryItemBean> list){
	    this.ct = ct;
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(ct, R.layout.item_vacc_history, null);
			vh = new ViewHolder();
			vh.rl_color = (RelativeLayout) convertView.findViewById(R.id.rl_color);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_baby = (TextView) convertView.findViewById(R.id.tv_baby);
			vh.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			vh.tv_vacc = (TextView) convertView.findViewById(R.id.tv_vacc);
			vh.tv_vacc_num = (TextView) convertView.findViewById(R.id.tv_vacc_num);
			vh.tv_vacc_pici = (TextView) convertView.findViewById(R.id.tv_vacc_pici);
			vh.iv_msg = (ImageView) convertView.findViewById(R.id.iv_msg);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.iv_msg.setBackgroundResource(images[position % 3]);
		VaccHistoryBean.VaccHistoryItemBean vc = list.get(position);
		String optTime = vc.getOptTime();
		// A record counts as dated only when the time is non-null, non-empty and not the literal
		// text "null", which covers a null sent as a string. For example, "null" takes the gray
		// branch.
		if (optTime != null && !optTime.equals("") && !optTime.equals("null")) {
			vh.rl_color.setBackgroundResource(R.drawable.vacc_background);
			vh.tv_time.setText(vc.getOptTime());
		}else {
			vh.rl_color.setBackgroundResource(R.drawable.vacc_background_gray);
			vh.tv_time.setText("--");
		}
		// Baby details come from static Config fields, not from the record, so every row shows the
		// same name, sex and months.
		vh.tv_baby.setText(Config.BABYNAME+"   "+Config.BABYSEX+"   "+Config.BABY_MONTHS+"个月");
		if (!TextUtils.isEmpty(vc.getHospital())) {
			vh.tv_hospital.setText(vc.getHospital());
		}else{
			vh.tv_hospital.setText("--");
		}
		if (!TextUtils.isEmpty(vc.getVaccineName())) {
			// This text is shown only when the vaccine name is non-empty, and the injection text
			// is appended directly after the name with no separator.
			vh.tv_vacc.setText(vc.getVaccineName()+vc.getInjection());
		}else{
			vh.tv_vacc.setText("--");
		}
		if(!TextUtils.isEmpty(vc.getCode())) {
			vh.tv_vacc_num.setText(vc.getCode());
		}else {
			vh.tv_vacc_num.setText("--");
		}
		if(!TextUtils.isEmpty(vc.getBatch())) {
			vh.tv_vacc_pici.setText(vc.getBatch());
		}else {
			vh.tv_vacc_pici.setText("--");
		}
		return convertView;
	}
	/**
	 * Static, so it holds no adapter reference; each row view keeps one instance in its tag.
	 */
	static class ViewHolder {
		RelativeLayout rl_color;
		TextView tv_time,tv_baby,tv_hospital,tv_vacc,tv_vacc_num,tv_vacc_pici;
		ImageView iv_msg;
	}

}
