/*
 * Shows cloud case cards, each an image resource and a caption taken from CloudCaseCardData. A row
 * is inflated only when no recycled view is offered; its image and text views are cached in a
 * holder kept as the view's tag. Every row is forced to the same fixed height, and each bind
 * resets both fields, so recycled rows never show stale content.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.CloudCaseCardData;

import java.util.List;

public class CloudCaseCardAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CloudCaseCardData> mList;

	public CloudCaseCardAdapter(Context mContext,List<CloudCaseCardData> mList) {
		mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size is called on it without a check.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CloudCaseCardHolder cloudCaseCardHolder;
		if (convertView == null) {
			cloudCaseCardHolder = new CloudCaseCardHolder();
			convertView = mInflater.inflate(R.layout.item_cloud_case_card, null);
			cloudCaseCardHolder.mImageView = (ImageView) convertView.findViewById(R.id.item_cloud_case_card_imageView);
			cloudCaseCardHolder.itemTextView = (TextView) convertView.findViewById(R.id.item_cloud_case_card_textView);
			// The row is inflated without a parent and so has no usable layout params; this sets
			// full width and a height of 158dp in pixels, for example 474 px at a density of 3.0.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math
					.round(158 * convertView.getContext().getResources().getDisplayMetrics().density)));
			convertView.setTag(cloudCaseCardHolder);
		} else {
			cloudCaseCardHolder = (CloudCaseCardHolder) convertView.getTag();
		}
		
		CloudCaseCardData cloudCaseCardData = mList.get(position);
		// getImageId must return a drawable resource id, because it is passed to setImageResource
		// and not loaded from a URL.
		cloudCaseCardHolder.mImageView.setImageResource(cloudCaseCardData.getImageId());
		cloudCaseCardHolder.itemTextView.setText(cloudCaseCardData.getItemText());
		
		return convertView;
	}

	/**
	 * Inner, non-static holder for the two views each card row binds.
	 */
	class CloudCaseCardHolder {
		ImageView mImageView;
		TextView itemTextView;
	}

}
