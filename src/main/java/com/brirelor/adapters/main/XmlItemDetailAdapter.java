package com.brirelor.adapters.main;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.xml.ConfigObject;
import com.brirelor.objects.xml.DataObject;
import com.brirelor.objects.xml.XMLData;

import java.util.List;

/**
 * Shows one record as label/value rows: data is the ordered list of keys, the label is the key's
 * display name from xmlData's configs, and the value comes from the record's own map. Text colours
 * are fixed when each holder is created.
 */
public class XmlItemDetailAdapter extends RecyclerView.Adapter<XmlItemDetailAdapter.ViewHolder> {

    List<String> data;
    XMLData xmlData;
    DataObject dataObject;

    public XmlItemDetailAdapter(XMLData xmlData, DataObject dataObject, List<String> data) {
        this.xmlData = xmlData;
        this.data = data;
        this.dataObject = dataObject;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_digital_group_xml, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String key = data.get(position);

        // An unknown key gets an empty label rather than keeping a recycled holder's previous
        // text.
        if (xmlData.getConfigsData().containsKey(key)) {
            ConfigObject configObject = xmlData.getConfigsData().get(key);
            holder.tvTitle.setText(configObject.getDisplayName());
        } else {
            holder.tvTitle.setText("");
        }

        // The value is looked up in the record's map by the same key, so rows follow the order of
        // data, not the order of the map.
        holder.tvContent.setText(dataObject.getData().get(key));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);

            tvContent.setTextColor(Color.BLACK);

            // The title colour comes from a resource rather than from the configs, unlike the list
            // adapter.
            tvTitle.setTextColor(itemView.getResources().getColor(R.color.crm_main_color));
        }
    }
}
