/*
 * Shows each zone form with its title, one line per document ("supplier - dd/MM/yyyy", or just the
 * date), and the document count. The title is red when the form is late and black otherwise.
 * Lateness is judged by calendar day against the zone's end date, which is set on the
 * constructor's OvourageZone.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.OvourageDoc;
import com.brirelor.objects.crm.OvourageZone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists the zone forms of an ovourage with the documents given for the zone (supplier and end
 * date). A form is drawn in red when it has no document or when one of its documents ends after
 * the zone's end day, the same rule as the zone's notify count.
 */
public class CRMOvourageFormZoneAdapter extends RecyclerView.Adapter<CRMOvourageFormZoneAdapter.ViewHolder> {

	List<Form> mData;
	Context mContext;
	OvourageZone mZone;
	/**
	 * This formats with the default locale and time zone. It is used only inside onBindViewHolder.
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");

	public CRMOvourageFormZoneAdapter(Context context, List<Form> forms, OvourageZone zone) {
		this.mContext = context;
		this.mData = forms;
		this.mZone = zone;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_crm_ovourage_form, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Form form = mData.get(position);
		List<OvourageDoc> docs = form.getDocs();
		holder.tvTitle.setText(form.getTitle());
		StringBuilder docText = new StringBuilder();
		// A null or empty document list counts as late before any date is checked.
		boolean isLate = docs == null || docs.isEmpty();
		if (docs != null) {
			Calendar cZone = Calendar.getInstance();
			// The zone end is the reference instant that every document's end day is compared
			// with.
			cZone.setTimeInMillis(mZone.getEndDate());
			for (OvourageDoc doc : docs) {
				if (docText.length() > 0) docText.append('\n');
				// A document without a supplier name shows only its end date.
				if (!TextUtils.isEmpty(doc.getFournisseurName())) docText.append(doc.getFournisseurName()).append(" - ");
				docText.append(mDateFormatter.format(new Date(doc.getDateEnd())));
				Calendar cDoc = Calendar.getInstance();
				cDoc.setTimeInMillis(doc.getDateEnd());
				// Copying the zone's time of day onto the document leaves only the day to compare.
				// Example: a zone ending 10/05 at 18:00 and a document ending 10/05 at 23:00 give
				// 10/05 18:00, which is not later, so not late. A document ending 11/05 at 01:00
				// becomes 11/05 18:00, which is later, so late.
				cDoc.set(Calendar.HOUR_OF_DAY, cZone.get(Calendar.HOUR_OF_DAY));
				cDoc.set(Calendar.MINUTE, cZone.get(Calendar.MINUTE));
				cDoc.set(Calendar.SECOND, cZone.get(Calendar.SECOND));
				cDoc.set(Calendar.MILLISECOND, cZone.get(Calendar.MILLISECOND));
				// A single document past the zone's day is enough. The flag is never cleared
				// inside the loop.
				if (cDoc.getTimeInMillis() > cZone.getTimeInMillis()) isLate = true;
			}
		}
		holder.tvStructName.setText(docText.toString());
		// The tvDate field of this layout shows the document count here, and a null list shows
		// "0".
		holder.tvDate.setText(docs == null ? "0" : String.valueOf(docs.size()));
		// The colour is set on every bind, so a recycled row never keeps red from a late form.
		holder.tvTitle.setTextColor(isLate ? Color.RED : Color.BLACK);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		TextView tvStructName;
		TextView tvDate;

		public ViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvStructName = (TextView) itemView.findViewById(R.id.tv_struct_name);
			tvDate = (TextView) itemView.findViewById(R.id.tv_date);
		}
	}
}
