/*
 * Builds a CSV export of one digital group season in a background task and lets the user mail it
 * to an address they type in. initComponents reads the season from the arguments and checks the
 * network. When online and a season is present, it starts a BaseCRMTask that fetches the season's
 * rows, gathers each row's form answers from three API calls, writes a CSV file to external
 * storage and returns that file. The fragment is the task's ApiListener, so its callbacks show the
 * loading dialog, keep the file in mFile and dismiss the dialog. The send button, wired in
 * addListener, validates the address and passes mFile to a mail intent; mFile stays null until
 * onConnectionSuccess has run.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.os.Bundle
import android.os.Environment
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormQuestionItem
import com.brirelor.utils.Configs
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.IntentUtils
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.opencsv.CSVWriter
import kotlinx.android.synthetic.main.fragment_waiting_export.*
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements ApiListener<File> itself, so the export task created in initComponents reports its
 * progress and result straight back to this fragment.
 */
class WaitingExportFragment : BaseFragment(), ApiListener<File> {

    /**
     * Filled only from the EXTRA_SEASON argument; when it stays null, initComponents starts no
     * export task.
     */
    private var season: DigitalGroupSeason? = null

    /**
     * Assigned only in onConnectionSuccess, so it is null before the export finishes or after it
     * fails.
     */
    private var mFile: File? = null

    /**
     * Created in initComponents, and the connection callbacks use it, so initComponents must run
     * before the task reports back.
     */
    private lateinit var mLoading: LoadingDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_waiting_export, container, false)
    }

    override fun initComponents() {
        // Not cancellable, so the user cannot dismiss the dialog while the export file is being
        // written.
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)

        // Only a present season argument is cast and stored, and only then is the season title
        // shown in the nav bar.
        if (arguments?.getSerializable(EXTRA_SEASON) != null) {
            season = arguments?.getSerializable(EXTRA_SEASON) as DigitalGroupSeason?
            activity?.let {
                (it as CRMMainActivity).showNavBtnLeft()
                it.setNavTitle(season?.title)
            }
        }

        mBtnSend?.text = TranslationsDataHelper.getInstance(context).getTranslation("send", "send").value

        // Connectivity alone decides which widgets appear; offline, the export is never generated
        // and only the network message is shown.
        if (Utils.isNetworkConnected(context)) {
            mTvMessage?.text = TranslationsDataHelper.getInstance(context).getTranslation("crm_export_waiting", "crm_export_waiting").value

            // The waiting text is assigned but the view is hidden, so online users see only the
            // email field and the send button.
            mTvMessage?.visibility = View.GONE
            mEdtEmail?.visibility = View.VISIBLE
            mBtnSend?.visibility = View.VISIBLE

            activity?.let {
                (it as CRMMainActivity).showNavBtnLeft()
                // Replaces the season title set above with the translated export title.
                it.setNavTitle(TranslationsDataHelper.getInstance(context).getTranslation("crm_export", "crm_export").value)
            }
            // The anonymous task runs callApiMethod and sends its outcome to this fragment's
            // onConnection callbacks.
            season?.let {
                // call api and generate file
                object : BaseCRMTask<File>(context, this@WaitingExportFragment) {
                    override fun callApiMethod(): File {
                        // Fetches the export rows for the stored CRM user id and this season's id.
                        val data = mApi.digitalGroupGenerateUserExportSaison(SharedPreferenceHelper.getInstance(mContext).crmUserId, season!!.id.toString())
                        // Replaces backslash, slash, colon, asterisk, question mark, double quote,
                        // angle brackets, pipe and control characters with underscores, e.g. "A/B:
                        // C" becomes "A_B_ C"; a null title yields null.
                        val safeTitle = season!!.title?.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_")
                        // Names the file "<export label>-<safeTitle>.csv" in the external storage
                        // root, so a null safeTitle puts the text "null" into the name. FileWriter
                        // overwrites any file with the same name.
                        val file: File = File(Environment.getExternalStorageDirectory(), "${TranslationsDataHelper.getInstance(context).getTranslation("crm_export", "crm_export").value}-${safeTitle}.csv")
                        val fileWriter = FileWriter(file)
                        // Only fields holding a comma, quote or line break are quoted.
                        val csvWriter = CSVWriter(fileWriter, ',', CSVWriter.DEFAULT_QUOTE_CHARACTER, '"', CSVWriter.DEFAULT_LINE_END)
                        // The header has nine columns, and each data row adds a tenth: the
                        // concatenated answers.
                        csvWriter.writeNext(arrayOf(TranslationsDataHelper.getInstance(context).getTranslation("season", "season").value,
                            TranslationsDataHelper.getInstance(context).getTranslation("week", "week").value,
                            TranslationsDataHelper.getInstance(context).getTranslation("crm_begin_date", "crm_begin_date").value,
                            TranslationsDataHelper.getInstance(context).getTranslation("crm_end_date", "crm_end_date").value,
                            TranslationsDataHelper.getInstance(context).getTranslation("event_time_end", "event_time_end").value,
                            TranslationsDataHelper.getInstance(context).getTranslation("event_category", "event_category").value,
                            TranslationsDataHelper.getInstance(context).getTranslation("event_name", "event_name").value,
                            TranslationsDataHelper.getInstance(context).getTranslation("crm_event_desc", "crm_event_desc").value,
                            TranslationsDataHelper.getInstance(context).getTranslation("event_intensity", "event_intensity").value), false)
                        // With no data, the file holds only the header row.
                        if (data != null) {
                            for (i in data.indices) {
                                val item = data[i]
                                // All answers of one row are appended with no separator into a
                                // single cell.
                                var answer = StringBuilder()
                                var list: MutableList<FormQuestionItem>? = ArrayList()

                                try {
                                    // Replaces the empty starting list. Each of the three sources
                                    // is wrapped separately, so one failure is logged and the
                                    // others are still collected.
                                    list = mApi.getOvourageFormResponseListQuestion("0", item.formId, item.responseId.toString())
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                                try {
                                    // Appends the question items of the response to whatever the
                                    // first call produced.
                                    list!!.addAll(mApi.getOvourageResponseQuestionItems(item.responseId.toString())!!)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                                // annuaire
                                try {
                                    list!!.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(item.responseId.toString()))
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                                // Each question type decides what goes into the answer. Types not
                                // named below add nothing.
                                for (j in list!!.indices) {
                                    val questionItem = list[j]
                                    if (questionItem.questionType == "TX" ||
                                            questionItem.questionType == "VO" ||
                                            questionItem.questionType == "RC" ||
                                            questionItem.questionType == "QC" ||
                                            questionItem.questionType == "BC" ||
                                            questionItem.questionType == "TM" ||
                                            questionItem.questionType == "IN" ||
                                            questionItem.questionType == "ST" ||
                                            questionItem.questionType == "DC" ||
                                            questionItem.questionType == "PC" ||
                                            questionItem.questionType == "CE") {
                                        // These types contribute their title text unchanged.
                                        answer.append(questionItem.title)
                                    } else if (questionItem.questionType == "CO") {
                                        // coordonnees
                                        answer.append("${questionItem.latitude};${questionItem.longitude}")
                                    } else if (questionItem.questionType == "HR") {
                                        // heures
                                        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                                        // The title holds epoch milliseconds, formatted as HH:mm
                                        // in the device time zone. For example, 5400000 becomes
                                        // "01:30" in UTC.
                                        val title = questionItem.title
                                        try {
                                            // A non-numeric title throws here, and nothing is
                                            // appended for this question.
                                            val time = title.toLong()
                                            answer.append(sdf.format(Date(time)))
                                        } catch (ex: Exception) {
                                        }
                                    } else if (questionItem.questionType == "DT") {
                                        // date
                                        val date = Date()
                                        try {
                                            // If the title does not parse, the date keeps its
                                            // current-time value, so the time of the export is
                                            // written instead.
                                            date.time = questionItem.title.toLong()
                                        } catch (ex: Exception) {
                                        }
                                        // Formats the date with a numeric offset such as +02:00
                                        // after the seconds.
                                        answer.append(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                                                Locale.getDefault()).format(date))
                                    } else if (questionItem.questionType == "UP" ||
                                            questionItem.questionType == "DD" ||
                                            questionItem.questionType == "SI" ||
                                            questionItem.questionType == "SA" ||
                                            questionItem.questionType == "UD") {
                                        // media
                                        val file = File(questionItem.title)
                                        // Resizing is attempted before the existence check. An
                                        // existing file is then embedded in the cell as Base64
                                        // text.
                                        Utils.resizeTourneeImage(mContext, file)
                                        if (file.exists()) {
                                            // Base64 output can be large, so a single CSV cell may
                                            // grow very long for media answers.
                                            answer.append(CreateBase64FromFile.getBase64FromFile(file))
                                        }
                                    } else if (questionItem.questionType == "RB" ||
                                            questionItem.questionType == "TO" ||
                                            questionItem.questionType == "CB" ||
                                            questionItem.questionType == "CA" ||
                                            questionItem.questionType == "CY" ||
                                            questionItem.questionType == "TN" ||
                                            questionItem.questionType == "IL" ||
                                            questionItem.questionType == "DL" ||
                                            questionItem.questionType == "IQ" ||
                                            questionItem.questionType == "EE" ||
                                            questionItem.questionType == "EM" ||
                                            questionItem.questionType == "RI" ||
                                            questionItem.questionType == "CI" ||
                                            questionItem.questionType == "CR") {
                                        // radio reponse, checkbox response
                                        answer.append(questionItem.id)
                                    } else if (questionItem.questionType == "BO" ||
                                            questionItem.questionType == "YN" ||
                                            questionItem.questionType == "IM") {
                                        // Writes "true" only for the exact lowercase title "true";
                                        // "True" or "1" give "false".
                                        answer.append(("true" == questionItem.title).toString())
                                    } else if (questionItem.questionType == "DU") {
                                        // Duration answers are written as their raw title, the
                                        // same way as the text types.
                                        answer.append(questionItem.title)
                                    }
                                }

                                // write csv
                                csvWriter.writeNext(arrayOf(item.saisonTitle,
                                        item.planifyResponseTitle,
                                        Configs.DATE_FORMATTER8.format(Date(item.beginDate)),
                                        Configs.DATE_FORMATTER8.format(Date(item.endDate)),
                                        item.endHour.toString(),
                                        item.catName,
                                        item.title,
                                        item.des,
                                        item.intensity.toString(),
                                        answer.toString()), false)
                            }
                        }
                        // Closing the writer flushes the buffered rows into the file before it is
                        // returned.
                        csvWriter.close()
                        // The returned file reaches onConnectionSuccess, which stores it for the
                        // send button.
                        return file
                    }
                }.execute()
            }
        } else {
            // Offline branch: shows the network message and hides the email field and the send
            // button.
            mTvMessage?.text = TranslationsDataHelper.getInstance(context).getTranslation("crm_section_network", "crm_section_network").value

            mTvMessage?.visibility = View.VISIBLE
            mEdtEmail?.visibility = View.GONE
            mBtnSend?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Argument key under which a Serializable DigitalGroupSeason must be passed.
         */
        const val EXTRA_SEASON = "season"
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        // Shown when the task opens its connection. The dialog is not cancellable, so it stays
        // until success or error.
        mLoading.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: File?) {
        // Keeps the generated file for the mail intent and closes the dialog.
        mFile = data
        mLoading.dismiss()
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        // Only closes the dialog. mFile keeps its previous value, null on a first run.
        mLoading.dismiss()
    }

    override fun addListener() {
        // An empty field shows the "input email" toast, a malformed address shows the format
        // toast, and only a valid one opens the mail intent.
        mBtnSend?.setOnClickListener {
            if (mEdtEmail?.text.toString().isNotEmpty()) {
                if (!validateEmail(mEdtEmail)) {
                    showToast(TranslationsDataHelper.getInstance(context).getTranslation("alert_format_email", "Invalid email format!").value)
                } else {
                    // The intent receives the translated export label, the season title, the typed
                    // address and the generated file.
                    context?.let { it1 ->
                        IntentUtils.intentToMail(it1, TranslationsDataHelper.getInstance(context).getTranslation("crm_export", "crm_export").value, season!!.title!!, mEdtEmail?.text.toString(), mFile)
                    }
                }
            } else {
                showToast(TranslationsDataHelper.getInstance(context).getTranslation("alert_email", "Please input email!").value)
            }
        }
    }

    fun validateEmail(edt: EditText): Boolean {
        val email = edt.text.toString()
        val emailPattern = Patterns.EMAIL_ADDRESS
        return emailPattern.matcher(email).matches()
    }

}
