/*
 * Submits each of the given form questions under one responseId. It returns true once all have
 * been submitted.
 */
package com.brirelor.controls.ws.crm.atelier

import android.content.Context
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ws.crm.SaveFormBaseTask
import com.brirelor.objects.FormQuestion

class SaveFormAtelier(context: Context?, val listener: ApiListener<Boolean>?, userId: String?, val responseId: Int, internal var formQuestions: List<FormQuestion>? = null) : SaveFormBaseTask<Boolean>(context, listener, userId) {

    @Throws(Exception::class)
    override fun callApiMethod(): Boolean? {

        // A null list submits nothing and still returns true.
        formQuestions?.forEach { question ->
            submitQuestion(question, responseId.toLong(), 0)
        }

        return true
    }
}
