/*
 * Adds a map button to the activity's navigation bar on top of the HomeFragment list. The button
 * opens OvourageMapActivity with the works of this fragment's type. newInstance keeps the menu
 * item and copies its id and title into the inherited ovourageTypeId and title fields. The button
 * is installed again on every onResume and reads the works only when clicked.
 */
package com.brirelor.fragments.crm.ovourage;

import android.content.Intent;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.activities.crm.OvourageMapActivity;
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The works (ouvrages) of a menu entry, all of them for entry 0 or those of its type otherwise,
 * listed with the button that shows them on the map.
 */
public class OvourageMapFragment extends HomeFragment {
    private MenuItem mItem;

    public static OvourageMapFragment newInstance(MenuItem item) {
        OvourageMapFragment fragment = new OvourageMapFragment();
        fragment.mItem = item;
        // The item id is narrowed from long to int to match the inherited field.
        fragment.ovourageTypeId = (int) item.getItemId();
        fragment.title = item.getTitle();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CRMMainActivity) getActivity()).showNavBtnRight(null, R.drawable.crm_ads_ic_map, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the map gets the table's current contents.
                List<Ovourage> works = ovourageTypeId == 0
                        ? OvourageTableAdapter.getInstance(getActivity()).getAll()
                        : OvourageTableAdapter.getInstance(getActivity()).getByTypeId(ovourageTypeId);
                Intent intent = new Intent(getActivity(), OvourageMapActivity.class);
                intent.putExtra("title", mItem.getTitle());
                // A null result is replaced by an empty list so the activity always gets a list;
                // the cast is needed because putExtra takes a Serializable.
                intent.putExtra("data", (Serializable) (works == null ? new ArrayList<Ovourage>() : works));
                // The whole menu item travels under "type" alongside the title taken from it.
                intent.putExtra("type", mItem);
                startActivity(intent);
            }
        });
    }
}
