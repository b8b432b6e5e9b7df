/*
 * Lists stores that carry an error message in a RecyclerView, one row per Store showing its
 * location and its error text. Each row's holder sends two kinds of event to the shared
 * OnItemClickListener. A tap on the row reports its position, and the export button reports the
 * Store at that position together with the position. The list given to the constructor is kept by
 * reference, so the caller's later changes show once the adapter is notified.
 */
package com.brirelor.adapters.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.inventory.Store;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Store error adapter
 *
 */
public class ErrorAdapter extends RecyclerView.Adapter<ErrorAdapter.ViewHolder> {

    /**
     * Listener for callback item click
     */
    public interface OnItemClickListener {
        /**
         * Receives the position of the tapped row, read with getLayoutPosition at the moment of
         * the tap.
         */
        void onItemClick(int position);

        /**
         * Called by the row's export button with the Store found in mData at the row's current
         * position, plus that position.
         */
        void onExport(Store item, int position);
    }

    SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    /**
     * Store data set
     */
    List<Store> mData;

    /**
     * Listener for callback item click
     */
    OnItemClickListener mListener;

    /**
     * Constructor error adapter
     *
     * @param data
     * @param listener
     */
    public ErrorAdapter(List<Store> data, OnItemClickListener listener) {
        // The caller's list is held as is, so getItemCount and onBindViewHolder always read the
        // caller's current contents.
        this.mData = data;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventory_error, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvError.setText(TranslationsDataHelper.getInstance(holder.itemView.getContext()).getTranslation("max_error_message", "Message d'erreur").getValue() + ": ");

        Store store = mData.get(position);
        // The row title is the store's location and the error field shows the store's own error
        // message.
        holder.tvTitle.setText(store.getLocation());
        holder.tvError.setText(store.getErrorMessage());
        // The time field is hidden on every row, so its layout slot never shows here.
        holder.tvTime.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Store error holder data
     *
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Button btnExport;
        TextView tvTitle;
        TextView tvError;
        TextView tvTime;


        /**
         * Constructor store error holder data
         *
         * @param view view item
         */
        public ViewHolder(View view) {
            super(view);
            btnExport = (Button) view.findViewById(R.id.btn_export);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvError = (TextView) view.findViewById(R.id.tv_error_message);

            // The button label is looked up under the "export" key, and the label already in the
            // layout is the fallback text.
            btnExport.setText(TranslationsDataHelper.getInstance(view.getContext()).getTranslation("export",btnExport.getText().toString()).getValue());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener a row tap does nothing.
                    if (mListener != null) {
                        mListener.onItemClick(getLayoutPosition());
                    }
                }
            });

            btnExport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at click time, not bind time, so the Store passed
                        // matches the row even after the holder has been reused for another
                        // position.
                        mListener.onExport(mData.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
        }
    }
}
