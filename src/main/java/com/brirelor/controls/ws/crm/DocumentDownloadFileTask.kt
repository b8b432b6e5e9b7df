/*
 * Downloads the file at a Doc's URL into the app's external "documents" folder on a background
 * thread, then records the Doc, with its local path, in the downloaded-documents table. AsyncTask
 * runs onPreExecute first to show a horizontal progress dialog, then doInBackground streams the
 * bytes and publishes percentages, onProgressUpdate moves the bar, and onPostExecute closes the
 * dialog and reports to the delegate. Failures are not thrown out of doInBackground: they are kept
 * in exception, which onPostExecute checks before choosing between onError and onSuccess.
 */
package com.brirelor.controls.ws.crm

import android.app.Activity
import android.app.ProgressDialog
import android.os.AsyncTask

import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.ovourage.DocumentDownloadedTableAdapter
import com.brirelor.objects.crm.Doc

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class DocumentDownloadFileTask(private val activity: Activity, private val doc: Doc, private val delegate: Delegate?) : AsyncTask<Void, Int, File>() {
    /**
     * Assigned in onPreExecute, which runs before the progress and post-execute callbacks that use
     * it.
     */
    private lateinit var dialog: ProgressDialog
    /**
     * Set on the background thread and read in onPostExecute; null means the whole download and
     * the table insert succeeded.
     */
    private var exception: Throwable? = null
    private var fileLength: Int = 0

    override fun onPreExecute() {
        super.onPreExecute()

        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        dialog = ProgressDialog.show(activity, "Downloading...", null, false, false)
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // Matches the 0 to 100 percentages published below.
        dialog.max = 100
    }

    override fun doInBackground(vararg params: Void): File {
        val file = File(activity.getExternalFilesDir("documents"), getFileName(doc))
        try {
            val url = URL(doc.file)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.connect()
                // HttpURLConnection gives -1 when the length is unknown, in which case no progress
                // is published.
                fileLength = connection.contentLength

                connection.inputStream.use { input ->

                    FileOutputStream(file).use { output ->
                        val data = ByteArray(4096)

                        var total: Long = 0
                        do {
                            // read returns -1 at end of stream, which ends the loop; only positive
                            // counts are written.
                            val count = input.read(data)

                            if (count > 0) {
                                // total is a Long so total * 100 stays exact for large files; e.g.
                                // 2048 of 8192 bytes publishes 25.
                                total += count.toLong()
                                // publishing the progress....
                                if (fileLength > 0) {
                                    // only if total length is known
                                    publishProgress((total * 100 / fileLength).toInt())
                                }
                                output.write(data, 0, count)
                            }
                        } while (count != -1)
                    }
                }
            } finally {
                connection.disconnect()
            }

            // Reached only when the stream was fully copied without throwing, so only finished
            // downloads get a path and a table row.
            doc.filePath = file.path

            DocumentDownloadedTableAdapter.getInstance(IApplication.mInstance).add(doc)

        } catch (e: Throwable) {
            exception = e
        }

        // The File is returned even after a failure, but the delegate only sees it through
        // onSuccess.
        return file
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)

        dialog.progress = values[0] as Int
    }

    override fun onPostExecute(result: File) {
        // Dismissed before the delegate runs, so its callbacks start with no dialog on screen.
        dialog.dismiss()
        super.onPostExecute(result)
        delegate?.let {
            if (exception != null) {
                it.onError(exception!!)
            } else {
                it.onSuccess(result)
            }
        }
    }

    /**
     * Uses the text after the last "/", e.g. "docs/2/report.pdf" gives "report.pdf"; a path with
     * no slash is used whole, and a Doc with no file falls back to its title.
     */
    fun getFileName(doc: Doc): String? {
        val path = doc.file
        if (path == null) {
            return doc.title
        }

        val lastIndex = path.lastIndexOf("/")
        return if (lastIndex >= 0) {
            path.substring(lastIndex + 1)
        } else path
    }

    /**
     * For each run with a non-null delegate, onPostExecute calls exactly one of these two methods
     * once.
     */
    interface Delegate {
        fun onError(e: Throwable)

        fun onSuccess(file: File)
    }
}
