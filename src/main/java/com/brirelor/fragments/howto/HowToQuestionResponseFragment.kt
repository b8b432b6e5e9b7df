/*
 * Shows one question of a step-by-step how-to and lets the user pick a response that leads to the
 * next question. onCreate reads the fragment arguments and loads the question, its blocs and its
 * responses into the view model through the table adapter. onViewCreated then colours the views
 * from config values, fills both lists and shows the progress. Tapping a response pushes a new
 * instance of this fragment for the next question, while a legend response opens a dialog instead.
 * A question with no responses is the end of the path: it shows a share button that either opens
 * the user terms for a result or pops the back stack.
 */
package com.brirelor.fragments.howto

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.brirelor.GlideApp
import com.brirelor.R
import com.brirelor.activities.DashboardFragmentActivity
import com.brirelor.adapters.main.howto.bloc.HowToBlocAdapter
import com.brirelor.adapters.main.howto.response.HowToResponseAdapter
import com.brirelor.controls.db.main.HowToTableAdapter
import com.brirelor.dialogs.HowToQuestionResponseLegendDialog
import com.brirelor.helper.Navigator
import com.brirelor.html.CustomHtmlSpanner
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.howto.HowToQuestionViewModel
import com.brirelor.views.CircularTextView

import org.koin.android.ext.android.get

class HowToQuestionResponseFragment : BaseHowToFragment() {

    /**
     * Resolved through Koin when the fragment is constructed, so the navigator can be used from
     * the response click lambda.
     */
    private val mNavigator: Navigator = get()
    override fun getLayoutId(): Int = R.layout.activity_how_to_question_response
    private val mBlocsAdapter = HowToBlocAdapter()
    /**
     * Assigned in onCreate; the response adapter's lambda reads it only on a click, which comes
     * after onCreate has run.
     */
    lateinit var mViewModel: HowToQuestionViewModel
    // A legend response opens its dialog, any other response opens the next question
    private val mResponseAdapter = HowToResponseAdapter { howToResponse, isLegend ->
        if (isLegend) {
            // The dialog gets the response text, which must be non-null here, along with the
            // question and response ids.
            HowToQuestionResponseLegendDialog(
                context!!,
                howToResponse.howToResponseText!!,
                howToResponse.howToQuestionId,
                howToResponse.howToResponseId
            ).show()
        } else {
            // The next fragment keeps the same how-to title and id, uses the tapped response id as
            // its trigger, and gets the question counter plus one; for example, tapping on
            // question 3 opens question 4.
            val fragment = mNavigator.navigateToHowToQuestionResponseFragment(
                mViewModel.howToTitle, mViewModel.howToId,
                howToResponse.howToResponseId,
                mViewModel.numberOfQuestion + 1
            )
            (context as DashboardFragmentActivity).addFragment(
                fragment,
                R.id.frame_main,
                R.anim.trans_right_to_left_in,
                R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in,
                R.anim.trans_left_to_right_out
            )
        }
    }

    private lateinit var mTAConfigs: ConfigsDataHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model and config helper are set up before super.onCreate, so anything the base
        // class does in onCreate can already use them.
        mViewModel = ViewModelProviders.of(this).get(HowToQuestionViewModel::class.java)
        mTAConfigs = ConfigsDataHelper.getInstance(context)
        super.onCreate(savedInstanceState)
        mViewModel.mHowToTableAdapter = HowToTableAdapter(context!!)
        // Arguments that are missing fall back to 0, or to an empty title.
        mViewModel.numberOfQuestion = arguments!!.getInt("NUMBER_OF_QUESTION", 0)
        mViewModel.howToTitle = arguments!!.getString("HOW_TO_TITLE") ?: ""
        mViewModel.howToId = arguments!!.getInt("HOW_TO_ID", 0)
        mViewModel.responseTriggerId = arguments!!.getInt("RESPONSE_TRIGGER_ID", 0)
        // The question is found by the how-to id and the id of the response that led here; the
        // blocs and responses below are then keyed by this question's id.
        mViewModel.mHowToQuestion = mViewModel.mHowToTableAdapter.getHowToQuestionWithTriggerId(mViewModel.howToId, mViewModel.responseTriggerId)
        mViewModel.mBlocs = mViewModel.mHowToTableAdapter.getBlocsWithHowToQuestionId(mViewModel.mHowToQuestion.howToQuestionId)
        mViewModel.mResponses = mViewModel.mHowToTableAdapter.getResponsesWithHowToQuestionId(mViewModel.mHowToQuestion.howToQuestionId)
        // The total is the question's number plus its longest remaining path; for example, number
        // 2 with a max path of 3 gives 5.
        mViewModel.totalOfQuestion = mViewModel.mHowToQuestion.howToQuestionNb + mViewModel.mHowToQuestion.howToQuestionMaxPath
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Config colours are stored as hex without the '#'. The 99 and 66 prefixes add an alpha
        // byte to make translucent variants of the nav and active colours.
        val navColor = Color.parseColor("#" + mTAConfigs.getConfig("color_nav"))
        val navColor66 = Color.parseColor("#99" + mTAConfigs.getConfig("color_nav"))
        val navTextColor = Color.parseColor("#" + mTAConfigs.getConfig("color_nav_text"))
        val colorActive = Color.parseColor("#" + mTAConfigs.getConfig("color_active"))
        val colorActive66 = Color.parseColor("#66" + mTAConfigs.getConfig("color_active"))
        val tvNumberOfQuestion = view.findViewById<CircularTextView>(R.id.mTvNumberOfQuestion)
        tvNumberOfQuestion.setSolidColor(colorActive)
        tvNumberOfQuestion.setTextColor(navTextColor)
        // The badge shows the counter passed in the arguments, while the bar below uses the
        // question's own number.
        tvNumberOfQuestion.text = "${mViewModel.numberOfQuestion}"
        val progressBar = view.findViewById<ProgressBar>(R.id.mProgressBar)
        progressBar.progress = mViewModel.mHowToQuestion.howToQuestionNb
        progressBar.max = mViewModel.totalOfQuestion
        // The layered progress drawable is recoloured: the track gets the translucent active
        // colour and the progress layer gets the active colour. A missing resource or an
        // unexpected layer type is printed, and the bar's drawable is then left unchanged.
        try {
            val drawable = resources.getDrawable(R.drawable.bg_progress_bar)
            if (drawable is LayerDrawable) {
                var backgroundDrawable = drawable.findDrawableByLayerId(android.R.id.background) as GradientDrawable
                backgroundDrawable.setColor(colorActive66)
                val progressDrawable = drawable.findDrawableByLayerId(android.R.id.progress) as ClipDrawable
                progressDrawable.setColorFilter(
                    colorActive, PorterDuff.Mode.SRC_OVER
                )
            }
            progressBar.progressDrawable = drawable
        } catch (re: Resources.NotFoundException) {
            re.printStackTrace()
        } catch (cce: ClassCastException) {
            cce.printStackTrace()
        }
        // Rounded percentage of the path done; for example, number 2 out of 5 gives
        // Math.round(40.0) = 40.
        val progress = Math.round(mViewModel.mHowToQuestion.howToQuestionNb.toFloat() * 100 / mViewModel.totalOfQuestion)

        // The counter and bar are hidden on a final question with no responses, or once the path
        // is complete, for example number 5 out of 5 giving 100.
        if (mViewModel.mResponses.isEmpty() || progress == 100) {
            tvNumberOfQuestion.visibility = View.GONE
            progressBar.visibility = View.GONE

        }
        val tvTitleHowToQuestion = view.findViewById<TextView>(R.id.mTvHowToQuestionTitle)
        tvTitleHowToQuestion.setTextColor(navColor)
        tvTitleHowToQuestion.text = mViewModel.mHowToQuestion.howToQuestionTitle

        // A title that is null or empty removes the title view entirely.
        if (mViewModel.mHowToQuestion.howToQuestionTitle.isNullOrEmpty()) {
            tvTitleHowToQuestion.visibility = View.GONE
        }
        val tvContentHowToQuestion = view.findViewById<TextView>(R.id.mTvHowToQuestionContent)


        // The HTML content is rendered with the text view's own colour and size, and surrounding
        // whitespace is trimmed. Any exception is printed and leaves the content view without this
        // text.
        try {
            val customHtmlSpanner = CustomHtmlSpanner(
                tvContentHowToQuestion.currentTextColor,
                tvContentHowToQuestion.textSize
            )
            customHtmlSpanner.setBackgroundColor(tvContentHowToQuestion.solidColor)

            val spanned = customHtmlSpanner.fromHtml(mViewModel.mHowToQuestion.howToQuestionContent)
            tvContentHowToQuestion.text = spanned.trim()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The share button background has eight radii, which are x/y pairs for the four corners,
        // all 8px. It is filled with the nav colour and has a 12px stroke in the translucent nav
        // colour.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadii = floatArrayOf(
            8f,
            8f,
            8f,
            8f,
            8f,
            8f,
            8f,
            8f
        )
        gradientDrawable.setColor(navColor)
        gradientDrawable.setStroke(12, navColor66)
        // The label comes from the "hwt_share" translation entry.
        requireView().findViewById<TextView>(R.id.mBtnShare).text =
            TranslationsDataHelper.getInstance(context).
                getTranslation("hwt_share", "hwt_share").value
        requireView().findViewById<TextView>(R.id.mBtnShare).background = gradientDrawable
        requireView().findViewById<TextView>(R.id.mBtnShare).setTextColor(navTextColor)
        requireView().findViewById<TextView>(R.id.mBtnShare).setOnClickListener {
            // When the config flag equals "true", the user terms screen opens for a result with
            // request code 9999, which onActivityResult handles. Otherwise the flow ends here: it
            // pops back to the how-to list when more than one how-to exists, or to the first
            // how-to if not.
            if (com.brirelor.utils.ConfigsDataHelper.getInstance(
                    context
                ).getConfig("PlaceIsConditionUse") == "true"
            ) {
                val intent =
                    mNavigator.navigateUserTerm(mViewModel.howToId, mViewModel.howToTitle)
                startActivityForResult(intent, 9999)
            } else {
                if (mViewModel.mHowToTableAdapter.getHowTos().size > 1) {
                    context?.run { (context as DashboardFragmentActivity).popBackStackToHowTo() }
                } else {
                    context?.run { (context as DashboardFragmentActivity).popBackStackToFirstHowTo() }
                }
            }
        }
        // The share button is shown only on a question with no responses, which is the end of the
        // path.
        requireView().findViewById<TextView>(R.id.mBtnShare).visibility =
            if (mViewModel.mResponses.isEmpty()) View.VISIBLE else View.GONE
        view.findViewById<RecyclerView>(R.id.mRecyclerViewBlocs).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.mRecyclerViewBlocs).adapter = mBlocsAdapter
        view.findViewById<RecyclerView>(com.sikiwis.CREPSReims.R.id.mRecyclerViewResponses).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view.findViewById<RecyclerView>(com.sikiwis.CREPSReims.R.id.mRecyclerViewResponses).adapter = mResponseAdapter
        // Data is given to the adapters after they are attached to their lists.
        mBlocsAdapter.setData(mViewModel.mBlocs)
        mResponseAdapter.setData(mViewModel.mResponses)
        if (mViewModel.mResponses.isEmpty())
            requireView().findViewById<RecyclerView>(R.id.mRecyclerViewResponses).visibility =
                View.GONE


        // The picture must be non-null. A non-empty path is loaded from Glide's cache only, so an
        // image that is not cached is never fetched.
        if (mViewModel.mHowToQuestion.howToQuestionPicture!!.length > 0) {
            requireView().findViewById<ImageView>(R.id.mImgQuestionPicture).visibility = View.VISIBLE
            GlideApp.with(this).load(mViewModel.mHowToQuestion.howToQuestionPicture).
                onlyRetrieveFromCache(true).into(
                    requireView().findViewById<ImageView>(R.id.mImgQuestionPicture)
                )
        }

    }

    /**
     * Accepting the terms ends the flow with the same pop as the share button. Any other result
     * leaves this question on screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Back from the user terms screen
            if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {

                if (mViewModel.mHowToTableAdapter.getHowTos().size > 1) {
                    context?.run { (context as DashboardFragmentActivity).popBackStackToHowTo() }
                } else {
                    context?.run { (context as DashboardFragmentActivity).popBackStackToFirstHowTo() }
                }
            }
    }

    /**
     * The how-to toolbar is shown again on every resume, including when this fragment comes back
     * from the back stack.
     */
    override fun onResume() {
        super.onResume()
        context?.run {
            (context as DashboardFragmentActivity).showHowToToolbar()
        }
    }
}
