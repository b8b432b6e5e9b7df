/*
 * Declares write-only storage for ProfileQuestionItem: a list insert and a full delete, with no
 * read.
 */
package com.brirelor.controls.db.crm.profileV2.source

import com.brirelor.controls.db.crm.profileV2.entities.ProfileQuestionItem

interface ProfileQuestionItemSource {
    fun insert(list:List<ProfileQuestionItem>?)

    fun delete()
}
