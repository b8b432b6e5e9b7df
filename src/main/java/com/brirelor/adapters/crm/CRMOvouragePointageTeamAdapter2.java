/*
 * Shows OvourageTeam rows read-only, using the same row layout as the editable pointage list.
 * Binding only copies name, time and absent flag into the views. No listeners are attached, so the
 * list passed in is never changed.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.List;

/**
 * Read-only team rows of a pointage already made: name, hours and absent box.
 */
public class CRMOvouragePointageTeamAdapter2 extends RecyclerView.Adapter<CRMOvouragePointageTeamAdapter2.ViewHolder> {
    List<OvourageTeam> mData;
    Context mContext;

    /**
     * The list is kept as given. Unlike the editable adapter, blank times are not filled in here,
     * so they show as empty fields.
     */
    public CRMOvouragePointageTeamAdapter2(Context context, List<OvourageTeam> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_ovourage_pointage_team, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OvourageTeam team = mData.get(position);
        holder.tvName.setText(team.getName());
        holder.edtHour.setText(team.getTime());
        holder.cbAbsent.setChecked(team.isAbsent());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        EditText edtHour;
        CheckBox cbAbsent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            edtHour = itemView.findViewById(R.id.edt_hour);
            cbAbsent = itemView.findViewById(R.id.cb_absent);
            // Both inputs are disabled once per holder, not on each bind. Nothing turns them back
            // on, so recycled rows stay locked.
            edtHour.setEnabled(false);
            cbAbsent.setEnabled(false);
        }
    }
}
