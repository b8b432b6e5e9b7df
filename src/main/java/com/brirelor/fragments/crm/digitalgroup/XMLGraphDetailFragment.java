/*
 * Lists the series of one graph as text rows, each colored with the series' own color when it has
 * one. The nav title joins the group's name and the graph's name. A translated no-data message
 * shows only when the graph has no series.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.xml.XMLData;
import com.brirelor.objects.crm.XMLGraph;
import com.brirelor.objects.crm.XMLGraphData;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one graph of a group's XML data: each series with its value and, when it has one,
 * its reference value, each in its own colour.
 */
public class XMLGraphDetailFragment extends BaseFragment {
    /**
     * Used only for the nav title.
     */
    private DigitalGroup mGroup;
    /**
     * The source of the title and of every row.
     */
    private XMLGraph mGraph;

    /**
     * Keeps the group and the graph on the new instance.
     */
    public static XMLGraphDetailFragment newInstance(DigitalGroup group, XMLData xmlData, XMLGraph graph) {
        XMLGraphDetailFragment fragment = new XMLGraphDetailFragment();
        fragment.mGroup = group;
        fragment.mGraph = graph;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list2, container, false);
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(mGroup.getName() + " - " + mGraph.getName());
        // The data is already in memory, so the progress bar is hidden straight away.
        getView().findViewById(R.id.ln_progressbar).setVisibility(View.GONE);
        final List<XMLGraphData> series = mGraph.getData();
        TextView tvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        tvNodata.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("no_data", "No data available").getValue());
        tvNodata.setVisibility(series.isEmpty() ? View.VISIBLE : View.GONE);
        List<String> rows = new ArrayList<>();
        for (XMLGraphData data : series) {
            // A series whose reference value is 0 shows only its value; any other reference value
            // is appended after " / ".
            rows.add(data.getName() + " : " + data.getyValue() + (data.getyRefValue() != 0 ? " / " + data.getyRefValue() : ""));
        }
        ((ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list)).setAdapter(
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // The row comes from the base adapter; only its text color is changed
                        // here.
                        TextView row = (TextView) super.getView(position, convertView, parent);
                        // A color of 0 means the series has no color, and the row's color is not
                        // set.
                        if (series.get(position).getColor() != 0) row.setTextColor(series.get(position).getColor());
                        return row;
                    }
                });
    }

    /**
     * The rows cannot be tapped, so no listener is bound.
     */
    @Override
    protected void addListener() {
    }
}
