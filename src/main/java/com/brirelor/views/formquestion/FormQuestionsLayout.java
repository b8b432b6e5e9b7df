/*
 * Renders a form's questions as per-type question views and keeps dependent questions and launched
 * activities in step with them. init builds one of three layouts from the step type: collapsible
 * blocks ("UNI"), a paged view that can add and delete repeated response sections ("SEC"), or one
 * flat list. addQuestions dispatches on each type code, registers the view in mQuestionsViews and
 * groups "H" questions into weighted rows. Answer changes show, hide or refilter dependents here
 * and bubble up to a parent layout. The host passes activity and permission results back, and they
 * are routed to the requesting nested layout or written into mQuestion.
 */
package com.brirelor.views.formquestion;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.GlideApp;
import com.brirelor.R;
import com.brirelor.activities.DrawImageActivity;
import com.brirelor.activities.DrawSignedActivity;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.crm.ChooseLocationActivity;
import com.brirelor.adapters.main.FormQuestionsLayoutPagerAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.FormStepResponseTableAdapter;
import com.brirelor.fragments.crm.ovourage.consignations.form.ConsignationFormFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.SurveyQuestion;
import com.brirelor.objects.Translation;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.orc.OcrCaptureActivity;
import com.brirelor.speech.SpeechService;
import com.brirelor.utils.Configs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.OrientationUtil;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.WrapContentHeightViewPager;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * One instance lays out one list of questions. The init that takes a parent layout links it under
 * another instance, so change events flow upward. Request state for launched activities lives in
 * single fields: mQuestion, mImageView, mFilePath and the isFrom flags. A layout can therefore
 * track only one pending photo, drawing, scan or location request at a time, and a second launch
 * before the first result overwrites the target.
 */
public class FormQuestionsLayout extends LinearLayout {

    /**
     * Implemented by the host, which starts activities and requests permissions on the layout's
     * behalf. Every method receives the layout that made the request, so the host can hand results
     * back to that same instance. Nested layouts receive a forwarding implementation that records
     * which layout is waiting before it passes the call upward.
     */
    public interface FormQuestionLayoutCallBack {
        /**
         * requestCode is one of the constants below. The host is expected to pass the eventual
         * result to onActivityResult of the top-level layout, which routes it down through
         * mCurrentSEQuestionLayout.
         */
        void onStartActivityForResult(FormQuestionsLayout pLayout, Intent intent, int requestCode);

        /**
         * The request codes used with this method in this class are the literals 20 to 24,
         * answered in onRequestPermissionsResult.
         */
        void onRequestPermission(FormQuestionsLayout pLayout, String[] permissions, int requestCode);

        void setBtnBackground(FormQuestionsLayout layout, View btnBackground);

        int getButtonTextColor(FormQuestionsLayout layout);

        /**
         * Raised by section question views. The SE forwarding callback also uses it as the moment
         * to recompute the result question that depends on the section's answers.
         */
        void onLimitChanged(FormQuestion questionnaire, boolean isLimit, boolean isFull);
    }

    /**
     * Handed unchanged to every EQ question view that addEQQuestion builds.
     */
    public interface OnClickEquipment {
        void onClickSaveEQ();
    }

    /**
     * Notified from the pager's onPageSelected with the page that was showing before and the page
     * now selected. The old value is 0 for the first change.
     */
    public interface OnSectionChangedListener {
        void onSectionChanged(int oldSection, int newSection);
    }

    /**
     * Activity request codes passed to the host through onStartActivityForResult and matched in
     * onActivityResult. They must stay distinct from each other, because onActivityResult picks
     * its branch by value alone.
     */
    public static final int CAPTURE_IMAGE = 101;
    public static final int SELECT_PHOTO = 102;
    public static final int DRAW_PICTURE = 103;
    public static final int DRAW_SIGNED = 104;
    public static final int RC_OCR_CAPTURE = 105;
    public static final int CHOOSE_LOCATION = 106;
    public static final int QRCODE_SCAN = 107;
    public static final int SOLVE_LOCATION_REQUEST = 108;
    public static final int CROP_IMAGE = 109;

    /**
     * Floating delete button for repeated response sections. It exists only after a SEC init and
     * is shown only while a response step is the selected page.
     */
    FloatingActionButton mBtnDelete;
    /**
     * Host callback for launches and permission requests. The three-argument init does not set it,
     * so launches from a layout initialized that way use whatever value was left here.
     */
    public FormQuestionLayoutCallBack mCallback;
    /**
     * The questions handed to the latest init. getQuestion, the dependency handlers and the RE
     * computations all search this list and the children of its SE entries.
     */
    List<FormQuestion> mData;
    Form mForm;
    /**
     * Maps a source question id to the RE question whose itemIdPere names it. addREQuestion fills
     * it and each init recreates it empty. The DC and IN text watchers and the SE limit callback
     * look here to find which result view to refresh.
     */
    Map<String, FormQuestion> mREQuestions;
    /**
     * Question id to the view built for it, in insertion order. addQuestions clears it at the
     * start of each call. Visibility rules, validation and result updates all find views through
     * it.
     */
    public Map<String, View> mQuestionsViews = new LinkedHashMap<>();
    Map<String, View> mQuestionItemViews = new LinkedHashMap<>();
    /**
     * Absolute path of the photo being captured, or of the last copy written by saveFile.
     * onTakePhoto sets it before the camera launch and CAPTURE_IMAGE reads it when the result
     * comes back, so it must hold its value until then.
     */
    private String mFilePath;
    private int mTextColor;
    /**
     * Image view of the picture-style question that started the current photo, drawing or
     * signature request. Results are displayed into it.
     */
    private ImageView mImageView;
    /**
     * Starting page index given to init. After that, the pager itself holds the live position.
     */
    int mCurrentPage;
    /**
     * Steps shown by the SEC pager and strip. Index i here must always match index i of
     * childQuestions, so every insert or removal is applied to both lists at the same position.
     */
    private List<FormStep> mSections;
    FormStepSectionsView mSectionsView;
    /**
     * Question lists of repeated response steps, keyed by their stepChildId. The response-aware
     * init replaces this map before building, and adding or deleting response sections keeps it in
     * step with mSections.
     */
    public Map<String, List<FormQuestion>> questionsStepResponse = new HashMap<>();
    /**
     * One question list per entry of mSections, in the same order. It is the list the pager
     * adapter was constructed with, so changes show only after the adapter is set again.
     */
    List<List<FormQuestion>> childQuestions = new ArrayList<>();
    FormQuestionsLayoutPagerAdapter adapter;
    /**
     * Nested layout that started the pending request, or null when this layout started it.
     * Forwarding callbacks set it and every direct launch here clears it. onActivityResult and
     * onRequestPermissionsResult use it to route the answer down.
     */
    FormQuestionsLayout mCurrentSEQuestionLayout;
    OnSectionChangedListener mSectionChangedListener;
    private LinearLayout layoutQuestion;
    public static ConsignationFormFragment sConsignationFragment;
    public static FragmentActivity sActivity;
    /**
     * Horizontal row containers, keyed by the parent id (itemIdPere) of the question that opened
     * the row. Later questions of the same row find their container through their own parent id.
     */
    public Map<String, View> mQuestionsParents = new LinkedHashMap<>();

    /**
     * Each constructor sets vertical orientation after super, so steps, rows and questions stack
     * top to bottom even if XML attributes asked otherwise.
     */
    public FormQuestionsLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FormQuestionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public FormQuestionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setSectionChangedListener(OnSectionChangedListener pSectionChangedListener) {
        mSectionChangedListener = pSectionChangedListener;
    }

    public List<FormQuestion> getData() {
        return mData;
    }

    /**
     * Convenience entry that starts the SEC pager on its first page and leaves
     * questionsStepResponse as it was.
     */
    public void init(Form pForm, List<FormStep> pSections,
                     Map<Long, List<FormQuestion>> questionsStep, List<FormQuestion> pQuestions, int pTextColor, FormQuestionLayoutCallBack pCallback) {

        init(pForm, pSections, questionsStep, pQuestions, 0, pTextColor, pCallback);

    }

    /**
     * Stores the response-step map first, because the SEC branch of the full init reads
     * questionsStepResponse while it builds childQuestions. Assigning it afterwards would leave
     * every response step with an empty page.
     */
    public void init(Form pForm, List<FormStep> pSections,
                     Map<Long, List<FormQuestion>> questionsStep, Map<String, List<FormQuestion>> questionStepResponse, List<FormQuestion> pQuestions, int pTextColor, FormQuestionLayoutCallBack pCallback) {

        questionsStepResponse = questionStepResponse;
        init(pForm, pSections, questionsStep, pQuestions, 0, pTextColor, pCallback);

    }

    /**
     * Supplies fresh question lists for new response sections. onAdd calls it without a null
     * check, so it must be set before the user can add a section in SEC mode.
     */
    private OnCloneQuestionsForStep mOnCloneQuestionsForStep;

    public void setOnCloneQuestionsForStep(OnCloneQuestionsForStep pOnCloneQuestionsForStep) {
        mOnCloneQuestionsForStep = pOnCloneQuestionsForStep;
    }

    /**
     * Receives the new step's child id and the form and step ids of the step it was added after.
     * It returns the questions for the new page, and that list is stored in both
     * questionsStepResponse and childQuestions.
     */
    public interface OnCloneQuestionsForStep {
        List<FormQuestion> cloneList(String stepChildId, long formId, long stepId);
    }

    /**
     * Full initializer: resets the per-layout state, removes existing child views, then builds one
     * of three layouts from pForm.getStepType(). questionsStep maps a step id to that step's
     * questions, and a step with no entry gets an empty block or page. When the type is "SEC",
     * pSections must be non-empty and pCurrentPage a valid index, since the title is read from
     * pSections.get(pCurrentPage).
     */
    public void init(Form pForm, List<FormStep> pSections,
                     Map<Long, List<FormQuestion>> questionsStep, final List<FormQuestion> pQuestions, int pCurrentPage, int pTextColor, final FormQuestionLayoutCallBack pCallback) {
        // Tapping empty space in the layout dismisses the soft keyboard.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
            }
        });

        // A new map each time, so RE links from a previous init never carry over to the rebuilt
        // views.
        this.mREQuestions = new HashMap<>();
        this.mCurrentPage = pCurrentPage;
        this.mTextColor = pTextColor;
        this.mCallback = pCallback;
        this.mForm = pForm;
        this.mData = pQuestions;
        // Calling init again replaces everything shown before.
        removeAllViews();

        // Header colours come from the stored config as hex digits without the leading '#'. When a
        // key is absent, the defaults are a blue background and white text. A stored value that
        // Color.parseColor cannot read throws IllegalArgumentException out of init.
        String _color_nav_back = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("color_nav");
        int colorAccent = Color.BLUE;
        if (_color_nav_back != null)
            colorAccent = Color.parseColor("#" + _color_nav_back);

        mSections = pSections;

        String _color_nav_text = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("color_nav_text");
        int textColor = Color.WHITE;
        if (_color_nav_text != null)
            textColor = Color.parseColor("#" + _color_nav_text);
        // The step type is compared with equals, so getStepType() must not return null.
        if (pForm.getStepType().equals("UNI")) {
            for (FormStep _step : pSections) {

                // Inflated with attachToRoot false, so the block can be set up before the addView
                // at the end of the loop.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_form_questions_step_uni, this, false);

                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setText(_step.getName());

                tvTitle.setTextColor(textColor);

                ImageView ivDropDown = (ImageView) view.findViewById(R.id.ic_dropdown);
                ivDropDown.setColorFilter(textColor);

                View layoutHeader = view.findViewById(R.id.layout_section_header);
                layoutHeader.setBackgroundColor(colorAccent);
                // Selected means expanded: every block starts open, and the click handler below
                // flips the flag and the child container's visibility together.
                layoutHeader.setSelected(true);
                layoutHeader.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header's parent is the block's root view, where the child container
                        // is looked up, so a header toggles only its own step.
                        View view = (View) v.getParent();
                        v.setSelected(!v.isSelected());
                        LinearLayout _layoutQuestions = (LinearLayout) view.findViewById(R.id.layout_child_questions);
                        _layoutQuestions.setVisibility(v.isSelected() ? VISIBLE : GONE);
                    }
                });
                LinearLayout _layoutQuestions = (LinearLayout) view.findViewById(R.id.layout_child_questions);
                // The step's questions are added straight into that block's container by
                // addQuestions.
                if (questionsStep.containsKey(_step.getStepId()))
                    addQuestions(questionsStep.get(_step.getStepId()), _layoutQuestions);
                addView(view);
            }
        } else if (pForm.getStepType().equals("SEC")) {
            // SEC layout: a pager with one page per step, a horizontal strip of step views, a
            // title, and a delete button for repeated response pages.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_form_questions_step_sec, this, false);
            mBtnDelete = view.findViewById(R.id.mBtnDelete);
            HorizontalScrollView mHorizontalStep = view.findViewById(R.id.mHorizontalStep);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setTextColor(textColor);

            View layoutHeader = view.findViewById(R.id.layout_section_header);
            layoutHeader.setBackgroundColor(colorAccent);

            mBtnDelete.setBackgroundTintList(ColorStateList.valueOf(colorAccent));

            // Kept in a field because getCurrentSection, getNumberSection and showNextSection read
            // it. It stays null for the other step types.
            mPagerSection = (WrapContentHeightViewPager) view.findViewById(R.id.pager_questions);

            // Rebuilt from scratch so that it lines up one-to-one with mSections.
            childQuestions.clear();

            for (FormStep step : mSections) {

                // Response steps are looked up in questionsStepResponse by stepChildId, ordinary
                // steps in questionsStep by stepId. An absent key yields an empty list, so indexes
                // never shift. For example, steps [7, 7_1, 9] give [questions of 7, responses
                // stored under 7_1, questions of 9].
                if (step.isStepResponse()) {
                    if (questionsStepResponse.containsKey(step.getStepChildId())) {
                        childQuestions.add(questionsStepResponse.get(step.getStepChildId()));
                    } else {
                        childQuestions.add(new ArrayList<FormQuestion>());
                    }
                } else {
                    if (questionsStep.containsKey(step.getStepId())) {
                        childQuestions.add(questionsStep.get(step.getStepId()));
                    } else {
                        childQuestions.add(new ArrayList<FormQuestion>());
                    }
                }

            }

            // The adapter receives isEnabled() as it is at this moment. It also gets a callback
            // that records the layout passed to it before forwarding launches and permission
            // requests to the host, which lets onActivityResult pass the result to the page that
            // asked.
            adapter = new FormQuestionsLayoutPagerAdapter(getContext(), mForm, isEnabled(), childQuestions, mTextColor, new FormQuestionsLayout.FormQuestionLayoutCallBack() {
                @Override
                public void onStartActivityForResult(FormQuestionsLayout pLayout, Intent intent, int requestCode) {
                    mCurrentSEQuestionLayout = pLayout;
                    mCallback.onStartActivityForResult(pLayout, intent, requestCode);
                }

                @Override
                public void onRequestPermission(FormQuestionsLayout pLayout, String[] permissions, int requestCode) {
                    mCurrentSEQuestionLayout = pLayout;
                    mCallback.onRequestPermission(pLayout, permissions, requestCode);
                }

                @Override
                public void setBtnBackground(FormQuestionsLayout layout, View btnBackground) {
                    mCallback.setBtnBackground(layout, btnBackground);
                }

                @Override
                public int getButtonTextColor(FormQuestionsLayout layout) {
                    return mCallback.getButtonTextColor(layout);
                }

                @Override
                public void onLimitChanged(FormQuestion questionnaire, boolean isLimit, boolean isFull) {
                    mCallback.onLimitChanged(questionnaire, isLimit, isFull);
                }
            });

            mPagerSection.setAdapter(adapter);

            // Runs when a step in the strip is tapped. It updates the title from the step's name,
            // jumps the pager there without animation, and posts onPageChanged with the current
            // page's view so that call runs on a later message.
            final FormStepSectionsView.OnSectionSelectedListener onSectionSelectedListener = new FormStepSectionsView.OnSectionSelectedListener() {
                @Override
                public void onItemSelected(FormStepSectionsView view, FormStep pSection, int position, boolean animate) {


                    // The title sits in the strip's parent view. A missing title view is tolerated
                    // on this path.
                    TextView tv = (TextView) ((View) view.getParent()).findViewById(R.id.tv_title);
                    if (tv != null)
                        tv.setText(pSection.getName());


                    mPagerSection.setCurrentItem(position, false);
                    mPagerSection.post(new Runnable() {
                        @Override
                        public void run() {

                            mPagerSection.onPageChanged(adapter.getView(mPagerSection.getCurrentItem()));

                        }
                    });

                }
            };
            // Adds a repeated response section right after the tapped position. Tapping an
            // original step gives the new step order 1 and clears the original's add flag. Tapping
            // a response step gives the previous order plus one. The child id is the step id, an
            // underscore and that order.
            final FormStepSectionsView.OnAddNewResponse onAddNewResponse = new FormStepSectionsView.OnAddNewResponse() {
                @Override
                public void onAdd(FormStep pSection, final int position) {


                    // The copy keeps the original's name, form id and step id, so response pages
                    // share the step id of the step they repeat. The delete handler relies on that
                    // to find siblings.
                    FormStep newStep = new FormStep();
                    newStep.setName(pSection.getName());
                    newStep.setFormId(pSection.getFormId());
                    newStep.setStepId(pSection.getStepId());
                    newStep.setStepResponse(true);

                    FormStep step = mSections.get(position);

                    // Example: tapping original step 7 creates order 1 with child id "7_1" and
                    // clears step 7's add flag. Tapping "7_1" then creates order 2 with child id
                    // "7_2".
                    if (!step.isStepResponse()) {
                        step.setAdd(false);
                        mSections.set(position, step);
                        newStep.setOrder(1);
                    } else {
                        newStep.setOrder(step.getOrder() + 1);
                    }

                    newStep.setStepChildId(pSection.getStepId() + "_" + newStep.getOrder());


                    // Inserted at position + 1 in mSections, questionsStepResponse and
                    // childQuestions alike, so page index, step and question list keep pointing at
                    // the same section.
                    mSections.add(position + 1, newStep);
                    // The strip is rebuilt from the updated list with the new step selected. This
                    // listener object passes itself back in, so the rebuilt strip still supports
                    // adding.
                    mSectionsView.init(mSections, position + 1, this, onSectionSelectedListener);

                    // The cloned questions are keyed by the new child id. The form and step ids
                    // come from the step at the tapped position.
                    List<FormQuestion> newQuestions = mOnCloneQuestionsForStep.cloneList(newStep.getStepChildId(), step.getFormId(), step.getStepId());

                    questionsStepResponse.put(newStep.getStepChildId(), newQuestions);

                    childQuestions.add(position + 1, newQuestions);

                    // childQuestions, the list the adapter was constructed with, has been changed
                    // in place. Setting the adapter again makes the pager drop its pages and
                    // recreate them for the new count.
                    mPagerSection.setAdapter(adapter);

                    // The new page is selected 300 ms later rather than straight after the adapter
                    // reset.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagerSection.setCurrentItem(position + 1);
                        }
                    }, 300);
                }
            };

            // The strip starts on the same step as the pager.
            mSectionsView = (FormStepSectionsView) view.findViewById(R.id.layout_sections);
            mSectionsView.init(mSections, pCurrentPage, onAddNewResponse, onSectionSelectedListener);

            // Keeps strip, title, delete button and step states in line with whichever page the
            // pager shows, whether it was reached by swipe, strip tap or showNextSection.
            mPagerSection.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // Previous page index, reported to mSectionChangedListener. It belongs to this
                // listener instance and starts at 0.
                int currentPage = 0;

                @Override
                public void onPageScrolled(int most, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {


                    // The strip highlight is updated first, so it follows swipes as well as taps.
                    mSectionsView.setSelectedSection(position);

                    if (mSectionChangedListener != null) {
                        mSectionChangedListener.onSectionChanged(currentPage, position);
                    }

                    // Unlike the strip-tap path, the title view is assumed to exist here.
                    TextView tv = (TextView) ((View) mPagerSection.getParent()).findViewById(R.id.tv_title);
                    FormStep pSection = mSections.get(position);
                    tv.setText(pSection.getName());

                    // Only repeated response pages can be deleted; original steps hide the button.
                    if (pSection.isStepResponse()) {
                        mBtnDelete.setVisibility(View.VISIBLE);
                    } else mBtnDelete.setVisibility(View.GONE);

                    // Scrolls the strip so the selected step view starts at its left edge. The
                    // strip child at index position must correspond to the mSections entry at the
                    // same index.
                    FormStepView stepView = mSectionsView.getChildAt(position);

                    mHorizontalStep.smoothScrollTo(stepView.getLeft(), 0);

                    // Only for the listed form status values: every other step whose questions are
                    // all filled is marked ACTIVATED in the strip. The selected step is left to
                    // the strip's own selection.
                    if (mForm.getStatus() <= 1 || mForm.getStatus() == 4 || mForm.getStatus() == 5) {
                        // set status activated for all filled section

                        for (int i = 0; i < mSections.size(); i++) {
                            FormStep _step = mSections.get(i);
                            // Steps are looked up in questionsStep by step id. Response pages
                            // share their original's step id, so they are judged by the original
                            // step's questions. Steps absent from questionsStep are never
                            // activated here.
                            if (i != position && questionsStep.containsKey(_step.getStepId()) && isFilled(questionsStep.get(_step.getStepId()))) {
                                FormStepView child = mSectionsView.getChildAt(i);
                                child.setState(FormStepView.State.ACTIVATED);
                            }
                        }
                    }

                    // Remembered so that the next selection can report it as the old section.
                    currentPage = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Once scrolling comes to rest, the pager is handed the view of the page now
                    // shown.
                    if (state == WrapContentHeightViewPager.SCROLL_STATE_IDLE) {
                        mPagerSection.onPageChanged(adapter.getView(mPagerSection.getCurrentItem()));
                    }
                }
            });

            // Opens on pCurrentPage and shows that step's name as the title. pCurrentPage must
            // index pSections.
            mPagerSection.setCurrentItem(pCurrentPage);
            tvTitle.setText(pSections.get(pCurrentPage).getName());
            // Deferred with post until the current message has finished, after the pager has been
            // given its adapter and starting page.
            mPagerSection.post(new Runnable() {
                @Override
                public void run() {

                    mPagerSection.onPageChanged(adapter.getView(mPagerSection.getCurrentItem()));

                }
            });

            // Deletes the response page currently shown. Steps that share its step id are
            // collected in list order, and pos records the index of the first one, which is the
            // original step when its responses follow it.
            mBtnDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = mPagerSection.getCurrentItem();

                    List<FormStep> _steps = new ArrayList<>();

                    int pos = 0;

                    for (int i = 0; i < mSections.size(); i++) {
                        if (mSections.get(i).getStepId() == mSections.get(position).getStepId()) {
                            _steps.add(mSections.get(i));
                            if (_steps.size() == 1) {
                                pos = i;
                            }
                        }
                    }

                    // With two or fewer siblings, the page being removed is the last response, so
                    // the first sibling gets its add flag back. Example: [7, 7_1] are two
                    // siblings, and deleting 7_1 leaves step 7 alone and able to add again.
                    if (_steps.size() <= 2) {
                        FormStep _step = _steps.get(0);
                        _step.setAdd(true);
                        mSections.set(pos, _step);
                    }

                    // The stored response for this page is removed by its child id and form save
                    // id. This happens before the step leaves mSections, because both values are
                    // read from the step at position.
                    FormStepResponseTableAdapter.getInstance(getContext()).remove(mSections.get(position).getStepChildId(), mSections.get(position).getFormSaveId());
                    questionsStepResponse.remove(mSections.get(position).getStepChildId());
                    // The same index is removed from mSections and childQuestions, keeping the two
                    // lists aligned.
                    mSections.remove(position);
                    // The strip is rebuilt with the page before the deleted one selected.
                    mSectionsView.init(mSections, position - 1, onAddNewResponse, onSectionSelectedListener);
                    childQuestions.remove(position);

                    mPagerSection.setAdapter(adapter);

                    // After the adapter reset, the pager moves to the preceding page after the
                    // same 300 ms delay used when adding.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagerSection.setCurrentItem(position - 1);
                        }
                    }, 300);
                }
            });

            addView(view);
        } else {
            // Any other step type renders pQuestions as one flat list, and questionsStep is not
            // used on this path.
            init(pForm, pQuestions, pTextColor, pCallback);
        }
    }

    /**
     * Returns false as soon as a question of a type in SurveyQuestion.TYPES_TO_FILL has no
     * answers, or an SE question has an unfilled child list. SE lists are checked recursively to
     * any depth, and an empty list counts as filled. Example: an SE holding one unanswered child
     * of a listed type makes the whole list unfilled.
     */
    public static boolean isFilled(List<FormQuestion> questions) {
        boolean filled = true;
        for (FormQuestion pQuestion : questions) {
            if (SurveyQuestion.TYPES_TO_FILL.contains(pQuestion.getType()) && pQuestion.getAnswers().size() == 0) {
                filled = false;
                break;
            }
            if (pQuestion.getType().equals("SE") && !isFilled(pQuestion.getChildQuestions())) {
                filled = false;
                break;
            }
        }
        return filled;
    }

    /**
     * Flat init for a layout placed under another one. pParentFormQuestion receives every
     * answer-change event raised here, so dependent questions in the enclosing list update too.
     */
    public void init(Form pForm, List<FormQuestion> pQuestions, int pTextColor, final FormQuestionsLayout pParentFormQuestion, FormQuestionLayoutCallBack
                             pCallback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
            }
        });
        this.mREQuestions = new HashMap<>();
        this.mTextColor = pTextColor;
        this.mCallback = pCallback;
        this.mForm = pForm;
        this.mData = pQuestions;
        // Only this overload sets the parent link; the other inits leave whatever value it already
        // had.
        this.mParentFormQuestion = pParentFormQuestion;
        removeAllViews();
        // The questions go into an inflated inner container rather than directly into this layout.
        layoutQuestion = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_form_questions, this, false);
        addView(layoutQuestion);
        addQuestions(mData, layoutQuestion);
    }

    /**
     * Flat init for forms without steps: one inner container holding every question of pQuestions.
     */
    public void init(Form pForm, List<FormQuestion> pQuestions, int pTextColor, final FormQuestionLayoutCallBack pCallback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
            }
        });
        this.mREQuestions = new HashMap<>();
        this.mTextColor = pTextColor;
        this.mCallback = pCallback;
        this.mForm = pForm;
        this.mData = pQuestions;
        removeAllViews();
        layoutQuestion = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_form_questions, this, false);
        addView(layoutQuestion);
        addQuestions(mData, layoutQuestion);
    }

    /**
     * Same as the flat init, but it keeps the previous mCallback. Launches and permission requests
     * from this layout then go to that earlier callback, or have none if it was never set.
     */
    public void init(Form pForm, List<FormQuestion> pQuestions, int pTextColor) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
            }
        });
        this.mREQuestions = new HashMap<>();
        this.mTextColor = pTextColor;
        this.mForm = pForm;
        this.mData = pQuestions;
        removeAllViews();
        layoutQuestion = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_form_questions, this, false);
        addView(layoutQuestion);
        addQuestions(mData, layoutQuestion);
    }

    /**
     * Builds one view per question, in list order, and attaches it to pParent. The view is chosen
     * by the question's type code, compared ignoring case. Codes not listed produce no view, and
     * that question is skipped. Each created view is registered in mQuestionsViews, hidden in
     * read-only mode when it has nothing to show, and either added directly or grouped into a
     * horizontal row.
     */
    private void addQuestions(List<FormQuestion> pQuestions, ViewGroup pParent) {
        // Each call starts with an empty id-to-view map.
        mQuestionsViews.clear();
        // One past the index of the last question in the row opened most recently. Questions
        // before it go into that row instead of pParent.
        int k = 0;
        for (int i = 0; i < pQuestions.size(); i++) {
            FormQuestion pQuestion = pQuestions.get(i);
            View view = null;

            if (pQuestion.getType().equalsIgnoreCase("TX")) {
                view = addTXQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("IN")) {
                view = addINQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("DC")) {
                view = addDCQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("DT")) {
                view = addDTQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("TD")) {
                view = addTDQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("HR")) {
                view = addHRQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("DL")) {
                // In read-only mode several selectable types (DL, EM, UU, RU, CU, RB, CB, VO, TO,
                // TN) use the generic answer view instead of their editable view.
                if (isEnabled())
                    view = addDLQuestion(pQuestions, pQuestion, pParent);
                else view = addAnswers(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("UP")) {
                view = addUPQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("TM")) {
                view = addTMQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("TI")) {
                // TI and DS share the same view builder.
                view = addDSQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("DS")) {
                view = addDSQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("FI")) {
                view = addFIQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("UD")) {
                view = addUDQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("DD")) {
                view = addDDQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("IQ")) {
                // IQ and EE share one builder. The boolean is passed on to showImage: true for IQ,
                // false for EE.
                view = addIQQuestion(pQuestions, pQuestion, pParent, true);

            } else if (pQuestion.getType().equalsIgnoreCase("SI")) {
                view = addSIQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("RC")) {
                view = addRCQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("CR")) {
                view = addCRQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("PC")) {
                view = addPCQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("CO")) {
                view = addCOQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("BO")) {
                view = addBOQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("SP")) {
                // The SP builder is the only one that takes no question list.
                view = addSPQuestion(pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("DU")) {
                view = addDUQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("QC")) {
                view = addQCQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("BC")) {
                view = addBCQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("EM")) {
                // EM is built exactly like DL.
                if (isEnabled())
                    view = addDLQuestion(pQuestions, pQuestion, pParent);
                else view = addAnswers(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("SE")) {
                view = addSEQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("AD")) {
                view = addADQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("GP")) {
                view = addGPQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("IM")) {
                view = addIMQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("UU")) {
                if (isEnabled())
                    view = addUUQuestion(pQuestions, pQuestion, pParent);
                else view = addAnswers(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("RE")) {
                view = addREQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("DR")) {
                view = addDRQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("CE")) {
                // A read-only CE question is shown with the TX view.
                if (isEnabled())
                    view = addCEQuestion(pQuestions, pQuestion, pParent);
                else view = addTXQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("EE")) {
                view = addIQQuestion(pQuestions, pQuestion, pParent, false);

            } else if (pQuestion.getType().equalsIgnoreCase("RI")) {
                view = addRIQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("CI")) {
                view = addCIQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("IL")) {
                view = addILQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("RU")) {
                if (isEnabled())
                    view = addRUQuestion(pQuestions, pQuestion, pParent);
                else view = addAnswers(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("CU")) {
                if (isEnabled())
                    view = addCUQuestion(pQuestions, pQuestion, pParent);
                else view = addAnswers(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("OU")) {
                view = addOUQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("MU")) {
                // MU, UM and UN are all built by addMUQuestion.
                view = addMUQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("RB")) {
                if (isEnabled())
                    view = addRBQuestion(pQuestions, pQuestion, pParent);
                else view = addAnswers(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("CB")) {
                if (isEnabled())
                    view = addCBQuestion(pQuestions, pQuestion, pParent);
                else view = addAnswers(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("UM")) {
                view = addMUQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("UN")) {
                view = addMUQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("VO")) {
                if (isEnabled())
                    view = addVOQuestion(pQuestions, pQuestion, pParent);
                else view = addAnswers(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("TO")) {
                if (isEnabled())
                    view = addTOQuestion(pQuestions, pQuestion, pParent);
                else view = addAnswers(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("TN")) {
                if (isEnabled())
                    view = addTNQuestion(pQuestions, pQuestion, pParent);
                else view = addAnswers(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("YN")) {
                view = addYNQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("ST")) {
                view = addSTQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("SA")) {
                view = addSAQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("CA")) {
                // CA and CY share addCAQuestion.
                view = addCAQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("CY")) {
                view = addCAQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("UY")) {
                view = addUYQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("EQ")) {
                view = addEQQuestion(pQuestions, pQuestion, pParent);

            } else if (pQuestion.getType().equalsIgnoreCase("DH")) {
                // Last mapped code; any code not in this chain leaves view null.
                view = addDHQuestion(pQuestions, pQuestion, pParent);
            }

            if (view != null) {
                // Read-only mode hides questions that have nothing to show. That means an SE with
                // no child questions, a DR with no DR answers, or any other type without answers.
                // LI, TI, DS, FI, MU, UM and UN stay visible even when empty.
                if (!isEnabled()) {
                    if (pQuestion.getType().equals("SE")) {
                        if (pQuestion.getChildQuestions().size() == 0) {
                            view.setVisibility(GONE);
                        }
                    } else if (pQuestion.getType().equals("DR")) {
                        if (pQuestion.getDrAnswers().size() == 0) {
                            view.setVisibility(GONE);
                        }
                    } else if (!pQuestion.getType().equals("LI") &&
                            !pQuestion.getType().equals("TI") &&
                            !pQuestion.getType().equals("DS") &&
                            !pQuestion.getType().equals("FI") &&
                            !pQuestion.getType().equals("MU") &&
                            !pQuestion.getType().equals("UM") &&
                            !pQuestion.getType().equals("UN") &&
                            pQuestion.getAnswers().size() == 0) {
                        view.setVisibility(GONE);
                    }
                }

                // Registered even when hidden, so visibility rules and validation can still find
                // it.
                mQuestionsViews.put(pQuestion.getId(), view);
                // questions inside a horizontal row already created go into that row
                if (i < k) {
                    // The row is looked up by this question's own parent id. The question joins it
                    // only when that id equals the key the row's opener was stored under, and null
                    // counts as a key too. Otherwise the view is registered but attached nowhere.
                    View layout = mQuestionsParents.get(pQuestion.getItemIdPere());
                    // The "parent" content description marks the row containers created below.
                    // Each member gets width 0 and weight 1, so members share the row's width
                    // equally against its weightSum.
                    if (layout instanceof LinearLayout && layout.getContentDescription().equals("parent")) {
                        LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        ((LinearLayout) layout).addView(view, layoutParams);
                        layout.requestLayout();
                    }
                } else {
                    // A question whose next value is "H" opens a new horizontal row. getK returns
                    // how many questions the row spans, and k moves past them.
                    if (pQuestion.getNext().equals("H")) {
                        // Example: at i = 0 in a list of five questions with no TI among them,
                        // getK returns 3. k becomes 3, so questions 1 and 2 join this row and
                        // question 3 is placed normally.
                        int weight_sum = getK(i, pQuestions, pQuestion);
                        k = i + weight_sum;
                        // A centered horizontal row of full parent width whose weightSum equals
                        // the span, so in a full row of three each member gets a third.
                        LinearLayout linear = new LinearLayout(getContext());
                        linear.setGravity(Gravity.CENTER_HORIZONTAL);
                        linear.setOrientation(LinearLayout.HORIZONTAL);
                        linear.setWeightSum(weight_sum);
                        linear.setContentDescription("parent");
                        linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        view.setLayoutParams(layoutParams);
                        linear.addView(view);
                        pParent.addView(linear);
                        // Stored under the opener's parent id so the members can find the row. A
                        // later row opened under the same id replaces this entry.
                        mQuestionsParents.put(pQuestion.getItemIdPere(), linear);
                        pParent.requestLayout();
                    } else {
                        // Default case: stacked vertically in pParent.
                        pParent.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Counts how many consecutive questions, starting at index k, form one horizontal row, at most
     * 3. The count starts at 1 for the opener and grows while the next index is inside the list
     * and that question is not TI. The caller passes a question whose next is "H", so each loop
     * pass takes the counting branch. Example: k = 4 in a list of 6 counts to 2 and stops at the
     * list end. A TI right after the opener leaves the count at 1.
     */
    private int getK(int k, List<FormQuestion> pQuestions, FormQuestion pQuestion) {
        int temp = 1;
        k = k + 1;
        while (k < pQuestions.size() && !isBelongToTypes(pQuestions.get(k)) && temp < 3) {
            if (pQuestion.getNext().equals("H")) {
                temp++;
                k++;
            } else {
                if (k == pQuestions.size() - 1) {
                    temp--;
                }
                break;
            }
        }
        return temp;
    }

    /**
     * TI questions never join a horizontal row; a null question is treated as not TI.
     */
    private boolean isBelongToTypes(FormQuestion pFormQuestion) {
        if (pFormQuestion == null) return false;
        return (pFormQuestion.getType().equals("TI"));
    }

    /**
     * Finds a question by id in mData, also searching one level down in SE questions' child lists,
     * and returns null when nothing matches. A top-level match is taken at every occurrence, so
     * with duplicate top-level ids the last one wins. SE children are searched only while nothing
     * has been found yet.
     */
    private FormQuestion getQuestion(String pId) {
        FormQuestion temp = null;
        for (FormQuestion pQuestion : mData) {
            if (pQuestion.getId().equals(pId))
                temp = pQuestion;
            if (temp == null && pQuestion.getType().equals("SE"))
                for (FormQuestion question : pQuestion.getChildQuestions()) {
                    if (question.getId().equals(pId))
                        temp = question;
                }
        }
        return temp;
    }

    /**
     * Options currently offered for a question. For child type 2, an option is kept only when its
     * itemIdPere equals the id of one of the parent question's current answers; if the parent
     * cannot be found, every option is kept. Other child types return the full option list.
     * isValid uses the size of this result.
     */
    private List<FormQuestionItem> getItem(FormQuestion pQuestion) {
        if (pQuestion.getChildType() == 2) {
            List<FormQuestionItem> temp = new ArrayList<>();
            FormQuestion question = getQuestion(pQuestion.getItemIdPere());
            for (FormQuestionItem pItem : pQuestion.getQuestions()) {
                if (question != null) {
                    for (FormQuestionItem qItem : question.getAnswers()) {
                        if (qItem.getId().equals(pItem.getItemIdPere())) {
                            temp.add(pItem);
                            break;
                        }
                    }
                } else temp.add(pItem);
            }
            return temp;
        }
        return pQuestion.getQuestions();
    }

    public OnClickEquipment getOnClickEquipment() {
        return mOnClickEquipment;
    }

    /**
     * Read when EQ views are created, so it must be set before init lays the questions out.
     */
    public void setOnClickEquipment(OnClickEquipment pOnClickEquipment) {
        mOnClickEquipment = pOnClickEquipment;
    }

    private OnClickEquipment mOnClickEquipment;

    /**
     * Id passed to EQ views; getSeViewId turns null or empty into an empty string.
     */
    private String seViewId;

    public String getSeViewId() {
        return TextUtils.isEmpty(seViewId) ? "" : seViewId;
    }

    public void setSeViewId(String pSeViewId) {
        seViewId = pSeViewId;
    }

    /**
     * Besides the usual arguments, the EQ view receives this layout, the form, the section view id
     * and the equipment listener.
     */
    private View addEQQuestion(final List<FormQuestion> pQuestions, final FormQuestion pFormQuestion, ViewGroup pParent) {
        EQFormQuestionView questionView = new EQFormQuestionView(getContext(), this, pQuestions, pFormQuestion, mTextColor, isEnabled(), mForm, getSeViewId(), mOnClickEquipment);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Enclosing layout, set only by the init that takes a parent. When it is present, both change
     * handlers forward every event to it before updating this layout.
     */
    private FormQuestionsLayout mParentFormQuestion;

    /**
     * Handles answer changes for dependents that filter on the whole answer set (child types 3 and
     * 4). After forwarding to the parent layout, each question in mData whose itemIdPere is the
     * changed question gets a new option list. Type 3 keeps options whose ids are among the
     * answers; type 4 keeps the rest. Example: answers {a, b} and options {a, b, c} give {a, b}
     * for type 3 and {c} for type 4.
     */
    void onQuestionItemUserChanged(FormQuestion pFormQuestion) {
        if (mParentFormQuestion != null) {
            mParentFormQuestion.onQuestionItemUserChanged(pFormQuestion);
        }
        for (FormQuestion item : mData) {
            if (item.getItemIdPere() != null && item.getItemIdPere().equals(pFormQuestion.getId())
                    && (item.getChildType() == 3 || item.getChildType() == 4)) {
                Set<String> ids = new HashSet<>();
                for (FormQuestionItem questionItem : pFormQuestion.getAnswers()) {
                    ids.add(questionItem.getId());
                }
                List<FormQuestionItem> childItems = new ArrayList<>();
                if (item.getChildType() == 3) {
                    for (FormQuestionItem questionItem : item.getQuestions()) {
                        if (ids.contains(questionItem.getId())) {
                            childItems.add(questionItem);
                        }
                    }
                } else if (item.getChildType() == 4) {
                    for (FormQuestionItem questionItem : item.getQuestions()) {
                        if (!ids.contains(questionItem.getId())) {
                            childItems.add(questionItem);
                        }
                    }
                }
                // Only MU/UM/UN, OU, RU, CU and UU dependents are refreshed, and only when their
                // registered view has the expected class. Other types with child type 3 or 4 keep
                // their options.
                if ((item.getType().equals("MU") || item.getType().equals("UM") || item.getType().equals("UN")) && mQuestionsViews.containsKey(item.getId())
                        && mQuestionsViews.get(item.getId()) instanceof MUFormQuestionView) {
                    MUFormQuestionView questionView = (MUFormQuestionView) mQuestionsViews.get(item.getId());
                    questionView.setItems(childItems);

                } else if (item.getType().equals("OU") && mQuestionsViews.containsKey(item.getId())
                        && mQuestionsViews.get(item.getId()) instanceof OUFormQuestionView) {
                    OUFormQuestionView questionView = (OUFormQuestionView) mQuestionsViews.get(item.getId());
                    questionView.setItems(childItems);

                } else if (item.getType().equals("RU") && mQuestionsViews.containsKey(item.getId())
                        && mQuestionsViews.get(item.getId()) instanceof RBFormQuestionView) {
                    RBFormQuestionView questionView = (RBFormQuestionView) mQuestionsViews.get(item.getId());
                    questionView.setItems(childItems);

                } else if (item.getType().equals("CU") && mQuestionsViews.containsKey(item.getId())
                        && mQuestionsViews.get(item.getId()) instanceof CBFormQuestionView) {
                    CBFormQuestionView questionView = (CBFormQuestionView) mQuestionsViews.get(item.getId());
                    questionView.setItems(childItems);

                } else if (item.getType().equals("UU") && mQuestionsViews.containsKey(item.getId())
                        && mQuestionsViews.get(item.getId()) instanceof UUFormQuestionView) {
                    UUFormQuestionView questionView = (UUFormQuestionView) mQuestionsViews.get(item.getId());
                    questionView.setItems(childItems);
                }
            }
        }
    }

    /**
     * Reacts to a change where one item became checked and another unchecked; either may be null.
     * Child-type-1 dependents are shown or hidden using the ';'-separated item ids in
     * getChildQuestionItemId. Child-type-2 dependents have their options refiltered against the
     * changed question's current answers. Only dependents listed directly in mData are considered,
     * not SE children.
     */
    void onQuestionItemChanged(FormQuestion pFormQuestion, FormQuestionItem pCheckedItem, FormQuestionItem pUnCheckedItem) {
        if (mParentFormQuestion != null) {
            mParentFormQuestion.onQuestionItemChanged(pFormQuestion, pCheckedItem, pUnCheckedItem);
        }
        for (FormQuestion item : mData) {
            if (item.getItemIdPere() != null && item.getItemIdPere().equals(pFormQuestion.getId())) {
                if (item.getChildType() == 1 && mQuestionsViews.containsKey(item.getId())) {
                    if (item.getChildQuestionItemId() != null) {
                        // Hiding is evaluated before showing, so when the selection moves between
                        // two items that both reveal the dependent, it ends visible. Example: with
                        // ids "a;b", unchecking a hides the dependent and checking b shows it
                        // again.
                        String[] ids = item.getChildQuestionItemId().split(";");
                        boolean isHide = false;
                        for (String itemId : ids) {
                            if (pUnCheckedItem != null && pUnCheckedItem.getId().equals(itemId)) {
                                isHide = true;
                                break;
                            }
                        }
                        // A dependent whose ids mention neither item keeps its current visibility.
                        if (isHide && mQuestionsViews.containsKey(item.getId())) {
                            View layout = mQuestionsViews.get(item.getId());
                            layout.setVisibility(GONE);
                        }
                        boolean isShow = false;
                        if (pCheckedItem != null) {
                            for (String itemId : ids) {
                                if (pCheckedItem.getId().equals(itemId)) {
                                    isShow = true;
                                    break;
                                }
                            }
                        }
                        if (isShow && mQuestionsViews.containsKey(item.getId())) {
                            View layout = mQuestionsViews.get(item.getId());
                            layout.setVisibility(VISIBLE);
                        }
                    }
                } else if (item.getChildType() == 2 && mQuestionsViews.containsKey(item.getId())) {
                    if (item.getType().equals("RB")) {
                        if (mQuestionsViews.get(item.getId()) instanceof RBFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            RBFormQuestionView questionView = (RBFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    } else if (item.getType().equals("TO")) {
                        if (mQuestionsViews.get(item.getId()) instanceof TOFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            TOFormQuestionView questionView = (TOFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    } else if (item.getType().equals("RI")) {
                        if (mQuestionsViews.get(item.getId()) instanceof RIFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            RIFormQuestionView questionView = (RIFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    } else if (item.getType().equals("CB")) {
                        if (mQuestionsViews.get(item.getId()) instanceof CBFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            CBFormQuestionView questionView = (CBFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    } else if (item.getType().equals("CA") ||
                            item.getType().equals("CY")) {
                        if (mQuestionsViews.get(item.getId()) instanceof CAFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            CAFormQuestionView questionView = (CAFormQuestionView) mQuestionsViews.get(item.getId());
                            // CA views get a second argument that is true only when the form's
                            // savedId is 0 and its response id is empty.
                            questionView.setItems(childItems, mForm.getSavedId() == 0 && TextUtils.isEmpty(mForm.getResponseId()));
                        }
                    } else if (item.getType().equals("TN")) {
                        if (mQuestionsViews.get(item.getId()) instanceof TNFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            TNFormQuestionView questionView = (TNFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    } else if (item.getType().equals("IL")) {
                        if (mQuestionsViews.get(item.getId()) instanceof ILFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            ILFormQuestionView questionView = (ILFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    } else if (item.getType().equals("CI")) {
                        if (mQuestionsViews.get(item.getId()) instanceof CIFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            CIFormQuestionView questionView = (CIFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    } else if (item.getType().equals("DL")) {
                        if (mQuestionsViews.get(item.getId()) instanceof DLFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            DLFormQuestionView questionView = (DLFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    } else if (item.getType().equals("EM")) {
                        // EM dependents are expected to be DLFormQuestionView instances, the class
                        // addDLQuestion builds for them.
                        if (mQuestionsViews.get(item.getId()) instanceof DLFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            DLFormQuestionView questionView = (DLFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    } else if (item.getType().equals("IQ") || item.getType().equals("EE")) {
                        // IQ and EE dependents share IQFormQuestionView.
                        if (mQuestionsViews.get(item.getId()) instanceof IQFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            IQFormQuestionView questionView = (IQFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    } else if (item.getType().equals("CR")) {
                        // CR is the last type refreshed here; type 2 dependents of any other type
                        // keep their options.
                        if (mQuestionsViews.get(item.getId()) instanceof CRFormQuestionView) {
                            List<FormQuestionItem> childItems = new ArrayList<>();
                            for (FormQuestionItem questionItem : item.getQuestions()) {
                                if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                    for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                        if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                            childItems.add(questionItem);
                                            break;
                                        }
                                    }
                                } else {
                                    childItems.add(questionItem);
                                }
                            }
                            CRFormQuestionView questionView = (CRFormQuestionView) mQuestionsViews.get(item.getId());
                            questionView.setItems(childItems);
                        }
                    }
                }
            }
        }
    }

    /**
     * Variant for views that report one item and whether it became checked. Checking can only
     * reveal child-type-1 dependents, and unchecking can only hide them. Child-type-2 dependents
     * are refiltered in both cases against the changed question's current answers. pUnCheckedItem
     * is the item that changed, whether checked or not, and must not be null.
     */
    void onQuestionItemChanged(FormQuestion pFormQuestion, FormQuestionItem pUnCheckedItem, boolean isChecked) {
        if (mParentFormQuestion != null) {
            mParentFormQuestion.onQuestionItemChanged(pFormQuestion, pUnCheckedItem, isChecked);
        }
        if (isChecked) {
            for (FormQuestion item : mData) {
                if (item.getItemIdPere() != null && item.getItemIdPere().equals(pFormQuestion.getId())) {
                    if (item.getChildType() == 1 && mQuestionsViews.containsKey(item.getId())) {
                        boolean isShow = false;
                        if (item.getChildQuestionItemId() != null) {
                            String[] ids = item.getChildQuestionItemId().split(";");
                            for (String itemId : ids) {
                                // Exact match against each ';'-separated id.
                                if (pUnCheckedItem.getId().equals(itemId)) {
                                    isShow = true;
                                    break;
                                }
                            }
                        }
                        // A dependent not named by the checked item keeps its current visibility.
                        if (isShow) {
                            if (mQuestionsViews.containsKey(item.getId())) {
                                View layout = mQuestionsViews.get(item.getId());
                                layout.setVisibility(VISIBLE);
                            }
                        }
                    } else if (item.getChildType() == 2 && mQuestionsViews.containsKey(item.getId())) {
                        if (item.getType().equals("RB")) {
                            if (mQuestionsViews.get(item.getId()) instanceof RBFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                RBFormQuestionView questionView = (RBFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("TO")) {
                            if (mQuestionsViews.get(item.getId()) instanceof TOFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                TOFormQuestionView questionView = (TOFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("RI")) {
                            if (mQuestionsViews.get(item.getId()) instanceof RIFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                RIFormQuestionView questionView = (RIFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("CB")) {
                            if (mQuestionsViews.get(item.getId()) instanceof CBFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                CBFormQuestionView questionView = (CBFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("CA") ||
                                item.getType().equals("CY")) {
                            if (mQuestionsViews.get(item.getId()) instanceof CAFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                CAFormQuestionView questionView = (CAFormQuestionView) mQuestionsViews.get(item.getId());
                                // Same form condition as in the other handler; the CA view's
                                // options are replaced here as well.
                                questionView.setItems(childItems, mForm.getSavedId() == 0 && TextUtils.isEmpty(mForm.getResponseId()));
                            }
                        } else if (item.getType().equals("TN")) {
                            if (mQuestionsViews.get(item.getId()) instanceof TNFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                TNFormQuestionView questionView = (TNFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("IL")) {
                            if (mQuestionsViews.get(item.getId()) instanceof ILFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                ILFormQuestionView questionView = (ILFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("CI")) {
                            if (mQuestionsViews.get(item.getId()) instanceof CIFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                CIFormQuestionView questionView = (CIFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("DL")) {
                            if (mQuestionsViews.get(item.getId()) instanceof DLFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                DLFormQuestionView questionView = (DLFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("EM")) {
                            if (mQuestionsViews.get(item.getId()) instanceof DLFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                DLFormQuestionView questionView = (DLFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("IQ") || item.getType().equals("EE")) {
                            if (mQuestionsViews.get(item.getId()) instanceof IQFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                IQFormQuestionView questionView = (IQFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("CR")) {
                            if (mQuestionsViews.get(item.getId()) instanceof CRFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                CRFormQuestionView questionView = (CRFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        }
                    }
                }
            }
        } else {
            for (FormQuestion item : mData) {
                if (item.getItemIdPere() != null && item.getItemIdPere().equals(pFormQuestion.getId())) {
                    if (item.getChildType() == 1 && mQuestionsViews.containsKey(item.getId())) {
                        if (item.getChildQuestionItemId() != null) {
                            // On uncheck, a child-type-1 dependent is hidden when its raw id
                            // string contains the unchecked item's id. Other dependents keep their
                            // visibility.
                            if (item.getChildQuestionItemId().contains(pUnCheckedItem.getId())) {
                                if (mQuestionsViews.get(item.getId()) != null) {
                                    View layout = mQuestionsViews.get(item.getId());
                                    layout.setVisibility(GONE);
                                }
                            }
                        }
                    } else if (item.getChildType() == 2 && mQuestionsViews.containsKey(item.getId())) {
                        // On uncheck, type 2 options are refiltered against pFormQuestion's
                        // answers as they stand when the event arrives.
                        if (item.getType().equals("RB")) {
                            if (mQuestionsViews.get(item.getId()) instanceof RBFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                RBFormQuestionView questionView = (RBFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("TO")) {
                            if (mQuestionsViews.get(item.getId()) instanceof TOFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                TOFormQuestionView questionView = (TOFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("RI")) {
                            if (mQuestionsViews.get(item.getId()) instanceof RIFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                RIFormQuestionView questionView = (RIFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("CB")) {
                            if (mQuestionsViews.get(item.getId()) instanceof CBFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                CBFormQuestionView questionView = (CBFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("CA") ||
                                item.getType().equals("CY")) {
                            if (mQuestionsViews.get(item.getId()) instanceof CAFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                CAFormQuestionView questionView = (CAFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems, mForm.getSavedId() == 0 && TextUtils.isEmpty(mForm.getResponseId()));
                            }
                        } else if (item.getType().equals("TN")) {
                            if (mQuestionsViews.get(item.getId()) instanceof TNFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                TNFormQuestionView questionView = (TNFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("IL")) {
                            if (mQuestionsViews.get(item.getId()) instanceof ILFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                ILFormQuestionView questionView = (ILFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("CI")) {
                            if (mQuestionsViews.get(item.getId()) instanceof CIFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                CIFormQuestionView questionView = (CIFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("DL")) {
                            if (mQuestionsViews.get(item.getId()) instanceof DLFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                DLFormQuestionView questionView = (DLFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("EM")) {
                            if (mQuestionsViews.get(item.getId()) instanceof DLFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                DLFormQuestionView questionView = (DLFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        } else if (item.getType().equals("IQ") || item.getType().equals("EE")) {
                            if (mQuestionsViews.get(item.getId()) instanceof IQFormQuestionView) {
                                List<FormQuestionItem> childItems = new ArrayList<>();
                                for (FormQuestionItem questionItem : item.getQuestions()) {
                                    if (!TextUtils.isEmpty(questionItem.getItemIdPere())) {
                                        for (FormQuestionItem q : pFormQuestion.getAnswers()) {
                                            if (questionItem.getItemIdPere() != null && questionItem.getItemIdPere().equals(q.getId())) {
                                                childItems.add(questionItem);
                                                break;
                                            }
                                        }
                                    } else {
                                        childItems.add(questionItem);
                                    }
                                }
                                IQFormQuestionView questionView = (IQFormQuestionView) mQuestionsViews.get(item.getId());
                                questionView.setItems(childItems);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the starting visibility of a child-type-1 question when its view is built. For an
     * ordinary parent, the question stays as created only if one of the parent's current answers
     * is listed in its ';'-separated ids. With no answers or a null id string, it is hidden, and
     * if no parent is found nothing changes. Example: ids "a;c" with answers [b, c] stay visible,
     * while answers [b] hide it.
     */
    void updateQuestionVisibility(FormQuestion pFormQuestion, View pQuestionView) {
        FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
        if (question != null) {
            if (!question.getType().equals("DR")) {
                boolean isShow = false;
                for (FormQuestionItem item : question.getAnswers()) {
                    if (pFormQuestion.getChildQuestionItemId() != null) {
                        String[] ids = pFormQuestion.getChildQuestionItemId().split(";");
                        for (String itemId : ids) {
                            if (item.getId().equals(itemId)) {
                                isShow = true;
                                break;
                            }
                        }
                        if (isShow) break;
                    }
                }
                if (!isShow) pQuestionView.setVisibility(GONE);
            } else {
                // For a DR parent the rule applies only while the layout is editable. The child
                // starts hidden and is shown when a link column of the parent's selected row
                // equals the child's refTitle. The parent's view must already be in
                // mQuestionsViews, which in a flat list means the DR comes earlier; otherwise the
                // child stays hidden.
                if (isEnabled()) {
                    if (mQuestionsViews.containsKey(pFormQuestion.getItemIdPere())) {
                        // The registered view is cast to DRFormQuestionView, so the parent id must
                        // map to the DR question's own view.
                        DRFormQuestionView view = (DRFormQuestionView) mQuestionsViews.get(pFormQuestion.getItemIdPere());
                        pQuestionView.setVisibility(GONE);
                        if (view.getSelectedObject() != null) {
                            for (DRConfigObject object : question.getDRConfigs()) {
                                if (object.isLink()) {
                                    String value = view.getSelectedObject().getValues().get(object.getColumnName());
                                    if (value.equals(pFormQuestion.getRefTitle())) {
                                        pQuestionView.setVisibility(VISIBLE);
                                    }
                                }
                            }
                        }
                    } else pQuestionView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Plain builders like this one only create the view and apply the child-type-1 visibility
     * rule; they install no listeners.
     */
    private View addUYQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        UYFormQuestionView questionView = new UYFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), null);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Also registers the view itself, before addQuestions registers it again under the same id.
     * The read-only CE fallback goes through here too.
     */
    private View addTXQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        TXFormQuestionView questionView = new TXFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), null);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        mQuestionsViews.put(pFormQuestion.getId(), questionView);
        return questionView;
    }

    /**
     * The VO view is given this layout, whose requestPermissionVOQuestion asks for RECORD_AUDIO
     * and whose getSpeechService exposes the bound speech service.
     */
    private View addVOQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        VOFormQuestionView questionView = new VOFormQuestionView(getContext(), this, pQuestions, pFormQuestion, mTextColor, isEnabled(), null);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    private View addTMQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        TMFormQuestionView questionView = new TMFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), null);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * DC view with a text watcher that refreshes a dependent RE question. After each edit, if an
     * RE question names this question as its source, the watcher finds the source in mData or in
     * SE children. It parses the source's first stored answer as a number and writes that number
     * into the RE view.
     */
    private View addDCQuestion(List<FormQuestion> pQuestions, final FormQuestion pFormQuestion, ViewGroup pParent) {
        DCFormQuestionView questionView = new DCFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The map is keyed by source id, so this succeeds only when an RE question in
                    // this layout has this question as its itemIdPere.
                    if (mREQuestions.containsKey(pFormQuestion.getId())) {
                        FormQuestion re = mREQuestions.get(pFormQuestion.getId());
                        REFormQuestionView view = (REFormQuestionView) mQuestionsViews.get(re.getId());
                        // The value comes from the source question's stored answer, not from the
                        // Editable passed in. With no answer or unparsable text it stays 0 and "0"
                        // is shown.
                        double result = 0;
                        for (FormQuestion item : mData) {
                            // A top-level source counts only if its type is IN, DC or ST. Inside
                            // SE questions, the children are checked with the same type test.
                            if (item.getId().equals(re.getItemIdPere())
                                    && (item.getType().equals("IN")
                                    || item.getType().equals("DC") ||
                                    item.getType().equals("ST"))) {
                                if (item.getAnswers().size() > 0) {
                                    try {
                                        result += Double.parseDouble(item.getAnswers().get(0).getTitle());
                                    } catch (Exception e) {
                                    }
                                }
                                break;
                            } else if (item.getType().equals("SE")) {
                                for (FormQuestion question : item.getChildQuestions()) {
                                    if (question.getId().equals(re.getItemIdPere())) {
                                        if (question.getType().equals("IN")
                                                || question.getType().equals("DC")
                                                || question.getType().equals("ST")) {
                                            if (question.getAnswers().size() > 0) {
                                                try {
                                                    result += Double.parseDouble(question.getAnswers().get(0).getTitle());
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Whole values print without a decimal part: 12.0 becomes "12", while 2.5
                        // stays "2.5". Any failure, such as no RE view being registered, leaves
                        // the RE text unchanged.
                        if (result == Math.round(result)) {
                            view.setText(String.valueOf((long) result));
                        } else {
                            view.setText(String.valueOf(result));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, mCallback);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Same RE refresh logic as the DC builder, attached to the IN view.
     */
    private View addINQuestion(List<FormQuestion> pQuestions, final FormQuestion pFormQuestion, ViewGroup pParent) {
        INFormQuestionView questionView = new INFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (mREQuestions.containsKey(pFormQuestion.getId())) {
                        FormQuestion re = mREQuestions.get(pFormQuestion.getId());
                        REFormQuestionView view = (REFormQuestionView) mQuestionsViews.get(re.getId());
                        double result = 0;
                        for (FormQuestion item : mData) {
                            if (item.getId().equals(re.getItemIdPere())
                                    && (item.getType().equals("IN")
                                    || item.getType().equals("DC") ||
                                    item.getType().equals("ST"))) {
                                if (item.getAnswers().size() > 0) {
                                    try {
                                        result += Double.parseDouble(item.getAnswers().get(0).getTitle());
                                    } catch (Exception e) {
                                    }
                                }
                                break;
                            } else if (item.getType().equals("SE")) {
                                for (FormQuestion question : item.getChildQuestions()) {
                                    if (question.getId().equals(re.getItemIdPere())) {
                                        if (question.getType().equals("IN")
                                                || question.getType().equals("DC")
                                                || question.getType().equals("ST")) {
                                            if (question.getAnswers().size() > 0) {
                                                try {
                                                    result += Double.parseDouble(question.getAnswers().get(0).getTitle());
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (result == Math.round(result)) {
                            view.setText(String.valueOf((long) result));
                        } else {
                            view.setText(String.valueOf(result));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, mCallback);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Used for both TI and DS codes; the view takes no listener or callback.
     */
    private View addDSQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        DSFormQuestionView questionView = new DSFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled());
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * FI view. FI is among the types that isValid accepts without an answer and that read-only
     * mode keeps visible when empty.
     */
    private View addFIQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        FIFormQuestionView questionView = new FIFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled());
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Records the RE question under its source's id so the source's text watcher can find it. Only
     * one RE per source is kept; a later RE with the same source replaces the earlier one.
     */
    private View addREQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        REFormQuestionView questionView = new REFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), mCallback);
        mREQuestions.put(pFormQuestion.getItemIdPere(), pFormQuestion);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * DR view whose selection drives its dependents. When a row is picked, each question in mData
     * whose itemIdPere is this DR is hidden, then shown again if a link column of the picked row
     * equals its refTitle.
     */
    private View addDRQuestion(List<FormQuestion> pQuestions, final FormQuestion pFormQuestion, ViewGroup pParent) {
        DRFormQuestionView questionView = new DRFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new DRFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion pQuestion, DRConfigObject pObject, DRAnswer pAnswer) {

            }

            @Override
            public void onDataChanged(FormQuestion pQuestion, DRData pSelectedObject) {
                List<FormQuestion> questions = mData;
                for (FormQuestion item : questions) {
                    if (!TextUtils.isEmpty(item.getItemIdPere()) && item.getItemIdPere().equals(pQuestion.getId())) {
                        // Read-only layouts ignore selection changes.
                        if (isEnabled()) {
                            View layout = mQuestionsViews.get(item.getId());
                            if (layout != null) {
                                layout.setVisibility(GONE);
                                for (DRConfigObject object : pQuestion.getDRConfigs()) {
                                    if (object.isLink() && pSelectedObject.getValues().containsKey(object.getColumnName())) {
                                        String value = pSelectedObject.getValues().get(object.getColumnName());
                                        if (value.equals(item.getRefTitle())) {
                                            layout.setVisibility(VISIBLE);
                                            // A dependent that is itself DR is also passed the
                                            // parent question and the picked row through
                                            // onDRMotherQuestionDataChanged, which lets the change
                                            // run down a chain of DR questions.
                                            if (item.getType().equals("DR")) {
                                                DRFormQuestionView view = (DRFormQuestionView) mQuestionsViews.get(item.getId());
                                                if (view != null) {
                                                    view.onDRMotherQuestionDataChanged(pQuestion, pSelectedObject);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }, mCallback);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * DT and TD are plain builders that also pass the host callback to their views.
     */
    private View addDTQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        DTFormQuestionView questionView = new DTFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), mCallback);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    private View addTDQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        TDFormQuestionView questionView = new TDFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), mCallback);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    private View addDUQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        DUFormQuestionView questionView = new DUFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled());
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    private View addHRQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        HRFormQuestionView questionView = new HRFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled());
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Question that started the pending request. Every result branch in onActivityResult writes
     * into it, so the click that launched the activity must set it.
     */
    private FormQuestion mQuestion;

    /**
     * A CO click opens the location picker. A stored answer of the form "lat,lng" is parsed to
     * preset the map: "48.5,2.25" gives latitude 48.5 and longitude 2.25. A malformed answer is
     * ignored, and only the title is sent.
     */
    private View addCOQuestion(List<FormQuestion> pQuestions, final FormQuestion pFormQuestion, ViewGroup pParent) {
        COFormQuestionView questionView = new COFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new COFormQuestionView.OnQuestionClickListener() {
            @Override
            public void onClick(FormQuestion pFormQuestion) {
                mQuestion = pFormQuestion;
                Intent intent = new Intent(getContext(), ChooseLocationActivity.class);
                if (mQuestion.getAnswers().size() > 0) {
                    try {
                        String location = mQuestion.getAnswers().get(0).getTitle();
                        String[] arr = location.split(",");
                        double lat = Double.parseDouble(arr[0]);
                        double lng = Double.parseDouble(arr[1]);
                        intent.putExtra("latitude", lat);
                        intent.putExtra("longitude", lng);
                    } catch (Exception e) {
                    }
                }
                intent.putExtra("title", mQuestion.getTitle());
                // Cleared so the CHOOSE_LOCATION result is handled by this layout rather than a
                // nested one.
                mCurrentSEQuestionLayout = null;
                mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, CHOOSE_LOCATION);
            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * An AD click geocodes the stored address to preset the picker. When geocoding returns null or
     * finds nothing, the resulting exception is caught and the picker opens without coordinates.
     */
    private View addADQuestion(List<FormQuestion> pQuestions, final FormQuestion pFormQuestion, ViewGroup pParent) {
        ADFormQuestionView questionView = new ADFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new ADFormQuestionView.OnQuestionClickListener() {
            @Override
            public void onClick(final FormQuestion pFormQuestion) {
                mQuestion = pFormQuestion;
                Intent intent = new Intent(getContext(), ChooseLocationActivity.class);
                if (mQuestion.getAnswers().size() > 0) {
                    try {
                        LatLng latLng = getLatLngFromAddress(pFormQuestion.getAnswers().get(0).getTitle());
                        intent.putExtra("latitude", latLng.latitude);
                        intent.putExtra("longitude", latLng.longitude);
                    } catch (Exception e) {

                    }

                }
                intent.putExtra("title", mQuestion.getTitle());
                mCurrentSEQuestionLayout = null;
                mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, CHOOSE_LOCATION);
            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    private View addGPQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        GPFormQuestionView questionView = new GPFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled());
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Generic read-only view that lists a question's answers; used for several selectable types
     * when the layout is disabled.
     */
    private View addAnswers(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        FormFormQuestionAnswerView questionView = new FormFormQuestionAnswerView(getContext(), pQuestions, pFormQuestion, mTextColor);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    private View addDHQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        // DH and DL views are editable unless the question itself is marked read-only, regardless
        // of the layout's enabled state.
        DHFormQuestionView questionView = new DHFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor,
                !pFormQuestion.isOuvrageFormQuestIsReadOnly(), new DHFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(@NotNull FormQuestion question, @NotNull FormQuestionItem checkedItem, FormQuestionItem unCheckedItem) {
                onQuestionItemChanged(question, checkedItem, unCheckedItem);
            }
        });
        // Initial option filter by parent answers, as in the type 2 refresh: options without
        // itemIdPere are kept, others only if their parent item is among the parent question's
        // answers. When any option has an itemIdPere, the parent question must resolve through
        // getQuestion, because its answers are read without a null check.
        List<FormQuestionItem> items = new ArrayList<>();
        for (FormQuestionItem item : pFormQuestion.getQuestions()) {
            if (!TextUtils.isEmpty(item.getItemIdPere())) {
                FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                    if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                        items.add(item);
                        break;
                    }
                }
            } else items.add(item);
        }
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Also used for EM. Selections report a checked and an unchecked item to
     * onQuestionItemChanged.
     */
    private View addDLQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        DLFormQuestionView questionView = new DLFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor,
                !pFormQuestion.isOuvrageFormQuestIsReadOnly(), new DLFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem checkedItem, FormQuestionItem unCheckedItem) {
                onQuestionItemChanged(question, checkedItem, unCheckedItem);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        for (FormQuestionItem item : pFormQuestion.getQuestions()) {
            if (!TextUtils.isEmpty(item.getItemIdPere())) {
                FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                    if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                        items.add(item);
                        break;
                    }
                }
            } else items.add(item);
        }
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * UU options are filtered once at creation by the parent's answers: child type 3 keeps
     * matching ids, type 4 drops them, and any other child type shows every option. With no parent
     * found, type 3 shows nothing and type 4 shows everything. Later changes arrive through
     * onQuestionItemUserChanged.
     */
    private View addUUQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        UUFormQuestionView questionView = new UUFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new UUFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem checkedItem, FormQuestionItem unCheckedItem) {
                onQuestionItemUserChanged(question);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        if (pFormQuestion.getChildType() == 3) {
            Set<String> ids = new HashSet<>();
            FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
            if (question != null)
                for (FormQuestionItem item : question.getAnswers()) {
                    ids.add(item.getId());
                }
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (ids.contains(item.getId())) {
                    items.add(item);
                }
            }
        } else if (pFormQuestion.getChildType() == 4) {
            Set<String> ids = new HashSet<>();
            FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
            if (question != null)
                for (FormQuestionItem item : question.getAnswers()) {
                    ids.add(item.getId());
                }
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (!ids.contains(item.getId())) {
                    items.add(item);
                }
            }
        } else items.addAll(pFormQuestion.getQuestions());
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * RB selections feed onQuestionItemChanged with the newly checked and unchecked items.
     */
    private View addRBQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        RBFormQuestionView questionView = new RBFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new RBFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem checkedItem, FormQuestionItem unCheckedItem) {
                onQuestionItemChanged(question, checkedItem, unCheckedItem);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        for (FormQuestionItem item : pFormQuestion.getQuestions()) {
            if (!TextUtils.isEmpty(item.getItemIdPere())) {
                FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                    if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                        items.add(item);
                        break;
                    }
                }
            } else items.add(item);
        }
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * TO view; options are filtered and changes reported the same way as for RB.
     */
    private View addTOQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        TOFormQuestionView questionView = new TOFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new TOFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(@NonNull FormQuestion question, @NonNull FormQuestionItem checkedItem, FormQuestionItem unCheckedItem) {
                onQuestionItemChanged(question, checkedItem, unCheckedItem);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        for (FormQuestionItem item : pFormQuestion.getQuestions()) {
            if (!TextUtils.isEmpty(item.getItemIdPere())) {
                FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                    if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                        items.add(item);
                        break;
                    }
                }
            } else items.add(item);
        }
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * RU reuses the RB view, but it reports changes through onQuestionItemUserChanged and filters
     * options by child type 3 or 4, as UU does.
     */
    private View addRUQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        RBFormQuestionView questionView = new RBFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new RBFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem checkedItem, FormQuestionItem unCheckedItem) {
                onQuestionItemUserChanged(question);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        if (pFormQuestion.getChildType() == 3) {
            Set<String> ids = new HashSet<>();
            FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
            if (question != null)
                for (FormQuestionItem item : question.getAnswers()) {
                    ids.add(item.getId());
                }
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (ids.contains(item.getId())) {
                    items.add(item);
                }
            }
        } else if (pFormQuestion.getChildType() == 4) {
            Set<String> ids = new HashSet<>();
            FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
            if (question != null)
                for (FormQuestionItem item : question.getAnswers()) {
                    ids.add(item.getId());
                }
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (!ids.contains(item.getId())) {
                    items.add(item);
                }
            }
        } else items.addAll(pFormQuestion.getQuestions());
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * RI options depend on the mode. Editable shows only options whose itemIdPere is non-empty and
     * not "0". Read-only shows the options matching stored answers, in answer order.
     */
    private View addRIQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        RIFormQuestionView questionView = new RIFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new RIFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem checkedItem, FormQuestionItem unCheckedItem) {
                onQuestionItemChanged(question, checkedItem, unCheckedItem);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();

        if (isEnabled()) {
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (!TextUtils.isEmpty(item.getItemIdPere()) && !item.getItemIdPere().equals("0")) {
                    items.add(item);
                }
            }
        } else {
            for (FormQuestionItem item1 : pFormQuestion.getAnswers()) {
                for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                    if (item.getId().equals(item1.getId())) {
                        items.add(item);
                        break;
                    }
                }
            }
        }

        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * CB reports one item and its checked state to the boolean variant of onQuestionItemChanged.
     */
    private View addCBQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        CBFormQuestionView questionView = new CBFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new CBFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem pFormQuestionItem, boolean isChecked) {
                onQuestionItemChanged(question, pFormQuestionItem, isChecked);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        for (FormQuestionItem item : pFormQuestion.getQuestions()) {
            if (!TextUtils.isEmpty(item.getItemIdPere())) {
                FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                    if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                        items.add(item);
                        break;
                    }
                }
            } else items.add(item);
        }
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * TN follows the CB pattern: boolean change events, and a parent-answer filter at creation.
     */
    private View addTNQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        TNFormQuestionView questionView = new TNFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new TNFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(@NonNull FormQuestion question, @NonNull FormQuestionItem pFormQuestionItem, boolean isChecked) {
                onQuestionItemChanged(question, pFormQuestionItem, isChecked);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        for (FormQuestionItem item : pFormQuestion.getQuestions()) {
            if (!TextUtils.isEmpty(item.getItemIdPere())) {
                FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                    if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                        items.add(item);
                        break;
                    }
                }
            } else items.add(item);
        }
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * CA uses CB-style change events and also serves CY.
     */
    private View addCAQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        CAFormQuestionView questionView = new CAFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new CAFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(@NonNull FormQuestion question, @NonNull FormQuestionItem pFormQuestionItem, boolean isChecked) {
                onQuestionItemChanged(question, pFormQuestionItem, isChecked);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        for (FormQuestionItem item : pFormQuestion.getQuestions()) {
            if (!TextUtils.isEmpty(item.getItemIdPere())) {
                FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                    if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                        items.add(item);
                        break;
                    }
                }
            } else items.add(item);
        }
        // The second argument is true only when mForm exists, its savedId is 0 and its response id
        // is empty.
        questionView.setItems(items, mForm != null && mForm.getSavedId() == 0 && TextUtils.isEmpty(mForm.getResponseId()));
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * CU reuses the CB view, with onQuestionItemUserChanged and the child type 3/4 filter.
     */
    private View addCUQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        CBFormQuestionView questionView = new CBFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new CBFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem pFormQuestionItem, boolean isChecked) {
                onQuestionItemUserChanged(question);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        if (pFormQuestion.getChildType() == 3) {
            Set<String> ids = new HashSet<>();
            FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
            if (question != null)
                for (FormQuestionItem item : question.getAnswers()) {
                    ids.add(item.getId());
                }
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (ids.contains(item.getId())) {
                    items.add(item);
                }
            }
        } else if (pFormQuestion.getChildType() == 4) {
            Set<String> ids = new HashSet<>();
            FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
            if (question != null)
                for (FormQuestionItem item : question.getAnswers()) {
                    ids.add(item.getId());
                }
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (!ids.contains(item.getId())) {
                    items.add(item);
                }
            }
        } else items.addAll(pFormQuestion.getQuestions());
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Like RI, CI filters by mode: editable applies the parent-answer filter, and read-only keeps
     * the options matching stored answers.
     */
    private View addCIQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        CIFormQuestionView questionView = new CIFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new CIFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem pFormQuestionItem, boolean isChecked) {
                onQuestionItemChanged(question, pFormQuestionItem, isChecked);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        if (isEnabled()) {
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (!TextUtils.isEmpty(item.getItemIdPere())) {
                    FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                    for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                        if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                            items.add(item);
                            break;
                        }
                    }
                } else items.add(item);
            }
        } else {
            for (FormQuestionItem item1 : pFormQuestion.getAnswers()) {
                for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                    if (item.getId().equals(item1.getId())) {
                        items.add(item);
                        break;
                    }
                }
            }
        }
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * IL follows the CB pattern.
     */
    private View addILQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        ILFormQuestionView questionView = new ILFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new ILFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem pFormQuestionItem, boolean isChecked) {
                onQuestionItemChanged(question, pFormQuestionItem, isChecked);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        for (FormQuestionItem item : pFormQuestion.getQuestions()) {
            if (!TextUtils.isEmpty(item.getItemIdPere())) {
                FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                    if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                        items.add(item);
                        break;
                    }
                }
            } else items.add(item);
        }
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * OU and MU views also receive this layout, the form and the host callback, and they report
     * changes through onQuestionItemUserChanged.
     */
    private View addOUQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        OUFormQuestionView questionView = new OUFormQuestionView(getContext(), this, mForm, pQuestions, pFormQuestion, mTextColor, isEnabled(), mCallback, new OUFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem pFormQuestionItem, boolean isChecked) {
                onQuestionItemUserChanged(question);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        if (pFormQuestion.getChildType() == 3) {
            Set<String> ids = new HashSet<>();
            FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
            if (question != null)
                for (FormQuestionItem item : question.getAnswers()) {
                    ids.add(item.getId());
                }
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (ids.contains(item.getId())) {
                    items.add(item);
                }
            }
        } else if (pFormQuestion.getChildType() == 4) {
            Set<String> ids = new HashSet<>();
            FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
            if (question != null)
                for (FormQuestionItem item : question.getAnswers()) {
                    ids.add(item.getId());
                }
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (!ids.contains(item.getId())) {
                    items.add(item);
                }
            }
        } else items.addAll(pFormQuestion.getQuestions());
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Serves MU, UM and UN.
     */
    private View addMUQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        MUFormQuestionView questionView = new MUFormQuestionView(getContext(), this, mForm, pQuestions, pFormQuestion, mTextColor, isEnabled(), mCallback, new MUFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem pFormQuestionItem, boolean isChecked) {
                onQuestionItemUserChanged(question);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        if (pFormQuestion.getChildType() == 3) {
            Set<String> ids = new HashSet<>();
            FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
            if (question != null)
                for (FormQuestionItem item : question.getAnswers()) {
                    ids.add(item.getId());
                }
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (ids.contains(item.getId())) {
                    items.add(item);
                }
            }
        } else if (pFormQuestion.getChildType() == 4) {
            Set<String> ids = new HashSet<>();
            FormQuestion question = getQuestion(pFormQuestion.getItemIdPere());
            if (question != null)
                for (FormQuestionItem item : question.getAnswers()) {
                    ids.add(item.getId());
                }
            for (FormQuestionItem item : pFormQuestion.getQuestions()) {
                if (!ids.contains(item.getId())) {
                    items.add(item);
                }
            }
        } else items.addAll(pFormQuestion.getQuestions());
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * A UP click remembers the question and its image view, clears both source flags and opens the
     * take-or-choose dialog. The result is stored as a plain photo.
     */
    private View addUPQuestion(List<FormQuestion> pQuestions, final FormQuestion pFormQuestion, ViewGroup pParent) {
        UPFormQuestionView questionView = new UPFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), this, mCallback, new UPFormQuestionView.OnQuestionClickListener() {
            @Override
            public void onClick(FormQuestion pFormQuestion, ImageView pImageView) {
                mQuestion = pFormQuestion;
                mImageView = pImageView;
                isFromUDQuestion = false;
                isFromSAQuestion = false;
                onAddPhoto(pImageView);
            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * True while the pending photo came from an SA question. Captured or picked images then go
     * through the crop screen before they are saved.
     */
    private boolean isFromSAQuestion;

    /**
     * SA uses the UP view; its flag sends the image through CROP_IMAGE.
     */
    private View addSAQuestion(List<FormQuestion> pQuestions, final FormQuestion pFormQuestion, ViewGroup pParent) {
        UPFormQuestionView questionView = new UPFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), this, mCallback, new UPFormQuestionView.OnQuestionClickListener() {
            @Override
            public void onClick(FormQuestion pFormQuestion, ImageView pImageView) {
                mQuestion = pFormQuestion;
                mImageView = pImageView;
                isFromUDQuestion = false;
                isFromSAQuestion = true;
                onAddPhoto(pImageView);
            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * True while the pending photo came from a UD question. The image then opens in the drawing
     * screen, and the drawing's result becomes the answer.
     */
    private boolean isFromUDQuestion;

    private View addUDQuestion(List<FormQuestion> pQuestions, final FormQuestion pFormQuestion, ViewGroup pParent) {
        UPFormQuestionView questionView = new UPFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), this, mCallback, new UPFormQuestionView.OnQuestionClickListener() {
            @Override
            public void onClick(FormQuestion pFormQuestion, ImageView pImageView) {
                mQuestion = pFormQuestion;
                mImageView = pImageView;
                isFromUDQuestion = true;
                isFromSAQuestion = false;
                onAddPhoto(pImageView);
            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * A DD click opens the drawing screen on the URI parsed from the question's description, and
     * the DRAW_PICTURE result becomes the answer. The source flags are not touched here, because
     * that result branch does not read them.
     */
    private View addDDQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        UPFormQuestionView questionView = new UPFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), this, mCallback, new UPFormQuestionView.OnQuestionClickListener() {
            @Override
            public void onClick(FormQuestion pFormQuestion, ImageView pImageView) {
                mQuestion = pFormQuestion;
                mImageView = pImageView;
                Intent intent = new Intent(getContext(), DrawImageActivity.class);
                Uri imageUri = Uri.parse(pFormQuestion.getDescription());
                intent.setData(imageUri);
                mCurrentSEQuestionLayout = null;
                mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, DRAW_PICTURE);
            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * SI opens the signature screen. Its DRAW_SIGNED result path is stored as the answer and shown
     * in the image view.
     */
    private View addSIQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        UPFormQuestionView questionView = new UPFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), this, mCallback, new UPFormQuestionView.OnQuestionClickListener() {
            @Override
            public void onClick(FormQuestion pFormQuestion, ImageView pImageView) {
                mQuestion = pFormQuestion;
                mImageView = pImageView;
                Intent intent = new Intent(getContext(), DrawSignedActivity.class);
                mCurrentSEQuestionLayout = null;
                mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, DRAW_SIGNED);
            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * An RC click launches text capture when the camera permission is granted. Otherwise it
     * requests the camera with code 21, whose grant handler launches the same capture.
     */
    private View addRCQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        RCFormQuestionView questionView = new RCFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), this, mCallback, new RCFormQuestionView.OnQuestionClickListener() {
            @Override
            public void onClick(FormQuestion pFormQuestion) {
                mQuestion = pFormQuestion;
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getContext(), OcrCaptureActivity.class);
                    // make sure we enable auto focus or else we won't be autofocused!
                    intent.putExtra("AutoFocus", true);
                    // We don't need a flash
                    intent.putExtra("UseFlash", false);
                    mCurrentSEQuestionLayout = null;
                    mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, RC_OCR_CAPTURE);
                } else {
                    mCallback.onRequestPermission(FormQuestionsLayout.this, new String[]{Manifest.permission.CAMERA}, 21);
                }
            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * QC and BC share the RC view and the scanner activity. They differ only in the mode extra (1
     * and 2) and the permission code (22 and 23), and both results arrive as QRCODE_SCAN.
     */
    private View addQCQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        RCFormQuestionView questionView = new RCFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), this, mCallback, new RCFormQuestionView.OnQuestionClickListener() {
            @Override
            public void onClick(FormQuestion pFormQuestion) {
                mQuestion = pFormQuestion;
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getContext(), ScannerActivity.class);
                    intent.putExtra("mode", 1);
                    mCurrentSEQuestionLayout = null;
                    mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, QRCODE_SCAN);
                } else {
                    mCallback.onRequestPermission(FormQuestionsLayout.this, new String[]{Manifest.permission.CAMERA}, 22);
                }
            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    private View addBCQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        RCFormQuestionView questionView = new RCFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), this, mCallback, new RCFormQuestionView.OnQuestionClickListener() {
            @Override
            public void onClick(FormQuestion pFormQuestion) {
                mQuestion = pFormQuestion;
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getContext(), ScannerActivity.class);
                    intent.putExtra("mode", 2);
                    mCurrentSEQuestionLayout = null;
                    mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, QRCODE_SCAN);
                } else {
                    mCallback.onRequestPermission(FormQuestionsLayout.this, new String[]{Manifest.permission.CAMERA}, 23);
                }
            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * isCamera only changes the showImage call. Selections go to onQuestionItemChanged, as for RB.
     */
    private View addIQQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent, boolean isCamera) {
        IQFormQuestionView questionView = new IQFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new IQFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem checkedItem, FormQuestionItem unCheckedItem) {
                onQuestionItemChanged(question, checkedItem, unCheckedItem);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        for (FormQuestionItem item : pFormQuestion.getQuestions()) {
            if (!TextUtils.isEmpty(item.getItemIdPere())) {
                FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                    if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                        items.add(item);
                        break;
                    }
                }
            } else items.add(item);
        }
        questionView.setItems(items);
        questionView.showImage(isCamera);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * CR view with the checked/unchecked handler and the parent-answer filter.
     */
    private View addCRQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        CRFormQuestionView questionView = new CRFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new CRFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, FormQuestionItem checkedItem, FormQuestionItem unCheckedItem) {
                onQuestionItemChanged(question, checkedItem, unCheckedItem);
            }
        });
        List<FormQuestionItem> items = new ArrayList<>();
        for (FormQuestionItem item : pFormQuestion.getQuestions()) {
            if (!TextUtils.isEmpty(item.getItemIdPere())) {
                FormQuestion parentQuestion = getQuestion(pFormQuestion.getItemIdPere());
                for (FormQuestionItem questionItem : parentQuestion.getAnswers()) {
                    if (item.getItemIdPere() != null && item.getItemIdPere().equals(questionItem.getId())) {
                        items.add(item);
                        break;
                    }
                }
            } else items.add(item);
        }
        questionView.setItems(items);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * PC, BO and YN are plain builders without listeners.
     */
    private View addPCQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        PCFormQuestionView questionView = new PCFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled());
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Seeds the CE progress from the first answer: the text is parsed as a double and truncated,
     * and the maximum is floored. Answer "7.9" with max 10.5 gives progress 7 of 10. Unparsable
     * text, or no answer, starts at 0.
     */
    private View addCEQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        CEFormQuestionView questionView = new CEFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled());
        if (pFormQuestion.getAnswers().size() > 0) {
            try {
                questionView.setProgress((int) Double.parseDouble(pFormQuestion.getAnswers().get(0).getTitle()), (int) Math.floor(pFormQuestion.getMax()));
            } catch (Exception e) {
                questionView.setProgress(0, (int) Math.floor(pFormQuestion.getMax()));
            }

        } else {
            questionView.setProgress(0, (int) Math.floor(pFormQuestion.getMax()));
        }
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    private View addBOQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        BOFormQuestionView questionView = new BOFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled());
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    private View addYNQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        YNFormQuestionView questionView = new YNFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled());
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * ST view, built without a text watcher.
     */
    private View addSTQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        STFormQuestionView questionView = new STFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), null);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * IM's change listener is empty, so IM answers trigger no dependency updates.
     */
    private View addIMQuestion(List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        IMFormQuestionView questionView = new IMFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), new IMFormQuestionView.OnQuestionAnswerChangedListener() {
            @Override
            public void onQuestionAnswerChanged(FormQuestion question, boolean unMultipleMode) {

            }
        });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Inflates a fixed layout that is not bound to the question's data; only the visibility rule
     * uses the question.
     */
    private View addSPQuestion(final FormQuestion pFormQuestion, ViewGroup pParent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_sp, this, false);
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, view);
        }
        return view;
    }

    /**
     * The SE view receives the form, this layout and a forwarding callback. Before launches and
     * permission requests, the callback records the layout passed to it, so results route back
     * there. On a limit change it also recomputes the RE question whose source is the changed
     * question.
     */
    private View addSEQuestion(final List<FormQuestion> pQuestions, FormQuestion pFormQuestion, ViewGroup pParent) {
        SEFormQuestionView questionView = new SEFormQuestionView(getContext(), pQuestions, pFormQuestion, mTextColor, isEnabled(), mForm, FormQuestionsLayout.this,
                new FormQuestionLayoutCallBack() {
                    @Override
                    public void onStartActivityForResult(FormQuestionsLayout pLayout, Intent intent, int requestCode) {
                        mCurrentSEQuestionLayout = pLayout;
                        mCallback.onStartActivityForResult(pLayout, intent, requestCode);
                    }

                    @Override
                    public void onRequestPermission(FormQuestionsLayout pLayout, String[] permissions, int requestCode) {
                        mCurrentSEQuestionLayout = pLayout;
                        mCallback.onRequestPermission(pLayout, permissions, requestCode);
                    }

                    @Override
                    public void setBtnBackground(FormQuestionsLayout layout, View btnBackground) {
                        mCallback.setBtnBackground(layout, btnBackground);
                    }

                    @Override
                    public int getButtonTextColor(FormQuestionsLayout layout) {
                        return mCallback.getButtonTextColor(layout);
                    }

                    @Override
                    public void onLimitChanged(FormQuestion questionnaire, boolean isLimit, boolean isFull) {
                        mCallback.onLimitChanged(questionnaire, isLimit, isFull);
                        // questionnaire is the question whose limit changed. Its dependent RE
                        // question gets the number parsed from the first answer of this SE's
                        // matching child, and that child must be of type IN, DC or ST.
                        if (mREQuestions.containsKey(questionnaire.getId())) {
                            FormQuestion re = mREQuestions.get(questionnaire.getId());
                            View parent = mQuestionsViews.get(re.getId());
                            double result = 0;
                            for (FormQuestion item : pFormQuestion.getChildQuestions()) {
                                if (item.getId().equals(re.getItemIdPere())) {
                                    if (item.getType().equals("IN")
                                            || item.getType().equals("DC") ||
                                            item.getType().equals("ST")) {
                                        if (item.getAnswers().size() > 0) {
                                            try {
                                                result += Double.parseDouble(item.getAnswers().get(0).getTitle());
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                            try {
                                // The result is written straight into the RE view's edt_answer
                                // field. When that field or the RE view is absent, the
                                // NullPointerException is caught and its stack trace printed.
                                EditText edtAnswer = parent.findViewById(R.id.edt_answer);
                                if (result == Math.round(result)) {
                                    edtAnswer.setText(String.valueOf((long) result));
                                } else {
                                    edtAnswer.setText(String.valueOf(result));
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        if (pFormQuestion.getChildType() == 1) {
            updateQuestionVisibility(pFormQuestion, questionView);
        }
        return questionView;
    }

    /**
     * Shows a two-way choice between taking and choosing a picture. Labels come from the
     * arr_take_picture resource, replaced by the take_picture and choose_picture translations when
     * the array has at least two entries and a translation exists. Index 0 is the camera and 1 the
     * gallery.
     */
    public void onAddPhoto(View pView) {
        hideKeyBoard();
        String[] arr = getResources().getStringArray(R.array.arr_take_picture);
        if (arr.length > 1) {
            Translation translation = TranslationsDataHelper.getInstance(getContext()).getTranslation("take_picture");
            if (translation != null)
                arr[0] = translation.getValue();
            translation = TranslationsDataHelper.getInstance(getContext()).getTranslation("choose_picture");
            if (translation != null)
                arr[1] = translation.getValue();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(arr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        boolean permissionCheckCamera = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                        boolean permissionCheckReadStorage = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        boolean permissionCheckWriteStorage = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        // The camera path needs camera, read storage and write storage permissions
                        // together. Otherwise all three are requested with code 20, and
                        // onRequestPermissionsResult resumes with onTakePhoto.
                        if (permissionCheckCamera && permissionCheckReadStorage && permissionCheckWriteStorage) {
                            onTakePhoto();
                        } else {
                            mCallback.onRequestPermission(FormQuestionsLayout.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
                        }
                        break;
                    case 1:
                        // Gallery picks need no permission check here and come back as
                        // SELECT_PHOTO.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        mCurrentSEQuestionLayout = null;
                        mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, SELECT_PHOTO);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Validation for a DR question. A hidden question passes. Otherwise every config marked as a
     * field needs a non-empty DR answer under its column name. The first gap shows a translated
     * message with [FIELD] replaced by the field's display name and returns false.
     */
    public boolean isValidDRQuestion(FormQuestion pQuestion) {
        if (mQuestionsViews.containsKey(pQuestion.getId()) && mQuestionsViews.get(pQuestion.getId()).getVisibility() == GONE) {
            return true;
        }
        boolean valid = true;
        for (DRConfigObject object : pQuestion.getDRConfigs()) {
            if (object.isField()) {
                DRAnswer answer = pQuestion.getDrAnswers().get(object.getColumnName());
                if (answer == null || TextUtils.isEmpty(answer.getValue())) {
                    valid = false;
                    Translation translation = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]");
                    String message = translation.getValue().replace("[FIELD]", object.getDisplayName());
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                            .setMessage(message)
                            .setPositiveButton(TranslationsDataHelper.getInstance(getContext()).getTranslation("ok", "OK").getValue(), null).create();
                    alertDialog.show();
                    break;
                }
            }
        }
        return valid;
    }

    /**
     * Answer check for one question. List types with no options available per getItem pass, as do
     * TI, FI and DS, and an SE defers to its registered view. Everything else needs a first answer
     * with a non-empty title. Example: a DL whose parent answers leave it no options passes even
     * when unanswered.
     */
    public boolean isValid(FormQuestion pQuestion) {
        if (pQuestion.getType().equals("DL")
                || pQuestion.getType().equals("CB")
                || pQuestion.getType().equals("TN")
                || pQuestion.getType().equals("CA")
                || pQuestion.getType().equals("CY")
                || pQuestion.getType().equals("TO")
                || pQuestion.getType().equals("IL")
                || pQuestion.getType().equals("RB")
                || pQuestion.getType().equals("EM")
                || pQuestion.getType().equals("RI")
                || pQuestion.getType().equals("CI")) {
            if (getItem(pQuestion).size() == 0) {
                return true;
            }
        } else if (pQuestion.getType().equals("TI") || pQuestion.getType().equals(
                "FI") || pQuestion.getType().equals("DS")) {
            return true;
        } else if (pQuestion.getType().equals("SE")) {
            if (mQuestionsViews.containsKey(pQuestion.getId())) {
                // The registered SE view is cast to FormQuestionsLayout and asked about the same
                // question. If no view is registered, the answer rule below applies.
                return ((FormQuestionsLayout) mQuestionsViews.get(pQuestion.getId())).isValid(pQuestion);
            }
        }
        return pQuestion.getAnswers().size() != 0 && !TextUtils.isEmpty(pQuestion.getAnswers().get(0).getTitle());
    }

    /**
     * Without a pager the two sides differ (0 versus -1), so a non-SEC layout never reports its
     * last section. With 3 sections, page 2 is the last.
     */
    public boolean isLastSection() {
        return getCurrentSection() == getNumberSection() - 1;
    }

    private WrapContentHeightViewPager mPagerSection;

    public int getCurrentSection() {
        if (mPagerSection == null) return 0;
        return mPagerSection.getCurrentItem();
    }

    /**
     * Counts mSections, including any added response sections.
     */
    public int getNumberSection() {
        if (mPagerSection == null) return 0;
        return mSections.size();
    }

    /**
     * Requires a SEC layout, because mPagerSection is null otherwise. ViewPager clamps the index,
     * so calling this on the last page leaves it there.
     */
    public void showNextSection() {
        mPagerSection.setCurrentItem(mPagerSection.getCurrentItem() + 1);
    }

    /**
     * Deferred with post. When no view under this layout has focus, findFocus returns null and the
     * resulting exception is swallowed.
     */
    protected void hideKeyBoard() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(findFocus().getApplicationWindowToken(), 2); //HIDE_NOT_ALWAYS
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Hidden means registered with visibility GONE; a question with no registered view is not
     * hidden.
     */
    public boolean isQuestionHidden(FormQuestion pQuestion) {
        return mQuestionsViews.containsKey(pQuestion.getId()) && mQuestionsViews.get(pQuestion.getId()).getVisibility() == GONE;
    }

    /**
     * Speech service for voice questions. It is null until the bound service connects and again
     * after detach.
     */
    private SpeechService mSpeechService;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            mSpeechService = SpeechService.from(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mSpeechService = null;
        }

    };

    /**
     * Binding follows attachment, so the connection lasts as long as the layout is attached to a
     * window. BIND_AUTO_CREATE creates the service while the binding exists.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().bindService(new Intent(this.getContext(), SpeechService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unbindService(mServiceConnection);
        mSpeechService = null;
    }

    /**
     * Entry point for every activity result the host passes to this layout. A pending nested
     * request is handed down first. Otherwise OCR results are judged by their own status code, and
     * all other codes are handled only when resultCode is RESULT_OK. Each branch writes the value
     * into mQuestion's first answer, creating that answer when there is none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentSEQuestionLayout != null) {
            mCurrentSEQuestionLayout.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == RC_OCR_CAPTURE) {
            // OCR success is tested against the Play services success code rather than RESULT_OK,
            // and the text arrives in the "String" extra.
            if (resultCode == CommonStatusCodes.SUCCESS && data != null) {
                String text = data.getStringExtra("String");
                if (mQuestion.getAnswers().size() == 0) {
                    FormQuestionItem item = new FormQuestionItem();
                    item.setTitle(text);
                    mQuestion.addAnswer(item);
                } else
                    mQuestion.getAnswers().get(0).setTitle(text);
                // The registered view must be an RCFormQuestionView, as built for RC, QC and BC.
                if (mQuestionsViews.containsKey(mQuestion.getId()))
                    ((RCFormQuestionView) mQuestionsViews.get(mQuestion.getId())).updateText();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE:
                    // CAPTURE_IMAGE depends on the mFilePath set by onTakePhoto. The flags then
                    // choose the crop screen (SA), direct use (UP) or the drawing screen (UD).
                    if (mFilePath != null && mFilePath.length() > 0) {
                        if (isFromSAQuestion) {
                            // mCurrentSEQuestionLayout is already null on this branch, so the
                            // CROP_IMAGE result also comes back here. The crop is rectangular,
                            // requested at 400 by 400, and rotated to match the file's
                            // orientation.
                            Intent intent = CropImage.activity(FileProvider.getUriForFile(getContext(), Configs.FILE_PROVIDER_AUTHORITY, new File(mFilePath)))
                                    .setGuidelines(CropImageView.Guidelines.OFF)
                                    .setActivityTitle("Crop")
                                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                                    .setRotationDegrees(OrientationUtil.getRotate(mFilePath))
                                    .setCropMenuCropButtonTitle("Done")
                                    .setRequestedSize(400, 400)
                                    .getIntent(getContext());
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, CROP_IMAGE);
                        } else if (!isFromUDQuestion) {
                            // Plain photo: the captured file itself, rotated for display, becomes
                            // the answer path. Unlike gallery picks, no copy is made.
                            Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                            bitmap = OrientationUtil.rotateImageIfRequiredByPath(bitmap, mFilePath);
                            GlideApp.with(getContext()).load(bitmap).into(mImageView);
                            if (mQuestion.getAnswers().size() == 0) {
                                FormQuestionItem item = new FormQuestionItem();
                                item.setTitle(mFilePath);
                                mQuestion.addAnswer(item);
                            } else
                                mQuestion.getAnswers().get(0).setTitle(mFilePath);
                        } else {
                            // UD: the captured file opens in the drawing screen through a
                            // FileProvider URI with read permission granted.
                            Intent intent = new Intent(getContext(), DrawImageActivity.class);
                            Uri imageUri = FileProvider.getUriForFile(getContext(), Configs.FILE_PROVIDER_AUTHORITY, new File(mFilePath));
                            intent.setData(imageUri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mCurrentSEQuestionLayout = null;
                            mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, DRAW_PICTURE);
                        }
                    }
                    break;
                case SELECT_PHOTO:
                    if (data != null) {
                        // Gallery result: the file path is resolved from the returned URI, falling
                        // back to the URI's own path.
                        String filePath = Utils.getPathFromGallery(getContext(), data.getData());
                        if (filePath == null) filePath = data.getData().getPath();
                        if (isFromSAQuestion) {

                            // SA crop uses the returned URI directly when one is present.
                            Intent intent = CropImage.activity(data.getData() == null ? FileProvider.getUriForFile(getContext(), Configs.FILE_PROVIDER_AUTHORITY, new File(filePath)) : data.getData())
                                    .setGuidelines(CropImageView.Guidelines.OFF)
                                    .setActivityTitle("Crop")
                                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                                    .setCropMenuCropButtonTitle("Done")
                                    .setRequestedSize(400, 400)
                                    .getIntent(getContext());
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, CROP_IMAGE);
                        } else if (!isFromUDQuestion) {
                            // Plain picks are copied into app storage by saveFile before they are
                            // stored as the answer.
                            saveFile(filePath);
                        } else {
                            Intent intent = new Intent(getContext(), DrawImageActivity.class);
                            Uri imageUri = FileProvider.getUriForFile(getContext(), Configs.FILE_PROVIDER_AUTHORITY, new File(filePath));
                            intent.setData(imageUri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mCurrentSEQuestionLayout = null;
                            mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, DRAW_PICTURE);
                        }
                    }
                    break;
                case DRAW_PICTURE:
                    if (data != null) {
                        String filePath = Utils.getPathFromGallery(getContext(), data.getData());
                        if (filePath == null) filePath = data.getData().getPath();
                        if (mQuestion.getAnswers().size() == 0) {
                            FormQuestionItem item = new FormQuestionItem();
                            item.setTitle(filePath);
                            mQuestion.addAnswer(item);
                        } else
                            mQuestion.getAnswers().get(0).setTitle(filePath);
                        ImageLoader.getInstance().displayImage("file://" + filePath, mImageView);
                    }
                    break;
                case DRAW_SIGNED:
                    if (data != null) {
                        String filePath = Utils.getPathFromGallery(getContext(), data.getData());
                        if (filePath == null) filePath = data.getData().getPath();
                        if (mQuestion.getAnswers().size() == 0) {
                            FormQuestionItem item = new FormQuestionItem();
                            item.setTitle(filePath);
                            mQuestion.addAnswer(item);
                        } else
                            mQuestion.getAnswers().get(0).setTitle(filePath);
                        ImageLoader.getInstance().displayImage("file://" + filePath, mImageView);
                    }
                    break;
                // Missing coordinates default to 0. AD answers hold the reverse-geocoded address.
                // CO answers hold "lat,lng", so 48.5 and 2.25 give "48.5,2.25", the format the CO
                // click parses back.
                case CHOOSE_LOCATION:
                    if (data != null) {
                        double lat = data.getDoubleExtra("latitude", 0);
                        double lng = data.getDoubleExtra("longitude", 0);
                        if (mQuestion.getType().equals("AD")) {
                            // getAddressFromLocation returns null when no address is found, and
                            // that null is stored as the title.
                            String address = getAddressFromLocation(new LatLng(lat, lng));
                            if (mQuestion.getAnswers().size() == 0) {
                                FormQuestionItem item = new FormQuestionItem();
                                item.setTitle(address);
                                mQuestion.addAnswer(item);
                            } else
                                mQuestion.getAnswers().get(0).setTitle(address);
                            if (mQuestionsViews.containsKey(mQuestion.getId()))
                                ((ADFormQuestionView) mQuestionsViews.get(mQuestion.getId())).updateText();
                        } else if (mQuestion.getType().equals("CO")) {
                            if (mQuestion.getAnswers().size() == 0) {
                                FormQuestionItem item = new FormQuestionItem();
                                item.setTitle(lat + "," + lng);
                                mQuestion.addAnswer(item);
                            } else
                                mQuestion.getAnswers().get(0).setTitle(lat + "," + lng);
                            if (mQuestionsViews.containsKey(mQuestion.getId()))
                                ((COFormQuestionView) mQuestionsViews.get(mQuestion.getId())).updateText();
                        }
                    }
                    break;
                // Scanner results for both QC and BC arrive in the "data" extra.
                case QRCODE_SCAN:
                    if (data != null) {
                        String value = data.getStringExtra("data");
                        if (mQuestion.getAnswers().size() == 0) {
                            FormQuestionItem item = new FormQuestionItem();
                            item.setTitle(value);
                            mQuestion.addAnswer(item);
                        } else
                            mQuestion.getAnswers().get(0).setTitle(value);
                        if (mQuestionsViews.containsKey(mQuestion.getId()))
                            ((RCFormQuestionView) mQuestionsViews.get(mQuestion.getId())).updateText();
                    }
                    break;
                // Cropped image: the result URI is resolved to a path and copied by saveFile. A
                // path that cannot be resolved stores nothing.
                case CROP_IMAGE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    String filePath = Utils.getPathFromGallery(getContext(), result.getUri());
                    if (filePath != null) saveFile(filePath);
                    break;
            }
        }
    }

    /**
     * Reverse-geocodes a single result and joins its address lines with ", ", so lines "1 Main St"
     * and "Springfield" give "1 Main St, Springfield". Returns null when geocoding throws or finds
     * nothing, and an empty string when the address has no lines.
     */
    private String getAddressFromLocation(LatLng latLng) {
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        List<Address> addresses = null;

        try {
            // Only a single address is needed.
            addresses = geocoder.getFromLocation(
                    latLng.latitude,
                    latLng.longitude,
                    1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            Log.e("Error", "", ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            Log.e("Error", "", illegalArgumentException);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            return null;
        } else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            // getMaxAddressLineIndex is -1 for an address without lines, and the loop then adds
            // nothing.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }

            String streetName = "";
            if (address.getFeatureName() != null && !Utils.isValidArea(address.getFeatureName())) {
                streetName += address.getFeatureName();
            }
            if (streetName.length() == 0) {
                if (address.getSubThoroughfare() != null)
                    streetName += address.getSubThoroughfare();
                if (streetName.length() != 0)
                    streetName += " ";
                if (address.getThoroughfare() != null)
                    streetName += address.getThoroughfare();
            }

            if (addressFragments.size() != 0)
                return TextUtils.join(", ", addressFragments);
            else return "";
        }
    }

    /**
     * Forward-geocodes up to five matches and returns the first one's position, or null on
     * IOException. An empty result list throws from get(0), and the AD click's catch absorbs that.
     */
    private LatLng getLatLngFromAddress(String address) {
        LatLng latLng = null;
        Geocoder coder = new Geocoder(getContext(), Locale.getDefault());
        List<Address> addresses;
        try {
            // May throw an IOException
            addresses = coder.getFromLocationName(address, 5);
            if (address == null) {
                return null;
            }

            Address location = addresses.get(0);
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            return latLng;

        } catch (IOException ex) {
            return null;
        }
    }


    /**
     * Copies the picked or cropped image into the app's external Pictures directory off the main
     * thread, naming it IMG_ plus the current time in milliseconds and .jpg. On success, the main
     * thread records the copy in mFilePath, shows it in mImageView and stores its path as
     * mQuestion's first answer. On failure nothing changes.
     */
    private void saveFile(final String filePath) {
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                String path = IApplication.Companion.getMInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        .getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                try {
                    File oldFile = new File(params[0]);
                    File newFile = new File(path);
                    Utils.copyFileUsingFileStreams(oldFile, newFile);
                    return path;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String path) {
                // mQuestion and mImageView are read when the copy finishes, not when the task
                // started.
                if (path != null) {
                    mFilePath = path;
                    ImageLoader.getInstance().displayImage("file://" + path, mImageView);
                    if (mQuestion.getAnswers().size() == 0) {
                        FormQuestionItem item = new FormQuestionItem();
                        item.setTitle(mFilePath);
                        mQuestion.addAnswer(item);
                    } else
                        mQuestion.getAnswers().get(0).setTitle(mFilePath);
                }
            }
        };
        task.execute(filePath);

    }


    /**
     * Permission results, routed like activity results. Codes 20 to 24 match the requests made in
     * this class, and each case checks only the first grant before resuming. 20 takes the photo,
     * 21 starts text capture, 22 and 23 start the scanner in modes 1 and 2, and 24 starts
     * recording on the stored VO view.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (mCurrentSEQuestionLayout != null) {
            mCurrentSEQuestionLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            switch (requestCode) {
                case 20:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        onTakePhoto();

                    }
                    break;
                case 21:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Intent intent = new Intent(getContext(), OcrCaptureActivity.class);
                        // make sure we enable auto focus or else we won't be autofocused!
                        intent.putExtra("AutoFocus", true);
                        // We don't need a flash
                        intent.putExtra("UseFlash", false);
                        mCurrentSEQuestionLayout = null;
                        mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, RC_OCR_CAPTURE);
                    }
                    break;
                case 22:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Intent intent = new Intent(getContext(), ScannerActivity.class);
                        intent.putExtra("mode", 1);
                        mCurrentSEQuestionLayout = null;
                        mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, QRCODE_SCAN);
                    }
                    break;
                case 23:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Intent intent = new Intent(getContext(), ScannerActivity.class);
                        intent.putExtra("mode", 2);
                        mCurrentSEQuestionLayout = null;
                        mCallback.onStartActivityForResult(FormQuestionsLayout.this, intent, QRCODE_SCAN);
                    }
                    break;
                case 24:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // start voice record
                        if (mVoQuestionView != null)
                            mVoQuestionView.startVoiceRecorder();
                    }
                    break;
            }
        }
    }

    /**
     * VO view waiting for the microphone grant; set by requestPermissionVOQuestion.
     */
    VOFormQuestionView mVoQuestionView;

    /**
     * Creates an empty file in the public Pictures directory; createTempFile inserts a random part
     * between the IMG_yyyyMMdd_HHmmss prefix and .jpg. It stores the path in mFilePath and asks
     * the camera app to write there through a FileProvider URI. If the file cannot be created, the
     * error is printed and nothing is launched.
     */
    private void onTakePhoto() {
        String storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File file = new File(storageDir);
        file.mkdirs();
        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File mediaFile;
        try {
            mediaFile = File.createTempFile(imageFileName, ".jpg", file);
            mFilePath = mediaFile.getAbsolutePath();
            Uri fileUri = FileProvider.getUriForFile(getContext(), Configs.FILE_PROVIDER_AUTHORITY, mediaFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mCurrentSEQuestionLayout = null;
            mCallback.onStartActivityForResult(this, intent, CAPTURE_IMAGE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the VO view first, so that the code 24 grant can start its recorder.
     */
    protected void requestPermissionVOQuestion(VOFormQuestionView voQuestionView) {
        mVoQuestionView = voQuestionView;
        mCallback.onRequestPermission(this, new String[]{Manifest.permission.RECORD_AUDIO},
                24);
    }

    /**
     * May return null before the service connects or after detach.
     */
    public SpeechService getSpeechService() {
        return mSpeechService;
    }

}
