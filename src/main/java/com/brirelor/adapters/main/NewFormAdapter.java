/*
 * Lists Form objects as title-only rows with alternating grey backgrounds. The title colour comes
 * from the hosting activity. Rows are recycled through a ViewHolder, so the colour is set once per
 * inflated row, and the title and background are set on every bind.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.objects.Form;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewFormAdapter extends ArrayAdapter<Form> {
    private class ViewHolder {
        public TextView tvTitle;
    }

    public NewFormAdapter(Context context, List<Form> list) {
        super(context, R.layout.news_item, list);
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_new_form, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
            // The context must be a BaseActivity; any other Context makes this cast throw
            // ClassCastException.
            holder.tvTitle.setTextColor(((BaseActivity)getContext()).getTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Form item = getItem(position);

        holder.tvTitle.setText(item.getTitle());
        // The background is chosen by parity on every bind, so a recycled row takes the shade for
        // its new position: even rows are #AEAEAE and odd rows are #D4D4D4.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#AEAEAE"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#D4D4D4"));
        }

        return convertView;
    }

}
