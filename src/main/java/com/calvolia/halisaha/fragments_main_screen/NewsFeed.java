/*
 * Fetches nearby events from the server, shows them in a list, and fills in a separate
 * event-detail page when one is tapped. When the hosting activity is ready, onActivityCreated
 * reads location, radius and order from the "preferences" store (with fixed defaults) and passes
 * them to startPOST. startPOST sends them as form parameters on a one-off Volley queue and builds
 * Event objects from the returned JSON array. Swipe-to-refresh restarts MainScreen rather than
 * posting again. The item click handler writes the tapped event into views found on the activity
 * and pages the ViewPager to the detail screen.
 */
package com.calvolia.halisaha.fragments_main_screen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.calvolia.halisaha.R;
import com.calvolia.halisaha.activities.MainScreen;
import com.calvolia.halisaha.adapters.EventListAdapter;
import com.calvolia.halisaha.pojos.Event;
import com.calvolia.halisaha.tools.Functions;
import com.calvolia.halisaha.tools.URLs;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFeed extends Fragment {

    /**
     * Kept across onCreateView calls so the layout is inflated only once for this fragment
     * instance; later calls return the same view.
     */
    View view;
    LayoutInflater inflaterEventDetail;
    ViewGroup viewGroupEventDetail;

    /**
     * Reused for each event while parsing: every loop pass overwrites it before it is handed to
     * that pass's Event constructor.
     */
    private Bitmap bitmap;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferencesPref;
    Functions functions;
    URLs urls;
    MainScreen mainScreen;

    /**
     * Holds the raw objects copied out of the response array before they are turned into Event
     * instances.
     */
    List<JSONObject> jsonObjects;

    private ListView lv_news_feed;
    private ProgressDialog progressDialog;
    private JSONArray jsonArray;
    private ArrayList<Event> eventList;
    private EventListAdapter eventListAdapter;
    /**
     * Last "pp" string read from the response, either a Base64 image or an empty value.
     */
    String pp;

    SwipeRefreshLayout swipe_refresh_layout_news_feed;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.news_feed, container, false);
        }
        inflaterEventDetail = inflater;
        viewGroupEventDetail = container;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Holds the logged-in user's data; only "username" is read here, to decide whether the
        // delete button is shown.
        sharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        //stores distance value stored in the options menu
        sharedPreferencesPref = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        functions = new Functions();
        urls = new URLs();
        jsonObjects = new ArrayList<>();
        mainScreen = new MainScreen();
        eventList = new ArrayList<>();

        // Looked up through the activity, so the list must already be in the activity's view tree
        // by the time onActivityCreated runs.
        lv_news_feed = (ListView) getActivity().findViewById(R.id.lv_news_feed);

        // This parameters will be sent to server for filtering all the events in the screen.
        // radius comes from preferences in saved shared preferences with value 30 as default.
        final Map<String, String> hashmap = new HashMap<String, String>();
        // Each getString falls back to the literal default when the key was never saved, so a
        // first run still sends a complete request with radius "30" and order "2".
        hashmap.put("latitude", sharedPreferencesPref.getString("latitude", "41.10465").trim());
        hashmap.put("longitude", sharedPreferencesPref.getString("longitude", "29.024437").trim());
        hashmap.put("radius" , sharedPreferencesPref.getString("radius", "30").trim());
        hashmap.put("order", sharedPreferencesPref.getString("order", "2"));

        // With no network the request is skipped entirely: the list stays empty and no progress
        // dialog is shown.
        if(functions.isNetworkAvailable(getActivity())) {
            startPOST(urls.getAllEvents(), hashmap);
        } else {
            Toast.makeText(getActivity(), "Ağa bağlanılamadı. Lütfen internet bağlantınızı kontrol ediniz.", Toast.LENGTH_LONG).show();
        }

        // Refresh list for getting new contents
        swipe_refresh_layout_news_feed = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_refresh_layout_news_feed);
        // Refresh does not call startPOST again; it relaunches MainScreen and finishes this
        // activity, so the whole screen, including this fragment, is rebuilt and fetches afresh.
        swipe_refresh_layout_news_feed.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent = new Intent(getActivity(), MainScreen.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // This is done for the view of event detail. Event details will be shown when user
        // clicks any of the events listed in the list view.
        lv_news_feed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's item at the tapped position is an Event from eventList. The detail
                // TextViews below are looked up on the activity, so the detail page must already
                // be inflated by the pager or the lookups return null.
                Event event = (Event) lv_news_feed.getAdapter().getItem(position);

                String idEvent = event.getId();
                String usernameEvent = event.getUsername();
                String phoneEvent = event.getPhone();
                String dateEvent = event.getDate();
                String timeEvent = event.getHourInterval();
                String numberEvent = event.getNumber();
                String ageEvent = event.getAge();
                String explanationEvent = event.getExplanation();

                // All components of the event detail screen will be received with below codes.
                TextView id_tv_event_detail =
                        (TextView) getActivity().findViewById(R.id.id_tv_event_detail);
                TextView username_tv_event_detail =
                        (TextView) getActivity().findViewById(R.id.username_tv_event_detail);
                TextView age_tv_event_detail =
                        (TextView) getActivity().findViewById(R.id.age_tv_event_detail);
                TextView phone_tv_event_detail =
                        (TextView) getActivity().findViewById(R.id.phone_tv_event_detail);
                TextView date_tv_event_detail =
                        (TextView) getActivity().findViewById(R.id.date_tv_event_detail);
                TextView time_tv_event_detail =
                        (TextView) getActivity().findViewById(R.id.time_tv_event_detail);
                TextView number_tv_event_detail =
                        (TextView) getActivity().findViewById(R.id.number_tv_event_detail);
                TextView explanation_tv_event_detail =
                        (TextView) getActivity().findViewById(R.id.explanation_tv_event_detail);
                TextView delete_event_button_event_detail =
                        (TextView) getActivity().findViewById(R.id.delete_event_button_event_detail);

                // Detail of event related to listed item are set.
                id_tv_event_detail.setText(idEvent);
                username_tv_event_detail.setText(usernameEvent);
                age_tv_event_detail.setText(ageEvent);
                phone_tv_event_detail.setText(phoneEvent);
                date_tv_event_detail.setText(dateEvent);
                time_tv_event_detail.setText(timeEvent);
                number_tv_event_detail.setText(numberEvent);
                explanation_tv_event_detail.setText(explanationEvent);

                // If the listed event belongs to user, the delete button is set visible.
                if (usernameEvent.equals(sharedPreferences.getString("username", null))) {
                    // When no username is stored, the comparison is against null, which equals
                    // treats as false, so the button stays hidden.
                    delete_event_button_event_detail.setVisibility(View.VISIBLE);
                } else {
                    delete_event_button_event_detail.setVisibility(View.GONE);
                }
                // Slides to the screen that shows the event details.
                ViewPager viewPager = (ViewPager) getActivity()
                        .findViewById(R.id.view_pager_main_screen);
                // Page index 2 of the main screen pager is the page holding the detail views
                // filled above.
                viewPager.setCurrentItem(2);
            }
        });
    }

    /**
     *
     * @param url is a link that opens socket connection with server.
     * @param hashMap holds some parameters that will be send to server.
     */
    public void startPOST(String url, final Map<String, String> hashMap) {

        // A fresh queue with its own disk cache and HttpURLConnection stack is built per call.
        // Both listeners stop it once the single request finishes.
        Cache cache = new DiskBasedCache(getActivity().getCacheDir());
        Network network = new BasicNetwork(new HurlStack());
        final RequestQueue requestQueue = new RequestQueue(cache, network);

        // Shown before the request is queued and dismissed on every outcome: parsed response, null
        // response, or Volley error.
        showProgressDialog(getActivity(), "Yükleniyor...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // This queue serves this one request, so its threads are ended here.
                        requestQueue.stop();
                        // Cleared before parsing so the rebuilt list holds only this response's
                        // events.
                        eventList.clear();

                        // A null body takes the else branch, which closes the dialog and spinner
                        // and shows a generic error toast.
                        if (response != null) {

                            try {
                                // JSONObjects retrieved from sever is annotated into a JSON array.
                                jsonArray = new JSONArray(response);

                                // If returned variable holds a JSON array whose length is greater
                                // than zero, the event list is filled up with event objects.
                                if (jsonArray.length() > 0) {

                                    // Here, event objects from server are stored in a list.
                                    for(int i = 0; i < jsonArray.length(); i++) {
                                        jsonObjects.add(jsonArray.getJSONObject(i));
                                    }

                                    // All event objects are retrieved.
                                    for (int i = 0; i < jsonObjects.size(); i++) {

                                        // Each object must carry id, username, phone, date, time1,
                                        // time2, number, age, explanation, latitude and longitude.
                                        // For example, time1 "18:00" and time2 "19:30" become the
                                        // interval "18:00 - 19:30".
                                        JSONObject jsonObject = jsonObjects.get(i);

                                        // getString throws if an object lacks "pp"; like any other
                                        // missing field, this jumps to the catch below.
                                        pp = jsonObject.getString("pp");

                                        // A non-empty value is decoded from Base64 straight into
                                        // the event's bitmap; an empty one falls back to the
                                        // bundled no_pp_image_2 drawable.
                                        if (pp != null && pp.length() > 0) {
                                            byte[] byteArray = Base64.decode(pp, Base64.DEFAULT);
                                            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                                        } else {
                                            // The fallback drawable goes through a JPEG encode at
                                            // quality 90 and a Base64 round trip, ending as a
                                            // bitmap decoded the same way as server images.
                                            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.no_pp_image_2);
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            defaultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                                            String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                                            byte[] byteArray = Base64.decode(encodedImage, Base64.DEFAULT);
                                            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                                        }

                                        // All fields required for event object is retrieved from JSONObject.
                                        Event event = new Event(
                                                bitmap,
                                                jsonObject.getString("id"),
                                                jsonObject.getString("username"),
                                                jsonObject.getString("phone"),
                                                jsonObject.getString("date"),
                                                jsonObject.getString("time1")
                                                        + " - "
                                                        + jsonObject.getString("time2"),
                                                jsonObject.getString("number"),
                                                jsonObject.getString("age"),
                                                jsonObject.getString("explanation"),
                                                jsonObject.getString("latitude"),
                                                jsonObject.getString("longitude")
                                        );
                                        // New event instance is stored in a list of event.
                                        eventList.add(event);
                                    }
                                    // Event adapter for binding event objects to list items.
                                    eventListAdapter =
                                            new EventListAdapter(getActivity(), eventList);
                                    // List view if filled over new event adapter.
                                    lv_news_feed.setAdapter(eventListAdapter);
                                } else if(jsonArray.length() == 0) {
                                    // An empty array leaves the list view's current adapter in
                                    // place and only shows a "no items" toast.
                                    Toast.makeText(getActivity(),
                                            "Gösterilecek öğe bulunamadı.",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // Any parse failure stops the loop, and setAdapter only comes
                                // after it, so a partly built list is never shown.
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Bir hata oluştu", Toast.LENGTH_SHORT).show();
                            }

                            // Placed after the try/catch so the dialog and refresh spinner are
                            // cleared whether parsing succeeded or threw.
                            progressDialog.dismiss();
                            swipe_refresh_layout_news_feed.setRefreshing(false);
                        } else {
                            progressDialog.dismiss();
                            swipe_refresh_layout_news_feed.setRefreshing(false);
                            Toast.makeText(getActivity(), "Bir hata oluştu", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, the dialog and spinner are cleared without
                        // a toast; the list keeps whatever it showed before.
                        requestQueue.stop();
                        progressDialog.dismiss();
                        swipe_refresh_layout_news_feed.setRefreshing(false);
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body, so the server receives latitude,
                // longitude, radius and order as form fields.
                return hashMap;
            }
        };

        requestQueue.add(stringRequest);
        // start() launches the queue's dispatcher threads. Volley delivers the response callbacks
        // on the main thread, which is why they can touch views directly.
        requestQueue.start();
    }

    //This is a method showing as a circle.
    public void showProgressDialog (Context context, String msg) {
        // Keeps the dialog returned by the helper so the response and error listeners can dismiss
        // it later.
        progressDialog = functions.showProgressDialog(context, msg);
    }

    /**
     * This method shows error messages to user.
     * @param errorMessage is the message that will be shown to user.
     */
    public void showAlertShort(String errorMessage) {
        // Delegates to the shared helper, using the hosting activity as context.
        functions.showAlert(getActivity(), errorMessage);
    }

}
