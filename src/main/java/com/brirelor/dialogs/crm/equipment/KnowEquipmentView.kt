/*
 * Inflates its layout into this LinearLayout and labels the history button with translated text.
 * Callers then set the equipment text, may hide the icon, and attach the history click listener.
 */
package com.brirelor.dialogs.crm.equipment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.utils.TranslationsDataHelper

/**
 * Banner of an equipment found by a search or a scan: its label, and a button opening its
 * history.
 */
class KnowEquipmentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val mImgIcon: ImageView
    private val mTvEquipment: TextView
    private val mBtnHistory: Button

    /**
     * The layout is inflated into this view before the lookups, so findViewById finds its
     * children.
     */
    init {
        View.inflate(context, R.layout.view_know_equipment, this)
        mImgIcon = findViewById(R.id.mImgIconEquipment)
        mTvEquipment = findViewById(R.id.mTvKnowEquipment)
        mBtnHistory = findViewById(R.id.mBtnEquipmentHistory)
        mBtnHistory.text = TranslationsDataHelper.getInstance(context).getTranslation("crm_history", "History").value
    }

    fun setEquipment(lequip: String) {
        mTvEquipment.text = lequip
    }

    fun hideIconEquipment() {
        mImgIcon.visibility = View.GONE
    }

    /**
     * Each call replaces the button's previous listener.
     */
    fun setOnClickHistory(listener: OnClickListener) {
        mBtnHistory.setOnClickListener(listener)
    }
}
