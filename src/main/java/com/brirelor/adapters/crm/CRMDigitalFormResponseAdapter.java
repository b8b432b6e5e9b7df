/*
 * Lists parent forms, each with a nested list of its child response forms shown by
 * CRMDigitalFormResponseDayAdapter. Each row gets a new inner adapter on every bind, built from
 * the pair's parent, its children and the current IOnItemClicklistener. That listener reports taps
 * as a parent and child pair.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.Ovourage;

import java.util.List;

public class CRMDigitalFormResponseAdapter extends RecyclerView.Adapter<CRMDigitalFormResponseAdapter.ViewHolder> {

	List<Pair<Form, List<Form>>> mData;
	Context mContext;
	Ovourage ovourage;

	public CRMDigitalFormResponseAdapter(Context context, List<Pair<Form, List<Form>>> data, IOnItemClicklistener listener) {
		mData = data;
		mContext = context;
		mOnClickListener = listener;
	}

	/**
	 * Swaps the list and redraws every row, which rebuilds each inner adapter.
	 */
	public void replaceData(List<Pair<Form, List<Form>>> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public interface IOnItemClicklistener {
		void onItemClick(Form parent, Form child);
	}

	/**
	 * The listener is captured when a row binds, so rows already on screen keep the old listener
	 * until they bind again.
	 */
	public void setItemListener(IOnItemClicklistener pListener) {
		mOnClickListener = pListener;
	}

	private IOnItemClicklistener mOnClickListener;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_crm_digital_form_response, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		Pair<Form, List<Form>> item = mData.get(position);
		holder.tvTitle.setText(item.first.getTitle());
		holder.listForm.setAdapter(new CRMDigitalFormResponseDayAdapter(holder.itemView.getContext(), item.first, item.second, mOnClickListener));
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}


	public class ViewHolder extends RecyclerView.ViewHolder {


		TextView tvTitle;
		RecyclerView listForm;

		public ViewHolder(View view) {
			super(view);
			this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			this.listForm = (RecyclerView) view.findViewById(R.id.list_form);
			// Each nested list gets its own vertical layout manager, created once per holder.
			// Auto-measure lets the inner list size itself to its content inside the outer row.
			LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
			layoutManager.setAutoMeasureEnabled(true);
			listForm.setLayoutManager(layoutManager);
		}

	}

}
