/*
 * Builds the screen that creates or edits one document for a project (Ovourage). The user picks an
 * existing zone or describes a new one, then a structure, a form, a Fournisseur and begin/end
 * dates, and answers the form's questions in an embedded FormQuestionsLayout. Save and send both
 * check these picks and write the document and its answers to local tables; save stores status 1
 * and closes the screen, while send also checks required questions and stores status 2. When
 * online, send then runs a zone-creation task chained to a document-creation task through the
 * ApiListener callbacks. Activity and permission results go to the question layout first, and the
 * isAddingZoneImage flag decides whether a returned image belongs to the zone drawing flow. A type
 * of "DO" hides the zone section and skips every zone step.
 */
package com.brirelor.fragments.crm.ovourage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.DrawImageActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ovourage.DocFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FournisseurTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter;
import com.brirelor.controls.ws.crm.CreateOvourageDocTask;
import com.brirelor.controls.ws.crm.CreateOvourageZoneTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.Translation;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageDoc;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.objects.crm.OvourageZone;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.formquestion.FormQuestionsLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddDocFragment extends BaseFragment implements View.OnClickListener, ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {
    /**
     * True while an image flow started by the map button is in progress, false once the question
     * layout starts its own activity; onActivityResult only treats CAPTURE_IMAGE, SELECT_PHOTO and
     * DRAW_PICTURE results as zone images while this is true.
     */
    boolean isAddingZoneImage;
    /**
     * Path returned by the drawing activity; it becomes the picture of a newly created zone and is
     * reset to null whenever a different structure is picked.
     */
    String mZoneImageFilePath;
    /**
     * Request codes for startActivityForResult; every result is also passed to
     * mFormQuestionsLayout first, so these values share one request-code space with whatever codes
     * that layout uses.
     */
    public static final int CAPTURE_IMAGE = 1001;
    public static final int SELECT_PHOTO = 1002;
    public static final int DRAW_PICTURE = 1003;
    private Button mBtnSave;
    private Button mBtnSend;
    /**
     * Project whose id scopes every table lookup in loadData and is written onto the document and
     * any new zone.
     */
    private Ovourage mOvourage;
    private TextView mTvZone;
    private TextView mTvForm;
    private TextView mTvStruct;
    private TextView mTvZoneBeginDate;
    private TextView mTvZoneEndDate;
    private EditText mEdtComment;
    private EditText mEdtZoneName;
    /**
     * The dialogs index straight into these lists with the tapped position, so list order must
     * match the order of the names added to each adapter.
     */
    private ArrayList<OvourageZone> mZones;
    private ArrayList<Form> mForms;
    private ArrayList<OvourageStructure> mStructs;

    /**
     * Compared with "DO" to drop the zone section, and passed to the form query so only forms of
     * this type are listed.
     */
    private String mType;
    private LoadingDialog mDialog;
    /**
     * Null while the user has not picked an existing zone (or picked the create entry), which
     * makes save and send require and build a new zone when the type is not "DO".
     */
    OvourageZone mSelectedZone;
    Form mSelectedForm;
    OvourageStructure mSelectedStruct;
    /**
     * Zone dates are checked only when a new zone is being created.
     */
    private Calendar mZoneBeginDate;
    private Calendar mZoneEndDate;
    /**
     * Day/month/year pattern; the 5th day of the third month shows as 05/03 followed by the four
     * year digits.
     */
    private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Null for a new document until save or send creates it; its response id is the local document
     * row id that the answer rows are keyed on.
     */
    private OvourageDoc mData;

    /**
     * File the camera is told to write into, set by onTakePhoto and read back in onActivityResult
     * because the capture intent returns no image data of its own.
     */
    private String mImageFilePath;
    private Button mBtnMap;
    private TextView mTvBeginDate;
    /**
     * Document begin and end dates; both stay null until picked or loaded, and save and send
     * refuse to continue while either is null.
     */
    private Calendar mBeginDate;
    private Calendar mEndDate;
    private TextView mTvEndDate;
    private TextView mTvFournisseur;
    /**
     * May be preset by the second factory; loadData swaps it for the list entry with the same id.
     */
    Fournisseur mSelectedFournisseur;
    private ArrayList<Fournisseur> mFounisseurs;

    /**
     * Embedded question view; it supplies the answered questions on save and send and receives
     * forwarded activity and permission results.
     */
    FormQuestionsLayout mFormQuestionsLayout;

    /**
     * Opens an existing document when doc is non-null, or an empty screen when it is null; the
     * values are set directly on the new instance instead of through an arguments bundle.
     */
    public static AddDocFragment newInstance(@NonNull Ovourage project, @Nullable OvourageDoc doc, String type) {
        AddDocFragment fragment = new AddDocFragment();
        fragment.mOvourage = project;
        fragment.mData = doc;
        fragment.mType = type;
        return fragment;
    }

    /**
     * Opens a new document with the Fournisseur and form already chosen; loadData then shows the
     * form's questions with response id 0, so no earlier answers are loaded.
     */
    public static AddDocFragment newInstance(@NonNull Ovourage project, Fournisseur fournisseur, Form form, String type) {
        AddDocFragment fragment = new AddDocFragment();
        fragment.mOvourage = project;
        fragment.mSelectedFournisseur = fournisseur;
        fragment.mSelectedForm = form;
        fragment.mType = type;
        return fragment;
    }

    /**
     * Binds every view before loadData runs, because loadData writes text into these views; the
     * hints set here also serve as field names in the validation alerts built in onClick.
     */
    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_create_doc", "CRÉER UN DOCUMENT").getValue());
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mBtnSave = getView().findViewById(R.id.btn_save);
        mBtnMap = getView().findViewById(R.id.btn_map);
        mBtnSend = getView().findViewById(R.id.btn_send);
        mTvZone = getView().findViewById(R.id.tv_zone_name);
        mTvForm = getView().findViewById(R.id.tv_form_name);
        mTvStruct = getView().findViewById(R.id.tv_struct_name);
        mTvZoneBeginDate = getView().findViewById(R.id.tv_zone_begin_date);
        mTvZoneEndDate = getView().findViewById(R.id.tv_zone_end_date);
        mTvBeginDate = getView().findViewById(R.id.tv_begin_date);
        mTvEndDate = getView().findViewById(R.id.tv_end_date);
        mTvFournisseur = getView().findViewById(R.id.tv_fournisseur_name);
        mEdtComment = getView().findViewById(R.id.edt_comment);
        mEdtZoneName = getView().findViewById(R.id.edt_zone_name);
        mFormQuestionsLayout = getView().findViewById(R.id.form_question_view);

        mEdtZoneName.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_zone", "Point chaud").getValue());
        mTvZoneBeginDate.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_begin_date", "Begin date").getValue());
        mTvZoneEndDate.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_estenddate", "Estimated  end date").getValue());

        mBtnSend.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Envoyer").getValue());
        mBtnSave.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("save", "Save").getValue());
        mTvStruct.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_structure", "Structure").getValue());
        mTvForm.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_ask_doc", "Type of document").getValue());
        mEdtComment.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue());
        mTvBeginDate.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_begin_date", "CABDate de départ").getValue());
        mTvEndDate.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_estenddate", "CABDate de fin").getValue());


        // mType must be non-null here, since equals is called on it directly.
        if (mType.equals("DO")) {
            getView().findViewById(R.id.layout_zone).setVisibility(View.GONE);
        }
        // Runs last so the lists and selections are filled after every view is bound.
        loadData();
    }

    /**
     * Only inflates the layout; the views are looked up later in initComponents through getView().
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_ovourage_add_doc, container, false);
    }

    /**
     * Loads all four lists for the project, then turns stored ids into list objects so the dialogs
     * and save code work with full rows.
     */
    @Override
    public void loadData() {
        // Each adapter reads by project id; the form query also filters by mType.
        mZones = ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mOvourage.getId());
        mForms = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByProjectId(String.valueOf(mOvourage.getId()), mType);
        mStructs = OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mOvourage.getId());
        mFounisseurs = FournisseurTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mOvourage.getId());

        // Edit mode: each stored id is looked up in its list, and a match replaces the current
        // selection and fills its text view. For example, a stored zone id of 7 selects the zone
        // whose id is 7; if no zone has that id, mSelectedZone keeps its earlier value.
        if (mData != null) {
            // An id of zero or less counts as "not set" and leaves the selection untouched.
            if (!mZones.isEmpty() && mData.getZoneId() > 0) {
                for (OvourageZone ovourageZone : mZones) {
                    if (ovourageZone.getId() == mData.getZoneId()) {
                        mSelectedZone = ovourageZone;
                        break;
                    }
                }
                if (mSelectedZone != null)
                    mTvZone.setText(mSelectedZone.getName());
            }
            // Loading the questions with the document's response id shows the answers already
            // saved for it.
            if (!mForms.isEmpty() && mData.getFormId() > 0) {
                for (Form form : mForms) {
                    if (form.getId() == mData.getFormId()) {
                        mSelectedForm = form;
                        break;
                    }
                }
                if (mSelectedForm != null) {
                    mTvForm.setText(mSelectedForm.getTitle());
                    loadAndShowQuestions(mSelectedForm, mData.getResponseId());
                }
            } else if (mSelectedForm != null && !mForms.isEmpty()) {
                for (Form form : mForms) {

                    if (mSelectedForm.getId() == form.getId()) {
                        mSelectedForm = form;
                        break;
                    }
                }
                if (mSelectedForm != null) {
                    mTvForm.setText(mSelectedForm.getTitle());
                    loadAndShowQuestions(mSelectedForm, 0);
                }
            }
            // The Fournisseur follows the same two paths as the form: stored id first, preset
            // selection otherwise.
            if (!mFounisseurs.isEmpty() && mData.getFournisseurId() > 0) {
                for (Fournisseur fournisseur : mFounisseurs) {
                    if (fournisseur.getId() == mData.getFournisseurId()) {
                        mSelectedFournisseur = fournisseur;
                        break;
                    }
                }
                if (mSelectedFournisseur != null) {
                    mTvFournisseur.setText(mSelectedFournisseur.getName());
                }
            } else if (mSelectedFournisseur != null && !mFounisseurs.isEmpty()) {
                for (Fournisseur fournisseur : mFounisseurs) {

                    if (mSelectedFournisseur.getId() == fournisseur.getId()) {
                        mSelectedFournisseur = fournisseur;
                        break;
                    }
                }
                if (mSelectedFournisseur != null) {
                    mTvFournisseur.setText(mSelectedFournisseur.getName());
                }
            }
            // A stored date of zero or less leaves the Calendar null, so save and send will ask
            // for it.
            if (mData.getDateBegin() > 0) {
                mBeginDate = Calendar.getInstance();
                mBeginDate.setTimeInMillis(mData.getDateBegin());
                mTvBeginDate.setText(mDateFormatter.format(mBeginDate.getTime()));
            }
            if (mData.getDateEnd() > 0) {
                mEndDate = Calendar.getInstance();
                mEndDate.setTimeInMillis(mData.getDateEnd());
                mTvEndDate.setText(mDateFormatter.format(mEndDate.getTime()));
            }

        } else {
            // New document: preset form and Fournisseur are replaced by the list objects with the
            // same id; if no entry matches, the preset object stays selected.
            if (mSelectedForm != null && !mForms.isEmpty()) {
                for (Form form : mForms) {
                    if (mSelectedForm.getId() == form.getId()) {
                        mSelectedForm = form;
                        break;
                    }
                }
                if (mSelectedForm != null) {
                    mTvForm.setText(mSelectedForm.getTitle());
                    loadAndShowQuestions(mSelectedForm, 0);
                }
            }

            // A Fournisseur from the factory is matched by id in the same way.
            if (mSelectedFournisseur != null && !mFounisseurs.isEmpty()) {
                for (Fournisseur fournisseur : mFounisseurs) {
                    if (mSelectedFournisseur.getId() == fournisseur.getId()) {
                        mSelectedFournisseur = fournisseur;
                        break;
                    }
                }
                if (mSelectedFournisseur != null) {
                    mTvFournisseur.setText(mSelectedFournisseur.getName());
                }
            }

            // Runs only when a structure is already selected, since neither factory sets one.
            if (mSelectedStruct != null && !mStructs.isEmpty()) {
                for (OvourageStructure ovourageStructure : mStructs) {
                    if (mSelectedStruct.getId() == ovourageStructure.getId()) {
                        mSelectedStruct = ovourageStructure;
                        break;
                    }
                }
                if (mSelectedStruct != null) {
                    mTvStruct.setText(mSelectedStruct.getName());
                }
            }
        }
    }

    /**
     * Hides the soft keyboard before the view goes away.
     */
    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    /**
     * Dispatches taps on the date fields, pickers, map button and the two action buttons; the save
     * and send cases validate in a fixed order and stop at the first missing value.
     */
    @Override
    public void onClick(View view) {
        // Template whose "[FIELD]" placeholder is replaced by a view's hint. With the fallback
        // texts, a missing form gives "Please enter Type of document".
        String invalidField = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
        switch (view.getId()) {
            case R.id.tv_zone_begin_date:
                showDialogChooseZoneBeginDate();
                break;
            case R.id.tv_zone_end_date:
                showDialogChooseZoneEndDate();
                break;
            case R.id.tv_begin_date:
                showDialogChooseBeginDate();
                break;
            case R.id.tv_end_date:
                showDialogChooseEndDate();
                break;
            case R.id.layout_zone:
                showDialogChooseZone();
                break;
            case R.id.layout_struct:
                showDialogChooseStruct();
                break;
            case R.id.layout_form:
                showDialogChooseForm();
                break;
            case R.id.layout_fournisseur:
                showDialogChooseFournisseur();
                break;
            // Only a structure with a picture can be drawn on; the flag makes the later
            // DRAW_PICTURE result be stored as the zone image.
            case R.id.btn_map:
                if (mSelectedStruct != null && !TextUtils.isEmpty(mSelectedStruct.getPicture())) {
                    isAddingZoneImage = true;
                    Intent intent = new Intent(getContext(), DrawImageActivity.class);
                    intent.setData(Uri.parse(mSelectedStruct.getPicture()));
                    startActivityForResult(intent, DRAW_PICTURE);
                }
                break;
            case R.id.btn_save:
                // Zone fields are required only when the type is not "DO" and no existing zone is
                // picked; they are checked in the order structure, name, begin date, end date.
                if (!mType.equals("DO") && mSelectedZone == null) {
                    if (mSelectedStruct == null) {
                        ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvStruct.getHint()));
                        return;
                    }
                    if (mEdtZoneName.getText().toString().trim().length() == 0) {
                        ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mEdtZoneName.getHint()));
                        return;
                    }
                    if (mZoneBeginDate == null) {
                        ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvZoneBeginDate.getHint()));
                        return;
                    }
                    if (mZoneEndDate == null) {
                        ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvZoneEndDate.getHint()));
                        return;
                    }
                }
                // Form, Fournisseur and both document dates are required for every type.
                if (mSelectedForm == null) {
                    ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvForm.getHint()));
                    return;
                }
                if (mSelectedFournisseur == null) {
                    ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvFournisseur.getHint()));
                    return;
                }
                if (mBeginDate == null) {
                    ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvBeginDate.getHint()));
                    return;
                }
                if (mEndDate == null) {
                    ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvEndDate.getHint()));
                    return;
                }

                // A new document object is created only on the first save; when editing, the
                // loaded object is updated in place.
                if (mData == null) {
                    mData = new OvourageDoc();
                }
                if (!mType.equals("DO")) {
                    // A new zone is written to the local table first, so its returned id can be
                    // stored on the document just below.
                    if (mSelectedZone == null) {
                        mSelectedZone = new OvourageZone();
                        mSelectedZone.setOvourageId(mOvourage.getId());
                        mSelectedZone.setName(mEdtZoneName.getText().toString().trim());
                        mSelectedZone.setComment(mEdtComment.getText().toString().trim());
                        mSelectedZone.setStructItemId(mSelectedStruct.getId());
                        mSelectedZone.setBeginDate(mZoneBeginDate.getTimeInMillis());
                        mSelectedZone.setEndDate(mZoneEndDate.getTimeInMillis());
                        mSelectedZone.setPicture(mZoneImageFilePath);
                        // The id returned by the local insert becomes the zone id.
                        mSelectedZone.setId(ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mSelectedZone));
                    }
                    // The document takes both the zone id and the zone name, the name stored as
                    // its structure name.
                    mData.setZoneId(mSelectedZone.getId());
                    mData.setStructureName(mSelectedZone.getName());
                }
                mData.setOvourageId(mOvourage.getId());
                mData.setFormId(mSelectedForm.getId());
                // Status 1 marks a saved document; send stores 2.
                mData.setStatus(1);
                mData.setFournisseurName(mSelectedFournisseur.getName());
                mData.setFournisseurId(mSelectedFournisseur.getId());
                mData.setDateBegin(mBeginDate.getTimeInMillis());
                mData.setDateEnd(mEndDate.getTimeInMillis());
                // The previous document row, if any, is deleted by its response id before the
                // insert below.
                if (mData.getResponseId() != 0) {
                    DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getResponseId());
                }
                // The new row id becomes the response id that every answer row below is keyed on.
                mData.setResponseId(DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData));
                // Declared once and reused by the send case, since all cases of the switch share
                // one scope.
                ArrayList<FormQuestion> children;
                for (FormQuestion data : mFormQuestionsLayout.getData()) {
                    // Section questions ("SE") store each child's answers with the parent id and
                    // the child's section id; other questions store their answers directly.
                    if (data.getType().equals("SE")) {
                        children = data.getChildQuestions();
                        for (FormQuestion child : children) {
                            // Each question's old answer rows for this response are removed before
                            // its current answers are added, so repeated saves do not pile up
                            // rows.
                            DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(child.getId(), mData.getResponseId(), data.getId(), child.getSectionId());
                            for (FormQuestionItem item : child.getAnswers()) {
                                DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, child.getId(), mData.getResponseId(), data.getId(), child.getSectionId());
                            }
                        }
                    } else {
                        // Plain question: its answer rows for this response are replaced the same
                        // way.
                        DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(data.getId(), mData.getResponseId());
                        for (FormQuestionItem item : data.getAnswers()) {
                            DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, data.getId(), mData.getResponseId());
                        }
                    }
                }
                // Confirms the save and goes back to the previous screen.
                Toast.makeText(getActivity(), TranslationsDataHelper.getInstance(getActivity()).getTranslation("form_save", "form_save").getValue(), Toast.LENGTH_LONG).show();
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_send:
                // Send repeats the save checks, then adds the required-question check before
                // anything is written.
                if (!mType.equals("DO") && mSelectedZone == null) {

                    if (mSelectedStruct == null) {
                        ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvStruct.getHint()));
                        return;
                    }
                    if (mEdtZoneName.getText().toString().trim().length() == 0) {
                        ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mEdtZoneName.getHint()));
                        return;
                    }
                    if (mZoneBeginDate == null) {
                        ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvZoneBeginDate.getHint()));
                        return;
                    }
                    if (mZoneEndDate == null) {
                        ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvZoneEndDate.getHint()));
                        return;
                    }
                }
                if (mSelectedForm == null) {
                    ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvForm.getHint()));
                    return;
                }
                if (mSelectedFournisseur == null) {
                    ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvFournisseur.getHint()));
                    return;
                }
                if (mBeginDate == null) {
                    ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvBeginDate.getHint()));
                    return;
                }
                if (mEndDate == null) {
                    ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", mTvEndDate.getHint()));
                    return;
                }

                // Only questions whose required flag is the string "true" are checked; the first
                // invalid one names itself in the alert by its title and stops the send.
                for (FormQuestion data : mFormQuestionsLayout.getData()) {
                    if (!"true".equals(data.getIsRequired())) continue;
                    if (!mFormQuestionsLayout.isValid(data)) {
                        ((BaseActivity) getActivity()).showAlert(invalidField.replace("[FIELD]", data.getTitle()));
                        return;
                    }
                }

                // From here the local write matches save, apart from the status value.
                if (mData == null) {
                    mData = new OvourageDoc();
                }
                if (!mType.equals("DO")) {
                    if (mSelectedZone == null) {
                        mSelectedZone = new OvourageZone();
                        mSelectedZone.setOvourageId(mOvourage.getId());
                        mSelectedZone.setName(mEdtZoneName.getText().toString().trim());
                        mSelectedZone.setComment(mEdtComment.getText().toString().trim());
                        mSelectedZone.setStructItemId(mSelectedStruct.getId());
                        mSelectedZone.setBeginDate(mZoneBeginDate.getTimeInMillis());
                        mSelectedZone.setEndDate(mZoneEndDate.getTimeInMillis());
                        mSelectedZone.setPicture(mZoneImageFilePath);
                        mSelectedZone.setId(ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mSelectedZone));
                    }
                    mData.setZoneId(mSelectedZone.getId());
                    mData.setStructureName(mSelectedZone.getName());
                }
                mData.setOvourageId(mOvourage.getId());
                mData.setFormId(mSelectedForm.getId());
                // Status 2 marks a sent document.
                mData.setStatus(2);
                mData.setFournisseurName(mSelectedFournisseur.getName());
                mData.setFournisseurId(mSelectedFournisseur.getId());
                mData.setDateBegin(mBeginDate.getTimeInMillis());
                mData.setDateEnd(mEndDate.getTimeInMillis());
                if (mData.getResponseId() != 0) {
                    DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getResponseId());
                }
                // The document row is written locally before any network call, so it stays stored
                // even if the upload fails.
                mData.setResponseId(DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData));
                for (FormQuestion data : mFormQuestionsLayout.getData()) {
                    if (data.getType().equals("SE")) {
                        children = data.getChildQuestions();
                        for (FormQuestion child : children) {
                            DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(child.getId(), mData.getResponseId(), data.getId(), child.getSectionId());
                            for (FormQuestionItem item : child.getAnswers()) {
                                DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, child.getId(), mData.getResponseId(), data.getId(), child.getSectionId());
                            }
                        }
                    } else {
                        DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(data.getId(), mData.getResponseId());
                        for (FormQuestionItem item : data.getAnswers()) {
                            DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, data.getId(), mData.getResponseId());
                        }
                    }
                }


                // With no network the screen closes and the record stays local with status 2.
                if (Utils.isNetworkConnected(getActivity())) {
                    // The zone task runs first only when the zone has no positive id; its success
                    // callback then starts the document task. Otherwise the document task starts
                    // directly.
                    if (mSelectedZone != null && mSelectedZone.getId() <= 0) {
                        new CreateOvourageZoneTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mSelectedZone).execute();
                    } else {
                        new CreateOvourageDocTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mData).execute();
                    }
                } else {
                    // Offline path: nothing is uploaded here.
                    getFragmentManager().popBackStack();
                }
                break;

        }
    }

    /**
     * Offers the choices "take picture" and "choose picture" in a dialog; the first two entries of
     * the string array are replaced by translations when the array has more than one entry and a
     * translation exists.
     */
    public void onAddPhoto() {
        String[] items = getResources().getStringArray(R.array.arr_take_picture);
        // A translation lookup can return null, so each replacement is checked before use.
        if (items.length > 1) {
            Translation take_picture = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("take_picture");
            if (take_picture != null)
                items[0] = take_picture.getValue();
            take_picture = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("choose_picture");
            if (take_picture != null)
                items[1] = take_picture.getValue();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Camera choice: photograph at once if permission is granted, otherwise
                        // ask with request code 10, which onRequestPermissionsResult turns into
                        // onTakePhoto.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            onTakePhoto();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
                        }
                        break;
                    case 1:
                        // Gallery choice: any image type; the result comes back as SELECT_PHOTO.
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Results go to the question layout first so its own requests are handled; code 10 is this
     * screen's camera request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // camera permission requested from onAddPhoto
            case 10:
                // An empty result array, as for a cancelled request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto();
                }
                break;
        }
    }

    /**
     * Creates an empty target file path in the app's pictures folder and starts the camera with
     * that file as its output.
     */
    private void onTakePhoto() {
        // Create the File where the photo should go
        String storageDirectory = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        File storageDir = new File(storageDirectory);
        storageDir.mkdirs();
        // Locale.US keeps the digits of the name plain ASCII; the name looks like IMG_ then eight
        // date digits, an underscore, six time digits and .jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String mImageFileName = "IMG_" + timeStamp + ".jpg";
        mImageFilePath = storageDirectory + File.separator + mImageFileName;
        // The camera app gets a FileProvider content URI, not a raw file path, for the file it
        // must write.
        Uri imageUri = FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, new File(mImageFilePath));
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the full image goes to mImageFilePath, which is why the
        // CAPTURE_IMAGE branch reads that field instead of the intent data.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePictureIntent, CAPTURE_IMAGE);
    }

    /**
     * Makes this fragment the click listener for every tappable view; each view id matches a case
     * in onClick.
     */
    @Override
    protected void addListener() {
        ((CRMMainActivity) getActivity()).showNavBtnLeft();
        mBtnSave.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        getView().findViewById(R.id.layout_zone).setOnClickListener(this);
        getView().findViewById(R.id.layout_form).setOnClickListener(this);
        getView().findViewById(R.id.layout_struct).setOnClickListener(this);
        getView().findViewById(R.id.layout_fournisseur).setOnClickListener(this);
        getView().findViewById(R.id.btn_map).setOnClickListener(this);
        mTvZoneBeginDate.setOnClickListener(this);
        mTvZoneEndDate.setOnClickListener(this);
        mTvBeginDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
    }

    /**
     * Shows the zone names plus one extra last entry for creating a new zone, with the current
     * zone preselected (position 0 when there is none).
     */
    private void showDialogChooseZone() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        // Stays 0 when no zone is selected or the selected one is not in the list.
        int index = 0;
        OvourageZone zone;
        for (int i = 0; i < mZones.size(); i++) {
            zone = mZones.get(i);
            arrayAdapter.add(zone.getName());
            if (mSelectedZone != null && mSelectedZone.getId() == zone.getId()) {
                index = i;
            }
        }
        // The extra entry sits at position mZones.size(); with 3 zones, positions 0 to 2 are zones
        // and 3 is this entry.
        arrayAdapter.add("Créer un Point Chaud");
        builder.setSingleChoiceItems(arrayAdapter, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking an existing zone hides the new-zone inputs; picking the last entry
                // clears the selection and shows them, which makes save and send require the
                // new-zone fields.
                if (which < mZones.size()) {
                    mSelectedZone = mZones.get(which);
                    mTvZone.setText(mSelectedZone.getName());
                    getView().findViewById(R.id.layout_add_zone).setVisibility(View.GONE);
                } else {
                    // With no selected zone, save and send build a new one from the inputs.
                    mSelectedZone = null;
                    mTvZone.setText("Créer un Point Chaud");
                    getView().findViewById(R.id.layout_add_zone).setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Lists the form titles; picking one reloads the question layout for that form.
     */
    private void showDialogChooseForm() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        Form form;
        for (int i = 0; i < mForms.size(); i++) {
            form = mForms.get(i);
            arrayAdapter.add(form.getTitle());
            if (mSelectedForm != null && mSelectedForm.getId() == form.getId()) {
            }
        }
        // The tapped position maps straight to mForms, because the titles were added in list
        // order.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedForm = mForms.get(which);
                mTvForm.setText(mSelectedForm.getTitle());
                dialog.dismiss();
                // A new document uses response id 0; an existing one loads any answers saved under
                // its response id for the chosen form.
                loadAndShowQuestions(mSelectedForm, mData == null ? 0 : mData.getResponseId());
            }
        });
        builder.show();
    }

    /**
     * Reads the form's questions with any answers saved under the given response id, then rebuilds
     * the question layout with black text and this fragment as its callback.
     */
    private void loadAndShowQuestions(Form form, long responseId) {
        // The final argument is passed as true for document questions.
        ArrayList<FormQuestion> questions = FormQuestionTableAdapter.getInstance(getActivity()).getDocQuestions(form.getId(), responseId, true);
        mFormQuestionsLayout.init(form, questions, Color.BLACK, this);
    }

    /**
     * Lists the structures indented by level; picking one updates the selection and shows the map
     * button only when the structure has a picture.
     */
    private void showDialogChooseStruct() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        OvourageStructure struct;
        for (int i = 0; i < mStructs.size(); i++) {
            struct = mStructs.get(i);
            String name = struct.getName();
            // Each level above 1 adds five leading spaces: a level 3 structure gets two prefixes,
            // 10 spaces in all, while level 1 or lower gets none.
            for (int j = 1; j < struct.getLevel(); j++) {
                name = "     " + name;
            }
            arrayAdapter.add(name);
            if (mSelectedStruct != null && mSelectedStruct.getId() == struct.getId()) {
            }
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A different structure clears the photo and zone image paths taken for the previous one.
                if (mSelectedStruct == null || mSelectedStruct.getId() != mStructs.get(which).getId()) {
                    mImageFilePath = null;
                    mZoneImageFilePath = null;
                }
                mSelectedStruct = mStructs.get(which);
                // No picture means nothing to draw on, so the map button is hidden.
                if (TextUtils.isEmpty((mSelectedStruct.getPicture()))) {
                    mBtnMap.setVisibility(View.GONE);
                } else {
                    mBtnMap.setVisibility(View.VISIBLE);
                }
                mTvStruct.setText(mSelectedStruct.getName());
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Lists the Fournisseur names; the tapped position selects the matching list entry.
     */
    private void showDialogChooseFournisseur() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        Fournisseur fournisseur;
        for (int i = 0; i < mFounisseurs.size(); i++) {
            fournisseur = mFounisseurs.get(i);
            arrayAdapter.add(fournisseur.getName());
            if (mSelectedFournisseur != null && mSelectedFournisseur.getId() == fournisseur.getId()) {
            }
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The selection is a list object, so save writes its name and id straight onto the
                // document.
                mSelectedFournisseur = mFounisseurs.get(which);
                mTvFournisseur.setText(mSelectedFournisseur.getName());
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Date picker for the new zone's begin date, opened on the current value or on today.
     */
    private void showDialogChooseZoneBeginDate() {
        ((BaseActivity) getActivity()).hideKeyboard();
        // When a date already exists, that same Calendar object is the one the listener later
        // changes.
        Calendar c = mZoneBeginDate == null ? Calendar.getInstance() : mZoneBeginDate;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The Calendar is created with the current time, so only year, month and day come
                // from the picker, and the time of day is the moment of the first pick.
                if (mZoneBeginDate == null)
                    mZoneBeginDate = Calendar.getInstance();
                mZoneBeginDate.set(Calendar.YEAR, year);
                mZoneBeginDate.set(Calendar.MONTH, monthOfYear);
                mZoneBeginDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mTvZoneBeginDate.setText(mDateFormatter.format(mZoneBeginDate.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Same flow for the new zone's end date; no check ties it to the begin date.
     */
    private void showDialogChooseZoneEndDate() {
        ((BaseActivity) getActivity()).hideKeyboard();
        Calendar c = mZoneEndDate == null ? Calendar.getInstance() : mZoneEndDate;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (mZoneEndDate == null)
                    mZoneEndDate = Calendar.getInstance();
                mZoneEndDate.set(Calendar.YEAR, year);
                mZoneEndDate.set(Calendar.MONTH, monthOfYear);
                mZoneEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mTvZoneEndDate.setText(mDateFormatter.format(mZoneEndDate.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Same flow for the document's begin date, which loadData may have filled from the stored
     * millisecond value.
     */
    private void showDialogChooseBeginDate() {
        ((BaseActivity) getActivity()).hideKeyboard();
        Calendar c = mBeginDate == null ? Calendar.getInstance() : mBeginDate;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (mBeginDate == null)
                    mBeginDate = Calendar.getInstance();
                mBeginDate.set(Calendar.YEAR, year);
                mBeginDate.set(Calendar.MONTH, monthOfYear);
                mBeginDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mTvBeginDate.setText(mDateFormatter.format(mBeginDate.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Same flow for the document's end date.
     */
    private void showDialogChooseEndDate() {
        ((BaseActivity) getActivity()).hideKeyboard();
        Calendar c = mEndDate == null ? Calendar.getInstance() : mEndDate;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (mEndDate == null)
                    mEndDate = Calendar.getInstance();
                mEndDate.set(Calendar.YEAR, year);
                mEndDate.set(Calendar.MONTH, monthOfYear);
                mEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mTvEndDate.setText(mDateFormatter.format(mEndDate.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Both chained tasks report here; the check avoids showing the loading dialog twice when the
     * document task follows the zone task.
     */
    @Override
    public void onConnectionOpen(BaseTask task) {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * The dialog stays open across the zone-to-document chain and is closed only after the
     * document task succeeds.
     */
    @Override
    public void onConnectionSuccess(BaseTask task, Object object) {
        // The zone task's result is an OvourageZone whose id is set on the document before it is
        // uploaded.
        if (task instanceof CreateOvourageZoneTask) {
            OvourageZone zone = (OvourageZone) object;
            // Only the in-memory document gets the new zone id here; the local row keeps the id
            // written during send.
            mData.setZoneId(zone.getId());
            new CreateOvourageDocTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mData).execute();
        } else if (task instanceof CreateOvourageDocTask) {
            mDialog.dismiss();
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Either task failing closes the dialog and keeps the screen open, with the document already
     * stored locally with status 2.
     */
    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // Closing the dialog here lets the user tap send again.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    /**
     * Routes camera, gallery and drawing results for the zone image; every result goes to the
     * question layout first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The layout gets every result, including cancelled ones, before the checks below.
        mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The photo is in mImageFilePath because of EXTRA_OUTPUT; in the zone flow it is
                // opened in the drawing screen.
                case CAPTURE_IMAGE:
                    // A null or empty path means no capture was started by this screen.
                    if (mImageFilePath != null && mImageFilePath.length() > 0) {
                        if (isAddingZoneImage) {
                            Intent intent = new Intent(getActivity(), DrawImageActivity.class);
                            intent.setData(FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, new File(mImageFilePath)));
                            startActivityForResult(intent, DRAW_PICTURE);
                        }
                    }
                    break;
                case SELECT_PHOTO:
                    // The gallery path is resolved from the returned URI, falling back to the
                    // URI's own path when that lookup returns null.
                    if (data != null) {
                        String filePath = Utils.getPathFromGallery(getActivity(), data.getData());
                        // The fallback path is what gets wrapped in a FileProvider URI for the
                        // drawing screen.
                        if (filePath == null) {
                            filePath = data.getData().getPath();
                        }
                        if (isAddingZoneImage) {
                            Intent intent = new Intent(getActivity(), DrawImageActivity.class);
                            intent.setData(FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, new File(filePath)));
                            startActivityForResult(intent, DRAW_PICTURE);
                        }
                    }
                    break;
                // The drawing screen returns the drawn image's URI, resolved to a path the same
                // way as a gallery pick.
                case DRAW_PICTURE:
                    if (data != null) {
                        String filePath = Utils.getPathFromGallery(getActivity(), data.getData());
                        if (filePath == null) {
                            filePath = data.getData().getPath();
                        }
                        if (isAddingZoneImage) {
                            // This path becomes the picture of the zone created on the next save
                            // or send.
                            mZoneImageFilePath = filePath;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A launch from the question layout clears the zone flag, so its results are not taken as zone
     * images.
     */
    @Override
    public void onStartActivityForResult(FormQuestionsLayout layout, Intent intent, int requestCode) {
        // The flag must be cleared before the launch, because the result may arrive while this
        // fragment waits.
        isAddingZoneImage = false;
        startActivityForResult(intent, requestCode);
    }

    /**
     * Permission requests from the question layout come back to onRequestPermissionsResult, which
     * hands them back to the layout.
     */
    @Override
    public void onRequestPermission(FormQuestionsLayout layout, String[] strings, int requestCode) {
        requestPermissions(strings, requestCode);
    }

    /**
     * Answer-limit changes need no action on this screen.
     */
    @Override
    public void onLimitChanged(FormQuestion question, boolean reached, boolean all) {

    }

    /**
     * Gives the question layout's buttons the CRM button background.
     */
    @Override
    public void setBtnBackground(FormQuestionsLayout layout, View btnBack) {
        btnBack.setBackgroundResource(R.drawable.bg_crm_button);
    }

    /**
     * White button text, meant to sit on that background.
     */
    @Override
    public int getButtonTextColor(FormQuestionsLayout layout) {
        return Color.WHITE;
    }
}
