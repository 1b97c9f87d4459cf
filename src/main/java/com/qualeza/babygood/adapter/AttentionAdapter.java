/*
 * Shows a fixed pair of listview_attention_item rows that are not backed by any data. getItem
 * returns null and every id is 0. A binding step only runs for the row at position 1, which gets
 * attention_icon2 as the background of its hospital icon.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualeza.babygood.R;

public class AttentionAdapter extends BaseAdapter {
	LayoutInflater inflater=null;
	private Context context;
    public AttentionAdapter(Context c){
    	super();
    	this.context=c;
    	inflater=LayoutInflater.from(c);
    }

	@Override
	public int getCount() {
		// The count is fixed at 2, whatever the screen holds.
		return 2;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder mHolder;
		if(view==null){
			view=inflater.inflate(R.layout.listview_attention_item, null);
			mHolder=new ViewHolder();
			mHolder.img_hospital=(ImageView) view.findViewById(R.id.icon_hospital);
			view.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) view.getTag();
		}

		// Only case 1 is handled; position 0 has no branch and changes nothing in the row.
		switch(position){
		case 1:
			mHolder.img_hospital.setBackgroundResource(R.drawable.attention_icon2);
			break;
		}
		
		return view;
	}
static	class ViewHolder{
		ImageView img_hospital;
		
	}
}
