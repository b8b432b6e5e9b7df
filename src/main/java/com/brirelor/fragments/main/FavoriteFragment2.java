/*
 * Shows the user's saved favorites of several content kinds in one list and opens the matching
 * detail screen when a row is tapped. reload queries each kind's favorites table only when its
 * config flag is "true", keeps each result in its own field, merges them into one list and hands
 * that list to setData. setData builds the adapter and puts a button on the activity's nav bar
 * that switches the adapter into and out of a deleting mode; while that mode is on, taps do not
 * navigate. reload reads the config helper, view references, app code and store IDs that
 * initComponents sets, so initComponents must run before reload.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.CouponDetailActivity;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.EventDetailActivity;
import com.brirelor.activities.MyPicturesActivity;
import com.brirelor.activities.NewsDetailActivity;
import com.brirelor.activities.PlaceDetailActivity;
import com.brirelor.activities.StoreItemDetailActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.FavouriteAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.CouponsFavTableAdapter;
import com.brirelor.controls.db.main.EventsFavTableAdapter;
import com.brirelor.controls.db.main.NewsFavTableAdapter;
import com.brirelor.controls.db.main.PicturesFavTableAdapter;
import com.brirelor.controls.db.main.PlacesFavTableAdapter;
import com.brirelor.controls.db.main.StoreItemsFavTableAdapter;
import com.brirelor.controls.db.main.VideosFavTableAdapter;
import com.brirelor.fragments.events.EventsFragment;
import com.brirelor.objects.Coupon;
import com.brirelor.objects.Event;
import com.brirelor.objects.News;
import com.brirelor.objects.Picture;
import com.brirelor.objects.Place;
import com.brirelor.objects.StoreItem;
import com.brirelor.objects.Video;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own row click listener, which addListener attaches to the list view.
 */
public class FavoriteFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * A new adapter is built by each setData call with a non-empty list, and the field is set to
     * null when the list is empty.
     */
    private FavouriteAdapter mAdapter;
    private List<Event> mEvents;
    private List<News> mNewsList;
    private List<Place> mPlaces;
    private List<Picture> mPictures;
    private List<Coupon> mCoupons;
    private List<Video> mVideos;
    /**
     * Combined list shown by the adapter, in the order store 1, store 2, store 3, pictures,
     * events, news, coupons, places, videos.
     */
    private List<Object> mItems;
    private TextView mTvNodata;
    private ListView mLstView;
    /**
     * App code from the session, passed as the filter to every favorites query in reload.
     */
    private String appCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must provide the tv_nodata and list views that initComponents looks up.
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads and shows the favorites once the activity exists, using the fields set up in
        // initComponents.
        reload();

    }

    private void reload() {

        // Each query runs only when its config value is exactly "true"; calling equals on the
        // literal also handles a missing value. When a flag is off, the field keeps its previous
        // value (null the first time) and is skipped in the merge below.
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag"))) {
            // The three store sections share one favorites table and differ only by the store ID
            // passed in.
            mStore1Items = new StoreItemsFavTableAdapter(getActivity()).getAll(
                    mStore1ID,
                    appCode
            );
        }

        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag2"))) {
            mStore2Items = new StoreItemsFavTableAdapter(getActivity()).getAll(
                    mStore2ID,
                    appCode
            );
        }

        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag3"))) {
            mStore3Items = new StoreItemsFavTableAdapter(getActivity()).getAll(
                    mStore3ID,
                    appCode
            );
        }

        if ("true".equals(
                mTAConfigs.getConfig("PlaceIsShowNews"))) {
            mNewsList = new NewsFavTableAdapter(getActivity()).getAll(
                    appCode
            );
        }
        if ("true".equals(
                mTAConfigs.getConfig("PlaceIsShowEvent"))) {
            mEvents = new EventsFavTableAdapter(getActivity()).getAll(
                    appCode
            );
        }
        if ("true".equals(
                mTAConfigs.getConfig("PlaceIsShowPlace"))) {
            mPlaces = new PlacesFavTableAdapter(getActivity()).getPlaces(
                    appCode
            );
        }
        if ("true".equals(
                mTAConfigs.getConfig("PlaceIsShowCoupon"))) {
            mCoupons = new CouponsFavTableAdapter(getActivity()).getCoupons(
                    appCode
            );
        }
        if ("true".equals(
                mTAConfigs.getConfig("PlaceIsShowVideo"))) {
            mVideos = new VideosFavTableAdapter(getActivity()).getVideos(
                    appCode
            );
        }
        if ("true".equals(
                mTAConfigs.getConfig("PlaceIsGallery"))) {
            mPictures = new PicturesFavTableAdapter(getActivity()).getPictures(
                    appCode);
        }
        // A new list is built on every reload, so its position order follows the addAll order: for
        // example, 2 favorite pictures and 1 event put the pictures at positions 0 and 1 and the
        // event at 2.
        mItems = new ArrayList<>();
        if (mStore1Items != null) {
            mItems.addAll(mStore1Items);
        }
        if (mStore2Items != null) {
            mItems.addAll(mStore2Items);
        }
        if (mStore3Items != null) {
            mItems.addAll(mStore3Items);
        }
        if (mPictures != null) {
            mItems.addAll(mPictures);
        }
        if (mEvents != null) {
            mItems.addAll(mEvents);
        }
        if (mNewsList != null) {
            mItems.addAll(mNewsList);
        }
        if (mCoupons != null) {
            mItems.addAll(mCoupons);
        }
        if (mPlaces != null) {
            mItems.addAll(mPlaces);
        }
        if (mVideos != null) {
            mItems.addAll(mVideos);
        }

        // setData sets this visibility again for the same list.
        if (mItems == null || mItems.size() == 0) {
            mTvNodata.setVisibility(View.VISIBLE);
        } else {
            mTvNodata.setVisibility(View.GONE);
        }
        setData(mItems);
    }

    /**
     * With items, builds the adapter, shows the delete toggle button and the list; with null or an
     * empty list, hides the list, shows the empty text and drops the adapter.
     */
    private void setData(List<Object> items) {
        mItems = items;
        if (items != null && items.size() > 0) {
            // onChange checks the adapter's count again: above zero keeps the toggle button and
            // hides the empty text; zero removes the button and shows the empty text.
            mAdapter = new FavouriteAdapter(getActivity(), (items)) {
                @Override
                public void onChange() {
                    if (mAdapter.getCount() > 0) {
                        ((BaseActivity) getActivity()).showNavBtnRight(null,
                                R.drawable.ic_recycle,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Flips the deleting flag, then notifyDataSetChanged makes
                                        // the rows redraw in the new mode.
                                        if (mAdapter.isDeleting()) {
                                            mAdapter.setDeleting(false);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            mAdapter.setDeleting(true);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                        );
                        mTvNodata.setVisibility(View.GONE);
                    } else {
                        ((BaseActivity) getActivity()).hideNavBtnRight();
                        mTvNodata.setVisibility(View.VISIBLE);
                    }
                }
            };
            ((BaseActivity) getActivity()).showNavBtnRight(null, R.drawable.ic_recycle,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAdapter.isDeleting()) {
                                mAdapter.setDeleting(false);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.setDeleting(true);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
            );

            mTvNodata.setVisibility(View.GONE);
            mLstView.setVisibility(View.VISIBLE);
            // Attaching the adapter last means the list becomes visible and filled in one pass.
            mLstView.setAdapter(mAdapter);
        } else {
            mTvNodata.setVisibility(View.VISIBLE);
            mLstView.setVisibility(View.GONE);
            mAdapter = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In deleting mode, taps are ignored so that a row can be selected for removal without
        // opening it.
        if (!mAdapter.isDeleting()) {
            // Clears a static flag on the dashboard activity before every navigation below.
            DashboardFragmentActivity.isCard = false;
            Object o = mAdapter.getItem(position);
            // Store items are routed by comparing their store ID with the three configured IDs in
            // order, so when two IDs are equal the first matching branch wins; for example, with
            // StoreId1 = 5, an item whose store ID is 5 opens with the store 1 list.
            if (o instanceof StoreItem && ((StoreItem) o).getStoreID() == mStore1ID) {
                Intent intent = new Intent(getActivity(), StoreItemDetailActivity.class);
                // The detail screen receives that section's whole list plus an index computed with
                // indexOf, not the row position: the third row of the combined list can be index 0
                // of its own section.
                intent.putExtra("items", (Serializable) mStore1Items);
                intent.putExtra("_mode", 2);
                // Title comes from the TabStore config, with the translated default store name as
                // the fallback.
                intent.putExtra(
                        "title",
                        mTAConfigs.getConfig(
                                "TabStore",
                                mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()
                        )
                );
                intent.putExtra("position", mStore1Items.indexOf(o));
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (o instanceof StoreItem && ((StoreItem) o).getStoreID() == mStore2ID) {
                Intent intent = new Intent(getActivity(), StoreItemDetailActivity.class);
                intent.putExtra("items", (Serializable) mStore2Items);
                intent.putExtra("_mode", 2);
                intent.putExtra("position", mStore2Items.indexOf(o));
                intent.putExtra(
                        "title",
                        mTAConfigs.getConfig(
                                "TabStore2",
                                mTATranslations.getTranslation("menu_store_default",
                                        "menu_store_default").getValue()
                        )
                );
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (o instanceof StoreItem && ((StoreItem) o).getStoreID() == mStore3ID) {
                Intent intent = new Intent(getActivity(), StoreItemDetailActivity.class);
                intent.putExtra("_mode", 2);
                intent.putExtra("position", mStore3Items.indexOf(o));
                intent.putExtra("items", (Serializable) mStore3Items);
                intent.putExtra("title",
                        mTAConfigs.getConfig(
                                "TabStore3",
                                mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()
                        )
                );
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (o instanceof News) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // News is passed through a static field on NewsFragment, not as an extra; only the
                // title and position travel in the intent.
                NewsFragment.NEWS = mNewsList;
                intent.putExtra(
                        "title",
                        mTAConfigs.getConfig(
                                "TabNews",
                                mTATranslations.getTranslation("menu_news", "menu_news").getValue()
                        )
                );
                intent.putExtra("position", mNewsList.indexOf(o));
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (o instanceof Event) {
                // Events are set both on the static EventsFragment field and as an intent extra.
                EventsFragment.EVENTS = mEvents;
                Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                intent.putExtra("events", (Serializable) mEvents);
                intent.putExtra(
                        "title",
                        mTAConfigs.getConfig(
                                "TabEvent",
                                mTATranslations.getTranslation("menu_event", "menu_event").getValue()
                        )
                );
                intent.putExtra("position", mEvents.indexOf(o));
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (o instanceof Picture) {
                Intent intent;
                intent = new Intent(getActivity(), MyPicturesActivity.class);
                intent.putExtra("pictures", ((Serializable) mPictures));
                intent.putExtra(
                        "title",
                        mTAConfigs.getConfig(
                                "TabGallery",
                                mTATranslations.getTranslation("menu_galery", "menu_galery").getValue()
                        )
                );
                // Index within mPictures, not within the combined list.
                int index = mPictures.indexOf(o);
                intent.putExtra("position", index);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (o instanceof Place) {
                Intent intent;
                intent = new Intent(getActivity(), PlaceDetailActivity.class);
                intent.putExtra("items", (Serializable) mPlaces);
                intent.putExtra(
                        "title",
                        mTAConfigs.getConfig(
                                "TabPlace",
                                mTATranslations.getTranslation("menu_place", "menu_place").getValue()
                        )
                );
                // Index within mPlaces, for the same reason as the other sections.
                int index = mPlaces.indexOf(o);
                intent.putExtra("position", index);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (o instanceof Coupon) {
                Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                intent.putExtra("items", (Serializable) mCoupons);
                intent.putExtra(
                        "title",
                        mTAConfigs.getConfig(
                                "TabCoupon",
                                mTATranslations.getTranslation("menu_discount_coupon", "menu_discount_coupon").getValue()
                        )
                );
                intent.putExtra("position", mCoupons.indexOf(o));
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);

            } else if (o instanceof Video) {
                // The URL is the configured base, then /upload/videos/, the article ID and the
                // file name; for example, article 12 with file clip.mp4 gives
                // base/upload/videos/12/clip.mp4.
                String urlpicture = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture");
                String url = urlpicture + "/upload/videos/" + ((Video) o).getArticleID() + "/" + ((Video) o).getVideo();

                try {
                    Uri uri = Uri.parse(url);
                    Intent intentBrowse = new Intent(Intent.ACTION_VIEW);
                    intentBrowse.setDataAndType(uri, "video/*");
                    startActivity(intentBrowse);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Fields filled by reload and initComponents and read by onItemClick to pass each section's
     * list and route store items.
     */
    private List<StoreItem> mStore1Items;
    private List<StoreItem> mStore2Items;
    private List<StoreItem> mStore3Items;
    /**
     * Store IDs parsed from config, defaulting to 0 when a key is missing.
     */
    private int mStore1ID, mStore2ID, mStore3ID;
    private ConfigsDataHelper mTAConfigs;
    private TranslationsDataHelper mTATranslations;

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        // Read once here; every favorites query in reload filters by it.
        appCode = new SessionManager(getActivity()).getAppCode();
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTvNodata.setTextColor(((BaseActivity) getActivity()).getTextColor());
        mLstView = (ListView) getView().findViewById(R.id.list);
        // List dividers are 1 pixel high.
        mLstView.setDividerHeight(1);

        // Uses the no_item translation, with the layout's current text as the fallback.
        mTvNodata.setText(mTATranslations.getTranslation("no_item", mTvNodata.getText().toString()).getValue());
        // Integer.parseInt throws NumberFormatException if a configured store ID is not numeric.
        mStore1ID = Integer.parseInt(mTAConfigs.getConfig("StoreId1", "0"));
        mStore2ID = Integer.parseInt(mTAConfigs.getConfig("StoreId2", "0"));
        mStore3ID = Integer.parseInt(mTAConfigs.getConfig("StoreId3", "0"));

    }

    @Override
    protected void addListener() {
        mLstView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Removes the nav bar button that setData added to the shared activity, so it does not
        // outlive this list.
        super.onDestroyView();
        ((BaseActivity) getActivity()).hideNavBtnRight();
    }
}
