/*
 * Shows any list of items as drawer rows, using a form's title when the item is a Form and
 * String.valueOf for anything else. A click hands both the clicked item and its position to the
 * listener.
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

/**
 * Entries of the right-hand CRM drawer list (forms by their title, other items by their text); a
 * click hands back the item and its position.
 */
public class CRMRightMenuAdapter<T> extends RecyclerView.Adapter<CRMRightMenuAdapter.ViewHolder> {

	/**
	 * Typed with the adapter's own T, so the callback gets the item without a cast.
	 */
	public interface IOnItemClicklistener<T> {
		void onItemClick(T item, int position);
	}

	Context mContext;
	List<T> mData;
	IOnItemClicklistener<T> mListener;

	public CRMRightMenuAdapter(Context context, List<T> data, IOnItemClicklistener<T> listener) {
		mContext = context;
		mData = data;
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_form_chosen, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		T item = mData.get(position);
		// A null item shows as the text "null", because String.valueOf turns null into that text.
		holder.tvTitle.setText(item instanceof Form ? ((Form) item).getTitle() : String.valueOf(item));
		// The count label in the shared row layout is not used here and is hidden on every bind.
		holder.tvCount.setVisibility(View.GONE);
		// A new listener is set on every bind. The position is read at click time, and the click
		// is dropped when the holder has no adapter position, for example while its row is being
		// removed.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = holder.getAdapterPosition();
				if (mListener != null && pos != RecyclerView.NO_POSITION)
					mListener.onItemClick(mData.get(pos), pos);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		TextView tvCount;

		public ViewHolder(View itemView) {
			super(itemView);
			tvTitle = itemView.findViewById(R.id.tv_audit_project_name);
			tvCount = itemView.findViewById(R.id.tv_form_count);
		}
	}
}
