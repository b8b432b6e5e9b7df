/*
 * Shows a list of videos, fills it from memory, then the local table, then the web service, and
 * opens a tapped video in an external player. loadData picks the source: a list handed in through
 * setVideos, the rows stored by VideosTableAdapter, or a GetVideosWSControl request when the table
 * is empty and the device is online. The request reports back through the
 * WebServiceCommunicatorListener callbacks, which toggle the progress layout, rewrite the table
 * and rebind the list. initComponents must run before loadData, because loadData uses the table
 * adapter, the web service control and the translated strings it sets up.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.main.VideosAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.main.VideosTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetVideosWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Video;
import com.brirelor.utils.Configs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends BaseFragment implements AdapterView.OnItemClickListener, WebServiceCommunicatorListener {
    private List<Video> mVideos;
    private View mLayoutProgressBar;
    private TextView mTvNodata;
    private ListView mLvItem;
    private VideosAdapter mAdapter;

    private GetVideosWSControl mWSGetVideos;

    private ConfigsDataHelper mTAConfigs;
    private VideosTableAdapter mTableAdapter;
    private String mStringWebConnectFailt;
    private String mStringNoItem;
    private TranslationsDataHelper mTranslationsDataHelper;

    /**
     * Setting a list here before the view is created makes the next loadData(false) show it
     * directly, without reading the table or the network.
     */
    public void setVideos(List<Video> list) {
        mVideos = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(false);
    }

    @Override
    protected void initComponents() {
        mLvItem = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);

        mWSGetVideos = new GetVideosWSControl(getActivity(), this);
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mTableAdapter = new VideosTableAdapter(getActivity());
        mTranslationsDataHelper = TranslationsDataHelper.getInstance(getActivity());
        mStringNoItem = mTranslationsDataHelper.getTranslation("no_item", "No data available").getValue();
        mStringWebConnectFailt = mTranslationsDataHelper.getTranslation("web_connexion_problem", "Can't connect to server")
                .getValue();
    }

    @Override
    protected void addListener() {
        mLvItem.setOnItemClickListener(this);
    }

    /**
     * Load data
     */
    public void loadData(boolean reloadFromServer) {
        // The in-memory list wins unless a reload is asked for; loadData(true) always goes back to
        // the table first and only reaches the server when the table has no rows.
        if (mVideos != null && !reloadFromServer) {
            setAdapter(mVideos);
        }
        else {
            mVideos = mTableAdapter.getVideos();
            // Offline with an empty table falls to the else branch, so setAdapter shows the
            // translated "no item" text instead of the list.
            if (mVideos.size() == 0 && Utils.isNetworkConnected(getActivity())) {
                String articleid = mTAConfigs.getConfig("articleid");
                if (articleid != null) {
                    // The request is keyed by the "articleid" config value with a fixed "fr"
                    // language code; when that config is missing no request is sent and the list
                    // is left as it was.
                    mWSGetVideos.getVideos(articleid, "fr");
                }
            } else {
                setAdapter(mVideos);
            }
        }
    }

    /**
     * Set adapter
     */
    private void setAdapter(List<Video> videos) {
        // A null or empty list only shows the no-data text and leaves any adapter set earlier on
        // the ListView in place.
        if (videos != null && videos.size() != 0) {
            mTvNodata.setVisibility(View.GONE);
            mAdapter = new VideosAdapter(getActivity(), videos);
            mLvItem.setAdapter(mAdapter);
        } else {
            mTvNodata.setVisibility(View.VISIBLE);
            mTvNodata.setText(mStringNoItem);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Video video = mAdapter.getItem(position);
        if (video.getVideo() != null && video.getVideo().length() > 0) {
            try {
                String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/videos"
                        + "/" + video.getArticleID() + "/" + video.getVideo();
                // A downloaded copy is preferred when its path is set and the file still exists;
                // it is shared through the FileProvider authority as a content URI, otherwise the
                // remote URL is used.
                Uri uri = (video.getLocalPath() != null && video.getLocalPath().length() > 0 && new File(video.getLocalPath()).exists()) ?
                        FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, new File(video.getLocalPath())) : Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        mLayoutProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String error) {
        mLayoutProgressBar.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.VISIBLE);
        mTvNodata.setText(mStringWebConnectFailt);
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        mLayoutProgressBar.setVisibility(View.GONE);
        // Only the GET_VIDEO response is handled; other flags just hide the progress layout.
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_VIDEO) {
            // Get all videos
            ArrayList<Video> videos = mWSGetVideos.parseVideos(data);
            // Clear old data
            mTableAdapter.clearVideos();
            // Each video is stored with its index as the second argument, so the order of the
            // server response is kept in the table.
            for (int i = 0; i < videos.size(); i++) {
                // Add data to database
                mTableAdapter.addVideo(videos.get(i), i);
            }
            // Keeping the parsed list means a later loadData(false) reuses it without another
            // request.
            mVideos = videos;
            setAdapter(videos);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending request before the view is torn down, since the callbacks above
        // write to views of this layout.
        if (mWSGetVideos != null) {
            mWSGetVideos.cancel();
        }
        super.onDestroyView();
    }
}
