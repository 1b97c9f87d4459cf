/*
 * Shows family member profiles as rows with a rounded avatar, a name and an address. When a record
 * has a usable avatar path, the image is loaded with the shared ImageLoader using display options
 * picked by sex. Otherwise a bundled boy or girl head drawable is shown. The options field is
 * shared by every row and is replaced during binding, so what one bind sets can carry into later
 * rows.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.BabyBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FamilyArchivesAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<BabyBean.BabyInfo> list;
	/**
	 * The image loader is a shared instance, not one owned by this adapter.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public FamilyArchivesAdapter(Context familyArchives,List<BabyBean.BabyInfo> list) {
		mContext = familyArchives;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		// Default options show boy_head for an empty URI or a failed load, cache in memory and on
		// disk, honor EXIF orientation, and round the corners with a radius of 66dp in pixels.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)
		.showImageForEmptyUri(R.drawable.boy_head)
		.showImageOnFail(R.drawable.boy_head).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(Math.round(66 * mContext.getResources().getDisplayMetrics().density)))
		.build();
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
		ViewHolder mHolder;
		if (convertView == null) {
			// The row is inflated against the parent without attaching, so the layout's own size
			// params are kept.
			convertView = inflater.inflate(R.layout.item_family_archives, parent, false);
			mHolder = new ViewHolder();
			mHolder.mFamilyArchivesImage=(ImageView) convertView.findViewById(R.id.family_archives_image);
			mHolder.mFamilyArchivesName=(TextView) convertView.findViewById(R.id.family_archives_name);
			mHolder.mFamilyArchivesCity=(TextView) convertView.findViewById(R.id.family_archives_city);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		BabyBean.BabyInfo data = list.get(position);
		String handimage = data.getHandimage();
		System.out.println(handimage==null);
		// Only a non-empty path that is not the literal text "null" is fetched from the network;
		// every other case uses a local drawable.
		if (handimage != null && !handimage.equals("")&& !handimage.equals("null")) {
			// String.valueOf turns a null sex into "null", which matches no case. "女" and "男" each
			// replace the shared options so placeholder and failure images match the sex; any
			// other value keeps the options as last set, either the constructor default or those
			// from an earlier row.
			switch (String.valueOf(data.getSex())) {
			case "女":
				options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageForEmptyUri(R.drawable.girl_head)
				.showImageOnFail(R.drawable.girl_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(Math.round(mContext.getResources().getDisplayMetrics().density * 66)))
				.build();
				break;
			case "男":
				options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageForEmptyUri(R.drawable.boy_head)
				.showImageOnFail(R.drawable.boy_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(Math.round(mContext.getResources().getDisplayMetrics().density * 66)))
				.build();
				break;
			}

			// handimage is a path appended to a fixed server base URL.
			imageLoader.displayImage("http://203.0.113.4/app" + handimage,
					mHolder.mFamilyArchivesImage, options);
		} else {
			// Without a usable path, "男" gives boy_head; any other value, null included, gives
			// girl_head.
			mHolder.mFamilyArchivesImage.setImageResource("男".equals(data
					.getSex()) ? R.drawable.boy_head : R.drawable.girl_head);
		}
		mHolder.mFamilyArchivesName.setText(data.getName());
		mHolder.mFamilyArchivesCity.setText(data.getAddress());

		return convertView;
	}

	class ViewHolder {
		ImageView mFamilyArchivesImage;
		TextView mFamilyArchivesName;
		TextView mFamilyArchivesCity;

	}
}
