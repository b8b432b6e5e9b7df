/*
 * Binds an editable list of OvourageTeam rows and writes every edit straight back into the same
 * OvourageTeam objects the caller passed in, so getData returns the edited list. The constructor
 * fills in blank times, onBindViewHolder copies a team's values into a recycled row, and the
 * ViewHolder's text watcher and checkbox listener copy user changes back through the holder's
 * mTeam. mTeam is cleared while binding and set afterwards, because the programmatic setText and
 * setChecked calls also fire those listeners.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.List;

/**
 * Entry list of a day's pointage: one row per internal team member with the hours worked (the
 * ovourage's pointage time by default) and an absent box that sets the hours to 0.
 */
public class CRMOvouragePointageTeamAdapter extends RecyclerView.Adapter<CRMOvouragePointageTeamAdapter.ViewHolder> {
    List<OvourageTeam> mData;
    Context mContext;

    public CRMOvouragePointageTeamAdapter(Context context, List<OvourageTeam> data, String pointageTime) {
        mContext = context;
        mData = data;
        // Only blank times are filled in: an absent member gets "0", the others get pointageTime.
        // For example, time "" with absent false and pointageTime "8" becomes "8". Times already
        // set are kept.
        for (OvourageTeam team : mData) {
            if (TextUtils.isEmpty(team.getTime())) {
                team.setTime(team.isAbsent() ? "0" : pointageTime);
            }
        }
    }

    /**
     * Returns the same list given to the constructor, which now carries the hours and absent flags
     * as edited in the rows.
     */
    public List<OvourageTeam> getData() {
        return mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_ovourage_pointage_team, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OvourageTeam team = mData.get(position);
        // Detach first. Without this, the setText and setChecked below would write this row's
        // values into whichever team the recycled holder showed before.
        holder.mTeam = null;
        holder.tvName.setText(team.getName());
        holder.edtHour.setText(team.getTime());
        // An absent member's hours can't be typed.
        holder.edtHour.setEnabled(!team.isAbsent());
        holder.cbAbsent.setChecked(team.isAbsent());
        holder.mTeam = team;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        EditText edtHour;
        CheckBox cbAbsent;
        /**
         * Team the row currently edits. It is null while a bind is in progress, and both listeners
         * then do nothing.
         */
        OvourageTeam mTeam;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            edtHour = itemView.findViewById(R.id.edt_hour);
            cbAbsent = itemView.findViewById(R.id.cb_absent);
            edtHour.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change stores the raw text, so clearing the field stores "" and not a
                    // number.
                    if (mTeam != null) mTeam.setTime(s.toString());
                }
            });
            cbAbsent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mTeam == null) return;
                    // Checking stores the flag, locks the field and sets "0", which the text
                    // watcher then writes into mTeam's time. Unchecking unlocks the field but
                    // leaves "0" there.
                    mTeam.setAbsent(isChecked);
                    edtHour.setEnabled(!isChecked);
                    if (isChecked) edtHour.setText("0");
                }
            });
        }
    }
}
