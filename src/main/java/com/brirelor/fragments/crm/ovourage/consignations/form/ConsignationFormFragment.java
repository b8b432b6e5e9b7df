/*
 * Shows an item's first form, and sometimes a second one, as dynamic question layouts. Questions
 * are loaded from local tables. The status of the first form (mForm1) decides which layout is
 * editable, which buttons appear and which form a save or send submits. Button clicks start
 * background tasks that report back through the ApiListener callbacks. Those callbacks dismiss a
 * non-cancelable loading dialog and then either pop this fragment or replace it with a new
 * instance built from refreshed forms. The isPaused flag is shared by the lifecycle, the task
 * callbacks and onLimitChanged. The form fields must be set, by newInstance or from the arguments,
 * before initComponents calls loadData.
 */
package com.brirelor.fragments.crm.ovourage.consignations.form;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.consignation.entity.Consignation;
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.controls.db.crm.ovourage.TeamTableAdapter;
import com.brirelor.controls.ws.crm.OvourageValidateFormTask;
import com.brirelor.controls.ws.crm.SubmitConsignationFormTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.viewmodels.crm.CRMMainViewModel;
import com.brirelor.views.formquestion.DCFormQuestionView;
import com.brirelor.views.formquestion.DTFormQuestionView;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.brirelor.views.formquestion.INFormQuestionView;
import com.brirelor.views.formquestion.REFormQuestionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsignationFormFragment extends BaseFragment implements View.OnClickListener, ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {

	/**
	 * Request codes checked in onActivityResult: only CAPTURE_IMAGE and SELECT_PHOTO have an extra
	 * read here, and DRAW_PICTURE, like any other code, only gets forwarded to a layout.
	 */
	public static final int CAPTURE_IMAGE = 1001; //camera
	public static final int SELECT_PHOTO = 1002; //image gallery
	public static final int DRAW_PICTURE = 1003;

	/**
	 * Scoped to the host activity, so every fragment of that CRMMainActivity shares this instance;
	 * it is handed to the submit tasks and read for the consignation on success.
	 */
	public CRMMainViewModel mViewModel;
	private EditText mEdtComment;
	private TextView mTvFormInfo;

	private Button mBtnSave, mBtnSend, mBtnValidate, mBtnReject, mBtnDeconsigner;
	private LoadingDialog mDialog;
	private Ovourage mOvourage;
	/**
	 * mForm1's status drives all branching; mForm2 is shown in mFormTraitQuestionsLayout and
	 * submitted by save or send whenever mForm1's status is not 0.
	 */
	private Form mForm1, mForm2;
	private String mType;
	FormQuestionsLayout mFormQuestionsLayout;
	FormQuestionsLayout mFormTraitQuestionsLayout;
	/**
	 * Used only to print the response date in the info text as day/month/four-digit year.
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Fields are set directly and also put in the arguments, from which a fragment re-created by
	 * the system gets its ovourage, forms and type back.
	 */
	public static ConsignationFormFragment newInstance(@NonNull Ovourage ovourage, @NonNull Form form, String type) {
		ConsignationFormFragment fragment = new ConsignationFormFragment();
		fragment.mOvourage = ovourage;
		fragment.mForm1 = form;
		fragment.mType = type;
		Bundle args = new Bundle();
		args.putSerializable("OVOURAGE", ovourage);
		args.putSerializable("FORM1", form);
		args.putString("TYPE", type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Two-form variant; form2 may be null, and then the second layout stays hidden and save or
	 * send do nothing unless the status is 0.
	 */
	public static ConsignationFormFragment newInstance(@NonNull Ovourage ovourage, @NonNull Form form1, Form form2, String type) {
		ConsignationFormFragment fragment = new ConsignationFormFragment();
		fragment.mOvourage = ovourage;
		fragment.mForm1 = form1;
		fragment.mForm2 = form2;
		fragment.mType = type;
		Bundle args = new Bundle();
		args.putSerializable("OVOURAGE", ovourage);
		args.putSerializable("FORM1", form1);
		args.putSerializable("FORM2", form2);
		args.putString("TYPE", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() != null) {
			// The cast requires the host to be a CRMMainActivity; when detached, mViewModel stays
			// null and the submit tasks and onActivityResult would get null.
			mViewModel = ViewModelProviders.of(((CRMMainActivity) getActivity())).get(CRMMainViewModel.class);
		}


		// Static hook the question layouts use to reach a fragment; each onCreate overwrites it,
		// so the most recently created instance receives the calls.
		FormQuestionsLayout.sConsignationFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_consignation_form_dynamic, container, false);
	}

	/**
	 * Cleared each time a layout starts an activity for a result.
	 */
	boolean isAddingZoneImage;

	@Override
	public void onStart() {
		super.onStart();
		this.isPaused = false;
	}

	/**
	 * True between onPause and the next onStart or onResume, and from onConnectionOpen until the
	 * task succeeds or fails; onLimitChanged ignores changes while it is set.
	 */
	boolean isPaused = false;

	@Override
	public void onResume() {
		super.onResume();
		this.isPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		this.isPaused = true;
	}

	@Override
	protected void initComponents() {
		// A null mForm1 means newInstance did not set the fields, as when the system re-creates
		// the fragment, so they are restored from the arguments; FORM2 comes back null if it was
		// never stored.
		if (mForm1 == null) {
			mOvourage = (Ovourage) getArguments().getSerializable("OVOURAGE");
			mForm1 = (Form) getArguments().getSerializable("FORM1");
			mForm2 = (Form) getArguments().getSerializable("FORM2");
			mType = getArguments().getString("TYPE");
		}
		mDialog = new LoadingDialog(getActivity());
		// Not cancelable, so the user cannot leave while a task runs; only the success and error
		// callbacks dismiss it.
		mDialog.setCancelable(false);

		mEdtComment = getView().findViewById(R.id.edt_comment);
		mTvFormInfo = getView().findViewById(R.id.tv_form_info);
		mBtnSave = getView().findViewById(R.id.btn_save);
		mBtnSend = getView().findViewById(R.id.btn_send);
		mBtnValidate = getView().findViewById(R.id.btn_validate);
		mBtnReject = getView().findViewById(R.id.btn_reject);
		mBtnDeconsigner = getView().findViewById(R.id.btn_deconsigner);
		mFormQuestionsLayout = getView().findViewById(R.id.form_question_view);
		mFormTraitQuestionsLayout = getView().findViewById(R.id.form_trait_question_view);
		if (getActivity() != null) {
			FormQuestionsLayout.sActivity = getActivity();
		}

		// Each label is the translation for the first key, with the second string as the fallback
		// text.
		mBtnSend.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Envoyer").getValue());
		mBtnSave.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("save", "Save").getValue());
		mBtnValidate.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("validate", "Validate").getValue());
		mBtnReject.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("reject", "Reject").getValue());
		mBtnDeconsigner.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_deconsigner", "Deconsigner").getValue());
		mEdtComment.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue());

		// Send shows only on the last section: with 3 sections, newSection 2 gives 2 >= 2 and the
		// button is visible, while newSection 1 hides it. Both listeners drive the same button.
		mFormQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
			@Override
			public void onSectionChanged(int previousSection, int newSection) {
				if (newSection >= mFormQuestionsLayout.getNumberSection() - 1) {
					mBtnSend.setVisibility(View.VISIBLE);
				} else {
					mBtnSend.setVisibility(View.GONE);
				}
			}
		});

		mFormTraitQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
			@Override
			public void onSectionChanged(int previousSection, int newSection) {
				if (newSection >= mFormTraitQuestionsLayout.getNumberSection() - 1) {
					mBtnSend.setVisibility(View.VISIBLE);
				} else {
					mBtnSend.setVisibility(View.GONE);
				}
			}
		});
		// Runs last because question loading needs the views and the restored form fields.
		loadData();
	}

	@Override
	public void loadData() {
		loadAndShowQuestions();
	}


	@Override
	public void onDestroyView() {
		((CRMMainActivity) getActivity()).hideKeyboard();
		super.onDestroyView();
	}


	/**
	 * Valide the forms data before any action
	 */
	private int validate(List<FormQuestion> mFormQuestions, FormQuestionsLayout formQuestionsLayout) {
		// The template holds a [FIELD] placeholder that is replaced by the name of the first field
		// that fails.
		String error_compulsary = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
		// Stops at the first failure, shows one alert and returns -1; a return of 0 means every
		// question passed, and an empty list returns 0.
		for (FormQuestion question : mFormQuestions) {
			// For DR questions, each config marked as a field needs a non-empty answer in the map
			// keyed by its column name, whatever the question's required flag.
			if (question.getType().equals("DR")) {
				for (DRConfigObject drConfig : question.getDRConfigs()) {
					if (drConfig.isField()) {
						DRAnswer drAnswer = question.getDrAnswers().get(drConfig.getColumnName());
						if (drAnswer == null || TextUtils.isEmpty(drAnswer.getValue())) {
							error_compulsary = error_compulsary.replace("[FIELD]", drConfig.getDisplayName());
							((BaseActivity) getActivity()).showAlert(error_compulsary);
							return -1;
						}
					}
				}
			} else if (question.getType().equals("SE")) {

				// SE questions are checked through their child questions with the same layout, so
				// a -1 from any depth stops the whole check.
				if (validate(question.getChildQuestions(), formQuestionsLayout) == -1) {
					return -1;
				}
			} else {
				// Other types are checked only when the required flag is exactly the string
				// "true"; whether the answer counts as valid is left to the layout.
				if ("true".equals(question.getIsRequired()) && !formQuestionsLayout.isValid(question)) {

					error_compulsary = error_compulsary.replace("[FIELD]", question.getTitle());
					((BaseActivity) getActivity()).showAlert(error_compulsary);
					return -1;
				}
			}

		}
		return 0;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_deconsigner:
				if (mForm1 != null) {
					// Submits mForm1 with only the view model and item set: no questions, no save
					// flag and no form flags.
					SubmitConsignationFormTask task = new SubmitConsignationFormTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mForm1);
					task.setViewModel(mViewModel);
					task.setmOvourage(mOvourage);
					task.execute();
				}

				break;
			case R.id.btn_reject: {
				// At status 7 the fill-form id and fill-form response id are sent, otherwise the
				// form id and response id; the false argument marks a rejection, and the validate
				// case passes true with the same ids and comment.
				OvourageValidateFormTask task = new OvourageValidateFormTask(getActivity(), this, mForm1.getSavedId(), mForm1.getStatus() == 7 ? mForm1.getFillFormId() : mForm1.getId(), mForm1.getStatus() == 7 ? mForm1.getFillFormResponseId() : mForm1.getResponseId(), SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mEdtComment.getText().toString(), false, mForm1.getStatus());
				task.execute();
			}
			break;
			case R.id.btn_validate: {
				OvourageValidateFormTask task = new OvourageValidateFormTask(getActivity(), this, mForm1.getSavedId(), mForm1.getStatus() == 7 ? mForm1.getFillFormId() : mForm1.getId(), mForm1.getStatus() == 7 ? mForm1.getFillFormResponseId() : mForm1.getResponseId(), SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mEdtComment.getText().toString(), true, mForm1.getStatus());

				task.execute();

			}
			break;
			case R.id.btn_save: {

				// Status 0 saves mForm1 with the first layout's answers; any other status saves
				// mForm2 with the second layout's answers and mForm1 attached. The save flag makes
				// onConnectionSuccess just pop the fragment.
				if (mForm1.getStatus() == 0) {
					if (mForm1 != null) {
						SubmitConsignationFormTask task = new SubmitConsignationFormTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mForm1);
						task.setViewModel(mViewModel);
						task.setForm1(mForm1);

						task.setHasForm1(true);
						task.setSave(true);
						task.setQuestions(mFormQuestionsLayout.getData());
						task.setmOvourage(mOvourage);
						task.execute();
					}
				} else {
					if (mForm2 != null) {
						SubmitConsignationFormTask task = new SubmitConsignationFormTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mForm2);

						task.setViewModel(mViewModel);
						task.setForm1(mForm1);
						task.setHasForm1(true);
						task.setHasForm2(true);

						task.setQuestions(mFormTraitQuestionsLayout.getData());
						task.setmOvourage(mOvourage);
						task.setSave(true);
						task.execute();
					}
				}
			}
			break;
			case R.id.btn_send: {

				// Only statuses 0 and 2 are validated; for others result stays 0 and the submit
				// goes ahead.
				int result = 0;
				if (mForm1.getStatus() == 0) {
					result = validate(mFormQuestionsLayout.getData(), mFormQuestionsLayout);


				} else if (mForm1.getStatus() == 2) {
					result = validate(mFormTraitQuestionsLayout.getData(), mFormTraitQuestionsLayout);
				}
				if (result == -1) {
					return;
				}
				// Without a network, send falls back to the save case through performClick, so the
				// answers are submitted with the save flag set.
				if (!Utils.isNetworkConnected(getActivity())) {

					mBtnSave.performClick();
				} else {
					// Same branches as save but without setSave, so for a send at status 1
					// onConnectionSuccess goes on to rebuild the forms rather than only pop.
					if (mForm1.getStatus() == 0) {
						if (mForm1 != null) {
							SubmitConsignationFormTask task = new SubmitConsignationFormTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mForm1);
							task.setViewModel(mViewModel);
							task.setForm1(mForm1);

							task.setHasForm1(true);
							task.setQuestions(mFormQuestionsLayout.getData());
							task.setmOvourage(mOvourage);
							task.execute();
						}
					} else {
						if (mForm2 != null) {
							SubmitConsignationFormTask task = new SubmitConsignationFormTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mForm2);

							task.setViewModel(mViewModel);
							task.setForm1(mForm1);
							task.setHasForm1(true);
							task.setHasForm2(true);

							task.setQuestions(mFormTraitQuestionsLayout.getData());
							task.setmOvourage(mOvourage);
							task.execute();
						}
					}
				}
			}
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
		mBtnDeconsigner.setOnClickListener(this);
	}

	private void loadAndShowQuestions() {
		// The title comes from mForm2 at status 2 when it exists, otherwise from mForm1.
		if (mForm1.getStatus() == 2 && mForm2 != null) {
			((CRMMainActivity) getActivity()).setNavTitle(mForm2.getTitle());
		} else {
			if (mForm1 != null)
				((CRMMainActivity) getActivity()).setNavTitle(mForm1.getTitle());

		}
		// From status 1 on, the first layout is read-only and an info text lists the structure
		// name, the theme if present and a by-user-and-date line.
		if (mForm1.getStatus() >= 1) {
			mFormQuestionsLayout.setEnabled(false);

			StringBuilder form_info = new StringBuilder();
			form_info.append(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_structure", "Structure").getValue());
			form_info.append("\n");
			form_info.append(mForm1.getStructName());
			form_info.append("\n\n");

			if (!TextUtils.isEmpty(mForm1.getThemeName())) {
				form_info.append(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_fournisseur", "Theme").getValue());
				form_info.append("\n");
				form_info.append(mForm1.getThemeName());
				form_info.append("\n\n");
			}
			String by_date = TranslationsDataHelper.getInstance(getActivity()).getTranslation("by_date", "By [USER] the [DATE]").getValue();
			// The by-line is added only if the translation keeps both placeholders: "By [USER] the
			// [DATE]" becomes "By " plus the user name, " the " and the formatted response date.
			if (by_date.contains("[USER]") && by_date.contains("[DATE]")) {
				by_date = by_date.replace("[USER]", mForm1.getUserName());
				by_date = by_date.replace("[DATE]", mDateFormatter.format(new Date(mForm1.getResponseDate())));
				form_info.append(by_date);
			}

			mTvFormInfo.setText(form_info.toString());
			// Status 1 leaves only the deconsign action instead of save and send; status 4 hides
			// save and send as well.
			if (mForm1.getStatus() == 1) {
				mBtnDeconsigner.setVisibility(View.VISIBLE);
				mBtnSave.setVisibility(View.GONE);
				mBtnSend.setVisibility(View.GONE);
			}
			if (mForm1.getStatus() == 4) {
				mBtnSave.setVisibility(View.GONE);
				mBtnSend.setVisibility(View.GONE);
			}
		}
		ArrayList<FormQuestion> questions = null;
		// Status 0 loads editable questions and every other status loads the stored responses;
		// both parse the response id with Long.parseLong, which throws if it is not numeric.
		if (mForm1.getStatus() == 0) {
			questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions(mForm1.getId(), Long.parseLong(mForm1.getResponseId()), mForm1.getSavedId() > 0, true);

		} else {
			questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestionsResponse(mForm1.getId(), Long.parseLong(mForm1.getResponseId()), mForm1.getSavedId() > 0);
		}
		for (int i = 0; i < questions.size(); i++) {
			FormQuestion question = questions.get(i);

			// Questions of these five types get the team items for this item's id appended to
			// their option list before display.
			if (question.getType().equals("RU") || question.getType().equals("CU") ||
					question.getType().equals("OU") || question.getType().equals("MU") ||
					question.getType().equals("UU")) {

				question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(mOvourage.getId()));
			}
		}
		// The first layout is always initialized, even at status 2 where it is then hidden.
		mFormQuestionsLayout.init(mForm1, questions, Color.BLACK, this);

		if (mForm1.getStatus() == 2) {
			mFormQuestionsLayout.setVisibility(View.GONE);
		}
		// Above status 2 the second layout is read-only as well.
		if (mForm1.getStatus() > 2) {
			mFormTraitQuestionsLayout.setEnabled(false);
		}
		// The second layout is shown only when the status is above 1 and mForm2 exists, and its
		// questions get the same team-item options.
		if (mForm1.getStatus() > 1 && mForm2 != null) {
			FormQuestionTableAdapter dbAdapter = FormQuestionTableAdapter.getInstance(getActivity());
			getView().findViewById(R.id.form_trait_question_layout).setVisibility(View.VISIBLE);
			ArrayList<FormQuestion> formQuestions = dbAdapter.getQuestionsResponse(mForm2.getId(), Long.parseLong(mForm2.getResponseId()), mForm2.getSavedId() > 0);
			for (int i = 0; i < formQuestions.size(); i++) {
				FormQuestion question = formQuestions.get(i);

				if (question.getType().equals("RU") || question.getType().equals("CU") ||
						question.getType().equals("OU") || question.getType().equals("MU") ||
						question.getType().equals("UU")) {

					question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(mOvourage.getId()));

				}
			}


			mFormTraitQuestionsLayout.init(mForm2, formQuestions, Color.BLACK, this);

		}

	}


	@Override
	public void onConnectionOpen(BaseTask task) {
		// Shows the dialog once even if several tasks open, and pauses limit checks while the task
		// runs.
		if (!mDialog.isShowing())
			mDialog.show();
		this.isPaused = true;
	}

	@Override
	public void onConnectionSuccess(BaseTask task, Object result) {

		mDialog.dismiss();
		if (task instanceof SubmitConsignationFormTask) {
			// Saves and any status other than 1 just leave the screen. Otherwise the consignation
			// is looked up by the saved id, both forms are reloaded and moved to status 2 with its
			// response data, and this fragment is replaced by a new instance.
			if (((SubmitConsignationFormTask) task).isSave() || mForm1.getStatus() != 1) {
				getFragmentManager().popBackStack();
			} else {


				// The saved id is cast to int for the repository lookup.
				Consignation consignation = mViewModel.mConsignationRepository.getConsignation((int) mForm1.getSavedId());


				final Form form1 = FormTableAdapter.getInstance(getContext()).getById(consignation.getFormId1());

				if (form1 != null) {

					form1.setResponseId(String.valueOf(consignation.getResponseId1()));

					form1.setStatus(2);
					form1.setSavedId(consignation.getGenerateId());
					form1.setResponseDate(consignation.getResponseDateCreation1());
				}

				final Form form2 = FormTableAdapter.getInstance(getContext()).getById(consignation.getFormId2());

				if (form2 != null) {

					form2.setResponseId(String.valueOf(consignation.getResponseId2()));

					form2.setStatus(2);
					form2.setSavedId(consignation.getGenerateId());
					form2.setResponseDate(consignation.getResponseDateCreation1());
				}

				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getFragmentManager().popBackStack();
							((CRMMainActivity) getActivity()).addFragment(ConsignationFormFragment.newInstance(mOvourage, form1, form2, "CS"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
						}
					});
			}

		}

		// Clears the pause set in onConnectionOpen so limit checks resume.
		this.isPaused = false;
	}

	@Override
	public void onConnectionError(BaseTask task, Exception e) {
		// Every failure gets the same dialog dismissal and generic network alert, with no retry.
		mDialog.dismiss();
		((BaseActivity) getActivity()).showNetworkError();
		this.isPaused = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The answer stays "" for other request codes or missing data, and it is always posted to
		// the view model before forwarding.
		String answer = "";
		switch (requestCode) {
			case CAPTURE_IMAGE: {
				if (data != null) {
					answer = data.getStringExtra("data");
				}
			}
			break;
			case SELECT_PHOTO: {
				if (resultCode == Activity.RESULT_CANCELED) {
					if (data != null) {
						answer = data.getStringExtra("String");
					}
				}
			}
			break;
		}
		mViewModel.getUpdateTextEQ().postValue(answer);
		// Results go to the first layout at status 0 and to the second at status 2; at any other
		// status no layout receives them.
		if (mForm1.getStatus() == 0)
			mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
		else if (mForm1.getStatus() == 2)
			mFormTraitQuestionsLayout.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStartActivityForResult(FormQuestionsLayout mFormQuestionsLayout, Intent intent, int requestCode) {
		// Clears the zone-image flag, then launches the intent for a layout so the result comes
		// back to this fragment.
		isAddingZoneImage = false;
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onRequestPermission(FormQuestionsLayout mFormQuestionsLayout, String[] permissions, int requestCode) {
		requestPermissions(permissions, requestCode);
	}

	@Override
	public void setBtnBackground(FormQuestionsLayout mFormQuestionsLayout, View button) {
		// Buttons built by the layouts take the CRM button background, paired with the white text
		// from getButtonTextColor.
		button.setBackgroundResource(R.drawable.bg_crm_button);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Permission results go to the layout being edited: the treatment form at status 2,
		// otherwise form 1.
		if (mForm1.getStatus() == 2)
			mFormTraitQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
		else
			mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	@Override
	public void onLimitChanged(FormQuestion changedQuestion, boolean savedQuestion, boolean saveQuestion) {
		// Runs only while not paused and when the changed question has a limit other than "NON".
		if (!isPaused && !TextUtils.isEmpty(changedQuestion.getQuestionLimit()) && !changedQuestion.getQuestionLimit().equals("NON")) {
			// Status below 2 means the first layout is being edited; otherwise the second.
			FormQuestionsLayout mCurrentFormQuestionsLayout = mForm1.getStatus() < 2 ? mFormQuestionsLayout : mFormTraitQuestionsLayout;


			// With saveQuestion true, every other limited question in the active layout is
			// rechecked, and the changed one is skipped.
			if (saveQuestion) {
				boolean valid = true;
				for (FormQuestion question : mCurrentFormQuestionsLayout.getData()) {
					if (!TextUtils.isEmpty(question.getQuestionLimit()) && !question.getQuestionLimit().equals("NON")) {
						if (question.getId().equals(changedQuestion.getId())) {
							continue; //we have already check that
						}
						// The first answer's title is parsed as a long for IN, ST and DT and as a
						// double for DC and RE. A parse error or a missing answer counts as
						// invalid: "12.5" on an IN question throws, so valid becomes false. Other
						// types leave valid unchanged.
						if (question.getType().equals("IN") || question.getType().equals("ST")) {
							try {
								valid = INFormQuestionView.isValidINQuestion(question, Long.parseLong(question.getAnswers().get(0).getTitle()));
								if (!valid) {
									break;
								}
							} catch (Exception e) {
								valid = false;
								break;
							}

						} else if (question.getType().equals("DC")) {
							try {
								valid = DCFormQuestionView.isValidDCQuestion(question, Double.parseDouble(question.getAnswers().get(0).getTitle()));
								if (!valid) {
									break;
								}
							} catch (Exception e) {
								valid = false;
								break;
							}

						} else if (question.getType().equals("RE")) {
							try {
								valid = REFormQuestionView.isValid(question, Double.parseDouble(question.getAnswers().get(0).getTitle()));
								if (!valid) {
									break;
								}
							} catch (Exception e) {
								valid = false;
								break;
							}

						} else if (question.getType().equals("DT")) {
							try {
								valid = DTFormQuestionView.isValidDTQuestion(question, Long.parseLong(question.getAnswers().get(0).getTitle()));
								if (!valid) {
									break;
								}
							} catch (Exception e) {
								valid = false;
								break;
							}
						}
					}
				}

				// Save and send are always enabled or disabled together.
				if (valid) {
					mBtnSave.setEnabled(true);
					mBtnSend.setEnabled(true);
				} else {
					mBtnSave.setEnabled(false);
					mBtnSend.setEnabled(false);
				}
			} else {
				// With saveQuestion false both buttons are disabled, and an alert shows the limit
				// message only for type "ALE" questions that are not saved questions.
				mBtnSave.setEnabled(false);
				mBtnSend.setEnabled(false);
				if (!savedQuestion) {
					if (changedQuestion.getQuestionLimitType().equals("ALE")) {
						((BaseActivity) getActivity()).showAlert(changedQuestion.getQuestionLimitMessage());
					}
				}
			}
		}
	}

	@Override
	public int getButtonTextColor(FormQuestionsLayout mFormQuestionsLayout) {
		// White text, matching the CRM button background set in setBtnBackground.
		return Color.WHITE;
	}
}
