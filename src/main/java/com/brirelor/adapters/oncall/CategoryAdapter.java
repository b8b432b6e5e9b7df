/*
 * Each category row holds a nested list of contacts. On bind, the adapter reads the category's
 * contacts through ContactTableAdapter, keeps those whose id is in mTodayContactIds, and gives
 * them to a new ContactAdapter that shares the click listener. setTodayContactIds replaces the ids
 * and rebinds every row. Until it is called, the id list is empty, so every category shows no
 * contacts.
 */
package com.brirelor.adapters.oncall;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.controls.db.oncall.ContactTableAdapter;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.oncall.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the on-call categories, each with the contacts of that category who are on call on the
 * selected day (setTodayContactIds).
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private ContactAdapter.OnItemClickListener mListener;
    private List<Category> mData;
    /**
     * Empty until setTodayContactIds is called, so the nested lists start out empty.
     */
    private List<Long> mTodayContactIds = new ArrayList<>();

    public CategoryAdapter(ContactAdapter.OnItemClickListener listener, List<Category> data) {
        this.mListener = listener;
        this.mData = data;
    }

    public void setTodayContactIds(List<Long> ids) {
        // A null argument becomes an empty list, so the contains check below never runs on null.
        mTodayContactIds = ids != null ? ids : new ArrayList<Long>();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oncall_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = mData.get(position);
        holder.tvName.setText(category.getName());
        List<Contact> contacts = new ArrayList<>();
        // The contact table is read on every bind and filtered by a linear contains; for example,
        // a category with contacts 3, 4 and 5 and selected ids 4 and 9 shows only contact 4.
        for (Contact contact : ContactTableAdapter.getInstance(holder.itemView.getContext()).getByCategoryId(category.getId())) {
            if (mTodayContactIds.contains(contact.getId())) {
                contacts.add(contact);
            }
        }
        // A new adapter on each bind means a recycled row never shows the contacts of the category
        // it showed before.
        holder.listContact.setAdapter(new ContactAdapter(contacts, mListener));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RecyclerView listContact;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            listContact = itemView.findViewById(R.id.list_item);
            // The layout manager is set once per holder. Nested scrolling is switched off, so the
            // inner list does not take part in nested scrolling with the outer list.
            listContact.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            listContact.setNestedScrollingEnabled(false);
        }
    }
}
