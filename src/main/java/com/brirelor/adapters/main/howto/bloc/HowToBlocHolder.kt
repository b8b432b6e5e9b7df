/*
 * Styles and fills one collapsible how-to row. The constructor colors the header, content frame
 * and link button from hex values in the configs and wires the header click that shows or hides
 * the content. bind then fills in title, optional link, optional picture and HTML content for one
 * item. Both paths call toggleRotate, which sets the arrow's angle from the content's current
 * visibility.
 */
package com.brirelor.adapters.main.howto.bloc

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.GlideApp
import com.brirelor.R
import com.brirelor.changeVectorColor
import com.brirelor.helper.Navigator
import com.brirelor.html.CustomHtmlSpanner
import com.brirelor.objects.howto.HowToBloc
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.TranslationsDataHelper

import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

class HowToBlocHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    private val mTAConfigs = ConfigsDataHelper.getInstance(itemView.context)
    private val mNavigator: Navigator = (StandAloneContext.getKoinContext() as KoinContext).get()

    init {
        // Config colors are stored without the leading '#'; a "#99" prefix adds alpha to the RGB
        // value, e.g. "1A2B3C" becomes "#991A2B3C", alpha 0x99 = 153 of 255.
        val colorNavAlpha = Color.parseColor("#99" + mTAConfigs.getConfig("color_nav"))
        val colorNavText = Color.parseColor("#" + mTAConfigs.getConfig("color_nav_text"))
        val colorNav = Color.parseColor("#" + mTAConfigs.getConfig("color_nav"))
        val colorNavAlt = Color.parseColor("#" + mTAConfigs.getConfig("color_nav"))
        val colorNav99 = Color.parseColor("#99" + mTAConfigs.getConfig("color_nav"))
        val colorTextB3 = Color.parseColor("#B3" + mTAConfigs.getConfig("color_text"))
        val colorBackground = Color.parseColor("#" + mTAConfigs.getConfig("color_bg_home"))
        val colorActive = Color.parseColor("#" + mTAConfigs.getConfig("color_active"))
        // Header colors
        val mImgArrow = itemView.findViewById<ImageView>(R.id.mImgArrow)
        val mLlContent = itemView.findViewById<LinearLayout>(R.id.mLlContent)
        val mContainer = itemView.findViewById<ConstraintLayout>(R.id.mContainer)
        // Header frame: a 6px stroke in the translucent nav color around a fill in the nav text
        // color.
        val canvasPath1 = GradientDrawable()
        canvasPath1.setStroke(6, colorNav99)
        canvasPath1.setColor(colorNavText)
        mContainer.background = canvasPath1
        itemView.findViewById<TextView>(R.id.mTvTitle).setTextColor(colorNav)
        changeVectorColor(mImgArrow, colorNav, R.drawable.ic_arrow_up_down, "path")

        // Content Change
        val canvasPath12 = GradientDrawable()
        canvasPath12.setStroke(6, colorBackground)
        mLlContent.background = canvasPath12

        // Button Content
        val canvasPathLink = GradientDrawable()
        // GradientDrawable takes eight radii, an x and y pair for each of the four corners, so
        // every corner is rounded by 32px.
        canvasPathLink.cornerRadii = floatArrayOf(32F, 32F, 32F, 32F, 32F, 32F, 32F, 32F)
        canvasPathLink.setColor(colorNavAlt)
        canvasPathLink.setStroke(12, colorNav99)
        val mTvButtonText = itemView.findViewById<TextView>(R.id.mBtnBlocLink)
        val mTransLink = TranslationsDataHelper.getInstance(itemView.context)
                .getTranslation("hwt_link","hwt_link")
        mTvButtonText.text = mTransLink.value
        mTvButtonText.background = canvasPathLink
        itemView.findViewById<TextView>(R.id.mBtnBlocLink).setTextColor(colorNavText)


        // Visibility is switched before toggleRotate runs because toggleRotate reads the new
        // state: content just shown rotates the arrow to 0, content just hidden rotates it to 180.
        mContainer.setOnClickListener {
            mLlContent.visibility = if (mLlContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            toggleRotate(mImgArrow, mLlContent)
        }
    }

    fun bind(howToBloc: HowToBloc) {
        val mImgArrow = itemView.findViewById<ImageView>(R.id.mImgArrow)
        val mLlContent = itemView.findViewById<LinearLayout>(R.id.mLlContent)
        // Visibility of the content is not reset here, so a recycled row keeps its earlier open or
        // closed state; this call only lines the arrow up with that state.
        toggleRotate(mImgArrow, mLlContent)
        itemView.findViewById<TextView>(R.id.mTvTitle).text = howToBloc.howToBlocTitle
        val buttonHowToBlocLink = itemView.findViewById<TextView>(R.id.mBtnBlocLink).apply {
            // TextUtils.isEmpty treats null and "" alike, so the button is hidden when there is no
            // link.
            visibility = if (TextUtils.isEmpty(howToBloc.howToBlocLink)) View.GONE else View.VISIBLE
        }
        buttonHowToBlocLink.setOnClickListener {
            // The non-null assertion is reached only through a click, and a GONE view gets no
            // clicks, so it runs only when the link is non-empty.
            mNavigator.navigateToBrowser(howToBloc.howToBlocLink!!)
        }


        val mImgBlocPicture = itemView.findViewById<ImageView>(R.id.mImgBlocPicture).apply {
            visibility = if (TextUtils.isEmpty(howToBloc.howToQuestionPicture)) View.GONE else View.VISIBLE
        }


        // Glide is asked to load the picture only from its cache, so nothing is fetched over the
        // network for this row.
        if (!howToBloc.howToQuestionPicture.isNullOrEmpty()) {
            GlideApp.with(itemView.context)
                    .load(howToBloc.howToQuestionPicture)
                    .onlyRetrieveFromCache(true)
                    .into(mImgBlocPicture)
        }


        try{
            // The spanner takes the TextView's current text color and size so the parsed HTML
            // matches the layout's styling; the result is trimmed of surrounding whitespace.
            val spanner = CustomHtmlSpanner(itemView.findViewById<TextView>(R.id.mTvHowToBlocContent).currentTextColor, itemView.findViewById<TextView>(R.id.mTvHowToBlocContent).textSize)
            spanner.setBackgroundColor(itemView.findViewById<TextView>(R.id.mTvHowToBlocContent).solidColor)
            itemView.findViewById<TextView>(R.id.mTvHowToBlocContent).apply {
                text = spanner.fromHtml(howToBloc.howToBlocContent).trim()
            }
        }
        catch (e : Exception) {
            // On any parsing failure the stack trace is printed and the content TextView's text is
            // left unchanged.
            e.printStackTrace()
        }



    }

    /**
     * Rotation is around the X axis over 200ms: 0 degrees when the layout is VISIBLE, 180 for GONE
     * or INVISIBLE, which flips the arrow vertically.
     */
    private fun toggleRotate(arrow: ImageView, layout: View) {
        var rotateValue = 0f
        if (layout.visibility == View.VISIBLE) {
            rotateValue = 0f
        } else {
            rotateValue = 180f
        }

        arrow.animate().setDuration(200)
                .rotationX(rotateValue)
                .start()



    }


}
