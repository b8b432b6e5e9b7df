/*
 * Shows a document for signing in a web viewer and sends the user to credential confirmation once
 * they tick a "read" checkbox. `initComponents` reads the fragment arguments, sets up the nav bar
 * and shows either an embedded viewer or a "no data" message. `addListener` links the checkbox to
 * the sign button. As an `ApiListener<Boolean>`, it shows a loading dialog while a request runs
 * and, on success, swaps the viewer for a completion message. `initComponents` must run before any
 * connection callback, because `mLoading` is only set there.
 */
package com.brirelor.fragments.crmclient

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatCheckBox
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crmclient.workflow.ConfirmCredentialFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.utils.TranslationsDataHelper

/**
 * 서명할 양식을 보여주는 프래그먼트
 */
class SignFormFragment : BaseFragment(), ApiListener<Boolean>
{
	/**
	 * Reading this before `initComponents` assigns it throws
	 * `UninitializedPropertyAccessException`; the dialog is made non-cancelable so a request can't
	 * be hidden mid-flight.
	 */
	private lateinit var mLoading : LoadingDialog

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View?
	{
		return inflater.inflate(R.layout.fragment_sign_form_layout, container, false)
	}

	override fun initComponents()
	{
		mLoading = LoadingDialog(context)
		mLoading.setCancelable(false)

		val version = arguments?.getLong("EXTRA_DOC_VERSION")
		val project_id = arguments?.getString("EXTRA_PROJECT_ID")
		val doc_id = arguments?.getString("EXTRA_DOC_ID")

		val html = arguments?.getString("EXTRA_HTML")
		val title = arguments?.getString("EXTRA_TITLE")

		// The host activity must be a `BaseActivity`, or this cast throws `ClassCastException`.
		activity?.let {
			(it as BaseActivity).apply {
				showNavBtnLeft(null, R.drawable.ic_crm_client_back) {
					onBackPressed()
				}

				setNavTitle(title)
			}
		}

		// `isEmpty` is true for both null and "", so a missing extra also falls into this branch,
		// which shows only the message view.
		if (TextUtils.isEmpty(html)) {
			requireView().findViewById<AppCompatCheckBox>(R.id.mCbReadDoc)?.visibility = View.GONE
			requireView().findViewById<Button>(R.id.mBtnSignDoc)?.visibility = View.GONE
			requireView().findViewById<WebView>(R.id.mWebView)?.visibility = View.GONE

			requireView().findViewById<TextView>(R.id.mTvMessage)?.visibility = View.VISIBLE
			requireView().findViewById<TextView>(R.id.mTvMessage)?.let {
				val trans = TranslationsDataHelper.getInstance(context).getTranslation("crm_no_ref_data", "crm_no_ref_data")
				it.text = trans.value
			}
		} else {
			// The extra is treated as a document address: `Uri.encode` escapes it whole, including
			// ':' and '/', so it travels as one query parameter of the viewer link.
			val url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(html)

			requireView().findViewById<TextView>(R.id.mTvMessage)?.visibility = View.GONE
			requireView().findViewById<WebView>(R.id.mWebView)?.visibility = View.VISIBLE
			requireView().findViewById<AppCompatCheckBox>(R.id.mCbReadDoc)?.visibility = View.VISIBLE

			// Setting a `WebViewClient` keeps page navigation inside this `WebView` instead of
			// handing it to an external browser.
			requireView().findViewById<WebView>(R.id.mWebView).webViewClient = WebViewClient()
			requireView().findViewById<WebView>(R.id.mWebView)?.settings?.setSupportZoom(true)
			requireView().findViewById<WebView>(R.id.mWebView)?.settings?.javaScriptEnabled = true
			requireView().findViewById<WebView>(R.id.mWebView)?.loadUrl(url)

			requireView().findViewById<Button>(R.id.mBtnSignDoc)?.visibility = View.VISIBLE
			requireView().findViewById<Button>(R.id.mBtnSignDoc)?.let {
				val trans = TranslationsDataHelper.getInstance(context).getTranslation("crm_sign", "crm_sign")
				it.text = trans.value
			}

			requireView().findViewById<AppCompatCheckBox>(R.id.mCbReadDoc)?.let {
				val trans = TranslationsDataHelper.getInstance(context).getTranslation("read_doc", "read_doc")
				it.text = trans.value
			}
		}

		// This listener is attached in both branches, but in the empty branch the button is hidden
		// and can't be tapped; the current arguments are passed on to `ConfirmCredentialFragment`
		// as they are.
		requireView().findViewById<Button>(R.id.mBtnSignDoc)?.setOnClickListener {
			val fragment = Fragment.instantiate(context, ConfirmCredentialFragment::class.java.name, arguments).let { it as ConfirmCredentialFragment }
			fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
				override fun onClose() {}
			})

			// The fragment goes into `frame_main` on the back stack, so back returns here; the
			// four animations cover enter, exit, pop-enter and pop-exit.
			activity?.let {
				(it as BaseActivity).addFragmentBackStack(fragment, R.id.frame_main,
						R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
						R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
			}
		}
	}

	override fun addListener()
	{
		// Unchecking disables the button again, so signing is possible only while the box is
		// checked.
		requireView().findViewById<AppCompatCheckBox>(R.id.mCbReadDoc)?.setOnCheckedChangeListener { _, isChecked ->
			requireView().findViewById<Button>(R.id.mBtnSignDoc)?.isEnabled = isChecked
		}
	}

	override fun onConnectionOpen(task : BaseTask<*>?)
	{
		mLoading.show()
	}

	override fun onConnectionSuccess(task : BaseTask<*>?, data : Boolean?)
	{
		mLoading.dismiss()

		// Fades the viewer to alpha 0 over 200 ms, then hides it; `requireView()` in the end
		// action throws if the view is gone before the fade ends.
		requireView().findViewById<WebView>(R.id.mWebView)?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
			requireView().findViewById<WebView>(R.id.mWebView)?.visibility = View.GONE

			requireView().findViewById<TextView>(R.id.mTvMessage)?.let {
				val trans = TranslationsDataHelper.getInstance(context).getTranslation("crm_doc_sign_end", "crm_doc_sign_end")
				it.text = trans.value
			}

			requireView().findViewById<TextView>(R.id.mTvMessage)?.visibility = View.VISIBLE

			requireView().findViewById<Button>(R.id.mBtnSignDoc)?.let {
				val trans = TranslationsDataHelper.getInstance(context).getTranslation("crm_return_doc", "crm_return_doc")
				it.text = trans.value
			}
		}?.start()
	}

	/**
	 * On failure only the dialog is dismissed; the viewer and button stay as they were and no
	 * message is shown.
	 */
	override fun onConnectionError(task : BaseTask<*>?, exception : Exception?)
	{
		mLoading.dismiss()
	}
}
