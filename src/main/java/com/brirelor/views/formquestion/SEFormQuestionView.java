/*
 * Shows a repeatable group of sub-questions for one form question. Each block is a
 * FormQuestionsToggleView holding clones of the question's linked questions, and the add button
 * appends a new block. The question's child list is the data model: blocks are grouped by section
 * id, new blocks get fresh negative ids, and deleting a block removes its questions from that
 * list. The static uniqueInstanceId map, keyed by this view's random content description, collects
 * the first answer titles of EQ questions across blocks. init must run after the fields are set,
 * because it reads mForm, mParent and mCallback while building blocks.
 */
package com.brirelor.views.formquestion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirelor.R;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

public class SEFormQuestionView extends BaseFormQuestionView {

    /**
     * Shared by every instance. It maps a view's content description to the first answer titles of
     * that view's EQ questions, in insertion order and without duplicates. This class only adds
     * entries and never removes them.
     */
    static HashMap<String, LinkedHashSet<String>> uniqueInstanceId = new HashMap<>();
    ImageView mBtnAdd;
    /**
     * Container for the blocks. Every child added here is a FormQuestionsToggleView, and the add
     * button's cast relies on that.
     */
    private LinearLayout mLlGroupFormQuestions;
    private FormQuestionsLayout.FormQuestionLayoutCallBack mCallback;
    private FormQuestionsLayout mParent;
    private Form mForm;

    public SEFormQuestionView(Context context, List<FormQuestion> questions, FormQuestion question, int textColor, boolean readOnly, Form form, FormQuestionsLayout parent, FormQuestionsLayout.FormQuestionLayoutCallBack callBack) {
        super(context, questions, question, textColor, readOnly);
        // The random "se" tag is this view's key in uniqueInstanceId and is handed to each block
        // through setSeViewId. It must be set before init, which reads it.
        setContentDescription("se" + new Random().nextInt());
        this.mCallback = callBack;
        this.mParent = parent;
        this.mForm = form;

        // Called last so that the callback, parent and form are already in place when blocks are
        // built.
        init();
    }

    @Override
    protected void init() {
        super.init();
        // EVE or PRO questions in FNM or FMJ format are disabled. This runs before mBtnAdd is
        // looked up, which is why setEnabled checks it for null.
        if (mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO"))) {
            if (mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
                setEnabled(false);
            }
        }
        mBtnAdd = (ImageView) findViewById(R.id.btn_add);
        mLlGroupFormQuestions = (LinearLayout) findViewById(R.id.mLlGroupFormQuestions);

        // Without linked questions there is nothing to repeat, so no blocks are built and the
        // button stays hidden.
        if (mQuestion.getLinkedQuestions().size() == 0) {
            mBtnAdd.setVisibility(GONE);
        } else {
            if (isEnabled()) {
                mBtnAdd.setVisibility(VISIBLE);
            }

            // A question with no children yet is seeded with one block of clones, all under
            // section id -1. Clones are used so the linked questions themselves are not put into
            // the child list.
            if (mQuestion.getChildQuestions().size() == 0) {
                for (FormQuestion fq : mQuestion.getLinkedQuestions()) {
                    FormQuestion newFQ = fq.clone();
                    newFQ.setSectionId(-1);
                    mQuestion.getChildQuestions().add(newFQ);
                }
            }

            // Counts the children per section id, and each key becomes one block. For children
            // with section ids -1, -1, -2, -2 the map is {-1: 2, -2: 2}, which gives two blocks of
            // two questions each.
            HashMap<Long, Long> uniqueItemNumHashMap = new HashMap<>();
            for (FormQuestion fq : mQuestion.getChildQuestions()) {
                Long uniqueInstanceIdCounting = uniqueItemNumHashMap.get(fq.getSectionId());
                if (uniqueInstanceIdCounting == null)
                    uniqueInstanceIdCounting = 0l;

                uniqueItemNumHashMap.put(fq.getSectionId(), uniqueInstanceIdCounting + 1);

                // On a form with status above 0, only children whose required flag is the string
                // "true" stay editable. All others become read-only.
                if (mForm != null && mForm.getStatus() > 0) {
                    if (fq.getIsRequired().equals("true")) {
                        fq.setOuvrageFormQuestIsReadOnly(false);
                    } else {
                        fq.setOuvrageFormQuestIsReadOnly(true);
                    }
                }
            }

            // Blocks are added in HashMap key order, which need not match the order of the
            // sections in the child list.
            for (final long sectionId : uniqueItemNumHashMap.keySet()) {
                final List<FormQuestion> fqs = new ArrayList<>();
                for (FormQuestion fq : mQuestion.getChildQuestions()) {
                    if (uniqueItemNumHashMap.get(sectionId) <= 0)
                        break;

                    // Collects this section's children in list order. The first one supplies the
                    // block title when the block is saved.
                    if (fq.getSectionId() == sectionId) {
                        fqs.add(fq);

                        // An EQ question whose first answer has a non-empty title registers that
                        // title under this view's key.
                        if (fq.getType().equals("EQ") && !fq.getAnswers().isEmpty() && !fq.getAnswers().get(0).getTitle().isEmpty()) {
                            LinkedHashSet<String> tempLinkedHashSet = uniqueInstanceId.get(getContentDescription().toString());
                            if (tempLinkedHashSet == null) {
                                tempLinkedHashSet = new LinkedHashSet<>();
                            }

                            tempLinkedHashSet.add(fq.getAnswers().get(0).getTitle());
                            uniqueInstanceId.put(getContentDescription().toString(), tempLinkedHashSet);
                        }
                    }
                }

                final FormQuestionsToggleView formQuestionsLayout = new FormQuestionsToggleView(getContext());

                formQuestionsLayout.setSeViewId(getContentDescription().toString());
                formQuestionsLayout.setId(new Random().nextInt());

                // A form with no positive saved id shows its blocks without a title. A saved form
                // shows them collapsed.
                if (mForm != null && mForm.getSavedId() <= 0) {
                    formQuestionsLayout.hideTitle();
                } else {
                    formQuestionsLayout.collapse();
                }

                formQuestionsLayout.setEnabled(isEnabled());

                // Status 2 hides each block's buttons and the add button.
                if (mForm != null && mForm.getStatus() == 2) {
                    formQuestionsLayout.hideLlButton();
                    mBtnAdd.setVisibility(GONE);
                }

                // Saving a block shows its title, collapses it, sets the title from its first
                // question and records an EQ title, the same way as during setup.
                formQuestionsLayout.setMOnClickEquipment(new FormQuestionsLayout.OnClickEquipment() {
                    @Override
                    public void onClickSaveEQ() {
                        formQuestionsLayout.showTitle();
                        formQuestionsLayout.collapse();

                        formQuestionsLayout.setTitle(fqs.get(0));

                        if (fqs.get(0).getType().equals("EQ") && !fqs.get(0).getAnswers().isEmpty() && !fqs.get(0).getAnswers().get(0).getTitle().isEmpty()) {
                            LinkedHashSet<String> tempLinkedHashSet = uniqueInstanceId.get(getContentDescription().toString());
                            if (tempLinkedHashSet == null) {
                                tempLinkedHashSet = new LinkedHashSet<>();
                            }

                            tempLinkedHashSet.add(fqs.get(0).getAnswers().get(0).getTitle());
                            uniqueInstanceId.put(getContentDescription().toString(), tempLinkedHashSet);
                        }
                    }
                });

                // initQuestions runs after the save hook is set. It receives the block's own list,
                // whose items are the same objects held in the child list.
                formQuestionsLayout.initQuestions(mForm, fqs, mTextColor, mParent, mCallback);

                // Delete asks for confirmation first. OK removes the block's questions from the
                // child list and removes its view; cancel only closes the dialog.
                formQuestionsLayout.setDeleteListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(TranslationsDataHelper.getInstance(getContext()).getTranslation("confirm_delete_at_form", "confirm_delete_at_form").getValue());
                        builder.setPositiveButton(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_ok", "crm_ok").getValue(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // removeAll drops every child that is equal to an item of the
                                // block's data.
                                mQuestion.getChildQuestions().removeAll(formQuestionsLayout.getData());
                                mLlGroupFormQuestions.removeView(formQuestionsLayout);
                            }
                        });

                        builder.setNegativeButton(TranslationsDataHelper.getInstance(getContext()).getTranslation("cancel", "cancel").getValue(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
                mLlGroupFormQuestions.addView(formQuestionsLayout);
            }
        }

        // The listener is set even when the button is hidden.
        mBtnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every existing block is saved (collapsed and titled) before a new one opens, so
                // only the newest block is expanded.
                for (int i = 0; i < mLlGroupFormQuestions.getChildCount(); i++) {

                    FormQuestionsToggleView child = (FormQuestionsToggleView) mLlGroupFormQuestions.getChildAt(i);
                    if (child.getMOnClickEquipment() != null) {
                        child.getMOnClickEquipment().onClickSaveEQ();
                    }
                }

                //Generate a new sectionId
                long sectionId = -1;
                // The new section id is one below the last child's id if that id is negative, and
                // -1 otherwise. A last id of -2 gives -3; an empty list or a last id of 7 gives
                // -1.
                if (mQuestion.getChildQuestions().size() > 0) {
                    long lastSectionId = mQuestion.getChildQuestions().get(mQuestion.getChildQuestions().size() - 1).getSectionId();
                    if (lastSectionId < 0) {
                        sectionId = lastSectionId - 1;
                    }
                }

                final List<FormQuestion> formQuestions = new ArrayList<>();
                // Each linked question is cloned into both the child list and the block's list, so
                // deleting the block removes exactly these objects.
                for (FormQuestion fq : mQuestion.getLinkedQuestions()) {
                    FormQuestion fqq = fq.clone();
                    fqq.setSectionId(sectionId);
                    mQuestion.getChildQuestions().add(fqq);
                    formQuestions.add(fqq);
                }

                final FormQuestionsToggleView view1 = new FormQuestionsToggleView(getContext());
                view1.setId(new Random().nextInt());
                view1.setSeViewId(getContentDescription().toString());
                // A new block starts untitled and expanded until it is saved.
                view1.hideTitle();
                view1.expand();
                view1.setEnabled(isEnabled());

                view1.setMOnClickEquipment(new FormQuestionsLayout.OnClickEquipment() {
                    @Override
                    public void onClickSaveEQ() {
                        view1.showTitle();
                        view1.collapse();

                        view1.setTitle(formQuestions.get(0));

                        if (formQuestions.get(0).getType().equals("EQ") && !formQuestions.get(0).getAnswers().isEmpty() && !formQuestions.get(0).getAnswers().get(0).getTitle().isEmpty()) {

                            LinkedHashSet<String> tempLinkedHashSet = uniqueInstanceId.get(getContentDescription().toString());
                            if (tempLinkedHashSet == null) {
                                tempLinkedHashSet = new LinkedHashSet<>();
                            }
                            tempLinkedHashSet.add(formQuestions.get(0).getAnswers().get(0).getTitle());
                            uniqueInstanceId.put(getContentDescription().toString(), tempLinkedHashSet);
                        }
                    }
                });

                view1.initQuestions(mForm, formQuestions, mTextColor, mParent, mCallback);
                view1.setDeleteListener(new OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(TranslationsDataHelper.getInstance(getContext()).getTranslation("confirm_delete_at_form", "confirm_delete_at_form").getValue());
                        builder.setPositiveButton(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_ok", "crm_ok").getValue(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Removes the clones made for this block from the child list.
                                mQuestion.getChildQuestions().removeAll(formQuestions);
                                mLlGroupFormQuestions.removeView(view1);
                            }
                        });

                        builder.setNegativeButton(TranslationsDataHelper.getInstance(getContext()).getTranslation("cancel", "cancel").getValue(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

                mLlGroupFormQuestions.addView(view1);
            }
        });

        // Runs after all blocks are built so it overrides the earlier visibility settings: the
        // button shows only when enabled, linked questions exist and the form status is not 2.
        if (isEnabled() && mQuestion.getLinkedQuestions().size() > 0) {
            if (mForm != null && mForm.getStatus() == 2) {
                mBtnAdd.setVisibility(GONE);
            } else {
                mBtnAdd.setVisibility(VISIBLE);
            }
        } else {
            mBtnAdd.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Keeps the add button in step with the enabled state alone. The visibility rule at the
        // end of init also weighs linked questions and status 2; this override does not.
        super.setEnabled(enabled);
        // mBtnAdd is still null when init disables the view, because that happens before the
        // button is found.
        if (mBtnAdd != null) {
            if (isEnabled()) {
                mBtnAdd.setVisibility(VISIBLE);
            } else {
                mBtnAdd.setVisibility(GONE);
            }
        }
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_se;
    }
}
