/*
 * Binds GroupDocumentComment items to rows of a layout chosen by the caller, which must contain
 * tv_name, tv_date, tv_comment and imv_attach_file. Each row shows the author, the creation date,
 * the text, and an attachment icon that opens the file address in a viewing activity.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.GroupDocumentComment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The comments of an intranet photo in the given row layout: author, date, text, and an attached
 * file that opens on a tap.
 */
public class IntranetGroupPhotoCommentAdapter extends ArrayAdapter<GroupDocumentComment> {
	private int mLayoutRes;
	/**
	 * Day, month, year, then hours and minutes on a 24-hour clock.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public IntranetGroupPhotoCommentAdapter(Context context, List<GroupDocumentComment> comments, int layoutRes) {
		// ArrayAdapter holds the comment list; getItem reads from it.
		super(context, layoutRes, comments);
		mLayoutRes = layoutRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutRes, parent, false);
		}
		// Final so the attachment listener can read it; a creation date of 0 or less gives an
		// empty date text, which also clears a recycled row.
		final GroupDocumentComment comment = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getCreatorName());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(
				comment.getCreatedDate() > 0 ? mDateFormat.format(new Date(comment.getCreatedDate())) : "");
		((TextView) convertView.findViewById(R.id.tv_comment)).setText(comment.getContent());
		View attachment = convertView.findViewById(R.id.imv_attach_file);
		// Visibility and listener are set in both branches so a recycled row never shows or opens
		// the previous comment's attachment.
		if (TextUtils.isEmpty(comment.getFileUrl())) {
			attachment.setVisibility(View.GONE);
			attachment.setOnClickListener(null);
		} else {
			attachment.setVisibility(View.VISIBLE);
			attachment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(comment.getFileUrl())));
				}
			});
		}
		return convertView;
	}
}
