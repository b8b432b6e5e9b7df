package com.brirelor.fragments.crm.comercial;

import com.brirelor.objects.crm.InterventionProject;

/**
 * The forms of a maintenance ("MT") intervention project, listed and opened as the other
 * intervention projects' forms.
 */
public class InterventionMTFormFragment extends InterventionINFormFragment {
    /**
     * Its own factory so the instance created is this subclass; it sets the inherited project
     * field directly.
     */
    public static InterventionMTFormFragment newInstance(InterventionProject project) {
        InterventionMTFormFragment fragment = new InterventionMTFormFragment();
        fragment.mProject = project;
        return fragment;
    }
}
