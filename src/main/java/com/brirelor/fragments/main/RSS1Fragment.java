/*
 * Downloads the RSS feed at the address given by setRss on a background AsyncTask, parses its
 * items with a pull parser and lists them in a RecyclerView through ItemAdapter. initComponents
 * sets the list's direction from isVertical and starts loadData, so setRss must be called before
 * the view is created. Every path ends in show: an empty address at once, and a failed download or
 * parse with an empty list, so the no-data text appears and can be tapped to try again. The
 * running task is cancelled when the view is destroyed, and a late result is dropped if the view
 * is gone.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.BrowserActivity;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of an RSS feed, set through setRss, in a horizontal strip; an item opens its link in
 * the browser screen. The other feed types show the same way; the vertical pages list them down.
 */
public class RSS1Fragment extends BaseFragment {
    /**
     * The feed address; null or empty means nothing is fetched.
     */
    private String mRss;
    private RecyclerView mList;
    private ProgressBar mProgressBar;
    private TextView mTvNoData;
    /**
     * The task started last, kept so onDestroyView can cancel it; a retry tap replaces it with a
     * new one.
     */
    private LoadFeedTask mTask;

    /** One entry of the feed. */
    static class Item {
        /**
         * Text fields start as empty strings so missing tags still give the views text rather than
         * null; image stays null until a picture tag is found.
         */
        String title = "", link = "", date = "", description = "", image;
    }

    public void setRss(String rss) {
        mRss = rss;
    }

    /** Lists the items down the page instead of across it. */
    protected boolean isVertical() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rss, container, false);
    }

    @Override
    protected void initComponents() {
        mList = (RecyclerView) getView().findViewById(R.id.list_rss);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.prg_loading);
        mTvNoData = (TextView) getView().findViewById(R.id.tv_nodata);
        mTvNoData.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("no_news", "No data available").getValue());
        // The final false keeps the normal order, first item at the start of the list.
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), isVertical() ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
        loadData();
    }

    @Override
    protected void addListener() {
        mTvNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        // TextUtils.isEmpty covers both null and "", so the page shows no-data without touching
        // the network.
        if (TextUtils.isEmpty(mRss)) {
            show(new ArrayList<Item>());
            return;
        }
        // A new task each time, since an AsyncTask instance can be executed only once.
        mTask = new LoadFeedTask();
        mTask.execute(mRss);
    }

    @Override
    public void onDestroyView() {
        if (mTask != null) {
            // After cancel, AsyncTask does not call onPostExecute, so no result reaches views that
            // are being destroyed.
            mTask.cancel(true);
        }
        super.onDestroyView();
    }

    private void show(List<Item> items) {
        // Hides the bar that onPreExecute showed; for an empty address it was never shown.
        mProgressBar.setVisibility(View.GONE);
        mTvNoData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        mList.setAdapter(new ItemAdapter(items));
    }

    /** Reads the title, link, date, text and picture of each item of an RSS 2.0 feed. */
    static List<Item> parse(InputStream in) throws Exception {
        List<Item> items = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, a prefixed tag comes through under its full name, which is why
        // "media:content" and "media:thumbnail" can be matched as plain strings below.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser detect the encoding from the stream.
        parser.setInput(in, null);
        // Stays null outside an <item>, so the channel's own title, link and description are
        // skipped.
        Item item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equals(name)) {
                    item = new Item();
                } else if (item != null) {
                    if ("enclosure".equals(name) || "media:content".equals(name) || "media:thumbnail".equals(name)) {
                        // Only the first picture tag counts: an enclosure followed by a
                        // media:thumbnail keeps the enclosure's url.
                        if (item.image == null) item.image = parser.getAttributeValue(null, "url");
                    } else if ("title".equals(name)) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the loop goes on from there.
                        item.title = parser.nextText().trim();
                    } else if ("link".equals(name)) {
                        item.link = parser.nextText().trim();
                    } else if ("pubDate".equals(name)) {
                        item.date = parser.nextText().trim();
                    } else if ("description".equals(name)) {
                        // Converts the HTML body to plain text, so "<p>Tea &amp; cake</p>" becomes
                        // "Tea & cake".
                        item.description = Html.fromHtml(parser.nextText()).toString().trim();
                    }
                }
            } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && item != null) {
                // An item is kept only when its end tag is reached; one cut off by the end of the
                // stream is dropped.
                items.add(item);
                item = null;
            }
        }
        return items;
    }

    private class LoadFeedTask extends AsyncTask<String, Void, List<Item>> {
        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
        }

        @Override
        protected List<Item> doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Connecting and reading may each wait up to 15000 ms before failing into the
                // catch below.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                return parse(connection.getInputStream());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether network or XML, yields an empty list, so the page shows
                // no-data instead of crashing.
                return new ArrayList<>();
            } finally {
                // Runs on success and failure alike, releasing the connection once parsing has
                // ended.
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(List<Item> items) {
            // getView is null once the view has been destroyed, and show would then write to
            // detached widgets.
            if (getView() != null) show(items);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        private final List<Item> mItems;

        ItemAdapter(List<Item> items) {
            mItems = items;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rss, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Final so the click listener below can use this row's item.
            final Item item = mItems.get(position);
            holder.tvTitle.setText(item.title);
            holder.tvDate.setText(item.date);
            holder.tvDescription.setText(item.description);
            // Visibility is set in both branches because holders are reused: a row without a
            // picture may follow one that showed one.
            if (TextUtils.isEmpty(item.image)) {
                holder.imgRss.setVisibility(View.GONE);
            } else {
                holder.imgRss.setVisibility(View.VISIBLE);
                // Picasso loads the picture in the background and puts it into the view when
                // ready.
                Picasso.with(getActivity()).load(item.image).into(holder.imgRss);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without a link ignore the tap instead of opening an empty browser
                    // page.
                    if (TextUtils.isEmpty(item.link)) return;
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("_title", item.title);
                    intent.putExtra("_url", item.link);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView imgRss;
            final TextView tvTitle, tvDate, tvDescription;

            Holder(View itemView) {
                super(itemView);
                imgRss = (ImageView) itemView.findViewById(R.id.img_rss);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvDate = (TextView) itemView.findViewById(R.id.tv_date);
                tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            }
        }
    }
}
