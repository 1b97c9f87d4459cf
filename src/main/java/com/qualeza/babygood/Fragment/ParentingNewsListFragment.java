/*
 * Lists articles for the age in months received as "Num" and opens BabyRaidersFragment when an
 * entry is tapped. The list starts with five locally generated entries. When the adapter asks for
 * more through its listener, five more are appended on a background thread after a two-second
 * wait, and the adapter is then refreshed on the UI thread.
 */
package com.qualeza.babygood.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.adapter.ParentingNewsListAdapter;
import com.qualeza.babygood.bean.ParentingNewsListData;

import java.util.ArrayList;
import java.util.List;

public class ParentingNewsListFragment extends BaseActivity {
	private ListView mListView;
	private ParentingNewsListAdapter mParentingNewsListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parenting_news_list);
		initUI();
	}

	private void initUI() {
		// Falls back to 3 months when the starting intent carries no "Num" extra.
		int months = getIntent().getIntExtra("Num", 3);
		// The title is the number followed by the localized suffix string, for example 6 plus that
		// string.
		setTitle(months + getString(R.string.month_old_child_rearing));
		setButtonBack(ParentingNewsListFragment.this);
		mListView = (ListView) findViewById(R.id.activity_parenting_news_list_listView);
		List<ParentingNewsListData> list = new ArrayList<ParentingNewsListData>();
		for (int i = 0; i < 5; i++) {
			ParentingNewsListData mData = new ParentingNewsListData();
			mData.setName("宝宝育苗接种攻略" + i);
			mData.setContent("宝宝育苗接种攻略" + i + "宝宝育苗接种攻略" + i + "宝宝育苗接种攻略" + i);
			mData.setTime("2015-10-10");
			list.add(mData);
		}
		mParentingNewsListAdapter = new ParentingNewsListAdapter(this, list);
		// The listener interface has two methods, onWantToGetData and OnWantToGetData; the second
		// delegates to the first, so either call runs the same loading path.
		mParentingNewsListAdapter
				.setOnWantToGetDataListener(new ParentingNewsListAdapter.OnWantToGetDataListener() {

					public void onWantToGetData(final BaseAdapter baseAdapter,
							final List list) {
						// Loading runs on a new thread so the two-second sleep does not block the
						// UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								for (int i = 0; i < 5; i++) {
									ParentingNewsListData mData = new ParentingNewsListData();
									mData.setName("宝宝育苗接种攻略" + i);
									mData.setContent("宝宝育苗接种攻略" + i + "宝宝育苗接种攻略" + i
													+ "宝宝育苗接种攻略" + i);
									mData.setTime("2015-10-10");
									// Appends to the list the adapter passed in, so new rows
									// appear after the existing ones rather than replacing them.
									list.add(mData);
								}
								// notifyDataSetChanged touches views, so it is posted back to the
								// UI thread once the list has grown.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										baseAdapter.notifyDataSetChanged();

									}
								});
							}
						}).start();
					}

					@Override
					public void OnWantToGetData(BaseAdapter baseAdapter,
							List list) {
						onWantToGetData(baseAdapter, list);
					}
				});
		mListView.setAdapter(mParentingNewsListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(ParentingNewsListFragment.this,
						BabyRaidersFragment.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * The toolbar home item closes the screen; every item, home included, is still passed on to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);

	}
}
