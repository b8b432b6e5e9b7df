/*
 * Binds each quote line in the shared list to a row showing its name, price, quantity and tax
 * rate. On every bind it also replaces the three caption labels with their translations. No click
 * handling is set, so the rows are display only.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.ProjectQuoteLine;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.List;

/**
 * Read-only list of quote lines: name, price excluding tax, quantity and VAT rate.
 */
public class CRMQuoteDetailAdapter extends RecyclerView.Adapter<CRMQuoteDetailAdapter.ViewHolder> {

    Context mContext;
    List<ProjectQuoteLine> mData;

    /**
     * The list is kept by reference; the caller must notify this adapter after changing it.
     */
    public CRMQuoteDetailAdapter(Context context, List<ProjectQuoteLine> data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_quote_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectQuoteLine projectDevisLine = mData.get(position);
        holder.tvDevisLineName.setText(projectDevisLine.getName());
        holder.tvHTPrice.setText(projectDevisLine.getPriceFinal() + projectDevisLine.getPriceUnit());
        holder.tvQuantity.setText(projectDevisLine.getQuantity());
        // The tax value is shown with a percent sign appended, so 20 becomes "20%".
        holder.tvVat.setText(projectDevisLine.getTax() + "%");

        // The default passed for each caption is the text the label holds right now. On a fresh
        // holder that is the layout's text; on a recycled one it is the previous bind's result. So
        // a key with no translation keeps whatever is already shown.
        holder.tvHTPriceHint.setText(TranslationsDataHelper.getInstance(mContext).getTranslation("ht_price", holder.tvHTPriceHint.getText().toString()).getValue());
        holder.tvQuantityHint.setText(TranslationsDataHelper.getInstance(mContext).getTranslation("quantity", holder.tvQuantityHint.getText().toString()).getValue());
        holder.tvVatHint.setText(TranslationsDataHelper.getInstance(mContext).getTranslation("vat", holder.tvVatHint.getText().toString()).getValue());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDevisLineName;
        TextView tvHTPrice;
        TextView tvQuantity;
        TextView tvVat;
        /**
         * Caption labels beside the values; their current text serves as the translation default.
         */
        TextView tvHTPriceHint, tvQuantityHint, tvVatHint;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDevisLineName = (TextView) itemView.findViewById(R.id.tv_devislinename);
            tvHTPrice = (TextView) itemView.findViewById(R.id.tv_ht_price);
            tvQuantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            tvVat = (TextView) itemView.findViewById(R.id.tv_vat);
            tvHTPriceHint = (TextView) itemView.findViewById(R.id.tv_ht_price_hint);
            tvQuantityHint = (TextView) itemView.findViewById(R.id.tv_quantity_hint);
            tvVatHint = (TextView) itemView.findViewById(R.id.tv_vat_hint);
        }
    }
}
