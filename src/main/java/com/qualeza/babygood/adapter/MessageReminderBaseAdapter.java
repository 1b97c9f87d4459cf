/*
 * Binds a list of message records to rows that show a type icon, a title, the content, a formatted
 * creation time and an unread marker. getView inflates a row once and caches its child views in a
 * ViewHolder stored as the view's tag. On every call it rebinds the text and visibility from the
 * record at that position. The list passed to the constructor is kept by reference, so the
 * caller's changes appear after a data-set-changed notification.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.MsgListData;
import com.qualeza.babygood.utils.ToolsUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageReminderBaseAdapter extends BaseAdapter {
	
	/**
	 * This empty list is replaced by the constructor argument.
	 */
	private List<MsgListData> list= new ArrayList<MsgListData>();
	private LayoutInflater inflater;

    public MessageReminderBaseAdapter(List<MsgListData> list, Context context) {
        this.list = list;
		inflater=LayoutInflater.from(context);
	}



	@Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list ==null ?0:(Serializable)list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null) {
			convertView=inflater.inflate(R.layout.activity_message_reminder_two, null);
            holder=new ViewHolder();
            holder.picture=(ImageView)convertView.findViewById(R.id.activity_message_reminder_picture_imageView);
            holder.vaccinationReminder=(TextView)convertView.findViewById(R.id.activity_message_reminder_reminder_textView);
            holder.number=(TextView)convertView.findViewById(R.id.activity_message_reminder_number_textView);
            holder.date=(TextView)convertView.findViewById(R.id.activity_message_reminder_date_textView);
            holder.button=(Button)convertView.findViewById(R.id.activity_message_reminder_order_button);
            holder.mImageView=(ImageView)convertView.findViewById(R.id.activity_message_reminder_pictures_imageView);
            holder.icon_newImageView=(ImageView)convertView.findViewById(R.id.icon_new);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        
        MsgListData messageReminderData = list.get(position);
        
        // The message type picks the leading icon: 1 uses the notice drawable, 2 the warning
        // drawable, and 3 to 7 the vaccination-reminder drawable. Every listed type hides the
        // button and shows the second image.
        int type = messageReminderData.getMsgtype();

        switch (type) {
			case 1:
				holder.picture.setImageResource(R.drawable.notice);
				holder.button.setVisibility(View.GONE);
				holder.mImageView.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.picture.setImageResource(R.drawable.warning);
				holder.button.setVisibility(View.GONE);
				holder.mImageView.setVisibility(View.VISIBLE);
				break;
			case 3:
				holder.picture.setImageResource(R.drawable.vaccination_reminder);
				holder.button.setVisibility(View.GONE);
				holder.mImageView.setVisibility(View.VISIBLE);
				break;
			case 4:
				holder.picture.setImageResource(R.drawable.vaccination_reminder);
				holder.button.setVisibility(View.GONE);
				holder.mImageView.setVisibility(View.VISIBLE);
				break;
			case 5:
				holder.picture.setImageResource(R.drawable.vaccination_reminder);
				holder.button.setVisibility(View.GONE);
				holder.mImageView.setVisibility(View.VISIBLE);
				break;
			case 6:
				holder.picture.setImageResource(R.drawable.vaccination_reminder);
				holder.button.setVisibility(View.GONE);
				holder.mImageView.setVisibility(View.VISIBLE);
				break;
			case 7:
				holder.picture.setImageResource(R.drawable.vaccination_reminder);
				holder.button.setVisibility(View.GONE);
				holder.mImageView.setVisibility(View.VISIBLE);
				break;

			// Any other type changes nothing here, so the icon and visibilities left by whatever
			// row this view last showed stay on screen.
			default:
				break;
		}

        // Unread records show the new marker. Read ones use INVISIBLE rather than GONE, so the
        // marker keeps its space and the row layout does not shift.
        if (!messageReminderData.isHasRead()) {
			holder.icon_newImageView.setVisibility(View.VISIBLE);
		}else {
			holder.icon_newImageView.setVisibility(View.INVISIBLE);
		}
        
        holder.vaccinationReminder.setText(messageReminderData.getTitle());
        holder.number.setText(messageReminderData.getContent());
        // The creation time goes to ToolsUtils.FormatTime with a month-day and 24-hour time
        // pattern, so no year is shown. A new formatter is built on each bind.
        holder.date.setText(ToolsUtils.FormatTime(messageReminderData.getCrttime(), new SimpleDateFormat("MM-dd HH:mm:ss")));

        return convertView;
    }
    /**
     * Static, so it holds no reference to the adapter; each row view keeps one instance in its
     * tag.
     */
    static class ViewHolder{
        public ImageView picture;
        public ImageView mImageView;
        public TextView vaccinationReminder;
        public TextView number;
        public TextView date;
        public Button button;
        public ImageView icon_newImageView;
    }
}
