package com.brirelor.viewmodels.emat

/*
 * The receipt and store-part callbacks were split out under two names each; these point the
 * second names at the classes that hold the work.
 */

/** The receipt-registration callback, as its follow-up tasks name it. */
typealias AddPoReceiptHandler = AddPoReceiptCallback

/** The receipt-sync callback, as its parse task names it. */
typealias SyncPOReceiptCallback = SyncPoReceiptCallback

/** The task that parses a receipt-sync reply. */
typealias SyncPoReceiptResponseTask = SyncPOReceiptParseTask

/** The store-part callback, as its row task names it. */
typealias StorePartCallback = GetStorePartCallback

/** The task that stores one store-part row. */
typealias GetStorePartTask = StorePartTask

/** Finish handlers of packing slip moves whose outcome nobody reads. */
internal val PackingSlipCallback = EmptyFinish
/**
 * Both names point to the same EmptyFinish object, so a finish handed to either one does the same
 * thing.
 */
internal val PackingSlipMoveFinished = EmptyFinish
