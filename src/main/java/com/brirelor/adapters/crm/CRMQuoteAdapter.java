/*
 * Binds each project quote to a row showing its reference, an issue date and a status-tinted icon,
 * plus a translated "View" label. onBindViewHolder reads the quote at the row's position from the
 * shared list. The holder's click listener reports only the row position to an
 * OnItemClickListener, so the caller looks the quote up in its own list.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.ProjectQuote;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * List of project quotes, tinted by status, with their "View" label.
 */
public class CRMQuoteAdapter extends RecyclerView.Adapter<CRMQuoteAdapter.ViewHolder> {

    Context mContext;
    List<ProjectQuote> mData;
    OnItemClickListener mListener;
    /**
     * One formatter per adapter, used for every row; it renders day, month and four-digit year
     * separated by slashes.
     */
    SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * The list is kept by reference, so a caller that changes it must then call one of this
     * adapter's notify methods.
     */
    public CRMQuoteAdapter(Context context, List<ProjectQuote> data, OnItemClickListener listener) {
        this.mData = data;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_quote, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectQuote projectDevis = mData.get(position);
        // Made visible on every bind, so the row's view area shows whatever state the recycled
        // holder was in.
        holder.mView.setVisibility(View.VISIBLE);
        // Asks for the "view" key and passes "View" as the default; the lookup runs on every bind.
        holder.mTvView.setText(TranslationsDataHelper.getInstance(mContext).getTranslation("view", "View").getValue());
        holder.tvDevisReference.setText(projectDevis.getReference());
        // The send date wins, and the validate date is used only when no send date is set. Both
        // are epoch milliseconds turned into a Date. With neither, the cell is set to "" so a
        // recycled row does not keep the previous quote's date.
        Long date = projectDevis.getSendDate() != null ? projectDevis.getSendDate() : projectDevis.getValidateDate();
        holder.tvDevisDateEmission.setText(date != null ? formater.format(new Date(date)) : "");
        // Cleared first so a recycled icon does not keep the tint of the quote it showed before; a
        // status outside 1 to 6 leaves the icon untinted.
        holder.imgIcon.clearColorFilter();
        // Each status from 1 to 6 gets its own colour. SRC_IN keeps the icon's shape and replaces
        // its colours with the tint.
        if (projectDevis.getStatus() == 1)
            holder.imgIcon.setColorFilter(Color.parseColor("#F8AD39"), PorterDuff.Mode.SRC_IN);
        else if (projectDevis.getStatus() == 2)
            holder.imgIcon.setColorFilter(Color.parseColor("#8BBB6B"), PorterDuff.Mode.SRC_IN);
        else if (projectDevis.getStatus() == 3)
            holder.imgIcon.setColorFilter(Color.parseColor("#EA0F00"), PorterDuff.Mode.SRC_IN);
        else if (projectDevis.getStatus() == 4)
            holder.imgIcon.setColorFilter(Color.parseColor("#4340E1"), PorterDuff.Mode.SRC_IN);
        else if (projectDevis.getStatus() == 5)
            holder.imgIcon.setColorFilter(Color.parseColor("#A0A0A0"), PorterDuff.Mode.SRC_IN);
        else if (projectDevis.getStatus() == 6)
            holder.imgIcon.setColorFilter(Color.parseColor("#6097CF"), PorterDuff.Mode.SRC_IN);

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly.
        return mData.size();
    }

    /**
     * Looks up the row views once per holder and installs a click listener that reads the
     * adapter's listener at click time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDevisReference;
        TextView tvDevisDateEmission;
        ImageView imgIcon;
        View mView;
        TextView mTvView;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDevisReference = (TextView) itemView.findViewById(R.id.tv_reference);
            tvDevisDateEmission = (TextView) itemView.findViewById(R.id.tv_date_emission);
            imgIcon = (ImageView) itemView.findViewById(R.id.rd_button);
            mView = itemView.findViewById(R.id.layout_view);
            mTvView = (TextView) itemView.findViewById(R.id.tv_view);

            // Set once per holder rather than on every bind; getLayoutPosition is read at click
            // time, so the reported index follows the row's current place.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives only the clicked row's position, not the quote.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
