/*
 * Lists forms in one of two row styles chosen once at construction: a simple title row or the
 * holder borrowed from MeetingFormAdapter. Both styles report a tap as a position to the same
 * listener, one through a click listener and the other through a Kotlin function callback. Binding
 * tests the holder's class to decide how to fill it.
 */
package com.brirelor.adapters.crmclient;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crmclient.Form;
import com.brirelor.utils.FontUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CRMOvourageFormChosenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private IOnItemClicklistener mOnClickListener;
    private Context mContext;
    private List<Form> mData;
    /**
     * Fixed for the adapter's life; since getItemViewType is not overridden, every row gets the
     * same style.
     */
    private boolean isOriForm;

    public CRMOvourageFormChosenAdapter(Context context, List<Form> data, boolean isOriForms, IOnItemClicklistener listener) {
        mData = data;
        mContext = context;
        mOnClickListener = listener;
        this.isOriForm = isOriForms;
    }

    public void replaceData(List<Form> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClicklistener listener) {
        mOnClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isOriForm) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_crm_form_chosen, parent, false));
        }
        // The Kotlin Function1 callback receives the position from the meeting holder and forwards
        // it to the listener; its return value is not used here.
        return new MeetingFormAdapter.MeetingFormHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_meeting_form, parent, false), new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer pos) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(pos);
                }
                return null;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // instanceof picks the fill logic, so the holder class, not the flag, decides how each row
        // is bound.
        if (holder instanceof ViewHolder) {
            Form item = mData.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvAuditProjectName.setText(item.getTitle());
            // The count view in the shared layout is hidden because only the title applies here.
            viewHolder.tvFormCount.setVisibility(View.GONE);

        } else if (holder instanceof MeetingFormAdapter.MeetingFormHolder) {
            MeetingFormAdapter.MeetingFormHolder profileHolderForm = (MeetingFormAdapter.MeetingFormHolder) holder;
            Form oriForm = mData.get(position);
            profileHolderForm.bindData(oriForm);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAuditProjectName;
        TextView tvFormCount;

        public ViewHolder(View itemView) {
            super(itemView);
            View viewContent = itemView.findViewById(R.id.layout_item_content);
            viewContent.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.crm_ovourage_color));
            tvAuditProjectName = (TextView) itemView.findViewById(R.id.tv_audit_project_name);
            tvAuditProjectName.setTypeface(FontUtils.getTypeface(itemView.getContext(), "fonts/GOTHICB0.TTF"));
            tvFormCount = (TextView) itemView.findViewById(R.id.tv_form_count);
            tvFormCount.setTypeface(FontUtils.getTypeface(itemView.getContext(), "fonts/GOTHICB0.TTF"));
            tvAuditProjectName.setSelected(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        // getLayoutPosition reports the row's current place, matching the index
                        // into mData.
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
