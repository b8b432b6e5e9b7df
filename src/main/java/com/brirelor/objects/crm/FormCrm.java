package com.brirelor.objects.crm;

import com.brirelor.objects.Form;

/**
 * A form of the external meeting (MeetingExt) calls: a Form under the name those calls use.
 */
public class FormCrm extends Form {
    /**
     * Pinned so this subclass keeps one Java serialization version id.
     */
    private static final long serialVersionUID = 1L;
}
