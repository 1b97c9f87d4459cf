/*
 * Shows fixed-height parenting-news rows with a side color bar, content, name, a picture
 * background and a time. It also signals when the last row is bound, so the caller can load more.
 * Rows are inflated once and recycled through a holder stored in the view's tag. Each time getView
 * binds the final position, the registered OnWantToGetDataListener receives this adapter and its
 * backing list, so it can add data and refresh.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.ParentingNewsListData;
import com.qualeza.babygood.bean.ParentingNewsListHolder;

import java.util.List;

public class ParentingNewsListAdapter extends BaseAdapter {
	private static final int[] stylesInt = {
		R.drawable.activity_parenting_news_list_red,
		R.drawable.activity_parenting_news_list_yellow,
		R.drawable.activity_parenting_news_list_blue
	};
	private ParentingNewsListHolder mParentingNewsListHolder;
	private Context context;
	private LayoutInflater inflater;
	private List<ParentingNewsListData> list;
	/**
	 * Optional; when it is null, reaching the end of the list does nothing.
	 */
	private OnWantToGetDataListener onWantToGetDataListener;
	
	public ParentingNewsListAdapter(Context context, List<ParentingNewsListData> list) {
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			mParentingNewsListHolder=new ParentingNewsListHolder();
			convertView=inflater.inflate(R.layout.activity_parenting_news_list_item, null);
			// 84 dp is converted to pixels and rounded; for example, density 3.0 gives 252 px.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(84*context.getResources().getDisplayMetrics().density)));
			mParentingNewsListHolder.colorView=convertView.findViewById(R.id.activity_parenting_news_list_item_side_line_view);
			mParentingNewsListHolder.contentTextView=(TextView)convertView.findViewById(R.id.activity_parenting_news_list_item_content_textView);
			mParentingNewsListHolder.nameTextView=(TextView)convertView.findViewById(R.id.activity_parenting_news_list_item_name_textView);
			mParentingNewsListHolder.pictureImageView=(ImageView)convertView.findViewById(R.id.activity_parenting_news_list_item_imageView);
			mParentingNewsListHolder.timeTextView=(TextView)convertView.findViewById(R.id.activity_parenting_news_list_item_time_textView);
			convertView.setTag(mParentingNewsListHolder);
		}else {
			mParentingNewsListHolder=(ParentingNewsListHolder)convertView.getTag();
		}
		ParentingNewsListData mParentingNewsListData=list.get(position);
		// Only the top row gets the pink bar and all others get blue. The color is set on every
		// bind because a recycled view may previously have been the top row.
		mParentingNewsListHolder.colorView.setBackgroundColor(position==0?Color.parseColor("#ff688c"):Color.parseColor("#23adfe"));
		mParentingNewsListHolder.contentTextView.setText(mParentingNewsListData.getContent());
		mParentingNewsListHolder.nameTextView.setText(mParentingNewsListData.getName());
		// Picture backgrounds cycle red, yellow and blue by position; for example, position 4
		// gives yellow.
		mParentingNewsListHolder.pictureImageView.setBackgroundResource(stylesInt[position%3]);
		mParentingNewsListHolder.timeTextView.setText(mParentingNewsListData.getTime());
		// This fires whenever the last row is bound, which can happen more than once if that row
		// is redrawn or scrolled back into view. The listener must therefore tolerate repeated
		// calls.
		if (position==list.size()-1) {
			if (onWantToGetDataListener!=null) {
				onWantToGetDataListener.OnWantToGetData(this, list);
			}
		}
		return convertView;
	}
	
	public interface OnWantToGetDataListener{
		/**
		 * Receives the adapter and the list it reads from, so the listener can change that list
		 * and then refresh the adapter.
		 */
		void OnWantToGetData(BaseAdapter adapter,List datas);
	}
	
	public void setOnWantToGetDataListener(OnWantToGetDataListener onWantToGetDataListener) {
		this.onWantToGetDataListener=onWantToGetDataListener;
	}
}
