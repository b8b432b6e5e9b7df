/*
 * Shows event categories in an expandable list, using the locally stored categories or, when none
 * are stored and the network is up, fetching them from the web service. After a fetch, the
 * categories are saved and then the events for each category are requested one at a time. The
 * requests are chained through loadNextEventCategory, and loadingCategory tracks which category is
 * in flight. Once the last category is done, setAdapter builds the list: it shows the no-data text
 * for zero categories, opens an events page for exactly one, and otherwise builds a category group
 * and an optional date group. The fields set in initComponents are used by loadData and by every
 * callback, so initComponents must have run before any of them.
 */
package com.brirelor.fragments.events;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.EventCategoryAdapter;
import com.brirelor.adapters.main.EventDateListAdapter;
import com.brirelor.adapters.main.EventExpandableAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.EventCategoryTableAdapter;
import com.brirelor.controls.db.main.EventsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetEventCategoriesWSControl;
import com.brirelor.controls.ws.main.GetEventsLanguageWSControl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Event;
import com.brirelor.objects.EventCategory;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public class EventCategoriesFragment  extends BaseFragment implements
		WebServiceCommunicatorListener {
	private View mLayoutProgressBar;
	private EventCategoryTableAdapter mTableAdapter;
	private GetEventCategoriesWSControl mWSGetEventCategories;
	private List<EventCategory> mCategories;
	private EventCategoryAdapter mCatergoryAdapter;
	private EventDateListAdapter mDateAdapter;
	private ExpandableListView mListEvents;
	private TextView mTvNodata;
	private SessionManager mSessionManager;
	private ConfigsDataHelper mTAConfigs;
	private String mArticleID;
	private TranslationsDataHelper mTranslationsDataHelper;
	/**
	 * Index into mCategories of the category whose events are being fetched. It is set to -1
	 * before the chain starts, so the first increment lands on 0.
	 */
	private int loadingCategory;
	private GetEventsLanguageWSControl mWSGetEvents;
	private EventsTableAdapter mTAEvents;

	@Override
	protected void addListener() {

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_expandable_list,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after the activity exists because loading touches views obtained through getView().
		loadData();
	}

	@Override
	protected void initComponents() {
		mListEvents = (ExpandableListView) getView().findViewById(R.id.list);
		mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);

		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		mTableAdapter = new EventCategoryTableAdapter(getActivity());
		mSessionManager = new SessionManager(getActivity());
		mTranslationsDataHelper = TranslationsDataHelper
				.getInstance(getActivity());
		mTvNodata.setText(mTranslationsDataHelper.getTranslation("no_event",
				"No data available").getValue());

		mWSGetEvents = new GetEventsLanguageWSControl(getActivity(), this);
		mTAEvents = new EventsTableAdapter(getActivity());
		// Falls back to "0" when no article id is configured. The value is later passed to
		// Long.parseLong for every request.
		mArticleID = mTAConfigs.getConfig("articleid", "0");
	}

	@Override
	public void loadData() {
		List<EventCategory> list = mTableAdapter.getEventCategories();

		// The categories are fetched only when the table is empty and the device is online.
		// Otherwise the stored list, even an empty one, goes straight to setAdapter, where an
		// empty list shows the no-data text.
		if (list.size() == 0 && Utils.isNetworkConnected(getActivity())) {
			mWSGetEventCategories = new GetEventCategoriesWSControl(
					getActivity(), this);
			mWSGetEventCategories.getEventCategories(
					Long.parseLong(mArticleID), "fr",
					mSessionManager.getLanguage("fr"));
		} else {
			setAdapter(list);
		}

	}

	private void setAdapter(List<EventCategory> list) {
		mCategories = list;
		if (mCategories.size() == 0) {
			mTvNodata.setVisibility(View.VISIBLE);
		} else {
			// With exactly one category, no list is built. The page is replaced by an
			// EventsFragment given a new category whose id is 0.
			if (mCategories.size() == 1) {
				// go to event list
				EventCategory category = new EventCategory();
				category.setId(0L);
				EventsFragment fragment = new EventsFragment();
				fragment.setCategory(category);

				((DashboardFragmentActivity) getActivity())
						.setNewPage(fragment);
			} else {
				mTvNodata.setVisibility(View.GONE);

				// add All category
				EventCategory category = new EventCategory();
				category.setId(0L);
				category.setLogo(null);
				category.setTitle(mTranslationsDataHelper.getTranslation(
						"all_result", "All").getValue());
				// The "All" entry with id 0 is appended to the end of the same list object that
				// was passed in.
				mCategories.add(category);

				// The date group is built only when the config value is exactly "true". In every
				// other case mDateAdapter is null.
				if ("true".equals(mTAConfigs
						.getConfig("PlaceAppIsAppEvent"))) {
					// create date listview
					TreeMap<String, ArrayList<Event>> map = new TreeMap<String, ArrayList<Event>>();
					List<Event> events = mTAEvents.getAllEvents();
					SimpleDateFormat defaultformat = new SimpleDateFormat(
							"yyyy-MM-dd");
					SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

					Calendar c = Calendar.getInstance();
					for (Event event : events) {
						// When start equals end, the event is filed under the single day of its
						// start time.
						if (event.getStartDate() == event.getEndDate()) {
							String key = defaultformat.format(new Date(event
									.getStartDate()));
							if (!map.containsKey(key)) {
								map.put(key, new ArrayList<Event>());
							}

							map.get(key).add(event);
						} else {
							// one entry per day from the start day up to the end date
							c.setTimeInMillis(event.getStartDate());
							c.set(Calendar.HOUR_OF_DAY, 0);
							c.set(Calendar.MINUTE, 0);
							c.set(Calendar.SECOND, 0);

							while (c.getTimeInMillis() <= event.getEndDate()) {
								String key = defaultformat.format(c.getTime());
								if (!map.containsKey(key)) {
									map.put(key, new ArrayList<Event>());
								}

								map.get(key).add(event);
								c.add(Calendar.DATE, 1);
							}
						}
					}

					List<Pair<String, List<Event>>> pairlist = new ArrayList<Pair<String, List<Event>>>();

					try {
						// firstKey throws NoSuchElementException when there are no events, and the
						// outer catch then leaves pairlist empty. higherKey returns null after the
						// last key, which ends the loop.
						String datekey = map.firstKey();
						while (datekey != null) {
							try {
								// The sortable key is converted to the dd-MM-yyyy form used for
								// display. A key that fails to parse is skipped.
								String newDate = format.format(defaultformat
										.parse(datekey));
								Pair<String, List<Event>> pair = new Pair<String, List<Event>>(
										newDate, map.get(datekey));
								pairlist.add(pair);

							} catch (ParseException e) {
								e.printStackTrace();
							}
							datekey = map.higherKey(datekey);
						}
					} catch (NoSuchElementException e) {

					}

					mDateAdapter = new EventDateListAdapter(getActivity(),
							pairlist);
				} else {
					mDateAdapter = null;
				}

				mCatergoryAdapter = new EventCategoryAdapter(getActivity(),
						mCategories);

				EventExpandableAdapter adapter = new EventExpandableAdapter(
						(BaseActivity) getActivity(), mDateAdapter,
						mCatergoryAdapter);

				mListEvents.setAdapter(adapter);

				// When the adapter reports two groups, both are expanded. Otherwise only the first
				// is expanded.
				if (adapter.getGroupCount() == 2) {
					mListEvents.expandGroup(0);
					mListEvents.expandGroup(1);
				} else {
					mListEvents.expandGroup(0);
				}
			}
		}
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		mLayoutProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag,
			String errorMsg) {
		// A failed category request ends loading and shows the no-data text. A failed event
		// request only moves on to the next category, so one failure does not stop the chain.
		if (flag == WebServiceFlag.GET_EVENT_CATEGORY) {
			mLayoutProgressBar.setVisibility(View.GONE);
			mTvNodata.setVisibility(View.VISIBLE);
		} else if (flag == WebServiceFlag.GET_EVENT_LANGUAGE) {
			loadNextEventCategory();
		}
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag,
			String element) {
		if (flag == WebServiceFlag.GET_EVENT_CATEGORY) {
			// Each parsed category is stored with its list position as the second argument.
			mCategories = mWSGetEventCategories.parseEventCategories(element);

			for (int i = 0; i < mCategories.size(); i++) {
				mTableAdapter.addEventCategory(mCategories.get(i), i);
			}

			loadingCategory = -1;

			loadNextEventCategory();
		}

		if (flag == WebServiceFlag.GET_EVENT_LANGUAGE) {

			// loadingCategory identifies which category this response belongs to. This works only
			// because event requests are issued one at a time.
			EventCategory category = mCategories.get(loadingCategory);
			List<Event> events = mWSGetEvents.parseEvents(element);

			// The stored events for the category are cleared before the new ones are added, so the
			// table holds only the latest response.
			mTAEvents.clearEvents(category.getId());

			for (int i = 0; i < events.size(); i++) {
				mTAEvents.addEvent(events.get(i), category.getId(), i);
			}

			loadNextEventCategory();
		}
	}

	@Override
	public void onDestroyView() {
		// Cancels any request that is still running before the view is torn down.
		if (mWSGetEventCategories != null) {
			mWSGetEventCategories.cancel();
		}
		if (mWSGetEvents != null) {
			mWSGetEvents.cancel();
		}
		super.onDestroyView();
	}

	/**
	 * Advances to the next category and requests its events. Past the end, it hides the progress
	 * bar and builds the list. For example, with three categories the index goes 0, 1, 2 with a
	 * request each, and at 3 setAdapter runs.
	 */
	private void loadNextEventCategory() {
		loadingCategory++;

		if (loadingCategory < mCategories.size()) {
			mWSGetEvents.getEvents(Long.parseLong(mArticleID),
					mCategories.get(loadingCategory).getId(), "fr",
					mSessionManager.getLanguage("fr"));
		} else {
			mLayoutProgressBar.setVisibility(View.GONE);
			setAdapter(mCategories);
		}

	}
}
