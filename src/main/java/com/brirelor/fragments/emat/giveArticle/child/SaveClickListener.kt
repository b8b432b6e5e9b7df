/*
 * Saves the rows of the fragment's table as an issue/return request. An empty table shows an
 * error; otherwise a confirmation dialog opens, and its second callback shows a loading dialog,
 * refills the view model's request body and sends it. The reply callback closes the loading
 * dialog, then resets the pages on success or shows an error message on failure.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.adapters.emat.PagerSectionsAdapter
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.dialogs.emat.OneTextTwoButton
import com.brirelor.fragments.emat.giveArticle.container.GiveArticleFragment
import com.brirelor.utils.Utils
import com.brirelor.views.CantTouchViewPager
import com.brirelor.views.emat.table.TableView

class SaveClickListener(private val fragment: ListArticlesFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A missing table view or null data throws rather than counting as empty.
        val noLines = fragment.requireView().findViewById<TableView>(R.id.mTableView)?.data?.isEmpty()
            ?: throw NullPointerException()
        if (noLines) {
            OneTextOneImageDialog(
                fragment.context!!,
                "Veuillez remplir les champs obligatoires",
                R.drawable.ic_cross_inside_circle_red
            ).show()
        } else {

            // The first callback does nothing, so only the second one starts the save.
            OneTextTwoButton(fragment.context!!,
                fragment.mViewModel.mTransdataHelper.getTranslation("emat_do_you_save", "do you save?").value,
                {
                },
                {

                    val mSaveLoadingDialog = OneTextLoadingDialog(fragment.context!!, "Saving...")
                    mSaveLoadingDialog.show()

                    // Connectivity is read once, before sending; the request is sent either way
                    // and this flag only drives the early dismiss below.
                    val canSendToServer = Utils.isNetworkConnected(fragment.context!!)

                    val notEmptyLines = fragment.requireView().findViewById<TableView>(R.id.mTableView)?.data?.isNotEmpty()
                        ?: throw NullPointerException()
                    if (notEmptyLines) {
                        // Clearing first stops lines from an earlier attempt being sent again.
                        fragment.mViewModel.addIssueReturnBody.articleLines.clear()
                        for (line in fragment.requireView().findViewById<TableView>(R.id.mTableView)?.data
                            ?: throw NullPointerException()) {

                            // Only rows whose quantity does not exceed the available quantity
                            // are sent; a row with quantity equal to the available one, say 5 of
                            // 5, is kept.
                            if (line.quantity.toInt() <= line.quantityAvailable.toInt()) {
                                // ArticleLine is built on the body instance, and apply adds each
                                // filled line to the body's list.
                                fragment.mViewModel.addIssueReturnBody.ArticleLine().apply {
                                    this.partCode = line.article
                                    this.bincode = line.bincode
                                    this.quantity = line.quantity
                                    // When bonAServir is null, the pick code is not stored.
                                    this.bonAServir?.pickTicketCode = line.pickCode
                                    this.articleEntity = line.entity
                                    this.lot = line.lot
                                    fragment.mViewModel.addIssueReturnBody.articleLines.add(this)
                                }
                            }
                        }

                    }

                    // If the fragment has left its parent when the reply arrives, the callback
                    // returns at once and leaves the loading dialog as it is.
                    fragment.mViewModel.sendAddIssueReturn { isSuccess, message ->
                        if (fragment.parentFragment == null) return@sendAddIssueReturn
                        mSaveLoadingDialog.dismiss()
                        // On success the flow goes back to the first page: the search page at
                        // index 0 is cleared, the pager jumps there without animation and the tabs
                        // are disabled.
                        if (isSuccess) {

                            ((fragment.parentFragment as GiveArticleFragment).requireView().findViewById(R.id.mViewPagerGiveArticle) as CantTouchViewPager?)?.apply {
                                adapter?.let {
                                    ((it as PagerSectionsAdapter).fragments[0] as SearchGiveArticleFragment).clear()
                                }
                                this.setCurrentItem(0, false)
                            }
                            (fragment.parentFragment as GiveArticleFragment).enableTabs(false)

                            fragment.clear()

                            // The body and the parent's table are reset too, so the next save
                            // starts empty.
                            fragment.mViewModel.addIssueReturnBody.clear()
                            (fragment.parentFragment?.view?.findViewById(R.id.mTableView) as TableView?)?.data = ArrayList()
                            OneTextOneImageDialog(
                                fragment.parentFragment?.context!!,
                                fragment.mViewModel.mTransdataHelper.getTranslation("emat_save_succes", "success").value,
                                R.drawable.ic_success_svg
                            ).show()

                        } else {
                            // A non-empty message from the reply takes precedence over the
                            // translated fallback.
                            OneTextOneImageDialog(
                                fragment.parentFragment?.context!!,
                                if (!message.isNullOrEmpty()) message else fragment.mViewModel.mTransdataHelper.getTranslation("emat_no_save", "no save").value,
                                R.drawable.ic_cross_inside_circle_red
                            ).show()

                        }
                    }

                    // Offline, the loading dialog closes right away instead of waiting for the
                    // reply callback.
                    if (!canSendToServer) {
                        mSaveLoadingDialog.dismiss()
                    }

                }).show()
        }
    }
}
