/*
 * Lists the user's evaluations by binding MyEvaluationAdapter to the layout's ListView, under a
 * "My evaluations" header with a back button.
 */
package com.qualeza.babygood.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.adapter.MyEvaluationAdapter;

public class MyEvaluationActivity extends BaseActivity {

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myevaluation);
		setTitle("我的评价");
		setButtonBack(this);
		mListView = (ListView) findViewById(R.id.myevaluation_listview);
		MyEvaluationAdapter adapter = new MyEvaluationAdapter(this);
		mListView.setAdapter(adapter);
	}

}
