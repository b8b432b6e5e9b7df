/*
 * Lists events in a ListView and opens the event detail screen when one is tapped. The setters
 * configure the fragment before its view exists. initComponents then sets the title and the
 * no-data text and calls loadData, which picks the event source. On a tap, the list is shared with
 * the detail screen through the static EVENTS, and the tapped position is passed in the intent.
 */
package com.brirelor.fragments.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.EventDetailActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.EventAdapter;
import com.brirelor.controls.db.main.EventsHomeTableAdapter;
import com.brirelor.controls.db.main.EventsTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Event;
import com.brirelor.objects.EventCategory;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of events: the ones given, else the home events, else those of a category (category 0
 * lists them all). An event opens the detail pages of the list, at its place.
 */
public class EventsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /** The list the event detail screen pages through. */
    public static List<Event> EVENTS;

    private String mTitle;
    private boolean isHome;
    private EventCategory mCategory;
    private List<Event> mEvents;
    private ListView mListView;
    private TextView mTvNodata;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public void setCategory(EventCategory category) {
        mCategory = category;
    }

    public void setEvents(List<Event> events) {
        mEvents = events;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list2, container, false);
    }

    @Override
    protected void initComponents() {
        // The navigation title changes only when a title was set.
        if (mTitle != null) ((BaseActivity) getActivity()).setNavTitle(mTitle);
        mListView = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        // The events are read from local tables in loadData just below, so the progress bar is
        // hidden straight away.
        getView().findViewById(R.id.ln_progressbar).setVisibility(View.GONE);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTvNodata.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("no_event", "No event").getValue());
        loadData();
    }

    @Override
    public void loadData() {
        // A list given through setEvents takes precedence over home mode and the category.
        List<Event> events = mEvents;
        if (events == null) {
            if (isHome) {
                events = new EventsHomeTableAdapter(getActivity()).getEvents();
            } else if (mCategory == null || mCategory.getId() == 0) {
                events = new EventsTableAdapter(getActivity()).getAllEvents();
            } else {
                events = new EventsTableAdapter(getActivity()).getEvents(mCategory.getId());
            }
        }
        // A null result becomes an empty list, so the adapter and the no-data check never see
        // null. mEvents is kept, so a later loadData reuses this list instead of querying again.
        mEvents = events == null ? new ArrayList<Event>() : events;
        mTvNodata.setVisibility(mEvents.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new EventAdapter(getActivity(), mEvents));
    }

    @Override
    protected void addListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set at the moment of the tap, so the detail screen pages through exactly the list shown
        // here. The position indexes into it.
        EVENTS = mEvents;
        Intent intent = new Intent(getActivity(), EventDetailActivity.class);
        intent.putExtra("position", position);
        // The detail screen receives the current navigation title.
        intent.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
        startActivity(intent);
    }
}
