/*
 * Holds the state of a how-to question screen (current question, its responses, legends, blocs,
 * counters and ids) and counts steps by walking the question tree through the table adapter.
 * Callers fill these fields, and mHowToTableAdapter must be assigned before countStep runs, or the
 * lateinit access throws.
 */
package com.brirelor.viewmodels.howto

import android.arch.lifecycle.ViewModel
import com.brirelor.controls.db.main.HowToTableAdapter
import com.brirelor.objects.howto.HowToBloc
import com.brirelor.objects.howto.HowToLegend
import com.brirelor.objects.howto.HowToQuestion
import com.brirelor.objects.howto.HowToResponse

class HowToQuestionViewModel : ViewModel() {

    lateinit var mHowToQuestion: HowToQuestion
    var mHowToListQuestion: List<HowToQuestion> = mutableListOf()
    lateinit var mResponses: List<HowToResponse>
    var responseTriggerId: Int = 0
    var numberOfQuestion: Int = 0
    var totalOfQuestion: Int = 0
    var totalPaths: Int = 0
    lateinit var mBlocs: List<HowToBloc>
    var howToResponseText: String = ""
    var howToId: Int = 0
    var howToQuestionId: Int = 0
    var howToResponseId: Int = 0
    var mHowToResponseLegendList: List<HowToLegend> = ArrayList()
    lateinit var mHowToTableAdapter: HowToTableAdapter
    lateinit var howToTitle: String

    /**
     * Recurses from a question through the question each response triggers and sums the results. A
     * question without responses scores 1 only at position 0 of its parent's responses, otherwise
     * 0. So if responses r0 and r1 each lead to a leaf, the sum is 1 + 0 = 1.
     */
    fun countStep(howToId: Int, question: HowToQuestion, position: Int): Int {
        val responses = mHowToTableAdapter.getResponsesWithHowToQuestionId(question.howToQuestionId)
        if (responses.isEmpty() && position == 0) {
            return 1
        } else if (responses.isEmpty()) {
            return 0
        }

        var step = 0
        responses.forEachIndexed { i, response ->
            val q = mHowToTableAdapter.getHowToQuestionWithTriggerId(howToId, response.howToResponseId)
            step += countStep(howToId, q, i)
        }

        return step
    }
}
