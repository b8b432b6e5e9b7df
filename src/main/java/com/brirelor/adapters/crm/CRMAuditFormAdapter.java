/*
 * Lists audit forms by title and reports taps as row indexes through IOnItemClicklistener. The
 * listener can be passed to the constructor or set later with setItemListener, and taps are
 * ignored until one is set. A caller that receives an index can resolve it with getItem, which
 * reads the same list the rows were bound from.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;

import java.util.List;

public class CRMAuditFormAdapter extends RecyclerView.Adapter<CRMAuditFormAdapter.ViewHolder>{

    List<Form> mData;
    Context mContext;
    private IOnItemClicklistener mOnClickListener;

    /**
     * This constructor leaves the listener null, so setItemListener must be called before taps
     * report anything.
     */
    public CRMAuditFormAdapter(Context context, List<Form> data){
        this.mData = data;
        this.mContext = context;
    }

    public CRMAuditFormAdapter(Context context, List<Form> data, IOnItemClicklistener listener){
        this.mData = data;
        this.mContext = context;
        this.mOnClickListener = listener;
    }

    /**
     * Replaces the list reference and redraws all rows, so indexes reported afterwards refer to
     * the new list.
     */
    public void replaceData(List<Form> forms) {
        this.mData = forms;
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClicklistener listener) {
        this.mOnClickListener = listener;
    }

    public  interface IOnItemClicklistener {
        void onItemClick(int index);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Form audit = mData.get(position);
        holder.tvAuditFormName.setText(audit.getTitle());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_audit_form, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * There is no bounds check: an index outside 0 to getItemCount()-1 makes List.get throw
     * IndexOutOfBoundsException.
     */
    public Form getItem(int position) {
        return mData.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAuditFormName;

        public ViewHolder(View itemView) {
            super(itemView);

            tvAuditFormName = (TextView) itemView.findViewById(R.id.tv_audit_form_name);
            // Marks the title selected, which TextView requires before a marquee ellipsis will
            // scroll a long name.
            tvAuditFormName.setSelected(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row as currently laid out, which matches getItem
                    // as long as the list has not been replaced since.
                    if(mOnClickListener != null)
                        mOnClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }
}
