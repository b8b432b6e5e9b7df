/*
 * Renders a free-text answer that can be typed or dictated, and keeps the question's first answer
 * item in step with the text field. A tap on the record button either checks the audio permission
 * and starts a VoiceRecorder, or stops the running one. The recorder's callback sends start, audio
 * chunks and end, in that order, to the parent layout's speech service. While recording, the view
 * is registered as a speech listener and appends each final recognized phrase to the field, and
 * the text watcher copies that text into the stored answer.
 */
package com.brirelor.views.formquestion

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.support.v4.app.ActivityCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.dialogs.MessageDialogFragment
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.speech.SpeechService
import com.brirelor.speech.VoiceRecorder
import com.brirelor.views.ColorLoadingView

/**
 * Free-text question whose answer can be dictated through speech recognition.
 */
class VOFormQuestionView(
    context: Context,
    private var parentView: FormQuestionsLayout,
    allQuestions: List<FormQuestion>,
    question: FormQuestion,
    textColor: Int,
    isEnabled: Boolean,
    internal var mTextChangedListener: TextWatcher?
) : BaseFormQuestionView(context, allQuestions, question, textColor, isEnabled),
    SpeechService.Listener {

    /**
     * Tag under which the permission rationale dialog is shown through the fragment manager.
     */
    private val FRAGMENT_MESSAGE_DIALOG = "message_dialog"

    /**
     * Set by startVoiceRecorder and cleared by stopVoiceRecorder; the record button's click
     * handler reads it to choose between starting and stopping.
     */
    private var mVoiceRecorder: VoiceRecorder? = null

    override fun getContentLayoutId(): Int = R.layout.item_survey_question_vo

    /**
     * Passes recorder events on to the shared speech service. Each call is skipped when the parent
     * has no service, and a start also needs a recorder to supply the sample rate.
     */
    private val mVoiceCallback = object : VoiceRecorder.Callback {

        override fun onVoiceStart() {
            if (parentView.speechService != null && mVoiceRecorder != null) {
                parentView.speechService.startRecognizing(mVoiceRecorder!!.sampleRate)
            }
        }

        override fun onVoice(data: ByteArray, size: Int) {
            if (parentView.speechService != null) {
                parentView.speechService.recognize(data, size)
            }
        }

        override fun onVoiceEnd() {
            if (parentView.speechService != null) {
                parentView.speechService.finishRecognizing()
            }
        }

    }

    /**
     * Runs after the property initializers above, so mVoiceCallback and FRAGMENT_MESSAGE_DIALOG
     * already exist when init wires the listeners.
     */
    init {
        init()
    }

    protected override fun init() {
        super.init()

        // The field is filled from a stored answer before the watcher is attached, so this setText
        // does not write back into the answer.
        if (mQuestion.answers.size > 0) {
            val edtAnswer = findViewById<View>(R.id.edtAnswer) as EditText
            edtAnswer.setText((mQuestion.answers[0] as FormQuestionItem).title)
        }

        //update Answer
        val edtAnswer = findViewById<View>(R.id.edtAnswer) as EditText
        // Copies every edit into the first answer item, creating that item on the first change
        // when the list is empty, then forwards all three callbacks to the optional external
        // watcher.
        edtAnswer.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (mQuestion.answers.size == 0) {
                    val item = FormQuestionItem()
                    item.title = s.toString()
                    mQuestion.addAnswer(item)
                } else (mQuestion.answers[0] as FormQuestionItem).title = s.toString()

                if (mTextChangedListener != null) {
                    mTextChangedListener!!.onTextChanged(s, start, before, count)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (mTextChangedListener != null) {
                    mTextChangedListener!!.beforeTextChanged(s, start, count, after)
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (mTextChangedListener != null) {
                    mTextChangedListener!!.afterTextChanged(s)
                }
            }
        })

        // The field becomes read-only when the view is disabled, or when the question's type and
        // format codes both match the listed values. It then looks like plain text and dictation
        // is turned off.
        if (!isEnabled || (mQuestion.questionType != null &&
                    (mQuestion.questionType == "EVE" || mQuestion.questionType == "PRO") &&
                    mQuestion.questionFormat != null &&
                    (mQuestion.questionFormat == "FNM" || mQuestion.questionFormat == "FMJ"))
        ) {
            (findViewById<View>(R.id.edtAnswer) as EditText).setBackgroundColor(Color.TRANSPARENT)
            (findViewById<View>(R.id.edtAnswer) as EditText).setTextColor(mTextColor)
            (findViewById<View>(R.id.edtAnswer) as EditText).minLines = 1
            (findViewById<View>(R.id.edtAnswer) as EditText).isFocusable = false
            (findViewById<View>(R.id.edtAnswer) as EditText).isFocusableInTouchMode = false
            (findViewById<View>(R.id.btnRecord) as ImageView).isEnabled = false
        }

        (findViewById<View>(R.id.btnRecord) as ImageView).setOnClickListener {
            // A null recorder means idle, so a tap starts dictation; otherwise the tap stops it.
            if (mVoiceRecorder == null) {
                // Check the permission, we may have it.
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.RECORD_AUDIO
                    ) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    startVoiceRecorder()
                } else {
                    // When the system advises explaining why audio access is needed, a message
                    // dialog is shown instead of a request. Otherwise the parent layout makes the
                    // request for this view.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            context as Activity,
                            Manifest.permission.RECORD_AUDIO
                        )
                    ) {
                        showPermissionMessageDialog()
                    } else {
                        parentView.requestPermissionVOQuestion(this@VOFormQuestionView)
                    }
                }
            } else {
                stopVoiceRecorder()
            }
        }
    }

    private fun showPermissionMessageDialog() {
        MessageDialogFragment.newInstance("This app needs to record audio and recognize your speech.")
            .show((context as BaseActivity).getSupportFragmentManager(), FRAGMENT_MESSAGE_DIALOG)
    }

    /**
     * A missing speech service shows up as a caught NullPointerException, and recording still
     * starts. Any leftover recorder is stopped first so two never run at once. Clearing the field
     * passes through the watcher, so the stored answer is empty before new speech is appended. The
     * button stays tinted while recording.
     */
    fun startVoiceRecorder() {
        try {
            parentView.speechService.addListener(this)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        if (mVoiceRecorder != null) {
            mVoiceRecorder!!.stop()
        }
        (findViewById<View>(R.id.edtAnswer) as EditText).setText("")
        mVoiceRecorder = VoiceRecorder(mVoiceCallback)
        mVoiceRecorder!!.start()
        (findViewById<View>(R.id.loadingView) as ColorLoadingView).visibility = View.VISIBLE
        (findViewById<View>(R.id.btnRecord) as ImageView).setColorFilter(0xFFE72C37.toInt())
    }

    /**
     * Reverses startVoiceRecorder: it unregisters the listener, hides the loading view and
     * restores the idle tint.
     */
    fun stopVoiceRecorder() {
        try {
            parentView.speechService.removeListener(this)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        // The recorder is cleared here and stopped on a background thread, so a new recorder
        // started right after is never touched by that thread.
        val recorder = mVoiceRecorder
        mVoiceRecorder = null
        Thread {
            if (recorder != null) {
                recorder.stop()
            }
        }.start()
        (findViewById<View>(R.id.loadingView) as ColorLoadingView).visibility = View.GONE
        (findViewById<View>(R.id.btnRecord) as ImageView).setColorFilter(0xFF2CACE5.toInt())
    }

    override fun onSpeechRecognized(text: String, isFinal: Boolean) {
        if (isFinal) {
            // A final result may arrive after the recorder is cleared in stopVoiceRecorder, so
            // the recorder is only dismissed when still set.
            mVoiceRecorder?.dismiss()
        }
        // Only final results reach the field, and interim ones are dropped. A final phrase goes on
        // its own line: an existing "hello" plus "world" gives "hello\nworld". post runs the edit
        // on the view's UI thread.
        if (!TextUtils.isEmpty(text)) {
            post {
                if (isFinal) {
                    if ((findViewById<View>(R.id.edtAnswer) as EditText).getText().length > 0) {
                        (findViewById<View>(R.id.edtAnswer) as EditText).append("\n")
                    }
                    (findViewById<View>(R.id.edtAnswer) as EditText).append(text)
                }
            }
        }
    }

    /**
     * Stops dictation when the view leaves the window, so neither recording nor the listener
     * registration outlives the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopVoiceRecorder()
    }
}
