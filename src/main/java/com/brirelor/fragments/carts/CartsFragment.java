/*
 * Shows the cart held in the local store-items table and its total. loadData reads the cart items,
 * then looks up each item's quantity in the same table for both its row and the total. It shows
 * either the empty-cart message or the checkout button. loadData does nothing until initComponents
 * has found the views.
 */
package com.brirelor.fragments.carts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.CartActivity;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.StoreItem;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The store cart: its items with their quantity and price, and the total; checking out opens the
 * delivery details.
 */
public class CartsFragment extends BaseFragment {
    private ListView mListView;
    private TextView mTvTotal, mTvNodata;
    private Button mBtnValidate;

    /** The price of an item as a number; a price that is not one counts as 0. */
    static double price(StoreItem item) {
        try {
            // The comma becomes a dot, everything except digits and dots is dropped, and every dot
            // that has another dot after it is removed. For example, "1.234,50 €" becomes
            // "1.234.50", then "1234.50", which parses as 1234.5.
            return Double.parseDouble(item.getPrice().replace(',', '.').replaceAll("[^0-9.]", "").replaceAll("\\.(?=.*\\.)", ""));
        } catch (Exception e) {
            // A null price or nothing left after stripping throws, and such an item adds 0 to the
            // total.
            return 0;
        }
    }

    /** The amount of the cart's items. */
    static double total(List<StoreItem> items, StoreItemsTableAdapter table) {
        double total = 0;
        // Each item adds its parsed price times its cart quantity. For example, a price of "1,50"
        // with quantity 3 adds 4.5.
        for (StoreItem item : items) total += price(item) * table.getCartQuantity(item.getID());
        return total;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    protected void initComponents() {
        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(getActivity());
        mListView = (ListView) getView().findViewById(R.id.list_cart);
        mTvTotal = (TextView) getView().findViewById(R.id.tv_total);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mBtnValidate = (Button) getView().findViewById(R.id.btn_validate);
        mTvNodata.setText(translations.getTranslation("cart_empty", "Your cart is empty").getValue());
        mBtnValidate.setText(translations.getTranslation("proceed_checkout", "Proceed to checkout").getValue());
        loadData();
    }

    @Override
    public void loadData() {
        // Before initComponents the views are still null, so an early call is ignored.
        if (mListView == null) return;
        StoreItemsTableAdapter table = new StoreItemsTableAdapter(getActivity());
        List<StoreItem> items = table.getCartItems();
        List<String> rows = new ArrayList<>();
        // The row shows the stored price string as it is, not the parsed number used for the
        // total.
        for (StoreItem item : items) rows.add(table.getCartQuantity(item.getID()) + " x " + item.getTitle() + "  " + item.getPrice());
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // The empty-cart message and the checkout button are always toggled opposite each other,
        // so an empty cart cannot be checked out.
        mTvNodata.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        mBtnValidate.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        // The "%.2f" format uses the default locale, so the decimal separator follows the device.
        // For example, a total of 4.5 is shown as "4.50" or "4,50".
        mTvTotal.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("total", "Total").getValue() + " : " + String.format("%.2f", total(items, table)));
    }

    @Override
    protected void addListener() {
        mBtnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout opens CartActivity with the integer extra "_key_base_fragment" set to
                // 1.
                startActivity(new Intent(getActivity(), CartActivity.class).putExtra("_key_base_fragment", 1));
            }
        });
    }
}
