package com.brirelor.fragments.crm.groupV2.childs.user

import com.brirelor.fragments.crm.profile.FormFragment
import com.brirelor.objects.Form
import com.brirelor.objects.crm.FormEvent

/**
 * The feedback of an event: the form linked to the event's category, answered and sent as the
 * profile forms are, tied to the event and its category.
 */
class FeedBackFormFragment private constructor() {
    companion object {
        /**
         * The form given is changed in place: the event and category ids are written onto it
         * before FormFragment is built.
         */
        fun newInstance(form: Form, formEvent: FormEvent): FormFragment {
            form.eventId = formEvent.eventId
            form.eventCatId = formEvent.catId
            return FormFragment.newInstance(form, null, false)
        }
    }
}
