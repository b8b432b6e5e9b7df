/*
 * Shows one DRData record as a detail list. The constructor keeps only the config entries marked
 * as title or card, in their given order. Each row pairs one kept entry's display name with the
 * record's value for its column. The row count is the number of kept entries, however many values
 * the record holds.
 */
package com.brirelor.adapters.crm;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;

import java.util.ArrayList;

public class DRItemDetailAdapter extends RecyclerView.Adapter<DRItemDetailAdapter.ViewHolder> {

    /**
     * Filled once in the constructor; the adapter offers no way to replace it or the record
     * afterward.
     */
    ArrayList<DRConfigObject> configObjects = new ArrayList<>();
    DRData dataObject;
    public DRItemDetailAdapter(ArrayList<DRConfigObject> itemViewList, DRData data) {
        for (DRConfigObject object : itemViewList){
            if (object.isTitle() || object.isCard()){
                configObjects.add(object);
            }
        }
        dataObject = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_digital_group_xml, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DRConfigObject configObject = configObjects.get(position);
        // A row whose column is absent from the record is bound without setting any text.
        if (dataObject.getValues().containsKey(configObject.getColumnName())) {
            holder.tvTitle.setText(configObject.getDisplayName());
            holder.tvContent.setText(dataObject.getValues().get(configObject.getColumnName()));
        }
    }

    @Override
    public int getItemCount() {
        return configObjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            // Colors are set once per holder: values in black, headings in the main CRM color.
            tvContent.setTextColor(Color.BLACK);
            tvTitle.setTextColor(itemView.getResources().getColor(R.color.crm_main_color));
        }
    }
}
