/*
 * Binds a mixed list of Task and Event objects into calendar rows and opens a detail screen when a
 * row is tapped. The Type passed in picks the row layout and whether the time column starts with a
 * dd/MM date. onBindViewHolder builds the row text from whichever type the item is. The click
 * handler in ViewHolder reads the same list at the tapped position and routes to a project,
 * ovourage or event fragment. The context must be a CRMMainActivity, because each navigation casts
 * it in order to add the fragment.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter;
import com.brirelor.fragments.crm.comercial.ProjectDetailFragment;
import com.brirelor.fragments.crm.digitalgroup.EventDetailFragment;
import com.brirelor.fragments.crm.ovourage.ProjectFragment;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMCalendarDetailListAdapter extends RecyclerView.Adapter<CRMCalendarDetailListAdapter.ViewHolder> {
    public CRMCalendarDetailListAdapter(Context context, List<Object> data, Type pType) {
        mData = data;
        mContext = context;
        mType = pType;
    }

    /**
     * Shows day and month only, so an epoch-millisecond date on the fifth of March prints as 05/03
     * with no year.
     */
    private final SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM");

    Context mContext;
    List<Object> mData;
    Type mType;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one view type, so the layout depends only on mType: item_crm_task2 for
        // DATE and item_crm_task for HOUR.
        if (mType == Type.DATE) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_crm_task2, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_crm_task, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Object object = mData.get(position);
        if (object instanceof Task) {
            Task task = (Task) object;
            // Tasks linked to an ovourage leave out the company and read Project - Action; other
            // tasks read Company - Project - Action.
            if (task.getOvourageId() > 0) {
                holder.tvName.setText(task.getProjectName() + " - " + task.getAction());
            } else {
                holder.tvName.setText(task.getCompanyName() + " - " + task.getProjectName() + " - " + task.getAction());
            }
            // DATE mode puts two lines in the time cell: the dd/MM date, then hour:minute. The
            // hour is concatenated as it is, and only the minute goes through
            // Configs.TIME_FORMATTER.
            if (mType == Type.DATE) {
                holder.tvTime.setText(mDateFormatter.format(new Date(task.getActionDate())));
                holder.tvTime.append("\n");
                holder.tvTime.append(task.getHour() + ":" + Configs.TIME_FORMATTER.format(task.getMinute()));
            } else {
                holder.tvTime.setText(task.getHour() + ":" + Configs.TIME_FORMATTER.format(task.getMinute()));
            }

        } else if (object instanceof Event) {
            Event event = (Event) object;
            holder.tvName.setText(event.getTitle());
            if (mType == Type.DATE) {
                String time = mDateFormatter.format(new Date(event.getBeginDate())) + "\n" + event.getBeginHour() + ":" + Configs.TIME_FORMATTER.format(event.getBeginMinute());
                if (event.isAmPm()) {
                    // Any value other than AM, ignoring case, picks the event_pm translation key.
                    // The raw ampm value is passed along with the key to the translation lookup.
                    String title = event.getAmpm().equalsIgnoreCase("AM") ? "event_am" : "event_pm";
                    time += " " + TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(title, event.getAmpm()).getValue();
                }
                holder.tvTime.setText(time);
            } else {
                String time = "";
                // In HOUR mode an AM/PM event shows only its translated label in place of a clock
                // time, while other events show beginHour:minute.
                if (event.isAmPm()) {
                    String title = event.getAmpm().equalsIgnoreCase("AM") ? "event_am" : "event_pm";
                    time += "" + TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(title, event.getAmpm()).getValue();
                } else {
                    time = event.getBeginHour() + ":" + Configs.TIME_FORMATTER.format(event.getBeginMinute());
                }
                holder.tvTime.setText(time);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            this.tvName = (TextView) view.findViewById(R.id.tv_title);
            this.tvTime = (TextView) view.findViewById(R.id.tv_time);
            // The handler is attached once per inflated view, so it reads the item from mData at
            // the current layout position when tapped instead of capturing it on bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = mData.get(getLayoutPosition());
                    if (obj instanceof Task) {
                        Task task = (Task) obj;
                        // A task is first resolved as a commercial project by its project id. The
                        // ovourage screen is tried only if that returns null and the ovourage id
                        // is positive, and if both lookups fail the tap does nothing.
                        Project project = ProjectTableAdapter.getInstance(mContext).getProjectById(task.getProjectId());
                        if (project != null) {
                            // Only the exact action type INT marks the detail as internal, and a
                            // null type counts as not internal.
                            boolean internal = task.getActionType() != null && task.getActionType().equals("INT");
                            ProjectDetailFragment fragment = ProjectDetailFragment.newInstance(project, internal);
                            ((CRMMainActivity) mContext).addFragment(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                        } else if (task.getOvourageId() > 0) {

                            Ovourage project2 = OvourageTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(task.getOvourageId());
                            if (project2 != null) {

                                ProjectFragment fragment2 = ProjectFragment.newInstance(project2);
                                ((CRMMainActivity) mContext).addFragment(fragment2, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                            }

                        }
                    } else if (obj instanceof Event) {
                        Event event = (Event) obj;
                        // The event screen receives the group found by the event's group id
                        // together with the event itself.
                        EventDetailFragment fragment2 = EventDetailFragment.newInstance(GroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(event.getGroupId()), event);
                        ((CRMMainActivity) mContext).addFragment(fragment2, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                }
            });
        }

    }


    /**
     * DATE rows use item_crm_task2 and show dd/MM plus the time, while HOUR rows show the time
     * only.
     */
    public enum Type {
        DATE,
        HOUR
    }
}
