/*
 * Holds the current conversation as observable LiveData and the list of messages shown for it,
 * with no logic.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.objects.crm.AdsMessage

class MessageViewModel : ViewModel() {
    var mCurrentConversation = MutableLiveData<DigitalGroupConversation>()
    var messages: List<AdsMessage> =
        ArrayList()
}
