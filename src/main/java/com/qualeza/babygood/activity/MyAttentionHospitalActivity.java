/*
 * Shows the user's followed doctors and hospitals as two swipeable pages. Each page is a ListView
 * created in code with its own adapter. The two lists go into listViewList, which
 * BillsPagetAdapter hands to the ViewPager. Each header text view's click listener is given the
 * pager so it can switch pages, and the page-change listener receives the activity itself.
 */
package com.qualeza.babygood.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.adapter.AttentionAdapter;
import com.qualeza.babygood.adapter.AttentionBaseAdapter;
import com.qualeza.babygood.adapter.BillsPagetAdapter;
import com.qualeza.babygood.listener.BillsOnPageChangeListener;
import com.qualeza.babygood.listener.BillsPurchaseOnClickListener;
import com.qualeza.babygood.listener.BillsSellOutOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionHospitalActivity extends BaseActivity {
	private ViewPager viewPager;// 滑动控件
	/**
	 * These fields are public, and the activity is passed to the page-change listener, so these
	 * header views can be reached from outside this class.
	 */
	public TextView purchaseTextView, sellOutTextView;// 顶部标题
	public View purchaseView, sellOutView;// 顶部标题底部的横线
	private ListView purchaseListView, sellOutListView;// 两个页面的ListView
	private List<View> listViewList;// 滑动的对象是个View view是个集合
	
	private AttentionBaseAdapter doctorMyAttentionAdapter;// 关注医生ListView适配器
	private AttentionAdapter hospitalMyAttentionAdapter;// 关注医院ListView适配器
	private LayoutInflater inflater = null;// 实例化导入布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myattention_hospital);
		setTitle("我的关注");
		setButtonBack(this);
		viewPager = (ViewPager) findViewById(R.id.activit_bills_viewPager);
		purchaseTextView = (TextView) findViewById(R.id.activit_bills_purchase_textView);
		purchaseTextView.setOnClickListener(new BillsPurchaseOnClickListener(
				viewPager));
		sellOutTextView = (TextView) findViewById(R.id.activit_bills_sellout_textView);
		sellOutTextView.setOnClickListener(new BillsSellOutOnClickListener(
				viewPager));
		purchaseView = findViewById(R.id.activit_bills_purchase_view);
		sellOutView = findViewById(R.id.activit_bills_sellout_view);
		// 实例化关注医生ListView对应的adapter
		doctorMyAttentionAdapter = new AttentionBaseAdapter(this, null);
		// 实例化关注医院ListView对应的adapter
		hospitalMyAttentionAdapter = new AttentionAdapter(this);
		// 将两个ListView放到集合当中
		listViewList = new ArrayList<View>();
		purchaseListView = new ListView(this);
		purchaseListView.setAdapter(doctorMyAttentionAdapter);
		sellOutListView = new  ListView(this);
		sellOutListView.setAdapter(hospitalMyAttentionAdapter);
		// Insertion order fixes the page indexes: the doctor list is page 0, under the purchase
		// tab, and the hospital list is page 1, under the sell-out tab.
		listViewList.add(purchaseListView);
		listViewList.add(sellOutListView);
		// 给ViewPager设置适配器
		viewPager.setAdapter(new BillsPagetAdapter(listViewList));
		// 给ViewPager添加监听事件
		viewPager.setOnPageChangeListener(new BillsOnPageChangeListener(this));

	}
	
}
