package com.brirelor.adapters.crm;

import android.content.Context;
import android.graphics.Color;

import com.brirelor.objects.crm.MenuItem;

import java.util.List;

/**
 * The small icon menu of the ovourage, group and profile pagers: the icons of
 * CRMV2SmallMenuAdapter, with the selected one drawn on a darker background.
 */
public class CRMOvourageSmallMenuAdapter extends CRMV2SmallMenuAdapter {

    public CRMOvourageSmallMenuAdapter(Context context, List<MenuItem> data, OnItemClickListener listener) {
        super(context, data, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Both branches set a colour because holders are recycled; 0x33000000 is black at alpha
        // 0x33, about 20% opacity, behind the selected icon.
        holder.itemView.setBackgroundColor(position == getSelectedItemPosition() ? 0x33000000 : Color.TRANSPARENT);
    }
}
