/*
 * Lists place groups, reading them from the local places table first and asking the web service
 * only when that table is empty and the device is online. loadData runs from onActivityCreated; a
 * web response goes through onConnectionDone, which replaces the table's contents and re-reads the
 * groups from it, so the list always comes from the table. Tapping a group opens PlacesActivity
 * for that group.
 */
package com.brirelor.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.PlacesActivity;
import com.brirelor.adapters.main.PlaceGroupsAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.PlacesTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetPlaceWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Place;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;

public class PlaceGroupsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        WebServiceCommunicatorListener {

    private String mStringWebConnectFailt;
    private String mStringNoItem;

    private ListView mLvItem;
    private View mLayoutProgressBar;
    private TextView mTvNodata;

    private ConfigsDataHelper mTAConfigs;
    private SessionManager mSessionManager;
    private PlacesTableAdapter mTableAdapter;

    private GetPlaceWSControl mWSGetPlaces;

    private PlaceGroupsAdapter mAdapter;

    private TranslationsDataHelper mTranslationsDataHelper;

    /**
     * Kept from onAttach so setAdapter still has a Context if a web callback arrives while
     * getActivity() returns null.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        mActivity=activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadData();
    }

    @Override
    protected void initComponents() {
        mLvItem=(ListView) getView().findViewById(R.id.list);
        mLayoutProgressBar=getView().findViewById(R.id.ln_progressbar);
        mTvNodata=(TextView) getView().findViewById(R.id.tv_nodata);

        mTAConfigs=ConfigsDataHelper.getInstance(getActivity());

        mTableAdapter=new PlacesTableAdapter(getActivity());
        mSessionManager=new SessionManager(getActivity());

        mTranslationsDataHelper=TranslationsDataHelper.getInstance(getActivity());

        mWSGetPlaces=new GetPlaceWSControl(getActivity(),this);

        // Both messages are translated once here, with English fallbacks, and reused by setAdapter
        // and onConnectionError.
        mStringNoItem=mTranslationsDataHelper.getTranslation("no_item", "No data available").getValue();
        mStringWebConnectFailt=mTranslationsDataHelper.getTranslation("web_connexion_problem","Can't connect to server").getValue();
    }

    @Override
    protected void addListener() {
        mLvItem.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        ArrayList<Place> listPlaces=mTableAdapter.getGroupPlaces();
        // An empty table while offline falls to the else branch and shows the no-data message; an
        // empty table while online with no "articleid" config shows nothing and makes no request.
        if(listPlaces.size()==0 && Utils.isNetworkConnected(getActivity())){
            if(mTAConfigs.getConfig("articleid")!=null) {
                mWSGetPlaces.getPlace(mSessionManager.getAppCode(),mSessionManager.getLanguage("fr"),"fr");
            }
        }else{
            setAdapter(listPlaces);
        }
    }

    private void setAdapter(ArrayList<Place> listPlaces){
        // An empty list shows the translated no-data text and keeps any adapter already set on the
        // list.
        if(listPlaces.size()==0){
            mTvNodata.setVisibility(View.VISIBLE);
            mTvNodata.setText(mStringNoItem);
        }else{
            mTvNodata.setVisibility(View.GONE);
            mAdapter=new PlaceGroupsAdapter(getActivity()==null ? mActivity : getActivity(),listPlaces);
            mLvItem.setAdapter(mAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter's positions match the list rows because the adapter is built straight from
        // the list passed to setAdapter.
        Place place=mAdapter.getItem(position);

        Intent intentPlace=new Intent(getActivity(),PlacesActivity.class);
        // PlacesActivity receives the group id and group title as the extras "group_id" and
        // "title".
        intentPlace.putExtra("group_id", place.getGroupID());
        intentPlace.putExtra("title", place.getGroupTitle());

        getActivity().startActivity(intentPlace);
    }

    @Override
    public void onConnectionOpen(BaseWSControl wsCaller,
                                 WebServiceCommunicator.WebServiceFlag flag) {
        mLayoutProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionError(BaseWSControl wsCaller,
                                  WebServiceCommunicator.WebServiceFlag flag, String errorCode) {
        // On failure the progress layout is hidden and the connection error text takes the no-data
        // slot.
        mLayoutProgressBar.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.VISIBLE);
        mTvNodata.setText(mStringWebConnectFailt);
    }

    @Override
    public void onConnectionDone(BaseWSControl wsCaller,
                                 WebServiceCommunicator.WebServiceFlag flag, String response) {
        mLayoutProgressBar.setVisibility(View.GONE);

        // Only GET_PLACE responses are handled; other flags just hide the progress layout.
        if(flag == WebServiceCommunicator.WebServiceFlag.GET_PLACE){
            ArrayList<Place> listPlaces=GetPlaceWSControl.parsePlaces(response);

            // The table is cleared before inserting, so a response replaces the stored places
            // rather than adding to them.
            mTableAdapter.clearPlace();

            for(int i=0;i<listPlaces.size();i++){
                Place place=listPlaces.get(i);
                // Each place is stored with its index in the response, for example the first place
                // with 0.
                mTableAdapter.addPlace(place,i);
            }

            // The groups are read back from the table instead of using the parsed list, so the
            // screen shows exactly what getGroupPlaces returns from the stored rows.
            listPlaces = mTableAdapter.getGroupPlaces();
            setAdapter(listPlaces);
        }
    }
}
