/*
 * Shows the places from the local table as a list of titles, with the no-data text when there are
 * none. A button, disabled when the list is empty, opens ItinaryActivity. It builds an Itinary
 * titled with the button's own translated text, with its three visu values set to "true", and
 * passes it with the places as extras.
 */
package com.brirelor.fragments.main;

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
import com.brirelor.activities.ItinaryActivity;
import com.brirelor.controls.db.main.PlacesTableAdapter;
import com.brirelor.objects.Itinary;
import com.brirelor.objects.Place;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

/**
 * The stops of the itinerary (the app's places, in their order) and a button that draws the route
 * through them on the map, in order, optimised, or from the user's position.
 */
public class ItinaryFragment extends BaseFragment {
    /**
     * Read once in initComponents and sent whole as the "places" extra.
     */
    private ArrayList<Place> mPlaces;
    private Button mBtnItinary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_itinary, container, false);
    }

    @Override
    protected void initComponents() {
        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(getActivity());
        mPlaces = new PlacesTableAdapter(getActivity()).getPlaces();
        ArrayList<String> labels = new ArrayList<>();
        for (Place place : mPlaces) labels.add(place.getTitle());
        ((ListView) getView().findViewById(R.id.list_places)).setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
        TextView tvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        tvNodata.setText(translations.getTranslation("no_data", "No data available").getValue());
        tvNodata.setVisibility(mPlaces.isEmpty() ? View.VISIBLE : View.GONE);
        mBtnItinary = (Button) getView().findViewById(R.id.btn_itinary);
        mBtnItinary.setText(translations.getTranslation("menu_itinary", "Itinerary").getValue());
        // With no places there is nothing to route through, so the button is off.
        mBtnItinary.setEnabled(!mPlaces.isEmpty());
    }

    @Override
    protected void addListener() {
        mBtnItinary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Itinary itinary = new Itinary();
                // The title is the button's current text, that is, the translated "menu_itinary"
                // label.
                itinary.setTitle(mBtnItinary.getText().toString());
                // All three visu values are set to the string "true".
                itinary.setVisu1("true");
                itinary.setVisu2("true");
                itinary.setVisu3("true");
                Intent intent = new Intent(getActivity(), ItinaryActivity.class);
                intent.putExtra("itinary", itinary);
                intent.putExtra("places", mPlaces);
                startActivity(intent);
            }
        });
    }
}
