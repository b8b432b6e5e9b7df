/*
 * Shows a list of Consignation records in a RecyclerView and reports row taps to a listener. Each
 * row shows the title joined with the creator, and a creation date formatted according to the
 * response status. The adapter holds the list by reference: replaceData swaps it and refreshes
 * every row, and onBindViewHolder hands the entry at each position to the holder's bindData.
 */
package com.brirelor.fragments.crm.ovourage.consignations.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.controls.db.crm.consignation.entity.Consignation;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.Configs;

import java.util.List;

public class ConsignationFormAdapter extends RecyclerView.Adapter<ConsignationFormAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, and must be non-null because getItemCount calls size() on it.
     */
    List<Consignation> mData;
    Context            mContext;



    /**
     * May be null, in which case taps are ignored.
     */
    private IOnItemClicklistener      mOnClickListener;
    Ovourage ovourage;



    public ConsignationFormAdapter(Context c, List<Consignation> data, IOnItemClicklistener itemListener)

    {
        mData = data;
        mContext = c;
        mOnClickListener = itemListener;
    }

    /**
     * Stores the object and rebinds every visible row through notifyDataSetChanged.
     */
    public void setOvourage(Ovourage ovourage){
        this.ovourage=ovourage;
        notifyDataSetChanged();

    }

    /**
     * Swaps the list reference and triggers a full rebind, so no per-item change animations run.
     */
    public void replaceData(List<Consignation> objects) {
        mData = objects;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh rows, because the listener is only read when a tap happens.
     */
    public void setItemListener(IOnItemClicklistener itemListener) {
        mOnClickListener = itemListener;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only passes positions from 0 to getItemCount() - 1, so this lookup stays in
        // bounds as long as mData is changed only through replaceData.
        holder.bindData(mData.get(position));

    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = inflater.inflate(R.layout.item_consignation_report, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView tvTitle;
        TextView tvDate;

        public ViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
            tvDate = (TextView) v.findViewById(com.sikiwis.CREPSReims.R.id.tv_date);





            // The click handler reads mData at click time, so it follows replaceData;
            // getAdapterPosition() can be NO_POSITION while a change is pending, and such taps
            // are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (mOnClickListener!=null && position != RecyclerView.NO_POSITION){
                        mOnClickListener.onItemClick(mData.get(position));
                    }
                }
            });

        }


        public void bindData(Consignation consignation) {
            // A response status of exactly 0 selects DATE_FORMATTER7, and any other value selects
            // DATE_FORMATTER4.
            if (consignation.getResponseStatus()==0)
            {
                tvDate.setText(Configs.DATE_FORMATTER7.format(consignation.getResponseDateCreation1()));
            }else {
                tvDate.setText(Configs.DATE_FORMATTER4.format(consignation.getResponseDateCreation1()));

            }

            // For example, title "Visit" and creator "Marie" give "Visit - Marie"; string
            // concatenation prints a null part as "null".
            String myTitle = consignation.getResponseTitle() + " - " + consignation.getResponseCreator();
            tvTitle.setText(myTitle);



        }
    }

    /**
     * Receives the Consignation of the tapped row.
     */
    public interface IOnItemClicklistener{
        void onItemClick(Consignation consignation);
    }



}
