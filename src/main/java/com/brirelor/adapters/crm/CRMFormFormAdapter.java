/*
 * Shows one line per Form, built from its title, its project name and, for forms with a nonzero
 * status, its response date. Whether the project name appears depends on a global profile setting
 * read from CRMConfigsHelper on every bind. Taps report the Form to an IOnItemClicklistener, and
 * getItem lets callers fetch a form by index.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.objects.Form;
import com.brirelor.utils.CRMConfigsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMFormFormAdapter extends RecyclerView.Adapter<CRMFormFormAdapter.ViewHolder> {

	List<Form> mData;
	private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

	private IOnItemClicklistener mOnClickListener;

	/**
	 * Leaves mData unset, so replaceData has to supply a list before rows can be counted or bound.
	 */
	public CRMFormFormAdapter(IOnItemClicklistener listener) {
		this.mOnClickListener = listener;
	}

	public CRMFormFormAdapter(Context context, List<Form> data, IOnItemClicklistener listener) {
		this.mData = data;

		this.mOnClickListener = listener;
	}

	public void replaceData(List<Form> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	public void setItemListener(IOnItemClicklistener listener) {
		this.mOnClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_crm_audit_form, parent, false));
	}

	@Override
	public void onBindViewHolder(CRMFormFormAdapter.ViewHolder holder, int position) {
		Form form = mData.get(position);

		String name;
		// Status 0 gives "project - title" when the group-display setting is on and the project
		// name is non-empty, and just the title otherwise. Any other status adds " - " and the
		// response date as dd/MM/yyyy. In that case, without the project prefix, a null title
		// falls back to the project name. For example, status 1, project "P", title "T" and the
		// setting on give "P - T - " followed by the date.
		if (form.getStatus() == 0) {
			name = CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isProfileDisplayGroup() && !TextUtils.isEmpty(form.getProjectName()) ?
					form.getProjectName() + " - " + form.getTitle() : form.getTitle();
		}
		else {
			name = CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isProfileDisplayGroup() && !TextUtils.isEmpty(form.getProjectName()) ?
					form.getProjectName() + " - " + form.getTitle() + " - " +  mDateFormater.format(new Date(form.getResponseDate()))
					: (form.getTitle() !=null ? form.getTitle() : form.getProjectName())+ " - " +  mDateFormater.format(new Date(form.getResponseDate()));
		}

		holder.tvAuditFormName.setText(name);
	}

	/**
	 * Reads straight from mData with no bounds check, so the index must be within getItemCount.
	 */
	public Form getItem(int index){
		return mData.get(index);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvAuditFormName;

		public ViewHolder(View itemView) {
			super(itemView);

			tvAuditFormName = (TextView) itemView.findViewById(R.id.tv_audit_form_name);
			// Puts the view in the selected state, which a TextView needs before a marquee
			// ellipsis will scroll a long name.
			tvAuditFormName.setSelected(true);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnClickListener != null) {
						mOnClickListener.onItemClick(mData.get(getLayoutPosition()));
					}
				}
			});
		}
	}

	public interface IOnItemClicklistener {
		void onItemClick(Form object);
	}

}
