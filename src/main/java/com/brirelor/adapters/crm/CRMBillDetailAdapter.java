/*
 * Displays the lines of a project bill, each with its name, price, quantity and tax. Each row also
 * carries translated captions for the price, quantity and tax fields. The adapter only displays
 * data: rows have no click handling, and the list is fixed at construction.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.ProjectBillLine;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.List;

public class CRMBillDetailAdapter extends RecyclerView.Adapter<CRMBillDetailAdapter.ViewHolder> {

    Context mContext;
    List<ProjectBillLine> mData;

    public CRMBillDetailAdapter(Context context, List<ProjectBillLine> data) {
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
        ProjectBillLine projectDevisLine = mData.get(position);
        holder.tvDevisLineName.setText(projectDevisLine.getName());
        // The price cell is built with + from the final price and the unit getter, so its text
        // depends on the types those getters return.
        holder.tvHTPrice.setText(projectDevisLine.getPriceFinal() + projectDevisLine.getPriceUnit());
        holder.tvQuantity.setText(projectDevisLine.getQuantity());
        // Tax is shown with a percent sign appended; for example, a tax of 20 displays as 20%.
        holder.tvVat.setText(projectDevisLine.getTax() + "%");

        // Each caption is looked up by key with the caption's current text as the fallback. On a
        // fresh row that is the layout's text; on a recycled row it is whatever the previous bind
        // set.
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

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
