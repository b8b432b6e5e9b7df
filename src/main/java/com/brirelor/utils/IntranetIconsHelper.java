/*
 * getInstance keeps one static helper and replaces it only when it gets a non-null icon set that
 * differs from the held one. Given null, it returns the existing helper, or creates one holding a
 * null set if there is none. getIcon maps each IntranetIcon value to a drawable resource through a
 * switch.
 */
package com.brirelor.utils;

import com.brirelor.R;

/**
 * Tab and button icons of the intranet screens for the icon set named by the "IntraIcon" config.
 * clear() drops the helper so the next module reads its own config.
 */
public class IntranetIconsHelper {

    public enum IntranetIcon {
        INTRANET_HOME, INTRANET_GROUP_FORM, INTRANET_GROUP_MEMBER, INTRANET_MESSAGE, INTRANET_GROUP_DOC,
        INTRANET_GROUP_PHOTO, INTRANET_GROUP_EVENT, INTRANET_GROUP_EVENT_CALENDAR, INTRANET_GROUP_SURVEY,
        INTRANET_IC_ATTACHMENT
    }

    private static IntranetIconsHelper mInstance;

    private final String mIconSet;

    private IntranetIconsHelper(String iconSet) {
        mIconSet = iconSet;
    }

    public static IntranetIconsHelper getInstance(String iconSet) {
        // Example: with set "A" held, a call with "B" builds a new helper, while a call with null
        // or "A" returns the held one.
        if (mInstance == null || (iconSet != null && !iconSet.equals(mInstance.mIconSet))) {
            mInstance = new IntranetIconsHelper(iconSet);
        }
        return mInstance;
    }

    public static void clear() {
        mInstance = null;
    }

    public int getIcon(IntranetIcon icon) {
        switch (icon) {
            case INTRANET_HOME: return R.drawable.infra_intranet_home;
            case INTRANET_GROUP_FORM: return R.drawable.infra_intranet_form;
            case INTRANET_GROUP_MEMBER: return R.drawable.infra_intranet_member;
            case INTRANET_MESSAGE: return R.drawable.infra_intranet_message;
            case INTRANET_GROUP_DOC: return R.drawable.infra_intranet_doc;
            case INTRANET_GROUP_PHOTO: return R.drawable.infra_intranet_photo;
            case INTRANET_GROUP_EVENT: return R.drawable.infra_intranet_event;
            case INTRANET_GROUP_EVENT_CALENDAR: return R.drawable.infra_intranet_event_calendar;
            case INTRANET_GROUP_SURVEY: return R.drawable.infra_intranet_survey;
            // The default branch serves INTRANET_IC_ATTACHMENT and any enum value without its own
            // case.
            default: return R.drawable.infra_intranet_attachment;
        }
    }
}
