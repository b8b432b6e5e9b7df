/*
 * Lists the forms of an intervention. Each row shows the form title and, once the form has been
 * answered or validated, who did it and on what date. The listener is attached through
 * setItemListener and receives only the row position. Callers turn that position back into a Form
 * with getItem.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMInterventionFormAdapter extends RecyclerView.Adapter<CRMInterventionFormAdapter.ViewHolder> {
    List<Form> mData;
    Context mContext;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    private IOnItemClicklistener mOnClickListener;

    public CRMInterventionFormAdapter(Context context, List<Form> data) {
        mData = data;
        mContext = context;
    }

    public void replaceData(List<Form> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClicklistener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_intervention_form, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Form form = mData.get(position);

        holder.tvFormName.setText(form.getTitle());

        // The name and date rows are hidden only when both dates are 0. If either date is nonzero,
        // both rows are shown. Visibility is set in both branches because holders are recycled.
        if (form.getResponseDate() == 0 && form.getValidationDate() == 0 ) {
            holder.tvUsername.setVisibility(View.GONE);
            holder.tvResponseDate.setVisibility(View.GONE);
        }else{
            holder.tvUsername.setVisibility(View.VISIBLE);
            holder.tvResponseDate.setVisibility(View.VISIBLE);
            // Status 4 shows the validator and the validation date. Every other status shows the
            // responder and the response date. For example, status 2 with a response date shows
            // getUserName and that date.
            if(form.getStatus() == 4){
                holder.tvUsername.setText(form.getValidator());
                holder.tvResponseDate.setText(dateFormat.format(new Date(form.getValidationDate())));
            }else{
                holder.tvUsername.setText(form.getUserName());
                holder.tvResponseDate.setText(dateFormat.format(new Date(form.getResponseDate())));
            }
        }
        // The check icon shows only for status 1 when the form is not filled. INVISIBLE rather
        // than GONE keeps the icon's space, so row content does not shift between rows.
        if(form.getStatus() == 1 && !form.isFilled()){
            holder.icCheck.setVisibility(View.VISIBLE);
        }else{
            holder.icCheck.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expects an index from 0 to getItemCount() - 1, such as a position passed to the listener.
     * Any other index makes the list throw.
     */
    public Form getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUsername, tvFormName, tvResponseDate;
        View icCheck;

        public ViewHolder(View itemView) {
            super(itemView);

            tvFormName = (TextView) itemView.findViewById(R.id.tv_form_name);
            tvResponseDate = (TextView) itemView.findViewById(R.id.tv_response_date);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_user_name);
            icCheck = itemView.findViewById(R.id.ic_check);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        // Passes only the current layout position, and the Form is resolved
                        // through getItem.
                        mOnClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface IOnItemClicklistener {
        void onItemClick(int position);
    }
}
