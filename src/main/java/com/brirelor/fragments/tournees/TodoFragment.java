/*
 * Shows every tour in the local tour table and opens a tour's detail screen when a row is tapped.
 * The adapter is rebuilt from getAll in onResume, so the list reflects the table each time the
 * fragment comes back; no other listeners are set.
 */
package com.brirelor.fragments.tournees;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.tournees.TourneesItemDetailActivity;
import com.brirelor.adapters.tournees.TourneesTodoAdapter;
import com.brirelor.controls.db.tournee.TourTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.views.DividerDecoration;

import java.io.Serializable;
import java.util.ArrayList;

public class TodoFragment extends BaseFragment {
    RecyclerView mListItems;
    TourneesTodoAdapter mAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        return inflater.inflate(R.layout.fragment_inventory_todo, container, false);
    }

    @Override
    protected void initComponents() {
        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);
        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mListItems.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null getAll result becomes an empty list, so the list simply shows no rows.
        mAdapter = new TourneesTodoAdapter(TourTableAdapter.getInstance(getActivity()).getAll() == null ? new ArrayList<>() : TourTableAdapter.getInstance(getActivity()).getAll(), new TourneesTodoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(getActivity(), TourneesItemDetailActivity.class);
                // The tour is fetched again by position from a new getAll call. This relies on
                // getAll returning rows in the same order as when the adapter was built; the tour
                // is passed as a Serializable extra under data_detail.
                intent.putExtra("data_detail", (Serializable) TourTableAdapter.getInstance(getActivity()).getAll().get(pos));
                startActivity(intent);
            }
        });
        mListItems.setAdapter(mAdapter);
    }

    @Override
    protected void addListener() {

    }
}
