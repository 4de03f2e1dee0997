/*
 * Feeds a list view with event rows: each getView call inflates a new row and fills it with the
 * event's rounded profile picture, username, date, hour interval and player count. The list passed
 * in is held by reference and read on every call, so counts and rows follow whatever it holds when
 * the view asks.
 */
package com.calvolia.halisaha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolia.halisaha.R;
import com.calvolia.halisaha.pojos.Event;
import com.calvolia.halisaha.tools.RoundedImageView;

import java.util.List;

public class EventListAdapter extends BaseAdapter{

    private List<Event> eventList;
    private LayoutInflater layoutInflater;
    private Context context;
    private RoundedImageView roundedBitmap;

    /**
     * These row views live in fields but are reassigned on every getView call, so they only ever
     * point at the most recently built row.
     */
    private ImageView iv_profile_picture;
    private TextView tv_username, tv_sport_branch, tv_event_date, tv_player_number;

    public EventListAdapter (Context context, List<Event> eventList){
        this.context = context;
        this.eventList = eventList;
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int i) {
        return eventList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public List<Event> getEventList() {
        return eventList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view passed in is discarded and a fresh row is inflated each time.
        view = layoutInflater.inflate(R.layout.model_news_feed, viewGroup, false);

        iv_profile_picture = view.findViewById(R.id.iv_profile_picture);
        tv_username = view.findViewById(R.id.tv_username);
        tv_sport_branch = view.findViewById(R.id.tv_sport_branch);
        tv_event_date = view.findViewById(R.id.tv_event_date);
        tv_player_number = view.findViewById(R.id.tv_player_number);

        roundedBitmap = new RoundedImageView(eventList.get(i).getProfilePicture());
        iv_profile_picture.setImageDrawable(roundedBitmap);
        tv_username.setText(eventList.get(i).getUsername());
        tv_sport_branch.setText(eventList.get(i).getDate());
        tv_event_date.setText(eventList.get(i).getHourInterval());
        // The player count is shown after a fixed label.
        tv_player_number.setText("Kişi Sayısı: " + eventList.get(i).getNumber());

        return view;
    }
}
