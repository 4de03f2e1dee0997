/*
 * Renders chat messages as bubbles: outgoing ones right-aligned on an outgoing background,
 * incoming ones left-aligned on an incoming background. Each row is inflated fresh, and the list
 * is read by reference on every call.
 */
package com.calvolia.halisaha.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvolia.halisaha.R;
import com.calvolia.halisaha.pojos.Message;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private List<Message> messageList;
    private LayoutInflater inflater;

    public MessageListAdapter (Context context, List<Message> messageList) {
        this.messageList = messageList;
        inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Inflating with a null parent means the row root's layout parameters from the XML are not
        // applied; the recycled view passed in is not used.
        View rowView = inflater.inflate(R.layout.model_message, null);

        TextView tv = rowView.findViewById(R.id.single_message_tv_model_message);
        LinearLayout layout = rowView.findViewById(R.id.model_message_layout);

        Message message = messageList.get(i);

        // Bubble text is capped at 80% of the list width, e.g. 1000 pixels gives 800.
        tv.setMaxWidth(viewGroup.getWidth() * 8 / 10);

        tv.setText(message.getMessage());

        // isRight is set by MessengerDatabase only for rows whose stored direction is "right".
        if (message.isRight()) {
            tv.setBackgroundResource(R.drawable.message_out_np);
            layout.setGravity(Gravity.RIGHT);
        }
        else {
            tv.setBackgroundResource(R.drawable.message_in_np);
            layout.setGravity(Gravity.LEFT);
        }

        return rowView;
    }

    /**
     * Only delegates to BaseAdapter, which tells registered observers that the data changed.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
