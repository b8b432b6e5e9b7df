package com.brirelor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * Bubble that a chart shows over the selected value, with that value as text. It writes into the
 * layout's first text view, or into one of its own when the layout has none.
 */
public class CustomMarkerView extends MarkerView {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.##");
    private final TextView mTvContent;

    public CustomMarkerView(Context context, Chart chart, int layoutResource) {
        super(context, layoutResource);
        setChartView(chart);
        TextView content = findTextView(this);
        if (content == null) {
            content = new TextView(context);
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding / 2, padding, padding / 2);
            content.setTextColor(Color.WHITE);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(0xCC333333);
            bubble.setCornerRadius(padding);
            content.setBackground(bubble);
            addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Callers read the measured size right away to centre the bubble.
            content.setText("0");
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measure(unspecified, unspecified);
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        mTvContent = content;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        mTvContent.setText(mFormat.format(e.getY()));
        super.refreshContent(e, highlight);
    }
}
