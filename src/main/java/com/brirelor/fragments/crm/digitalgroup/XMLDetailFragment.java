/*
 * Lists the fields of one XML data object through XmlItemDetailAdapter, keeping those with a
 * config entry and a non-empty value and leaving out title fields.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.adapters.main.XmlItemDetailAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.xml.DataObject;
import com.brirelor.objects.xml.XMLData;

import java.util.ArrayList;

public class XMLDetailFragment extends BaseFragment {

    DigitalGroup mGroup;
    private XMLData mXmlData;
    private DataObject mData;

    RecyclerView mListData;

    /**
     * The objects go both on fields and in the arguments bundle, so initComponents can reread them
     * when the fields are empty.
     */
    public static XMLDetailFragment newInstance(DigitalGroup group, XMLData xmlData, DataObject data) {
        XMLDetailFragment fragment = new XMLDetailFragment();
        fragment.mGroup = group;
        fragment.mXmlData = xmlData;
        fragment.mData = data;
        Bundle args = new Bundle();
        args.putSerializable("xmlData", xmlData);
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list3, container, false);
    }

    @Override
    protected void initComponents() {
        // A null mData means the fields were not set on this instance, so both objects come from
        // the arguments.
        if (mData == null) {
            mXmlData = (XMLData) getArguments().getSerializable("xmlData");
            mData = (DataObject) getArguments().getSerializable("data");
        }
        mListData = (RecyclerView) getView().findViewById(R.id.list);
        mListData.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<String> temp = new ArrayList<>();
        // Keeps keys, in getKeys order, that are not title keys, have a config entry and have a
        // non-empty value. Values are cast to CharSequence, so a value of any other type throws
        // ClassCastException.
        for (String iterator : mData.getKeys()) {
            if ((mXmlData.getTitleData().size() == 0 || !mXmlData.getTitleData().contains(iterator))
                    && mXmlData.getConfigsData().containsKey(iterator)
                    && !TextUtils.isEmpty((CharSequence) mData.getData().get(iterator))) {
                temp.add(iterator);
            }
        }

        mListData.setAdapter(new XmlItemDetailAdapter(mXmlData, mData, temp));
    }

    @Override
    protected void addListener() {

    }
}
