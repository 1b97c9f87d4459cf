/*
 * Shows a fixed three-row list where each row has a button that opens a dialog of five rating
 * labels. Picking a label hides that row's button, reveals its rating bar and sets it to the
 * chosen level. The dialog is built from the constructor's context, which must therefore be able
 * to host an AlertDialog.
 */
package com.qualeza.babygood.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;

import com.qualeza.babygood.R;

public class MyEvaluationAdapter extends BaseAdapter {
	
	LayoutInflater inflater = null;
	private int select_month = -1;
	/**
	 * Index of the label most recently chosen in the dialog, 0 to 4, shared across all rows.
	 */
	private int location;
	
	private Context context;
	
	//选择评价
	private String[] evaluation = new String[] {  
            "非常不满意","不满意","一般","满意", "非常满意"};  

	public MyEvaluationAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is fixed and does not depend on any data.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_myevaluation, null);
			mHolder = new ViewHolder();
			mHolder.btn_evaluation = (Button) convertView.findViewById(R.id.evaluation);
			mHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.evaluation_ratingbar);
			convertView.setTag(mHolder);	
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is set on every bind, so it captures the holder of the row this view
		// currently shows.
		mHolder.btn_evaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(mHolder.ratingBar,mHolder.btn_evaluation);
			}
		});
		return convertView;
	}
	
	private void showDialog(final RatingBar ratingBar,final Button btn_evaluation){
		
		new AlertDialog.Builder(context)
		.setTitle("选择评价")
		.setItems(evaluation, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				location = which;
				btn_evaluation.setVisibility(View.INVISIBLE);
				ratingBar.setVisibility(View.VISIBLE);
				// Label index 0 to 4 maps to 1 to 5 stars; for example, choosing the fourth label
				// (which = 3) sets the rating to 4.
				ratingBar.setRating((float)which+1);
				dialog.dismiss();	
			}

		}).show();
	}
	
	static class ViewHolder{
		public RatingBar ratingBar;
		public Button btn_evaluation;
	}
}
