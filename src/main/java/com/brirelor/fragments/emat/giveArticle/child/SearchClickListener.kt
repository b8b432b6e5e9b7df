/*
 * Handles the search button of the give-article screen by turning the bill-of-sale and piece codes
 * into a list of articles that can be issued from the user's store. Each click first empties the
 * view model's article list. If neither field reports itself compulsory, it saves at once.
 * Otherwise each compulsory field gets its own AsyncTask: the background step looks up pick-ticket
 * parts and keeps those with enough stock, and the main-thread step appends them to the shared
 * list. It then either calls fragment.onSave() or clears that field and shows an error dialog.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

internal class SearchClickListener(private val fragment:SearchGiveArticleFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Starts every click from an empty list, so results from an earlier search are never
        // appended to.
        fragment.mViewModel.mListOfArticle.value = mutableListOf()
        // Neither field is compulsory: there is nothing to look up, and the return skips both
        // tasks.
        if (!fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtBs)?.isCompulsory()!! &&
            !fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtPieces)?.isCompulsory()!!){
            fragment.onSave()
            return
        }
        val context = fragment.context!!
        // One non-cancelable loading dialog is shared by both tasks; each task shows it before its
        // query and dismisses it when its result arrives.
        val dialog = OneTextLoadingDialog(context, "")
        dialog.setCancelable(false)

        // Bs lookup: the field text is used directly as the pick-ticket code.
        if (fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtBs)?.isCompulsory()!!){
            @SuppressLint("StaticFieldLeak")
            val task = object : AsyncTask<String, Void, List<PickTicketPart>>(){
                override fun onPreExecute() {
                    super.onPreExecute()
                    dialog.show()
                }

                override fun onPostExecute(result: List<PickTicketPart>?) {
                    super.onPostExecute(result)
                    dialog.dismiss()
                    (fragment.mViewModel.mListOfArticle.value as MutableList?)?.addAll(result!!.toMutableList())
                    // Assigns the same list back to value after the in-place addAll, so the
                    // holder's setter runs again with the new items.
                    fragment.mViewModel.mListOfArticle.value = fragment.mViewModel.mListOfArticle.value
                    // An empty result means no pick-ticket part matched a store part with enough
                    // stock.
                    if (result!!.isEmpty()){
                        // aucun article disponible : on vide le champ et on affiche l'erreur
                        fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtBs)?.setText("")
                        val context = fragment.context
                        val message = fragment.mViewModel.mTransdataHelper.getTranslation("error_picklist_part", "error_picklist_part").value
                        OneTextOneImageDialog(
                            context,
                            message,
                            R.drawable.ic_cross_inside_circle_red
                        ).show()
                    }else{
                        fragment.onSave()
                    }
                }
                // Runs off the main thread. It loads the pick-ticket parts for the code and the
                // parts stocked for the user's store entity, then joins them on article equal to
                // partCode.
                override fun doInBackground(vararg params: String?): List<PickTicketPart> {
                    // A null parameter becomes an empty code.
                    val code = params[0] ?: ""
                    val output:MutableList<PickTicketPart> = mutableListOf()
                    val list:List<PickTicketPart> = fragment.mViewModel.mPickTicketPartRepository.getAll(code)
                    val articles:MutableList<StorePart> = fragment.mViewModel.mStorePartRepository.getAll(
                        fragment.mViewModel.userStore.entity ?: ""
                    ).toMutableList()

                    // Every pick-ticket part is compared with every store part. A ticket part that
                    // matches several store entries is processed once per match, and each pass
                    // overwrites its fields.
                    list.forEach { data ->
                        articles.forEach { item ->
                            if (data.article == item.partCode){
                                val partStore =
                                    fragment.mViewModel.mPartStoreRepository.getPartStore(
                                        item.storeCode ?: "",
                                        item.partCode ?: ""
                                    )
                                val bincodes = fragment.mViewModel.mStorePartBinRepository.getAll(
                                    item.partCode ?: "",
                                    item.storeCode ?: ""
                                )
                                // Bin and lot are filled only when the part has exactly one bin in
                                // that store. With zero or several bins, they keep whatever the
                                // part already held. The lot is taken from the first lot row for
                                // that bin, or is empty if there are none.
                                if (  bincodes.size == 1) {
                                    data.bincode = bincodes[0].binCode ?: ""
                                    data.lot = fragment.mViewModel.mStorePartLotRepository.getAll(
                                        bincodes[0].partCode ?: "",
                                        bincodes[0].storeCode ?: "",
                                        bincodes[0].binCode ?: ""
                                    ).getOrNull(0)?.lot ?: ""
                                }
                                // The entity is set on every match, even when the stock check
                                // below rejects the part.
                                data.entity = item.entity ?: ""
                                val quantityNeeded = data.quantity.toInt()
                                // Gives null when there is no part-store row or it has no stock,
                                // and null excludes the part.
                                val quantityReceved = partStore?.stockQuantity?.toInt()
                                // Worked example: a need of 3 with a stock of 5 keeps the part; a
                                // need of 6 with a stock of 5 drops it; a stock of 0 drops it
                                // regardless of need.
                                if (quantityReceved != null && quantityReceved > 0 && quantityNeeded <= quantityReceved){
                                    // The stock value is copied as the available quantity shown
                                    // for the kept part.
                                    data.quantityAvailable = partStore?.stockQuantity ?: ""
                                    output.add(data)
                                }
                            }
                        }
                    }
                    return output
                }

            }
            // The Bs text is the single parameter; if the field is not found, an empty string is
            // passed.
            task.execute(fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtBs)?.text ?: "")
        }
        // This is not an else: when both fields are compulsory, both tasks run, and each may call
        // onSave or show its own error.
        if (fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtPieces)?.isCompulsory()!!){
            @SuppressLint("StaticFieldLeak")
            val task = object : AsyncTask<String, Void, List<PickTicketPart>>(){
                override fun onPreExecute() {
                    super.onPreExecute()
                    dialog.show()
                }

                override fun onPostExecute(result: List<PickTicketPart>?) {
                    super.onPostExecute(result)
                    dialog.dismiss()
                    (fragment.mViewModel.mListOfArticle.value as MutableList?)?.addAll(result!!.toMutableList())
                    fragment.mViewModel.mListOfArticle.value = fragment.mViewModel.mListOfArticle.value
                    if (result!!.isEmpty()){
                        // aucun article disponible : on vide le champ et on affiche l'erreur
                        fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtPieces)?.setText("")
                        val context = fragment.context

                        val message = fragment.mViewModel.mTransdataHelper.getTranslation("error_list_of_piece_part", "error_list_of_piece_part").value
                        OneTextOneImageDialog(
                            context,
                            message,
                            R.drawable.ic_cross_inside_circle_red
                        ).show()
                    }else{
                        fragment.onSave()
                    }
                }
                // Same join and stock filter as the Bs task. Here the parameter carries both the
                // piece code and the pick code, and each kept part is stamped with the pick code.
                override fun doInBackground(vararg params: String?): List<PickTicketPart> {
                    // paramètre attendu : "codePièce,codeBonDeSortie"
                    val parameters:List<String> = (params[0] ?: "").split(",")
                    val codePiece = parameters.getOrNull(0) ?: ""
                    val pkcd = parameters.getOrNull(1) ?: ""

                    val output:MutableList<PickTicketPart> = mutableListOf()
                    // The lookup uses the piece code, not the Bs code.
                    val list:List<PickTicketPart> = fragment.mViewModel.mPickTicketPartRepository.getAll(codePiece)
                    val articles:MutableList<StorePart> = fragment.mViewModel.mStorePartRepository.getAll(
                        fragment.mViewModel.userStore.entity ?: ""
                    ).toMutableList()
                    list.forEach { data ->
                        articles.forEach { item ->
                            if (data.article == item.partCode){
                                val partStore =
                                    fragment.mViewModel.mPartStoreRepository.getPartStore(
                                        item.storeCode ?: "",
                                        item.partCode ?: ""
                                    )
                                val bincodes = fragment.mViewModel.mStorePartBinRepository.getAll(
                                    item.partCode ?: "",
                                    item.storeCode ?: ""
                                )
                                if (  bincodes.size == 1) {
                                    data.bincode = bincodes[0].binCode ?: ""
                                    data.lot = fragment.mViewModel.mStorePartLotRepository.getAll(
                                        bincodes[0].partCode ?: "",
                                        bincodes[0].storeCode ?: "",
                                        bincodes[0].binCode ?: ""
                                    ).getOrNull(0)?.lot ?: ""
                                }
                                data.entity = item.entity ?: ""
                                val quantityNeeded = data.quantity.toInt()
                                val quantityReceved = partStore?.stockQuantity?.toInt()
                                if (quantityReceved != null && quantityReceved > 0 && quantityNeeded <= quantityReceved){
                                    data.quantityAvailable = partStore?.stockQuantity ?: ""
                                    // Only parts that pass the stock check receive the pick code.
                                    data.pickCode = pkcd
                                    output.add(data)
                                }
                            }
                        }
                    }
                    return output
                }

            }
            // Builds "pieces,bs" to match the split in doInBackground. A comma inside the pieces
            // text would move the boundary between the two codes.
            task.execute(
                "${fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtPieces)?.text ?: ""}" +
                        ",${fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtBs)?.text ?: ""}"
            )
        }
    }
}
