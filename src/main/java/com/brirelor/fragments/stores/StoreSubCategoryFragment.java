/*
 * Fills a grid with store categories and hands the tapped one to StoreItemsLoader, which opens its
 * items. In mode 1 with a current category set, reload lists that category's sub-categories from
 * the local table. When none are stored, it requests them instead, and onConnectionDone stores the
 * reply before showing it. In any other case it shows the list given to setLstStoreCategory. The
 * setters take effect only at the next reload, which initComponents calls once the views exist,
 * and each show records its list in mShown so a tap position maps back to the category the adapter
 * drew.
 */
package com.brirelor.fragments.stores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.main.StoreCategoryAdapter;
import com.brirelor.adapters.main.StoreSubCategoryAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.StoreSubCategoriesTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.StoreWSControl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.StoreCategory;
import com.brirelor.objects.StoreSubCategory;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 0: the given categories of a one-level store, each opening its items. Mode 1: the
 * sub-categories of one category (stored, else fetched and stored), each opening its items.
 */
public class StoreSubCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, WebServiceCommunicatorListener {
    /**
     * Only 1 selects the sub-category path; 0 and every other value show mLstStoreCategory.
     */
    private int mMode;
    private StoreCategory mCurrentStoreCategory;
    private ArrayList<StoreCategory> mLstStoreCategory;
    /**
     * Starts empty and is replaced on each show; onItemClick indexes it with the grid position, so
     * it must stay the list the current adapter was built from.
     */
    private List<StoreCategory> mShown = new ArrayList<>();
    private GridView mGridView;
    private TextView mTvNodata;
    private StoreWSControl mWSStore;
    private StoreItemsLoader mItemsLoader;

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setCurrentStoreCategory(StoreCategory category) {
        mCurrentStoreCategory = category;
    }

    public void setLstStoreCategory(ArrayList<StoreCategory> categories) {
        mLstStoreCategory = categories;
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
        mWSStore = new StoreWSControl(getActivity(), this);
        mItemsLoader = new StoreItemsLoader(getActivity());
        reload();
    }

    @Override
    protected void addListener() {
        mGridView.setOnItemClickListener(this);
    }

    public void reload() {
        // Until initComponents has found the views this call does nothing; initComponents calls
        // reload itself, so setters used before then still apply.
        if (mGridView == null) return;
        if (mMode == 1 && mCurrentStoreCategory != null) {
            ArrayList<StoreSubCategory> subCategories = new StoreSubCategoriesTableAdapter(getActivity())
                    .getStoreSubCategories(mCurrentStoreCategory.getStoreID(), mCurrentStoreCategory.getID());
            if (subCategories.isEmpty()) {
                mWSStore.getStoreSubCategory(mCurrentStoreCategory.getStoreID(), mCurrentStoreCategory.getID(),
                        new SessionManager(getActivity()).getLanguage("fr"), "fr");
            } else {
                // The copy compiles because StoreSubCategory is a StoreCategory, so sub-categories
                // are drawn by the same adapter as categories.
                show(new ArrayList<StoreCategory>(subCategories));
            }
        } else {
            // A null list is shown as an empty one, which makes the no-data text visible.
            show(mLstStoreCategory == null ? new ArrayList<StoreCategory>() : mLstStoreCategory);
        }
    }

    private void show(List<StoreCategory> categories) {
        mShown = categories;
        mTvNodata.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter replaces the old one on every call, so the grid never mixes two lists.
        StoreCategoryAdapter adapter = new StoreCategoryAdapter(getActivity(), categories);
        adapter.setViewType(StoreSubCategoryAdapter.ViewType.LIST);
        mGridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mItemsLoader.open(mShown.get(position));
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        ArrayList<StoreSubCategory> subCategories = mWSStore.parseStoreSubCategories(data);
        StoreSubCategoriesTableAdapter table = new StoreSubCategoriesTableAdapter(getActivity());
        // The store and category ids come from mCurrentStoreCategory at reply time, so it must not
        // be changed while a request is pending.
        table.clearStoreSubCategory(mCurrentStoreCategory.getStoreID(), mCurrentStoreCategory.getID());
        for (StoreSubCategory subCategory : subCategories) table.addStoreSubCategory(subCategory);
        show(new ArrayList<StoreCategory>(subCategories));
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        show(new ArrayList<StoreCategory>());
        // setError marks the now visible no-data text with an error icon whose message is the
        // service's error text.
        mTvNodata.setError(data);
    }

    @Override
    public void onDestroyView() {
        // Both web controls are told to cancel, the item loader's included, before the parent
        // tears the view down.
        mWSStore.cancel();
        mItemsLoader.cancel();
        super.onDestroyView();
    }
}
