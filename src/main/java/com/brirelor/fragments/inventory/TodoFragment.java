/*
 * Lists every stored store in a vertical RecyclerView with dividers and opens a detail screen for
 * the tapped one. The base class calls initComponents once the view exists, which sets up the
 * list. Each onResume then reloads all stores from the table adapter into a new adapter, so the
 * list shows changes made while another screen was in front.
 */
package com.brirelor.fragments.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.inventory.StoreDetailActivity;
import com.brirelor.adapters.inventory.StoreSelectedAdapter;
import com.brirelor.controls.db.inventory.StoreTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.inventory.Store;
import com.brirelor.views.DividerDecoration;

public class TodoFragment extends BaseFragment {
    RecyclerView mListItems;
    StoreSelectedAdapter mAdapter;

    @Override
    protected void initComponents() {
        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);
        // Vertical and not reversed, so stores appear top to bottom in the order getAll returns
        // them.
        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mListItems.addItemDecoration(new DividerDecoration(
                getActivity(),
                LinearLayoutManager.VERTICAL,
                getResources().getDrawable(R.drawable.bg_inventory_divider)
        ));
    }

    @Override
    protected void addListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_inventory_todo, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new adapter is built on every resume rather than refreshed. The field is assigned
        // inside this call, so the click listener below reads this same adapter when it fires.
        mListItems.setAdapter(mAdapter = new StoreSelectedAdapter(StoreTableAdapter.getInstance(getActivity()).getAll(),
                new StoreSelectedAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Store store = mAdapter.getItem(position);
                        Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
                        // The detail screen gets the store and, under a separate "inventory" key,
                        // the inventories taken from that same store.
                        intent.putExtra("store", mAdapter.getItem(position));
                        intent.putExtra("inventory", store.getInventories());
                        startActivity(intent);
                    }
                }));
    }
}
