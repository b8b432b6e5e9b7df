/*
 * Builds one tab of the step row: a numbered label over a tinted background image, with a border
 * and an add button. Colours come from the config keys color_nav, color_active and color_nav_text
 * when they are set. Otherwise they fall back to blue, green and white. setState recolours the tab
 * for SELECTED, ACTIVATED or NORMAL. The constructor ends in NORMAL, so mState is set once
 * construction finishes.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.utils.ConfigsDataHelper;

import java.util.List;

public class FormStepView extends FrameLayout {
    ImageView imvBackground;
    ImageView imvBorder;
    TextView tvTitle;
    State mState;
    FloatingActionButton mBtnAdd;
    int colorNav = Color.BLUE;
    int colorNavText = Color.WHITE;
    int colorNavActive = Color.GREEN;

    public FormStepView(Context context, int index, List<FormStep> formStepList, FormStep formStep, String title) {
        super(context);

        // Config colours are hex values stored without the leading "#". A value that
        // Color.parseColor cannot read throws IllegalArgumentException out of the constructor.
        String color = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("color_nav");
        if (color != null) {
            colorNav = Color.parseColor("#" + color);
        }

        color = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("color_active");
        if (color != null) {
            colorNavActive = Color.parseColor("#" + color);
        }

        color = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("color_nav_text");
        if (color != null) {
            colorNavText = Color.parseColor("#" + color);
        }

        // The layout is inflated without being attached and then added below, which makes it this
        // frame's child.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_form_step_section, this, false);
        imvBackground = (ImageView) itemView.findViewById(R.id.imv_background);
        imvBorder = (ImageView) itemView.findViewById(R.id.imv_border);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_section_title);
        mBtnAdd = (FloatingActionButton) itemView.findViewById(com.sikiwis.CREPSReims.R.id.mBtnAdd);
        // For response steps and addable steps, the add button shows on the last tab of each run
        // of consecutive steps with the same step id. For step ids [1, 1, 2], the buttons are
        // GONE, VISIBLE, VISIBLE. Other steps keep the layout's default visibility.
        if(formStep.isStepResponse()){
            if(index == formStepList.size() - 1) {
                mBtnAdd.setVisibility(View.VISIBLE);
            }else {
                if(formStepList.get(index + 1).getStepId() != formStep.getStepId()){
                    mBtnAdd.setVisibility(View.VISIBLE);
                }else {
                    mBtnAdd.setVisibility(View.GONE);
                }
            }
        }else if(formStep.isAdd()) {
            FormStep nexItem = index + 1 < formStepList.size() ? formStepList.get(index + 1) : null;
            if(nexItem != null && nexItem.getStepId() == formStep.getStepId()){
                mBtnAdd.setVisibility(View.GONE);
            }else {
                mBtnAdd.setVisibility(View.VISIBLE);
            }
        }

        tvTitle.setText(title);
        tvTitle.setTextColor(colorNavText);
        itemView.setTag(formStep);
        addView(itemView);
        setState(State.NORMAL);
    }

    /**
     * SELECTED fills the whole tab with the nav colour and hides the border. ACTIVATED and NORMAL
     * both keep a transparent background and show the border. They differ only in tinting the
     * image and the add button with the active colour or the nav colour.
     */
    public void setState(State state) {
        mState = state;
        if (state == State.SELECTED) {
            setBackgroundColor(colorNav);
            imvBackground.setColorFilter(colorNav, android.graphics.PorterDuff.Mode.SRC_IN);
            mBtnAdd.setBackgroundTintList(ColorStateList.valueOf(colorNav));
            imvBorder.setVisibility(View.GONE);
        } else if (state == State.ACTIVATED) {
            setBackgroundColor(Color.TRANSPARENT);
            imvBackground.setColorFilter(colorNavActive, android.graphics.PorterDuff.Mode.SRC_IN);
            mBtnAdd.setBackgroundTintList(ColorStateList.valueOf(colorNavActive));
            imvBorder.setVisibility(View.VISIBLE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            imvBackground.setColorFilter(colorNav, android.graphics.PorterDuff.Mode.SRC_IN);
            mBtnAdd.setBackgroundTintList(ColorStateList.valueOf(colorNav));
            imvBorder.setVisibility(View.VISIBLE);
        }
    }

    public State getState() {
        return mState;
    }

    public enum State {
        SELECTED, ACTIVATED, NORMAL
    }
}
