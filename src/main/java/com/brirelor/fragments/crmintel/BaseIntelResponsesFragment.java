/*
 * Common base that lets the host refresh any response fragment by question id.
 */
package com.brirelor.fragments.crmintel;

import com.brirelor.fragments.main.BaseFragment;

public abstract class BaseIntelResponsesFragment extends BaseFragment {
    public abstract void updateQuestionData(long questionId);
}
