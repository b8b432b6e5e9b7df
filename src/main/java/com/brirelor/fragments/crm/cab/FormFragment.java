/*
 * Shows one CAB form as a list of questions, lets the user answer them, stores the answers in
 * local tables and submits the form through a server task. The CAB and form come from newInstance
 * or the arguments, then loadData builds the question layout through loadAndShowQuestions, which
 * groups questions by step and, through loadFormProfile, prefills or drops questions based on the
 * user's profile. The form status sets the mode: at 1 or below the layout is editable, and above 1
 * the stored response is shown read only with its author and date. Limit checks in
 * loadAndShowQuestions and onLimitChanged enable or disable Save and Send together. isPaused makes
 * onLimitChanged return early while the fragment is paused or a submit is running.
 */
package com.brirelor.fragments.crm.cab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.cab.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.cab.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.cab.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.cab.FormStepTableAdapter;
import com.brirelor.controls.db.crm.cab.QuestionLinkedProfileTableAdapter;
import com.brirelor.controls.db.crm.cab.ThemeTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.ws.crm.SubmitCABFormTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.CAB;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.formquestion.DCFormQuestionView;
import com.brirelor.views.formquestion.DTFormQuestionView;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.brirelor.views.formquestion.INFormQuestionView;
import com.brirelor.views.formquestion.REFormQuestionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FormFragment extends BaseFragment implements View.OnClickListener, ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {

	/**
	 * Form being shown. Its status picks the mode, and Save and Send stamp project id, user name,
	 * response date and theme onto it.
	 */
	private Form mData;
	private CAB mCAB;
	/**
	 * Used only to print the response date in the read-only info text.
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Theme chosen in the dialog, or matched in loadData from the saved theme id. Save requires
	 * it; Send requires it only when at least one theme exists.
	 */
	Fournisseur mSelectedTheme;
	private ArrayList<Fournisseur> mThemes;
	private TextView mTvTheme, mTvStruct, mTvFormInfo;
	private EditText mEdtComment;
	private Button mBtnSave, mBtnSend,mBtnReject, mBtnValidate;
	private LoadingDialog mDialog;
	/**
	 * Steps of the form, reloaded in loadAndShowQuestions from the form id.
	 */
	ArrayList<FormStep> mSteps = new ArrayList<>();
	/**
	 * Questions grouped by step id, in ascending key order. It is filled only for status 1 or
	 * below, so for read-only forms it stays empty and Save's section-advance test fails on its
	 * size.
	 */
	Map<Long, List<FormQuestion>> mQuestionSteps = new TreeMap<>();
	FormQuestionsLayout mFormQuestionsLayout;
	FormQuestionsLayout mFormTraitQuestionsLayout;
	/**
	 * Profile key/value pairs of the current user; loadFormProfile reads the "AnnuaireCivilite"
	 * entry.
	 */
	Map<String, String> mProfileData;
	/**
	 * True while paused and from onConnectionOpen until the request succeeds or fails.
	 */
	boolean isPaused;

	public static final int CAPTURE_IMAGE = 1001, SELECT_PHOTO = 1002, DRAW_PICTURE = 1003;

	/**
	 * The CAB and form are kept in fields and also in the arguments, from which they are restored
	 * if the system recreates the fragment.
	 */
	public static FormFragment newInstance(@NonNull CAB cab, @NonNull Form form) {
		FormFragment formFragment = new FormFragment();
		formFragment.mCAB = cab;
		formFragment.mData = form;
		Bundle args = new Bundle();
		args.putSerializable("CAB", cab);
		args.putSerializable("FORM", form);
		formFragment.setArguments(args);
		return formFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_crm_ovourage_form, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		isPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, onLimitChanged ignores limit callbacks from the layout.
		isPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void initComponents() {
		// Only mData is tested. newInstance sets both fields together, so mCAB is reread in the
		// same branch.
		if (mData == null) {
			mCAB = (CAB) getArguments().getSerializable("CAB");
			mData = (Form) getArguments().getSerializable("FORM");
		}

		((CRMMainActivity) getActivity()).setNavTitle(mData.getTitle());

		mDialog = new LoadingDialog(getActivity());
		// Not cancelable, so the loading dialog shown in onConnectionOpen stays until success or
		// error dismisses it.
		mDialog.setCancelable(false);

		mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
		mTvFormInfo = (TextView) getView().findViewById(R.id.tv_form_info);

		mBtnSave = (Button) getView().findViewById(R.id.btn_save);
		mBtnSend = (Button) getView().findViewById(R.id.btn_send);
		mBtnValidate = (Button) getView().findViewById(R.id.btn_validate);
		mBtnReject = (Button) getView().findViewById(R.id.btn_reject);
		mTvStruct = (TextView) getView().findViewById(R.id.tv_structure_name);
		mTvTheme = (TextView) getView().findViewById(R.id.tv_theme_name);

		mFormQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_question_view);
		mFormTraitQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_trait_question_view);

		// Labels and hints come from the translation helper, keyed by the first argument.
		mBtnSend.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Envoyer").getValue());
		mBtnSave.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("save", "Save").getValue());
		mBtnValidate.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("validate", "Validate").getValue());
		mBtnReject.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("reject", "Reject").getValue());
		mEdtComment.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue());
		mTvStruct.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_structure", "Structure").getValue());
		getView().findViewById(R.id.layout_structure).setVisibility(View.GONE);
		mTvTheme.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_theme", "Theme").getValue());

		// Send is shown only on the last section. For example, with 3 sections getNumberSection()
		// - 1 is 2, so Send appears once newSection reaches 2. Both layouts toggle the same Send
		// button.
		mFormQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
			@Override
			public void onSectionChanged(int oldSection, int newSection) {
				if (newSection >= mFormQuestionsLayout.getNumberSection() - 1) {
					mBtnSend.setVisibility(View.VISIBLE);
				} else {
					mBtnSend.setVisibility(View.GONE);
				}
			}
		});

		mFormTraitQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
			@Override
			public void onSectionChanged(int oldSection, int newSection) {
				if (newSection >= mFormTraitQuestionsLayout.getNumberSection() - 1) {
					mBtnSend.setVisibility(View.VISIBLE);
				} else {
					mBtnSend.setVisibility(View.GONE);
				}
			}
		});

		// Runs last because it sets texts and visibilities on the views bound above.
		loadData();
	}

	@Override
	public void loadData() {

		// Loads the questions first; this also refreshes mSteps, mProfileData, mQuestionSteps and
		// the enabled state of Save and Send.
		loadAndShowQuestions(mData);

		mThemes = ThemeTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();

		// For status 0 or 1, the theme id stored by an earlier Save replaces the one on the form.
		// Status 2 and above keep the form's own value.
		if(mData.getStatus() < 2) {
			mData.setThemeId(FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance())
					.getThemeId(mData.getId(), mCAB.getCABId()));
		}

		// The theme row shows only when at least one theme exists. The form's theme id is then
		// matched by id.
		if (mData != null && !mThemes.isEmpty()) {

			for (Fournisseur fournisseur : mThemes) {
				if (mData.getThemeId() == fournisseur.getId()) {
					mSelectedTheme = fournisseur;
					break;
				}
			}

			// With a single theme and no match, that theme is preselected. For example, theme id 7
			// as the only entry and a form theme id of 0 selects theme 7.
			if (mThemes.size() == 1 && mSelectedTheme == null) {
				mSelectedTheme = mThemes.get(0);
			}

			if (mSelectedTheme != null) {
				mTvTheme.setText(mSelectedTheme.getName());
			}

			getView().findViewById(R.id.layout_theme).setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.layout_theme).setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		((CRMMainActivity) getActivity()).hideKeyboard();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Template in which "[FIELD]" is replaced by the label of the first missing field.
		final String compulsoryField = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();

		switch (v.getId()) {

			case R.id.btn_save:
				// Save and Send act only for status 2 or below. loadAndShowQuestions hides both
				// buttons when status is above 1.
				if (mData.getStatus() <= 2) {
					if(mSelectedTheme == null) {
						((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", mTvTheme.getHint()));
						return;
					}

					mData.setProjectId(String.valueOf(mCAB.getCABId()));
					mData.setUserName(SharedPreferenceHelper.getInstance(getActivity()).getCRMUserName());
					mData.setResponseDate(new Date().getTime());

					// Records the theme for this form and CAB, which loadData reads back for forms
					// with status below 2.
					FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance())
							.addOrUpdate(mData.getId(), mCAB.getCABId(), mSelectedTheme.getId());

					// On "SEC" stepped forms, Save moves to the next section and writes nothing
					// until the last section. For example, with 3 sections, Save on sections 0 and
					// 1 only advances, and on section 2 it stores the answers.
					if(mData.isStep() && mSteps.size() > 0 && mQuestionSteps.size() > 0 && mData.getStepType().equals("SEC")
							&& mFormQuestionsLayout.getCurrentSection() < mFormQuestionsLayout.getNumberSection() - 1) {
						mFormQuestionsLayout.showNextSection();
					} else {
						// Each question's stored rows are removed before its current answers are
						// added, so saving again replaces rows rather than duplicating them. A
						// question with no answers ends with no rows. For "SE" questions, the
						// child questions are stored, with the parent id and the child's section
						// id passed to remove.
						for (FormQuestion question : mFormQuestionsLayout.getData()) {
							if(question.getType().equals("SE")) {
								for (FormQuestion childQuestion : question.getChildQuestions()) {
									FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
											.remove(childQuestion.getId(), mData.getId(), mCAB.getCABId(), question.getId(), childQuestion.getSectionId());

									for (FormQuestionItem answer : childQuestion.getAnswers()) {
										FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
												.add(answer, childQuestion.getId(), mData.getId(), mCAB.getCABId());
									}
								}
							} else {
								FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
										.remove(question.getId(), mData.getId(), mCAB.getCABId());

								for (FormQuestionItem answer : question.getAnswers()) {
									FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
											.add(answer, question.getId(), mData.getId(), mCAB.getCABId());
								}
							}
						}
						Toast.makeText(getActivity(), TranslationsDataHelper.getInstance(getActivity()).getTranslation("form_save", "form_save").getValue(), Toast.LENGTH_LONG).show();
						// After the local write, the fragment leaves; nothing is sent to the
						// server on Save.
						getFragmentManager().popBackStack();
					}
				}
				break;

			case R.id.btn_send:
				if (mData.getStatus() <= 2) {

					// Unlike Save, Send goes on without a theme when the theme list is empty.
					if(mSelectedTheme == null && mThemes.size() > 0) {
						((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", mTvTheme.getHint()));
						return;
					}

					List<FormQuestion> questions = mFormQuestionsLayout.getData();

					// Validation stops at the first failing question and shows a single alert.
					// "DR" questions need a non-empty value for every config marked as a field,
					// looked up by column name. Other questions are checked only when
					// getIsRequired equals the exact string "true"; putting the literal first
					// makes a null flag count as not required.
					for (FormQuestion question : questions) {
						if (question.getType().equals("DR")) {
							for (DRConfigObject dr : question.getDRConfigs()) {
								if (dr.isField()) {
									DRAnswer drAnswer = question.getDrAnswers().get(dr.getColumnName());

									if (drAnswer == null || TextUtils.isEmpty(drAnswer.getValue())) {
										((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", dr.getDisplayName()));
										return;
									}
								}
							}
						} else if ("true".equals(question.getIsRequired()) && !mFormQuestionsLayout.isValid(question)) {
							((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", question.getTitle()));
							return;
						}
					}
					// Same stamping as Save. In addition, the chosen theme id is written onto the
					// form that is submitted.
					mData.setProjectId(String.valueOf(mCAB.getCABId()));
					mData.setUserName(SharedPreferenceHelper.getInstance(getActivity()).getCRMUserName());
					mData.setResponseDate(new Date().getTime());

					if(mSelectedTheme != null) {
						mData.setThemeId(mSelectedTheme.getId());
					}

					// Answers are stored locally with the same remove-then-add steps before
					// submitting, so they stay in the tables even if the request fails.
					for (FormQuestion question : questions) {

						if(question.getType().equals("SE")) {
					        for (FormQuestion childQuestion : question.getChildQuestions()) {
								FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
										.remove(childQuestion.getId(), mData.getId(), mCAB.getCABId(), question.getId(), childQuestion.getSectionId());

								for (FormQuestionItem answer : childQuestion.getAnswers()) {
									FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
											.add(answer, childQuestion.getId(), mData.getId(), mCAB.getCABId());
								}
							}
						} else {
							FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
									.remove(question.getId(), mData.getId(), mCAB.getCABId());

							for (FormQuestionItem answer : question.getAnswers()) {
								FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
										.add(answer, question.getId(), mData.getId(), mCAB.getCABId());
							}
						}
					}

					// The task reports back through the ApiListener callbacks below. Success
					// closes the fragment, and an error keeps it open with a network alert.
					new SubmitCABFormTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData, mCAB.getCABId()).execute();
				}
				break;

			case R.id.layout_theme:
				showDialogChooseTheme();
				break;
		}
	}

	@Override
	protected void addListener() {

		((CRMMainActivity) getActivity()).showNavBtnLeft();
		mBtnSave.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		mBtnValidate.setOnClickListener(this);
		mBtnReject.setOnClickListener(this);

		getView().findViewById(R.id.layout_structure).setOnClickListener(this);
		getView().findViewById(R.id.layout_theme).setOnClickListener(this);
	}

	/**
	 * Builds the question layout for the current mode and sets which panels and buttons are
	 * visible. For editable forms with no usable steps, it also sets whether Save and Send start
	 * enabled.
	 */
	private void loadAndShowQuestions(Form form) {
		// Loaded before filtering because loadFormProfile reads mProfileData.
		mProfileData = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());
		mSteps = FormStepTableAdapter.getInstance(IApplication.Companion.getMInstance())
				.getByFormId(mData.getId());

		// The trait question area is always hidden here.
		getView().findViewById(R.id.form_trait_question_layout).setVisibility(View.GONE);

		ArrayList<FormQuestion> data;
		// Status above 1: questions come with the stored response selected by getResponseId, and
		// the layout is disabled so answers can't change.
		if (mData.getStatus() > 1) {
			data = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions2(form.getId(),
					mData.getResponseId(), true);

			mFormQuestionsLayout.setEnabled(false);
			getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
			getView().findViewById(R.id.layout_form_info).setVisibility(View.VISIBLE);

			mBtnSave.setVisibility(View.GONE);
			mBtnSend.setVisibility(View.GONE);

			// Info text, for example a theme label, a newline, the theme name and a blank line,
			// then "By [USER] the [DATE]" with the date in dd/MM/yyyy taken from the response time
			// in milliseconds. The theme part is left out when the theme name is empty.
			StringBuilder stringBuilder = new StringBuilder();
			if(!TextUtils.isEmpty(mData.getThemeName())) {
				stringBuilder.append(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_fournisseur", "Theme").getValue());
				stringBuilder.append("\n");
				stringBuilder.append(mData.getThemeName());
				stringBuilder.append("\n");
				stringBuilder.append("\n");
			}
			stringBuilder.append(TranslationsDataHelper.getInstance(getActivity()).getTranslation("by_date", "By [USER] the [DATE]").getValue().replace("[USER]", mData.getUserName()).replace("[DATE]", mDateFormatter.format(new Date(mData.getResponseDate()))));
			mTvFormInfo.setText(stringBuilder.toString());

		} else {
			// A nonzero section id hides the add-form area, even though the form stays editable.
			if(mData.getSectionId() != 0) {
				getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
			}
			mFormQuestionsLayout.setEnabled(true);
			data = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions(form.getId(),
					mCAB.getCABId(), true);
		}

		ArrayList<FormQuestion> questions = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {

			FormQuestion question = data.get(i);

			// Questions whose type is not "PRO" are always kept. loadFormProfile runs only for
			// "PRO" questions and decides whether each one is kept; it prefills answers only while
			// status is below 2.
			if (!"PRO".equals(question.getQuestionType()) || loadFormProfile(question, form.getStatus() < 2)) {
				questions.add(question);
			}
		}

		// Questions with step id 0 or less join no group but stay in the flat list passed to init.
		// TreeMap keeps step ids in ascending order.
		Map<Long, List<FormQuestion>> stepQuestions = new TreeMap<>();
		if(mData.isStep()) {

			for (FormQuestion question : questions) {
				if(question.getStepId() > 0) {
					if (stepQuestions.containsKey(question.getStepId())) {
						stepQuestions.get(question.getStepId()).add(question);
					} else {
						ArrayList<FormQuestion> questionStep = new ArrayList<>();
						questionStep.add(question);
						stepQuestions.put(question.getStepId(), questionStep);
					}
				}
			}

			// Only editable forms keep the grouping, which Save uses to decide whether to advance
			// sections.
			if (mData.getStatus() <= 1) {
				mQuestionSteps = stepQuestions;
			}
		}

		// The stepped layout is used only when the form is stepped and both steps and grouped
		// questions exist; otherwise all questions are shown in one flat layout.
		if (mData.isStep() && mSteps.size() > 0 && stepQuestions.size() > 0) {
			mFormQuestionsLayout.init(mData, mSteps, stepQuestions, questions, Color.BLACK, this);
			if(mData.getStatus() <= 1) {
				// Multi-step "SEC" forms start with Send hidden; the section listener shows it on
				// the last section.
				if(mSteps.size() > 1 && mData.getStepType().equals("SEC")) {
					mBtnSend.setVisibility(View.GONE);
				}
			}
		} else {
			mFormQuestionsLayout.init(mData, questions, Color.BLACK, this);

			if(mData.getStatus() <= 1) {

				// Initial limit check, done only in the flat branch. For each question with a
				// limit other than empty or "NON", the title of the first answer is parsed as a
				// number for its type and passed to that view's validator. Types other than the
				// four listed pass. A parse failure or an empty answer list throws, which counts
				// as invalid; for example, an "IN" question with a limit and no answer disables
				// both buttons.
				boolean validToSave = true;
				List<FormQuestion> formQuestions = mFormQuestionsLayout.getData();

				for (FormQuestion question : formQuestions) {
					if (!TextUtils.isEmpty(question.getQuestionLimit()) && !question.getQuestionLimit().equals("NON")) {

						try {
							if (question.getType().equals("IN") || question.getType().equals("ST")) {
								validToSave = INFormQuestionView.isValidINQuestion(question, Long.parseLong(question.getAnswers().get(0).getTitle()));
								if (!validToSave) {
									break;
								}
							} else if (question.getType().equals("DC")) {
								validToSave = DCFormQuestionView.isValidDCQuestion(question, Double.parseDouble(question.getAnswers().get(0).getTitle()));
								if (!validToSave) {
									break;
								}
							} else if (question.getType().equals("RE")) {
								validToSave = REFormQuestionView.isValid(question, Double.parseDouble(question.getAnswers().get(0).getTitle()));
								if (!validToSave) {
									break;
								}
							} else if (question.getType().equals("DT")) {
								validToSave = DTFormQuestionView.isValidDTQuestion(question, Long.parseLong(question.getAnswers().get(0).getTitle()));
								if (!validToSave) {
									break;
								}
							}
						}catch (Exception e) {
							validToSave = false;
							break;
						}
					}
				}

				// Save and Send are always enabled or disabled together.
				if (validToSave) {
					mBtnSave.setEnabled(true);
					mBtnSend.setEnabled(true);
				} else {
					mBtnSave.setEnabled(false);
					mBtnSend.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Returns whether the question is kept, and may replace its answers or remove some of its
	 * options. isEnableProfile controls only the prefill part; the filtering by child type runs
	 * either way.
	 */
	private boolean loadFormProfile(FormQuestion question, boolean isEnableProfile) {
		// A question format of "NON" turns off prefill.
		if (isEnableProfile && !question.getQuestionFormat().equals("NON")) {

			// -5 links the question to the civility stored in the user profile
			if(question.getEventLinkedQuestionId() == -5) {
				String civilite = mProfileData.get("AnnuaireCivilite");

				if(civilite != null) {
					if (question.getType().equals("TX") || question.getType().equals("VO") ||
							question.getType().equals("TM") || question.getType().equals("IN") ||
							question.getType().equals("ST") || question.getType().equals("RC") ||
							question.getType().equals("BC") || question.getType().equals("QC") ||
							question.getType().equals("DC")) {

						// "M" gives the "civiliteM" translation; any other civility value, "W"
						// included, gives "civiliteW".
						String answerTitle = civilite.equals("M") ? "civiliteM" : "civiliteW";

						question.getAnswers().clear();
						FormQuestionItem answer = new FormQuestionItem();
						answer.setTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(answerTitle, answerTitle).getValue());
						question.addAnswer(answer);

					} else if (question.getType().equals("CB") || question.getType().equals("TN") ||
							question.getType().equals("CA") || question.getType().equals("CY") ||
							question.getType().equals("DL") || question.getType().equals("RB") ||
							question.getType().equals("TO") || question.getType().equals("IL") ||
							question.getType().equals("EM") || question.getType().equals("RI") ||
							question.getType().equals("CI")) {

						// For choice types, options are matched to the civility by title or item
						// value, ignoring case. A match replaces the answers, so with several
						// matches the last one wins; with none the answers stay as they were.
						for (FormQuestionItem answer : question.getQuestions()) {
							if (answer.getTitle().equalsIgnoreCase(civilite) ||
									civilite.equalsIgnoreCase(answer.getItemValue())) {
								question.getAnswers().clear();
								question.getAnswers().add(answer);
							}
						}
					}
				}
			} else if(question.getEventLinkedQuestionId() > 0) {
				// A positive linked id replaces the answers with the user's stored profile answers
				// for that id.
				question.getAnswers().clear();
				question.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(getActivity())
						.getAnswers(String.valueOf(question.getEventLinkedQuestionId()), getUserId()));
			}
		}

		// Child type 1 decides visibility. With civility linking (-5) and a known civility:
		// civility 0 hides the question, 1 needs "M", 2 needs "W", and 3 accepts either. For
		// example, civility 2 with profile "M" returns false. With no civility in the profile, the
		// method falls through and keeps the question.
		if (question.getChildType() == 1) {
			if(question.getEventLinkedQuestionId() == -5) {
				String civilite = mProfileData.get("AnnuaireCivilite");

				if(civilite != null) {
					if(question.getCivility() == 0) {
						return false;
					} else if(question.getCivility() == 1 && civilite.equals("M") ||
							question.getCivility() == 2 && civilite.equals("W") ||
							question.getCivility() == 3 && (civilite.equals("M") || civilite.equals("W"))) {
						return true;
					}

					return false;
				}
			} else {
				// Other questions of child type 1 are kept only when isContains accepts the user
				// against the linked profile ids. With no linked ids, the question is kept.
				List<Long> equipements = QuestionLinkedProfileTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByQuestionId(question.getId());
				if (equipements.size() > 0) {
					return ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
							.isContains(getUserId(), equipements);
				}
			}
		} else if (question.getChildType() == 2) {
			// Child type 2 removes options whose profile item id is positive and not found for the
			// user. After a removal, i-- re-checks the same index; for example, removing the
			// option at index 2 shifts the next option into index 2, which is tested next.
			for (int i = 0; i < question.getQuestions().size(); i++) {
				FormQuestionItem item = question.getQuestions().get(i);
				if (item.getProfileItemId() > 0) {
					if (!ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
							.isContains(getUserId(), item.getProfileItemId())) {
						question.getQuestions().remove(item);
						i--;
					}
				}
			}
		}

		// Every other path keeps the question.
		return true;
	}

	/**
	 * CRM user id from preferences, used for profile lookups and for the submit task.
	 */
	private String getUserId() {
		return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
	}

	private void showDialogChooseTheme() {
		((BaseActivity) getActivity()).hideKeyboard();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Names are added in mThemes order, so the clicked index maps straight back to mThemes.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_list_item_single_choice);
		for (int i = 0; i < mThemes.size(); i++) {
			Fournisseur theme = mThemes.get(i);
			adapter.add(theme.getName());
			if(mSelectedTheme != null) {
				boolean isSelected = mSelectedTheme.getId() == theme.getId();
			}
		}
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				mSelectedTheme = mThemes.get(which);
				mTvTheme.setText(mSelectedTheme.getName());
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onConnectionOpen(BaseTask task) {
		// The dialog is shown only if it is not already up, so a repeated open call doesn't stack
		// dialogs.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
		// Limit callbacks are ignored while the request runs.
		isPaused = true;
	}

	@Override
	public void onConnectionSuccess(BaseTask task, Object result) {
		mDialog.dismiss();

		// Only a finished submit closes the form.
		if (task instanceof SubmitCABFormTask) {
			getFragmentManager().popBackStack();
		}
		isPaused = false;
	}

	@Override
	public void onConnectionError(BaseTask task, Exception error) {
		// On error the fragment stays open, and the answers already written before submitting
		// remain stored.
		mDialog.dismiss();
		((BaseActivity) getActivity()).showNetworkError();
		isPaused = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the main layout for status 1 or below and to the trait layout for status 4
		// or 5; any other status drops them.
		if(mData.getStatus() <= 1) {
			mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
		} else if(mData.getStatus() == 4 || mData.getStatus() == 5) {
			mFormTraitQuestionsLayout.onActivityResult(requestCode, resultCode, data);
		}
	}

	boolean isAddingZoneImage;
	@Override
	public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent intent, int requestCode) {
		isAddingZoneImage = false;
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] permissions, int requestCode) {
		// Requesting from the fragment makes the answer arrive at this fragment's
		// onRequestPermissionsResult.
		requestPermissions(permissions, requestCode);
	}

	@Override
	public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View v) {
		// Buttons passed in by a question layout get the CRM background; getButtonTextColor pairs
		// it with white text.
		v.setBackgroundResource(R.drawable.bg_crm_button);
	}

	@Override
	public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
		return Color.WHITE;
	}

	@Override
	public void onLimitChanged(FormQuestion question, boolean oldValid, boolean newValid) {
		// Ignored while paused or when the changed question has no limit, or its limit is "NON".
		if(isPaused || TextUtils.isEmpty(question.getQuestionLimit()) || question.getQuestionLimit().equals("NON")) {
			return;
		}

		// When the changed question becomes valid, every other limited question is re-checked with
		// the same parsing rules as loadAndShowQuestions. The changed question is skipped because
		// newValid already gives its state.
		if (newValid) {
			boolean validToSave = true;

			List<FormQuestion> questions = mFormQuestionsLayout.getData();

			for (FormQuestion q : questions) {
				if(TextUtils.isEmpty(q.getQuestionLimit()) || q.getQuestionLimit().equals("NON") ||
						question.getId().equals(q.getId())) {
					continue;
				}

				try {
					if (q.getType().equals("IN") || q.getType().equals("ST")) {
						validToSave = INFormQuestionView.isValidINQuestion(q, Long.parseLong(q.getAnswers().get(0).getTitle()));
						if (!validToSave) {
							break;
						}
					} else if (q.getType().equals("DC")) {
						validToSave = DCFormQuestionView.isValidDCQuestion(q, Double.parseDouble(q.getAnswers().get(0).getTitle()));
						if (!validToSave) {
							break;
						}
					} else if (q.getType().equals("RE")) {
						validToSave = REFormQuestionView.isValid(q, Double.parseDouble(q.getAnswers().get(0).getTitle()));
						if (!validToSave) {
							break;
						}
					} else if (q.getType().equals("DT")) {
						validToSave = DTFormQuestionView.isValidDTQuestion(q, Long.parseLong(q.getAnswers().get(0).getTitle()));
						if (!validToSave) {
							break;
						}
					}
				}catch (Exception e) {
					validToSave = false;
					break;
				}
			}

			if (validToSave) {
				mBtnSave.setEnabled(true);
				mBtnSend.setEnabled(true);
			} else {
				mBtnSave.setEnabled(false);
				mBtnSend.setEnabled(false);
			}

		} else {
			// An invalid value disables both buttons at once. The alert with the question's limit
			// message appears only when the limit type is "ALE" and oldValid was also false.
			mBtnSave.setEnabled(false);
			mBtnSend.setEnabled(false);

			if (!oldValid && question.getQuestionLimitType().equals("ALE")) {
				((BaseActivity) getActivity()).showAlert(question.getQuestionLimitMessage());
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results are passed only to the main question layout.
		mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
