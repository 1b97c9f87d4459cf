/*
 * Binds parenting-news entries to fixed-height rows showing an image and a two-part styled label
 * built from the entry's time and a month string. Each row is inflated once, with its height set
 * from density-independent pixels, then reused through a holder kept in its tag. The label
 * background cycles through three drawables by position.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.ParentingNewsData;
import com.qualeza.babygood.bean.ParentingNewsHolder;

import java.util.List;

public class ParentingNewsAdapter extends BaseAdapter {
	private static final int[] stylesInt = {
		R.drawable.activity_parenting_news_blue,
		R.drawable.activity_parenting_news_red,
		R.drawable.activity_parenting_news_yellow
	};
	/**
	 * Holds only the holder of the row currently being bound, and is reassigned on every getView
	 * call.
	 */
	private ParentingNewsHolder mParentingNewsHolder;
	private Context context;
	private List<ParentingNewsData> list;
	private LayoutInflater inflater;
	public ParentingNewsAdapter(Context context,List<ParentingNewsData> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			mParentingNewsHolder=new ParentingNewsHolder();
			convertView=inflater.inflate(R.layout.activity_parenting_news_item, null);
			// 159 dp is converted to pixels with the screen density and rounded; for example,
			// density 2.0 gives 318 px. AbsListView params are used because the row is placed in a
			// list.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Math.round(159*context.getResources().getDisplayMetrics().density)));
			mParentingNewsHolder.pictureImageView=(ImageView)convertView.findViewById(R.id.activity_parenting_news_item_imageView);
			mParentingNewsHolder.timeTextView=(TextView)convertView.findViewById(R.id.activity_parenting_news_item_textView);
			convertView.setTag(mParentingNewsHolder);
		}
		else {
			mParentingNewsHolder=(ParentingNewsHolder)convertView.getTag();
		}
		ParentingNewsData mParentingNewsData=list.get(position);
		mParentingNewsHolder.pictureImageView.setImageDrawable(mParentingNewsData.getImage());
		String time=mParentingNewsData.getTime();
		// The label is the time, a newline, then the month string; for time "3" the text is "3\n"
		// followed by the month string.
		SpannableString spannableString=new SpannableString(time+"\n"+context.getString(R.string.a_month));
		// The first style covers exactly the time characters, from index 0 up to time.length().
		spannableString.setSpan(new TextAppearanceSpan(context, R.style.parenting_new_style1), 0, time.length(), Spanned.SPAN_COMPOSING);
		// The second style skips the newline and covers the next two characters, so the month
		// string needs at least two characters or setSpan throws. For time "3" it spans indices 2
		// to 4.
		spannableString.setSpan(new TextAppearanceSpan(context, R.style.parenting_new_style2), time.length()+1, time.length()+3, Spanned.SPAN_COMPOSING);
		mParentingNewsHolder.timeTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
		// Backgrounds cycle blue, red and yellow for positions 0, 1 and 2, then repeat.
		mParentingNewsHolder.timeTextView.setBackgroundResource(stylesInt[position % 3]);//设置样式
		return convertView;
	}
}
