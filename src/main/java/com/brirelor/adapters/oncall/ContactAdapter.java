/*
 * Shows the on-call contacts of one category, one row each with first name and phone number. A tap
 * passes that row's contact to the listener. The click handler is attached once per holder and
 * looks up the contact by adapter position at tap time, so it stays correct when holders are
 * recycled.
 */
package com.brirelor.adapters.oncall;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Contact;

import java.util.List;

/**
 * Lists the on-call contacts of one category with their phone number.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * Receives the Contact object itself, not its position.
         */
        void onItemClick(Contact contact);
    }

    private List<Contact> mData;
    private OnItemClickListener mListener;

    public ContactAdapter(List<Contact> data, OnItemClickListener listener) {
        this.mData = data;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oncall_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Contact contact = mData.get(position);
        // Only the first name is shown.
        holder.tvName.setText(contact.getFirstName());
        holder.tvTel.setText(contact.getTel());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTel = itemView.findViewById(R.id.tv_tel);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // the data has changed and not yet been laid out. The tap is dropped then,
                    // rather than indexing the list with -1.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(mData.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
