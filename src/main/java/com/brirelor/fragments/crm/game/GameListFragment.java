/*
 * Shows two collapsible lists on one screen: games read from the local game table, and the user's
 * stored game responses. initComponents looks up the headers and lists and sets the titles.
 * onResume calls loadData, which rebuilds both adapters from the tables, so loadData depends on
 * the list fields that initComponents sets. Tapping a header flips its selected flag, and that
 * flag decides whether its list is shown. Tapping an available game opens its detail screen.
 */
package com.brirelor.fragments.crm.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.activities.crm.GameDetailActivity;
import com.brirelor.adapters.crm.CRMGameAdapter;
import com.brirelor.adapters.crm.CRMGameResponseAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.game.GameResponseTableAdapter;
import com.brirelor.controls.db.crm.game.GameTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Game;
import com.brirelor.objects.crm.GameResponse;
import com.brirelor.utils.TranslationsDataHelper;

public class GameListFragment extends BaseFragment implements View.OnClickListener {
    public static GameListFragment newInstance() {
        return new GameListFragment();
    }
    /**
     * Each header's selected state is the only record of whether its list is expanded; onClick
     * reads the flag back to set the list's visibility.
     */
    private View mLayoutAvailableGame;
    private View mLayoutGameResponse;

    private RecyclerView mListAvailableGame;
    private RecyclerView mListGameResponse;

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_game", "Game").getValue());
        ((CRMMainActivity)getActivity()).hideNavBtnLeft();

        mLayoutAvailableGame = getView().findViewById(R.id.layout_available_game);
        mLayoutGameResponse = getView().findViewById(R.id.layout_game_response);

        mListAvailableGame = (RecyclerView) getView().findViewById(R.id.list_available_game);
        mListGameResponse = (RecyclerView) getView().findViewById(R.id.list_game_response);

        // Both headers start selected, so the first tap on either one deselects it and hides its
        // list.
        mLayoutAvailableGame.setSelected(true);
        mLayoutGameResponse.setSelected(true);

        // Each list gets its own LinearLayoutManager because one manager can be attached to only
        // one RecyclerView. Auto-measure lets a list size itself to its rows inside the
        // surrounding layout.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setAutoMeasureEnabled(true);
        mListAvailableGame.setLayoutManager(mLayoutManager);

        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        mLayoutManager2.setAutoMeasureEnabled(true);
        mListGameResponse.setLayoutManager(mLayoutManager2);

        ((TextView) getView().findViewById(R.id.tv_available_game)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_available_game", "Available game").getValue());
        ((TextView) getView().findViewById(R.id.tv_game_response)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_game_my_result", "My results").getValue());
    }

    @Override
    protected void addListener() {
        // Both headers send taps to the single onClick below, which tells them apart by view id.
        mLayoutGameResponse.setOnClickListener(this);
        mLayoutAvailableGame.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from GameDetailActivity shows whatever
        // the tables hold at that moment.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_game_list, container, false);
    }

    @Override
    public void loadData() {
        // New adapters are built on each call from complete table reads. The tapped Game travels
        // under the "data" extra, so it must be a type that putExtra accepts.
        mListAvailableGame.setAdapter(new CRMGameAdapter(getActivity(),
                GameTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(false),
                new CRMGameAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Game entry) {
                        Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                        intent.putExtra("data", entry);
                        startActivity(intent);
                        // The slide transition only applies to the activity just started when it
                        // is called straight after startActivity.
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }));
        mListGameResponse.setAdapter(new CRMGameResponseAdapter(getActivity(),
                GameResponseTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(),
                new CRMGameResponseAdapter.IOnItemClicklistener() {
                    // Taps on responses are accepted but do nothing.
                    @Override
                    public void onItemClick(GameResponse entry) {
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity)getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_available_game: {
                // Flip first, then derive visibility: selected (true) becomes false, so the list
                // becomes GONE; the next tap makes it VISIBLE again.
                mLayoutAvailableGame.setSelected(!mLayoutAvailableGame.isSelected());
                mListAvailableGame.setVisibility(mLayoutAvailableGame.isSelected()?View.VISIBLE:View.GONE);
                break;
            }
            case R.id.layout_game_response: {
                mLayoutGameResponse.setSelected(!mLayoutGameResponse.isSelected());
                mListGameResponse.setVisibility(mLayoutGameResponse.isSelected()?View.VISIBLE:View.GONE);
                break;
            }
        }
    }
}
