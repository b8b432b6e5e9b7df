/*
 * Wraps a FormQuestionsLayout in a collapsible section with a header and a close button.
 * initQuestions hands the questions to the inner layout and titles the header from the first
 * question's first answer, while clicking the header toggles the wrapper that holds the questions.
 * Enabled state, the equipment click listener and seViewId are passed on to the inner layout, and
 * getData returns that layout's question list.
 */
package com.brirelor.views.formquestion

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.brirelor.R
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMOuvrageEquipmentReportAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.ovourage.OvourageEquipmentReport
import java.util.Random

class FormQuestionsToggleView : LinearLayout {

    private lateinit  var mHeaderFormQuestions: HeaderViewFormQuestions
    private lateinit  var mFormQuestions: FormQuestionsLayout
    private lateinit  var mLlWrapFormQuestionLayout: LinearLayout
     lateinit  var mBtnClose: ImageView
    /**
     * Assigning this passes the listener straight to the inner FormQuestionsLayout; the field only
     * keeps a copy of the last value.
     */
    var mOnClickEquipment: FormQuestionsLayout.OnClickEquipment? = null
        set(mOnClickEquipment) {
            field = mOnClickEquipment
            mFormQuestions.setOnClickEquipment(mOnClickEquipment)
        }
    /**
     * Each assignment is forwarded to the inner layout, but the initial value is not, because it
     * never goes through the setter.
     */
    var seViewId: String = ""
        set(seViewId) {
            field = seViewId
            mFormQuestions.setSeViewId(seViewId)
        }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.form_questions_groups_layout, this)
        mHeaderFormQuestions = findViewById<HeaderViewFormQuestions>(R.id.mHeaderFormQuestions)
        mFormQuestions = findViewById<FormQuestionsLayout>(R.id.mFormsQuestionLayoutItem)
        mLlWrapFormQuestionLayout = findViewById<LinearLayout>(R.id.mLlWrapFormQuestionLayout)
        mBtnClose = findViewById<View>(R.id.mBtnClose) as ImageView
        try {
            // A failure while looking up or applying the gray background is only logged, so
            // construction continues with the header's own background.
            mHeaderFormQuestions.changeColorBackground(getResources().getColor(R.color.color_light_gray))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mHeaderFormQuestions.changeColor(Color.BLACK)
        // The header routes this listener to its inner container. Tapping the title row shows the
        // wrapper when it is hidden and hides it otherwise, and turns the arrow to match.
        mHeaderFormQuestions.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mHeaderFormQuestions.toggleShow(mLlWrapFormQuestionLayout)
            }
        })
    }

    override fun setId(id: Int) {
        super.setId(id)
        mHeaderFormQuestions.setId(Random().nextInt())
        mFormQuestions.setId(Random().nextInt())
        mLlWrapFormQuestionLayout.setId(Random().nextInt())
        mBtnClose.setId(Random().nextInt())
    }

    fun showTitle() {
        mHeaderFormQuestions.setVisibility(View.VISIBLE)
    }

    fun hideTitle() {
        mHeaderFormQuestions.setVisibility(View.GONE)
    }

    fun collapse() {
        // Both changes are posted to the views' message queues, so they run later on the UI thread
        // rather than immediately. The arrow is also turned to its collapsed angle.
        mLlWrapFormQuestionLayout.post(object : Runnable {
            override fun run() {
                mLlWrapFormQuestionLayout.setVisibility(View.GONE)
            }
        })


        mHeaderFormQuestions.post(object : Runnable {
            override fun run() {
                mHeaderFormQuestions.collapse()
            }
        })
    }

    fun expand() {
        // Only the wrapper is shown; the header's arrow angle is left as it was.
        mLlWrapFormQuestionLayout.post(object : Runnable {
            override fun run() {
                mLlWrapFormQuestionLayout.setVisibility(View.VISIBLE)
            }
        })
    }

    fun initQuestions(
        form: Form?,
        questions: List<FormQuestion>,
        textColor: Int,
        parent: FormQuestionsLayout,
        callback: FormQuestionsLayout.FormQuestionLayoutCallBack
    ) {
        mFormQuestions.init(form, questions, textColor, parent, callback)
        setTitle(questions[0])
    }

    fun setTitle(question: FormQuestion) {
        // For type EQ, the first answer's title is parsed as an integer instance id, and the
        // header shows that record's lequip. If no record matches, the header keeps its current
        // text and visibility.
        if (question.getType() == "EQ") {
            if (!question.getAnswers().isEmpty()) {
                val `object` = question.getAnswers().get(0)
                val title = (`object` as FormQuestionItem).title
                if (!TextUtils.isEmpty(title) && title.length > 0) {
                    val ovourageEquipmentReport: OvourageEquipmentReport? =
                        CRMOuvrageEquipmentReportAdapter.getInstance(getContext())
                            .searchByInstanceId(Integer.parseInt(title))
                    if (ovourageEquipmentReport != null) {
                        mHeaderFormQuestions.setText(ovourageEquipmentReport.lequip)
                        showTitle()
                    }
                }
            }
        } else {
            // Any other type shows the first answer's title as is; with no answers, the header is
            // left untouched.
            if (!question.getAnswers().isEmpty()) {
                val `object` = question.getAnswers().get(0)
                mHeaderFormQuestions.setText((`object` as FormQuestionItem).title)
                showTitle()
            }
        }

    }

    fun getData(): List<FormQuestion> {
        return mFormQuestions.data
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mFormQuestions.setEnabled(enabled)
        // Disabling hides the close button, so a disabled section cannot be removed through it;
        // enabling shows the button again.
        mBtnClose.setVisibility(if (enabled) View.VISIBLE else View.GONE)
    }

    fun hideLlButton() {
        mBtnClose.setVisibility(View.GONE)
    }

    fun setDeleteListener(listener: OnClickListener) {
        mBtnClose.setOnClickListener(listener)
    }
}
