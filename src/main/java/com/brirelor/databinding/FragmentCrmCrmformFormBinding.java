/*
 * Binds the fragment_crm_crmform_form layout to a FormViewModel, exposing its views as fields
 * while data-driving only the team-forms RecyclerView. Two LiveData holders from the model feed
 * that list: the form value decides whether it is VISIBLE or GONE, and the team-forms list is
 * handed to loadData. Setting the model, calling invalidateAll, or a value change in either
 * registered LiveData sets bits in mDirtyFlags and requests a rebind. executeBindings then clears
 * those bits and recomputes only the matching group.
 */
package com.brirelor.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.viewmodels.crm.form.FormViewModel;

public class FragmentCrmCrmformFormBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutContent, 2);
        sViewsWithIds.put(com.sikiwis.CREPSReims.R.id.tv_date, 3);
        sViewsWithIds.put(R.id.layout_add_form, 4);
        sViewsWithIds.put(R.id.layout_theme, 5);
        sViewsWithIds.put(R.id.tv_theme_name, 6);
        sViewsWithIds.put(R.id.layout_choose_event, 7);
        sViewsWithIds.put(R.id.tv_event_name, 8);
        sViewsWithIds.put(R.id.frameForm, 9);
        sViewsWithIds.put(R.id.layout_form_info, 10);
        sViewsWithIds.put(R.id.tv_form_info, 11);
        sViewsWithIds.put(R.id.form_question_view, 12);
        sViewsWithIds.put(R.id.form_trait_question_layout, 13);
        sViewsWithIds.put(R.id.form_trait_question_view, 14);
        sViewsWithIds.put(R.id.dividerBottom, 15);
        sViewsWithIds.put(R.id.layout_validate, 16);
        sViewsWithIds.put(R.id.edt_comment, 17);
        sViewsWithIds.put(R.id.btn_validate, 18);
        sViewsWithIds.put(R.id.btn_reject, 19);
        sViewsWithIds.put(R.id.mBtnSignal, 20);
        sViewsWithIds.put(R.id.btn_send, 21);
        sViewsWithIds.put(R.id.btn_save, 22);
        sViewsWithIds.put(R.id.progress_bar, 23);
    }
    // views
    @NonNull
    public final android.widget.Button btnReject;
    @NonNull
    public final android.widget.Button btnSave;
    @NonNull
    public final android.widget.Button btnSend;
    @NonNull
    public final android.widget.Button btnValidate;
    @NonNull
    public final android.widget.ImageView dividerBottom;
    @NonNull
    public final android.widget.EditText edtComment;
    @NonNull
    public final com.brirelor.views.formquestion.FormQuestionsLayout formQuestionView;
    @NonNull
    public final android.widget.LinearLayout formTraitQuestionLayout;
    @NonNull
    public final com.brirelor.views.formquestion.FormQuestionsLayout formTraitQuestionView;
    @NonNull
    public final android.widget.FrameLayout frameForm;
    @NonNull
    public final android.widget.LinearLayout layoutAddForm;
    @NonNull
    public final android.widget.LinearLayout layoutChooseEvent;
    @NonNull
    public final android.support.v4.widget.NestedScrollView layoutContent;
    @NonNull
    public final android.widget.LinearLayout layoutFormInfo;
    @NonNull
    public final android.widget.LinearLayout layoutTheme;
    @NonNull
    public final android.widget.LinearLayout layoutValidate;
    @NonNull
    public final android.widget.Button mBtnSignal;
    /**
     * Apart from the root, this is the only view with binding expressions; executeBindings sets
     * both its visibility and its data.
     */
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvTeamForms;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvEventName;
    @NonNull
    public final android.widget.TextView tvFormInfo;
    @NonNull
    public final android.widget.TextView tvThemeName;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private FormViewModel mModel;
    /**
     * Bits are 0x1 for team-forms LiveData, 0x2 for form LiveData, 0x4 for a replaced model and
     * 0x8 for full invalidation. The all-ones start value is overwritten by the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    // Android generated constructor for binding sub-views.
    public FragmentCrmCrmformFormBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two LiveData slots are used: 0 for team forms and 1 for form data, the two cases of
        // onFieldChange.
        super(bindingComponent, root, 2);
        // The 24 slots are 0 for the root, 1 for the team-forms list, and 2 to 23 for the id-only
        // views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        // Views found by id are assigned as they are; only the two views found through a binding
        // tag have that tag cleared below.
        this.btnReject = (android.widget.Button) bindings[19];
        this.btnSave = (android.widget.Button) bindings[22];
        this.btnSend = (android.widget.Button) bindings[21];
        this.btnValidate = (android.widget.Button) bindings[18];
        this.dividerBottom = (android.widget.ImageView) bindings[15];
        this.edtComment = (android.widget.EditText) bindings[17];
        this.formQuestionView = (com.brirelor.views.formquestion.FormQuestionsLayout) bindings[12];
        this.formTraitQuestionLayout = (android.widget.LinearLayout) bindings[13];
        this.formTraitQuestionView = (com.brirelor.views.formquestion.FormQuestionsLayout) bindings[14];
        this.frameForm = (android.widget.FrameLayout) bindings[9];
        this.layoutAddForm = (android.widget.LinearLayout) bindings[4];
        this.layoutChooseEvent = (android.widget.LinearLayout) bindings[7];
        this.layoutContent = (android.support.v4.widget.NestedScrollView) bindings[2];
        this.layoutFormInfo = (android.widget.LinearLayout) bindings[10];
        this.layoutTheme = (android.widget.LinearLayout) bindings[5];
        this.layoutValidate = (android.widget.LinearLayout) bindings[16];
        this.mBtnSignal = (android.widget.Button) bindings[20];
        this.mRvTeamForms = (android.support.v7.widget.RecyclerView) bindings[1];
        this.mRvTeamForms.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[23];
        this.tvDate = (android.widget.TextView) bindings[3];
        this.tvEventName = (android.widget.TextView) bindings[8];
        this.tvFormInfo = (android.widget.TextView) bindings[11];
        this.tvThemeName = (android.widget.TextView) bindings[6];
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Runs after all fields are assigned, so the first pass can use mRvTeamForms safely.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both group masks 0xd and 0xe, so the first pass runs both
                // groups.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A bit set only by a LiveData callback also counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted; any other id returns false and leaves the model
        // unchanged.
        if (9 == variableId) {
            setModel((FormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable FormViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x4 hits both masks, so both LiveData are re-read and re-registered on the next
            // pass, including after a switch to null.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public FormViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the team-forms LiveData and slot 1 the form LiveData, as registered in
        // executeBindings; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMDataTeamForms((android.arch.lifecycle.MutableLiveData<java.util.List<java.util.Map.Entry<java.lang.String, java.util.List<com.brirelor.objects.FormQuestionItem>>>>) object, fieldId);
            case 1 :
                return onChangeModelMData((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.Form>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMDataTeamForms(android.arch.lifecycle.MutableLiveData<java.util.List<java.util.Map.Entry<java.lang.String, java.util.List<com.brirelor.objects.FormQuestionItem>>>> ModelMDataTeamForms, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, the LiveData value change, sets 0x1; it matches only mask 0xd, so
            // only the list data is reloaded.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMData(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.Form> ModelMData, int fieldId) {
        switch (fieldId) {
            // 0x2 matches only mask 0xe, so only the list visibility is recomputed.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change during this pass schedules a new pass
        // instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelDataFormIsMultiRespViewGoneViewVisible = 0;
        java.util.List<java.util.Map.Entry<java.lang.String, java.util.List<com.brirelor.objects.FormQuestionItem>>> modelMDataTeamFormsValue = null;
        com.brirelor.viewmodels.crm.form.FormViewModel model = mModel;
        boolean modelDataFormIsMultiResp = false;
        com.brirelor.objects.Form modelDataValue = null;
        android.arch.lifecycle.MutableLiveData<java.util.List<java.util.Map.Entry<java.lang.String, java.util.List<com.brirelor.objects.FormQuestionItem>>>> modelMDataTeamForms = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.objects.Form> modelMData = null;

        // 0xf covers all four bits; when none is set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {


            // This team-forms group runs for 0x1, 0x4 or 0x8.
            if ((dirtyFlags & 0xdL) != 0) {

                        if (model != null) {
                            // read model.mDataTeamForms
                            modelMDataTeamForms = model.getMDataTeamForms();
                        }
                // Registering slot 0 is what routes later team-forms changes to onFieldChange;
                // with no model, null is passed and slot 0 observes nothing.
                updateLiveDataRegistration(0, modelMDataTeamForms);


                        if (modelMDataTeamForms != null) {
                            // read model.mDataTeamForms.getValue()
                            modelMDataTeamFormsValue = modelMDataTeamForms.getValue();
                        }
            }

            // This form group runs for 0x2, 0x4 or 0x8.
            if ((dirtyFlags & 0xeL) != 0) {

                        if (model != null) {
                            // read model.mData
                            modelMData = model.getMData();
                        }
                // Slot 1 observes the form LiveData, so a new form value reaches
                // onChangeModelMData.
                updateLiveDataRegistration(1, modelMData);


                        if (modelMData != null) {
                            // read model.mData.getValue()
                            modelDataValue = modelMData.getValue();
                        }


                        // A null model, LiveData or form value leaves the flag false.
                        if (modelDataValue != null) {
                            // read model.mData.getValue().isFormIsMultiResp()
                            modelDataFormIsMultiResp = modelDataValue.isFormIsMultiResp();
                        }
                // These extra bits go only into the local copy and record which side of the
                // condition was taken. They lie outside 0xd and 0xe, so the checks below behave
                // the same either way.
                if((dirtyFlags & 0xeL) != 0) {
                    if(modelDataFormIsMultiResp) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read model.mData.getValue().isFormIsMultiResp() ? View.VISIBLE : View.GONE
                    modelDataFormIsMultiRespViewGoneViewVisible = ((modelDataFormIsMultiResp) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Visibility is written only when the form group ran in this pass.
        if ((dirtyFlags & 0xeL) != 0) {

            this.mRvTeamForms.setVisibility(modelDataFormIsMultiRespViewGoneViewVisible);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Unlike the visibility, the adapter gets the list value itself, which is null when
            // the model or the LiveData is missing.
            com.brirelor.BindingAdapterAtelierKt.loadData(this.mRvTeamForms, modelMDataTeamFormsValue);
        }
    }
    @NonNull
    public static FragmentCrmCrmformFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCrmCrmformFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentCrmCrmformFormBinding)DataBindingUtil.<FragmentCrmCrmformFormBinding>inflate(inflater, com.brirelor.R.layout.fragment_crm_crmform_form, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCrmCrmformFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCrmCrmformFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag through bind.
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_crm_crmform_form, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCrmCrmformFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCrmCrmformFormBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only this layout's root carries this tag; a view from any other layout fails with a
        // RuntimeException naming the tag that was found.
        if (!"layout/fragment_crm_crmform_form_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCrmCrmformFormBinding(bindingComponent, view);
    }


}
