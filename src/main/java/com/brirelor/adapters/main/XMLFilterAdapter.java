package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.ConfigsDataHelper;

import java.util.List;

/**
 * Spinner adapter for filter strings: the closed spinner shows the configured nav text colour on a
 * transparent background with the first entry dimmed, while dropdown rows are black on white.
 */
public class XMLFilterAdapter extends ArrayAdapter<String> {

    int mColor;

    public XMLFilterAdapter(@NonNull Context context, @NonNull List<String> objects) {
        super(context, R.layout.item_xml_spinner, objects);
        setDropDownViewResource(R.layout.item_xml_dropdown);

        ConfigsDataHelper configs = ConfigsDataHelper.getInstance(context);
        String color = configs.getConfig("color_nav_text");
        if (color != null) {
            // The config stores hex without '#', e.g. "FFFFFF" becomes "#FFFFFF"; if it is absent,
            // white is used.
            mColor = Color.parseColor("#" + color);
        } else {
            mColor = Color.WHITE;
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(mColor);
        view.setBackgroundColor(Color.TRANSPARENT);

        // The alpha is reset to 1 for other positions because convertView may be a recycled view
        // that was dimmed before.
        if (position == 0) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1.0f);
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Fixed colours override the configured nav colour so dropdown rows stay readable on
        // white.
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
