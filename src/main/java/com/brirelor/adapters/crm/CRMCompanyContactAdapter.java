/*
 * Shows a company's contacts with their name, their function and action buttons that hand off to
 * the phone dialer, SMS and email apps. onBindViewHolder decides which buttons appear from the
 * contact's fields. The listeners set up once per ViewHolder read the contact at the tapped
 * position from the shared list and start an implicit intent through the stored context.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Contact;

import java.util.List;

public class CRMCompanyContactAdapter extends RecyclerView.Adapter<CRMCompanyContactAdapter.ViewHolder> {
    public CRMCompanyContactAdapter(Context context, List<Contact> data) {
        mData = data;
        mContext = context;
    }

    Context mContext;
    List<Contact> mData;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_company_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Contact item = mData.get(position);
        holder.tvName.setText(item.getFirstName() + " " + item.getLastName());
        holder.tvCategory.setText(item.getFunctionName());

        // Each button is set to VISIBLE or GONE on every bind because rows are recycled. Without
        // both branches, a button hidden for one contact would stay hidden for the next contact
        // shown in that row.
        if (TextUtils.isEmpty(item.getTel())) {
            holder.btnCall.setVisibility(View.GONE);
        } else {
            holder.btnCall.setVisibility(View.VISIBLE);
        }
        // The second number drives both its call button and the message button, since SMS is only
        // sent to tel2.
        if (TextUtils.isEmpty(item.getTel2())) {
            holder.btnCall2.setVisibility(View.GONE);
            holder.btnMessage.setVisibility(View.GONE);
        } else {
            holder.btnCall2.setVisibility(View.VISIBLE);
            holder.btnMessage.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.getEmail())) {
            holder.btnEmail.setVisibility(View.GONE);
        } else {
            holder.btnEmail.setVisibility(View.VISIBLE);
        }
        // The map action is always hidden in this list.
        holder.btnMap.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvCategory;
        View btnCall;
        View btnCall2;
        View btnMessage;
        View btnEmail;
        View btnMap;

        public ViewHolder(View view) {
            super(view);
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.tvCategory = (TextView) view.findViewById(R.id.tv_category);
            this.btnCall = view.findViewById(R.id.btn_call);
            this.btnCall2 = view.findViewById(R.id.btn_call2);
            this.btnMessage = view.findViewById(R.id.btn_message);
            this.btnEmail = view.findViewById(R.id.btn_email);
            this.btnMap = view.findViewById(R.id.btn_map);

            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so no call permission is needed.
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contact contact = mData.get(getLayoutPosition());
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getTel()));
                    mContext.startActivity(intent);
                }
            });

            btnCall2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contact contact = mData.get(getLayoutPosition());
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getTel2()));
                    mContext.startActivity(intent);
                }
            });

            // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the second
            // number.
            btnMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contact contact = mData.get(getLayoutPosition());
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.getTel2()));
                    mContext.startActivity(sendIntent);
                }
            });

            btnEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contact contact = mData.get(getLayoutPosition());
                    // Uri.fromParts builds a mailto URI from the address, and ACTION_SENDTO
                    // targets apps that handle that scheme.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contact.getEmail(), null));
                    mContext.startActivity(emailIntent);
                }
            });
        }

    }

}
