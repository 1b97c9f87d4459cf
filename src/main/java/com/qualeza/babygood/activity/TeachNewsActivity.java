/*
 * Shows parenting news grouped by category. One request for the category list fills both a
 * ViewPager of fragments, through MyAdapter, and a row of RadioButton tabs, one per category.
 * Listeners attached only after the tabs exist keep the tabs and pages in step in both directions.
 * A progress dialog opened in onCreate is dismissed when the request returns or fails.
 */
package com.qualeza.babygood.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.R;
import com.qualeza.babygood.adapter.MyAdapter;
import com.qualeza.babygood.bean.TeachNewsBaseBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ToolsUtils;

public class TeachNewsActivity extends FragmentActivity {

	private static final String TAG = "TeachNewsActivity";
	public int position;// dangqian

	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	private Dialog showProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This class extends FragmentActivity directly rather than BaseActivity, so it removes the
		// title bar itself, before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teach_news);
		showProgressDialog = ToolsUtils.showProgressDialog(this);
		initViews();
		requestTitles();// 发送请求
	}

	private void requestTitles() {
		KeJRequerst.getInstance(TeachNewsActivity.this).getPostRequence(
				"http://203.0.113.4/api/front/parentingNews/getCategorys.html",
				null, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getDataFromNet(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showProgressDialog.dismiss();
						Toast.makeText(TeachNewsActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void getDataFromNet(String returnData) {
		// Dismissed first, so every path below, including an error status and a null body, closes
		// the dialog.
		showProgressDialog.dismiss();
		TeachNewsBaseBean myBean;
		if (returnData != null) {
			myBean = new TeachNewsBaseBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(returnData,new TypeToken<TeachNewsBaseBean>() {}.getType());
			// 对输出命令状态进行判断
			if ("0".equals(myBean.getStatus())) {
				int width = getWindowManager().getDefaultDisplay().getWidth();
				// Each tab takes one fifth of the screen width, whatever the category count; on a
				// 1080-pixel-wide display every tab is 216 pixels wide.
				int tabWidth = width / 5;

				MyAdapter mAdapter = new MyAdapter(getSupportFragmentManager(),myBean.getCategroyList().size(),myBean.getCategroyList());
				mViewPager.setAdapter(mAdapter);

				for (int i = 0; i < myBean.getCategroyList().size(); i++) {
					RadioButton rbt = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button,null);
					// The button id is the category id, used to find the button again when
					// checked. The tag holds the list index, which is also the page index.
					rbt.setId(myBean.getCategroyList().get(i).getId());
					rbt.setText(myBean.getCategroyList().get(i).getName());
					rbt.setTag(i);
					mRadioGroup.addView(rbt, tabWidth, RadioGroup.LayoutParams.MATCH_PARENT);
					// The first tab is checked before initEvent attaches listeners, so this does
					// not move the pager, which already starts on page 0.
					if (i == 0) {
						rbt.setChecked(true);
					}

				}
				// Attached only after all tabs exist, because onPageSelected looks tabs up by
				// child index.
				initEvent();
			} else {
				Toast.makeText(this, myBean.getMsg(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
		}
	}

	private void initViews() {
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		mViewPager = (ViewPager) findViewById(R.id.layout_content);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initEvent() {

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rbt = (RadioButton) group.findViewById(checkedId);
				// The tag set when the tab was built maps the checked button back to its page
				// index.
				mViewPager.setCurrentItem((Integer) rbt.getTag());
			}
		});
		mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());
	}

	public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * The page index equals the child index because tabs were added in category order.
		 * Checking a button that is already checked fires no change, so the two listeners do not
		 * loop.
		 */
		@Override
		public void onPageSelected(int position) {
			((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
		}

	}
}
