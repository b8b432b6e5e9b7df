/*
 * Shows up to three overlapping tab labels inside a container and reports which one the user taps.
 * Tapping a tab pushes the other two to the bottom of the drawing order and raises the tapped one.
 * It then passes the tab's trimmed text, its index and a fixed gray to the selection listener.
 * setTags makes tabs visible when their text equals the translated title for certain tag codes,
 * then recomputes tab widths from the list size. The same width step runs once on the first
 * measure pass, and tab texts can be filled from a title listener, which the text matching in
 * setTags depends on.
 */
package com.brirelor.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.objects.crm.ovourage.EquipmentTag;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TagSearchView extends RelativeLayout {


    /**
     * Guards calculate so it runs on the first measure pass only, not on every later layout.
     */
    private boolean isMeasured;
    private TextView tab1, tab2, tab3;
    private RelativeLayout mRlContainer;
    private OnTabSeletedListener onTabSelectedListener;
    /**
     * Divisor for the tab widths; it starts at 3 and becomes the size of the list given to
     * setTags.
     */
    private int sizeTags = 3;
    private AddOnTabTitleListener addOnTabTitleListener;

    public TagSearchView(Context context) {
        this(context, null);
    }

    public TagSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TagSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view makes the layout's tabs its children, so the findViewById
        // lookups below can reach them.
        inflate(context, R.layout.tag_search_layout, this);
        mRlContainer = (RelativeLayout) findViewById(com.sikiwis.CREPSReims.R.id.mRlContainer);
        tab1 = (TextView) findViewById(R.id.mTab1);
        tab2 = (TextView) findViewById(R.id.mTab2);
        tab3 = (TextView) findViewById(R.id.mTab3);

        tab1.setOnClickListener(new OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // A disabled view ignores taps, so there is no reordering and no callback.
                if (!isEnabled()) return;

                sendViewToBack(tab2);
                sendViewToBack(tab3);
                v.bringToFront();
                v.invalidate();
                // Each tab reports a fixed index (0, 1 or 2) and its own shade of gray.
                if (onTabSelectedListener != null)
                    onTabSelectedListener.onSelectedTab(tab1.getText().toString().trim(), 0, Color.parseColor("#e5e5e5"));
            }
        });

        tab2.setOnClickListener(new OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (!isEnabled()) return;

                sendViewToBack(tab1);
                sendViewToBack(tab3);
                v.bringToFront();
                v.invalidate();
                if (onTabSelectedListener != null)
                    onTabSelectedListener.onSelectedTab(tab2.getText().toString().trim(), 1, Color.parseColor("#D5D5D5"));
            }
        });

        tab3.setOnClickListener(new OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (!isEnabled()) return;

                sendViewToBack(tab2);
                sendViewToBack(tab1);
                v.bringToFront();
                v.invalidate();
                if (onTabSelectedListener != null)
                    onTabSelectedListener.onSelectedTab(tab3.getText().toString().trim(), 2, Color.parseColor("#b7b7b7"));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super.onMeasure, so the container already has a measured width to
        // divide.
        if (!isMeasured) {
            isMeasured = true;
            calculate();
        }
    }

    private void calculate() {
        // A sizeTags of zero leaves the widths untouched, and the value comes from the
        // size of the list passed to setTags.
        if (sizeTags == 0) return;
        // Example: a 900 px container, three tags and a 20 px dimen_tab give 300 + 20 = 320 px per
        // tab. Before the first measure the container's width is 0, so each tab gets only
        // dimen_tab.
        int width = (mRlContainer.getMeasuredWidth() / sizeTags) + getResources().getDimensionPixelSize(R.dimen.dimen_tab);
        switch (sizeTags) {
            case 3:
                tab1.getLayoutParams().width = width;
                tab2.getLayoutParams().width = width;
                tab3.getLayoutParams().width = width;
                break;
            // With two tags the third tab collapses to width 0 and the second is pinned to the
            // right edge.
            case 2:
                tab1.getLayoutParams().width = width;
                tab2.getLayoutParams().width = width;
                tab3.getLayoutParams().width = 0;
                ((LayoutParams) tab2.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT);
                break;
            // A count of 1, or any count above 3, leaves the current widths unchanged.
            default:
                break;
        }

    }


    /**
     * Removing the child and re-adding it at index 0 puts it first in its parent's drawing order,
     * so its siblings draw over it; a child with no parent is left alone.
     */
    public void sendViewToBack(final View child) {
        final ViewGroup parent = (ViewGroup) child.getParent();
        if (null != parent) {
            parent.removeView(child);
            parent.addView(child, 0);
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void addOnTabSelectedListener(OnTabSeletedListener l) {
        this.onTabSelectedListener = l;
    }

    /**
     * l must not be null. Titles for positions 0 to 2 are read once, at this call, so later
     * changes in the listener are not picked up.
     */
    public void addOnTabTitleListener(AddOnTabTitleListener l) {
        this.addOnTabTitleListener = l;
        if (tab1 != null)
            tab1.setText(l.getTabTitle(0));

        if (tab2 != null)
            tab2.setText(l.getTabTitle(1));

        if (tab3 != null)
            tab3.setText(l.getTabTitle(2));
    }

    public void setTags(@NotNull List<EquipmentTag> tags) {
        List<String> tagsSupported = new ArrayList<>();
        for (EquipmentTag item : tags) {
            tagsSupported.add(item.equipTagCode);
        }

        // Tabs are only switched to VISIBLE here and never hidden, so an absent code leaves that
        // tab's visibility as it was.
        if (tagsSupported.contains("MC"))
            getTab(TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_equipment_keyMC","crm_equipment_keyMC").getValue()).setVisibility(VISIBLE);

        // Any one of BC, QC or CR shows the single scan tab.
        if (tagsSupported.contains("BC") || tagsSupported.contains("QC") || tagsSupported.contains("CR"))
            getTab(TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("scan","balayage").getValue()).setVisibility(VISIBLE);

        if (tagsSupported.contains("AR"))
            getTab(TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_equipment_keyAR","crm_equipment_keyAR").getValue()).setVisibility(VISIBLE);

        // The count is the full list size, so duplicate codes or codes not checked above also add
        // to it.
        sizeTags = tagsSupported.size();
        calculate();
    }

    /**
     * Every child of the container is cast to TextView. When no child matches, a new unattached
     * TextView is returned, so the caller's setVisibility changes nothing on screen.
     */
    private TextView getTab(String tagTitle) {
        TextView tag = new TextView(getContext());
        for (int i = 0; i < mRlContainer.getChildCount(); i++) {
            if (((TextView) mRlContainer.getChildAt(i)).getText().toString().trim().equals(tagTitle)) {
                tag = (TextView) mRlContainer.getChildAt(i);
                break;
            }
        }
        return tag;
    }

    public interface OnTabSeletedListener {
        void onSelectedTab(String text, int position, int color);
    }

    public interface AddOnTabTitleListener {
        String getTabTitle(int position);
    }


}
