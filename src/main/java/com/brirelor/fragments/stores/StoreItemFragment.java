/*
 * Lists the items stored for a store's categories in a GridView, one line per item with its title
 * and price. reload rebuilds the list from the local table, but only in mode 0 with a category
 * list set; any other case gives an empty list and the no-data text. It returns early while the
 * grid does not exist yet, so the setters can be called before the view is created, and
 * initComponents then calls reload. A tap sends the whole item list and the tapped position to the
 * detail screen.
 */
package com.brirelor.fragments.stores;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.StoreItemDetailActivity;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.StoreCategory;
import com.brirelor.objects.StoreItem;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

/**
 * The items of a store without categories to browse (mode 0): the stored items of each given
 * category, one list; an item opens the detail pages at its place.
 */
public class StoreItemFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Only 0 fills the list; any other value leaves it empty.
     */
    private int mMode;
    private ArrayList<StoreCategory> mLstCategory;
    /**
     * Kept in the same order as the labels given to the adapter, so a click position indexes
     * straight into it.
     */
    private final ArrayList<StoreItem> mItems = new ArrayList<>();
    private GridView mGridView;
    private TextView mTvNodata;

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLstCategory(ArrayList<StoreCategory> categories) {
        mLstCategory = categories;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    @Override
    protected void initComponents() {
        mGridView = (GridView) getView().findViewById(R.id.lstv);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTvNodata.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("no_item", mTvNodata.getText().toString()).getValue());
        reload();
    }

    @Override
    protected void addListener() {
        mGridView.setOnItemClickListener(this);
    }

    public void reload() {
        // Before initComponents there is no grid to fill, so the call does nothing.
        if (mGridView == null) return;
        // Cleared first so repeated reloads do not add the same items twice.
        mItems.clear();
        if (mMode == 0 && mLstCategory != null) {
            StoreItemsTableAdapter table = new StoreItemsTableAdapter(getActivity());
            for (StoreCategory category : mLstCategory) {
                // Items are appended one category after another in the order of mLstCategory.
                mItems.addAll(table.getStoreItems(category.getStoreID(), category.getID()));
            }
        }
        ArrayList<String> labels = new ArrayList<>();
        for (StoreItem item : mItems)
            labels.add(item.getTitle() + (item.getPrice() == null ? "" : "  " + item.getPrice()));
        // The no-data text shows for mode other than 0, a null category list, or categories with
        // no stored items.
        mTvNodata.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        mGridView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), StoreItemDetailActivity.class);
        // Sends the whole list rather than one item, together with the tapped position.
        intent.putExtra("items", mItems);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
