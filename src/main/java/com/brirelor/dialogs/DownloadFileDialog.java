/*
 * Downloads a link into the public Downloads folder while a horizontal progress dialog shows the
 * percentage, then offers to open the saved file through a chooser. The constructor fixes the
 * target file and prepares the dialog. performDownload shows the dialog and starts an AsyncTask:
 * its background step streams the bytes, and its UI-thread callbacks update or dismiss the dialog.
 * Cancelling the dialog cancels the task, and the task's cancel callback dismisses the dialog. The
 * result is handed to other apps through a FileProvider URI with read permission granted.
 */
package com.brirelor.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.brirelor.utils.Configs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class DownloadFileDialog {

	private Context mContext;
	private String mLink;
	private File mFile;
	private ProgressDialog mDialog;
	private DownloadFileTask mTask;

	public DownloadFileDialog(Context context, String link) {
		mContext = context;
		mLink = link;
		// The file name is everything after the last "/", so "a/b/report.pdf" gives "report.pdf".
		// A link with no "/" gives index -1 + 1 = 0, which keeps the whole link as the name.
		String file = link.substring(link.lastIndexOf("/") + 1);
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		mFile = new File(path, file);

		mDialog = new ProgressDialog(mContext);
		// Max is 100 because the task publishes whole percentages.
		mDialog.setMax(100);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setProgress(0);
		mDialog.setMessage(file);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mTask != null)
					mTask.cancel(true);
			}
		});
	}

	/**
	 * Each call builds a fresh task, since an AsyncTask instance can be executed only once.
	 */
	public void performDownload() {

		mDialog.show();
		mTask = new DownloadFileTask();
		mTask.execute();
	}

	private class DownloadFileTask extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the download and creates the Downloads directory if it
			// is missing.
			mFile.getParentFile().mkdirs();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			int count;
			byte data[] = null;
			InputStream input = null;
			OutputStream output = null;

			try {

				URL url = new URL(mLink);
				URLConnection connection = url.openConnection();
				// Both timeouts are 60000 ms, i.e. 60 seconds.
				connection.setConnectTimeout(60000);
				connection.setReadTimeout(60000);

				connection.connect();
				// this will be useful so that you can show a typical 0-100%
				// progress bar
				int lenghtOfFile = connection.getContentLength();

				// download the file
				input = new BufferedInputStream(connection.getInputStream());
				output = new BufferedOutputStream(new FileOutputStream(mFile));

				// The 128 KB buffer (131072 bytes) is filled across several reads and written only
				// when full, which keeps disk writes large.
				data = new byte[128 * 1024];
				long lastUpdate = new Date().getTime();
				long total = 0;
				int dataPos = 0;

				while (true) {
					// Each read fills only the free tail of the buffer; dataPos marks how much is
					// filled.
					count = input.read(data, dataPos, data.length - dataPos);

					if (count != -1 && !isCancelled()) {

						dataPos += count;
						total += count;
						if (dataPos == data.length) {
							output.write(data);
							output.flush();
							dataPos = 0;
						}

						// Progress is published at most once per second so the UI thread is not
						// flooded.
						if (new Date().getTime() - lastUpdate >= 1000) {
							lastUpdate = new Date().getTime();
							if (count < lenghtOfFile) {
								// The percentage uses the long running total, so total * 100
								// cannot overflow int. For example, 50000 of 200000 bytes gives
								// 25.
								publishProgress((int) ((total * 100) / lenghtOfFile));
							}
						}
					} else if (count != -1) {
						// cancelled: stop without writing the remaining buffer
						return false;
					} else {
						break;
					}
				}
				// Writes whatever partial buffer is left after the stream ends.
				if (dataPos != 0)
					output.write(data, 0, dataPos);
				output.flush();

				boolean result = true;

				// Streams are closed and nulled here so the finally block does not close them a
				// second time.
				if (output != null) {
					try {
						output.close();
						output = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (input != null) {
					try {
						input.close();
						input = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				return result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Reached only after an exception, so the caller shows the download-error toast.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread once the background step returns.
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			if (result != null && result) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// Fixed types are used for pdf, Excel, Word/rtf and PowerPoint. Other extensions
				// use MimeTypeMap, and a file with no known type is sent without one. The match
				// ignores case, so "report.XLSX" gives ext "XLSX" and "application/vnd.ms-excel".
				if (mFile.getName().contains(".")) {
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mFile.getName().substring(mFile.getName().lastIndexOf(".") + 1));
					String ext = mFile.getName().substring(mFile.getName().lastIndexOf(".") + 1);
					if (ext.equalsIgnoreCase("pdf")) {
						intent.setDataAndType(FileProvider.getUriForFile(mContext, Configs.FILE_PROVIDER_AUTHORITY, mFile), "application/pdf");
					} else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx")) {
						intent.setDataAndType(FileProvider.getUriForFile(mContext, Configs.FILE_PROVIDER_AUTHORITY, mFile), "application/vnd.ms-excel");
					} else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx") || ext.equalsIgnoreCase("rtf")) {
						intent.setDataAndType(FileProvider.getUriForFile(mContext, Configs.FILE_PROVIDER_AUTHORITY, mFile), "application/msword");
					} else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx") || ext.equalsIgnoreCase("pptm")) {
						intent.setDataAndType(
								FileProvider.getUriForFile(mContext, Configs.FILE_PROVIDER_AUTHORITY, new File(mFile.getAbsolutePath())), "application/vnd.ms-powerpoint");
					} else if (mimeType != null) {
						intent.setDataAndType(FileProvider.getUriForFile(mContext, Configs.FILE_PROVIDER_AUTHORITY, mFile), mimeType);
					} else {
						intent.setData(FileProvider.getUriForFile(mContext, Configs.FILE_PROVIDER_AUTHORITY, mFile));
					}
				} else {
					intent.setData(FileProvider.getUriForFile(mContext, Configs.FILE_PROVIDER_AUTHORITY, mFile));
				}

				// Without this flag the receiving app could not read the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				try {
					// If no app can take the chooser result, the user gets a toast instead of a
					// crash.
					mContext.startActivity(Intent.createChooser(intent, "Select application"));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "Cannot open file!", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, "Error on dowloading file", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread with the value passed to publishProgress.
			mDialog.setProgress(values[0]);
			super.onProgressUpdate(values);
		}

	}

}
