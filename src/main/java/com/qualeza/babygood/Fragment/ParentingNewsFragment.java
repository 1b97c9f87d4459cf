/*
 * Shows six age-group tiles in a grid, each pairing a drawable with a month count, and on a tap
 * opens ParentingNewsListFragment with an age in months passed as the "Num" extra. initUI builds
 * the tile data from two parallel arrays, hands it to ParentingNewsAdapter and installs the click
 * handler.
 */
package com.qualeza.babygood.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.adapter.ParentingNewsAdapter;
import com.qualeza.babygood.bean.ParentingNewsData;

import java.util.ArrayList;
import java.util.List;

public class ParentingNewsFragment extends BaseActivity {
	private GridView mGridView;
	private ParentingNewsAdapter mParentingNewsAdapter;

	/**
	 * Parallel to timeInts: the loop runs over timeInts.length and indexes this array with the
	 * same i, so it needs at least as many entries.
	 */
	private int[] hotAnInt = { R.drawable.parenting_news_1,
			R.drawable.parenting_news_2, R.drawable.parenting_news_3,
			R.drawable.parenting_news_4, R.drawable.parenting_news_5,
			R.drawable.parenting_news_6 };

	private int[] timeInts = { 3, 6, 9, 12, 18, 24 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parenting_news);
		setTitle("育儿要闻");
		setButtonBack(ParentingNewsFragment.this);
		initUI();
	}

	private void initUI() {
		mGridView = (GridView) findViewById(R.id.activity_parenting_news_gridView);
		List<ParentingNewsData> list = new ArrayList<ParentingNewsData>();
		for (int i = 0; i < timeInts.length; i++) {
			ParentingNewsData newsData = new ParentingNewsData();
			// The month count is stored as a String, so appending "" converts the int.
			newsData.setTime(timeInts[i] + "");
			newsData.setImage(getResources().getDrawable(hotAnInt[i]));
			list.add(newsData);
		}
		mParentingNewsAdapter = new ParentingNewsAdapter(this, list);
		mGridView.setAdapter(mParentingNewsAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// Map the grid position to the child's age in months
				int months = 0;
				// Tile positions 0 to 3 give (p+1)*3 = 3, 6, 9, 12; position 4 gives (4+2)*3 = 18;
				// position 5 gives (5+3)*3 = 24, which matches timeInts entry by entry.
				if (arg2 > 4) {
					months = (arg2 + 3) * 3;
				} else if (arg2 > 3) {
					months = (arg2 + 2) * 3;
				} else {
					months = (arg2 + 1) * 3;
				}
				intent.putExtra("Num", months);
				intent.setClass(ParentingNewsFragment.this,
						ParentingNewsListFragment.class);
				startActivity(intent);
			}
		});

	}

}
