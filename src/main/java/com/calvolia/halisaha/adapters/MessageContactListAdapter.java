/*
 * Builds one row per conversation partner, showing the username, a shortened last message and the
 * last date and time in a reordered form. Each row is inflated anew, and its text widths are
 * capped relative to the parent's current width.
 */
package com.calvolia.halisaha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvolia.halisaha.R;
import com.calvolia.halisaha.pojos.MessageContact;

import java.util.List;

public class MessageContactListAdapter extends BaseAdapter{

    private List<MessageContact> messageContactList;
    private LayoutInflater inflater;

    public MessageContactListAdapter(Context context, List<MessageContact> messageContactList){
        this.messageContactList = messageContactList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messageContactList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageContactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.model_message_contacts, parent, false);

        TextView sender_tv = view.findViewById(R.id.sender_tv_message_contacts);
        TextView message_tv = view.findViewById(R.id.message_tv_message_contacts);
        TextView date_tv = view.findViewById(R.id.date_tv_message_contacts);

        // Integer arithmetic caps both texts at 60% of the parent width, e.g. a 1000-pixel-wide
        // list gives 1000 * 6 / 10 = 600 pixels.
        sender_tv.setMaxWidth(parent.getWidth() * 6 / 10);
        message_tv.setMaxWidth(parent.getWidth() * 6 / 10);

        MessageContact messageContact = messageContactList.get(position);
        String hourNotSecond = messageContact.getLastTime();
        // Drops the last three characters, turning a stored time such as "14:05:00" into "14:05";
        // a null time or one of three characters or fewer is kept as it is.
        if (hourNotSecond != null && hourNotSecond.length() > 3) {
            hourNotSecond = hourNotSecond.substring(0, hourNotSecond.length() - 3);
        }
        String messageEdited = messageContact.getLastMessage();
        // Messages longer than 15 characters are cut to their first 15 followed by "...", so a
        // 20-character message shows as 18 characters.
        if (messageContact.getLastMessage().length() > 15) {
            messageEdited = messageContact.getLastMessage().substring(0, 15) + "...";
        }

        // Expects the date as year, month and day joined by hyphens and rebuilds it as
        // day/month/year; a date with fewer than three parts makes the index access throw.
        String[] seperatedArray = messageContact.getLastDate().split("-");
        String seperatedLastDate = seperatedArray[2] + "/" + seperatedArray[1] + "/" + seperatedArray[0];

        sender_tv.setText(messageContact.getUsername());
        message_tv.setText(messageEdited);
        date_tv.setText(seperatedLastDate + " " + hourNotSecond);

        return view;
    }
}
