package com.brirelor.adapters.main;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.xml.ConfigObject;
import com.brirelor.objects.xml.DataObject;
import com.brirelor.objects.xml.XMLData;
import com.brirelor.utils.ConfigsDataHelper;

import java.util.List;

/**
 * RecyclerView adapter for parsed XML records. Each row's title is the values of the keys in
 * xmlData's title set, joined by spaces. Its content is HTML built from the list keys, each shown
 * as a bold display name over its value. displayType "BTS" picks another layout and skips the
 * configured colours. Because displayType is read only when holders are created, setDisplayType
 * affects only holders made after it. Clicks on the row, title or content all report the current
 * record to the listener.
 */
public class XmlItemAdapter extends RecyclerView.Adapter<XmlItemAdapter.ViewHolder> {

    List<DataObject> data;
    XMLData xmlData;
    /**
     * The constructor overwrites this default; a null type makes the equals calls throw.
     */
    String displayType = "LIS";
    OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(DataObject dataObject);
    }

    public XmlItemAdapter(XMLData xmlData, List<DataObject> data, String type, OnItemSelectedListener listener) {
        this.xmlData = xmlData;
        this.data = data;
        this.displayType = type;
        this.listener = listener;
    }

    public void setDisplayType(String type) {
        this.displayType = type;
    }


    /**
     * Replaces the list and redraws every row; data must not be null, because getItemCount
     * dereferences it.
     */
    public void setData(List<DataObject> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; the layout depends only on displayType at creation time.
        if (displayType.equals("BTS")) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xml_bts, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xml, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataObject item = data.get(position);

        StringBuilder content = new StringBuilder();
        StringBuilder title = new StringBuilder();

        // The key order sets the text order. For example, keys [name, city, phone] with title set
        // {name}, list keys {phone} and values A, B, 555 give title "A" and content
        // "<b>Phone</b><br/>555"; city is dropped.
        for (String key : item.getKeys()) {
            String value = item.getData().get(key);

            // The title set is checked first, so a key in both sets appears only in the title.
            if (xmlData.getTitleData().size() > 0 && xmlData.getTitleData().contains(key)) {
                if (title.length() > 0) {
                    title.append(" ");
                }

                title.append(value);
            } else if (xmlData.getListKeys().contains(key)) {
                // Empty list values are skipped entirely, label included.
                if (!TextUtils.isEmpty(value)) {
                    if (content.length() > 0) {
                        content.append("<br/><br/>");
                    }

                    // Every list key needs an entry in getConfigsData(), or getDisplayName throws
                    // NullPointerException.
                    ConfigObject configData = xmlData.getConfigsData().get(key);
                    content.append("<b>");
                    content.append(configData.getDisplayName());
                    content.append("</b><br/>");
                    content.append(value);
                }
            }
        }


        holder.tvTitle.setText(title.toString());
        // Html.fromHtml renders the bold labels and breaks, and it also interprets any markup
        // inside the values.
        holder.tvContent.setText(Html.fromHtml(content.toString()));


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

            // The colours are set once per holder: content uses "color_text" and the title uses
            // "color_nav", each falling back to black; BTS holders keep their layout colours.
            if (!displayType.equals("BTS")) {
                String color = ConfigsDataHelper.getInstance(itemView.getContext()).getConfig("color_text");
                int mColor = Color.BLACK;
                if (color != null) {
                    mColor = Color.parseColor("#" + color);
                }

                tvContent.setTextColor(mColor);

                color = ConfigsDataHelper.getInstance(itemView.getContext()).getConfig("color_nav");
                mColor = Color.BLACK;
                if (color != null) {
                    mColor = Color.parseColor("#" + color);
                }

                tvTitle.setTextColor(mColor);
            }

            // getLayoutPosition is read at click time, so a recycled holder reports the record it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(data.get(getLayoutPosition()));
                    }
                }
            });

            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(data.get(getLayoutPosition()));
                    }
                }
            });

            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(data.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
