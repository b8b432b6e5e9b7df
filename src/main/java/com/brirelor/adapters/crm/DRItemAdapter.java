/*
 * Lists DRData records as cards whose title and body come from DRConfigObject columns. The
 * constructor splits the config into one title column and an ordered list of body columns with
 * their display names. Binding then looks those column names up in each record's value map and
 * builds the body as HTML with bold headings, rendered through Html.fromHtml. Tapping the card
 * calls onItemSelected, and tapping the choose button calls onItemChosen, each with the record at
 * the clicked position.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DRItemAdapter extends RecyclerView.Adapter<DRItemAdapter.ViewHolder> {

    List<DRConfigObject> drConfigObjects;
    /**
     * Column name and display name of the title column; binding uses only the column name.
     */
    Pair<String, String> titleKey ;
    ArrayList<String> listKey ;
    Map<String,  String> listKeyName;
    List<DRData> data;
    OnItemSelectedListener listener;

    public DRItemAdapter(List<DRConfigObject> drConfigObjects, List<DRData> drPharmacies, OnItemSelectedListener taskListener) {
        this.drConfigObjects = drConfigObjects;
        listKeyName = new HashMap<>();
        listKey = new ArrayList<>();
        for (DRConfigObject object : drConfigObjects) {
            if (object.isTitle()) {
                // When several configs are marked as title the last one wins; when none is,
                // titleKey stays null and every title is blank.
                titleKey = new Pair<>(object.getColumnName(), object.getDisplayName());
            }
            // A config that is both title and list feeds both the title and a body section.
            if (object.isList()) {
                listKey.add(object.getColumnName());
                // A repeated column name is added to listKey twice but kept once in the map, so
                // its section is written twice.
                listKeyName.put(object.getColumnName(), object.getDisplayName());
            }
        }
        data = drPharmacies;
        listener = taskListener;

    }
    public void setData(List<DRData> drData){
        this.data = drData;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xml, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DRData drTask = data.get(position);
        StringBuilder content = new StringBuilder();
        // Stays empty when the record lacks the title column, so a recycled row does not show an
        // earlier title.
        String title = "";
        if (titleKey != null && drTask.getValues().containsKey(titleKey.first)){
            title =  drTask.getValues().get(titleKey.first);
        }
        // Sections follow the config order, and columns the record lacks are skipped, so a record
        // holding none of them gets an empty body.
        for (String key : listKey){
            if (drTask.getValues().containsKey(key)){
                // Each present column adds a bold heading line with the display name and then a
                // line with the value, each bracketed by line breaks.
                content.append("<br/><b>")
                        .append(listKeyName.get(key))
                        .append("</b><br/>").append(drTask.getValues().get(key))
                        .append("<br/>");
            }
        }
        holder.tvTitle.setText(title);
        holder.tvContent.setText(Html.fromHtml(content.toString()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvContent;
        TextView btnChoose;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            btnChoose = (TextView) itemView.findViewById(R.id.btn_choose);
            // The button is made visible here whatever the layout's default is, and its label
            // comes from the translation key ref_choose.
            btnChoose.setVisibility(View.VISIBLE);
            btnChoose.setText(TranslationsDataHelper.getInstance(IApplication.Companion
                    .getMInstance()).getTranslation("ref_choose", "Choose").getValue());
            tvContent.setTextColor(itemView.getContext().getResources().getColor(R.color.crm_main_color));
            tvTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.crm_text_color));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Two callbacks tell a tap on the card apart from a tap on the choose
                        // button; both resolve the record from the position at click time.
                        listener.onItemSelected(data.get(getLayoutPosition()));
                    }
                }
            });

            btnChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemChosen(data.get(getLayoutPosition()));
                    }
                }
            });
        }
    }


    public interface OnItemSelectedListener {
        void onItemSelected(DRData drTask);
        void onItemChosen(DRData drTask);
    }
}
