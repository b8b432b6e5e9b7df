/*
 * Connects the project-creation layout to a view model and a fragment. Seventeen LiveData sources
 * on the model fill and select eight spinners and a RecyclerView. The fragment supplies a spinner
 * selection listener, a date-field input listener and the targets of five click callbacks.
 * Variables arrive through setModel, setFragment or setVariable, and each LiveData change reaches
 * onFieldChange, which sets one bit in mDirtyFlags. executeBindings later takes those bits under a
 * lock, re-reads only the flagged sources, re-registers observers and pushes the values to the
 * views through BindingAdapterAtelierKt. The static inflate and bind factories build an instance
 * from the fragment_create_project_v2 layout, and the constructor ends by requesting a full first
 * bind.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.brirelor.R;
import com.brirelor.controls.db.crm.projectv2.entities.AdminBack;
import com.brirelor.controls.db.crm.projectv2.entities.CRMService;
import com.brirelor.controls.db.crm.projectv2.entities.Client;
import com.brirelor.controls.db.crm.projectv2.entities.Domaine;
import com.brirelor.controls.db.crm.projectv2.entities.LevelWithStructureItem;
import com.brirelor.controls.db.crm.projectv2.entities.Project;
import com.brirelor.controls.db.crm.projectv2.entities.ProjectType;
import com.brirelor.controls.db.crm.projectv2.entities.SubDomaine;
import com.brirelor.widgets.EditTextWithFocus;

import java.util.List;

/**
 * Implements OnClickListener.Listener so that the five click callbacks made in the constructor all
 * route to _internalCallbackOnClick, each with its own source id.
 */
public class FragmentCreateProjectV2Binding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * The layout has no included layouts, so null is what mapBindings receives for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views found only by their id to slots in the bindings array; mSpAffaires lands in slot
     * 22, the last of the 23 slots passed to mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mSpAffaires, 22);
    }
    // views
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnCloseReport;
    /**
     * Public view references are assigned once in the constructor by casting entries of the
     * bindings array, and are never replaced afterwards.
     */
    @NonNull
    public final android.widget.RadioButton mRbAffaire;
    @NonNull
    public final android.widget.RadioButton mRbProject;
    @NonNull
    public final android.widget.RadioButton mRbService;
    @NonNull
    public final android.widget.RadioButton mRbStructure;
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvStructures;
    /**
     * No block in executeBindings touches this spinner, and the constructor does not clear its
     * tag, because it was reached through the id table rather than a binding tag.
     */
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpAffaires;
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpClients;
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpContacts;
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpDomaines;
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpManagers;
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpProjects;
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpServices;
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpSubDomaine;
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpTypes;
    /**
     * Private views are named after their slot in the bindings array: slot 0 is the root scroll
     * view, slots 14 to 17 are buttons marked selected on a full bind, and slots 18 to 20 are
     * calendar edit fields wired to the fragment's input listener.
     */
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    @NonNull
    private final com.brirelor.widgets.ButtonTranslated mboundView14;
    @NonNull
    private final com.brirelor.widgets.ButtonTranslated mboundView15;
    @NonNull
    private final com.brirelor.widgets.ButtonTranslated mboundView16;
    @NonNull
    private final com.brirelor.widgets.ButtonTranslated mboundView17;
    @NonNull
    private final com.brirelor.views.EditTextWithCalendar mboundView18;
    @NonNull
    private final com.brirelor.views.EditTextWithCalendar mboundView19;
    @NonNull
    private final com.brirelor.views.EditTextWithCalendar mboundView20;
    // variables
    @Nullable
    private com.brirelor.viewmodels.crm.projectv2.child.creation.CreateProjectViewModel mModel;
    /**
     * Read both by executeBindings and at click time in _internalCallbackOnClick, so a click
     * always uses whatever fragment is set at that moment, even before a rebind.
     */
    @Nullable
    private com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment mFragment;

    // runtime flag
    private long mDirtyFlags = -1L;

    /**
     * The 17 passed to the base class is the number of observable slots, matching the local field
     * ids 0 to 16 used by onFieldChange and updateLiveDataRegistration.
     */
    public FragmentCreateProjectV2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 17);
        // mapBindings walks the view tree and fills a 23-entry array, indices 0 to 22, from
        // binding tags and the id table; each cast below must match the view class at that slot in
        // the layout, or the constructor throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.mBtnCloseReport = (com.brirelor.widgets.ButtonTranslated) bindings[21];
        // Clearing each bound view's tag removes the binding marker that mapBindings used to
        // locate it.
        this.mBtnCloseReport.setTag(null);
        this.mRbAffaire = (android.widget.RadioButton) bindings[2];
        this.mRbAffaire.setTag(null);
        this.mRbProject = (android.widget.RadioButton) bindings[7];
        this.mRbProject.setTag(null);
        this.mRbService = (android.widget.RadioButton) bindings[5];
        this.mRbService.setTag(null);
        this.mRbStructure = (android.widget.RadioButton) bindings[3];
        this.mRbStructure.setTag(null);
        this.mRvStructures = (android.support.v7.widget.RecyclerView) bindings[4];
        this.mRvStructures.setTag(null);
        this.mSpAffaires = (android.support.v7.widget.AppCompatSpinner) bindings[22];
        this.mSpClients = (android.support.v7.widget.AppCompatSpinner) bindings[1];
        this.mSpClients.setTag(null);
        this.mSpContacts = (android.support.v7.widget.AppCompatSpinner) bindings[13];
        this.mSpContacts.setTag(null);
        this.mSpDomaines = (android.support.v7.widget.AppCompatSpinner) bindings[9];
        this.mSpDomaines.setTag(null);
        this.mSpManagers = (android.support.v7.widget.AppCompatSpinner) bindings[12];
        this.mSpManagers.setTag(null);
        this.mSpProjects = (android.support.v7.widget.AppCompatSpinner) bindings[8];
        this.mSpProjects.setTag(null);
        this.mSpServices = (android.support.v7.widget.AppCompatSpinner) bindings[6];
        this.mSpServices.setTag(null);
        this.mSpSubDomaine = (android.support.v7.widget.AppCompatSpinner) bindings[10];
        this.mSpSubDomaine.setTag(null);
        this.mSpTypes = (android.support.v7.widget.AppCompatSpinner) bindings[11];
        this.mSpTypes.setTag(null);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView14 = (com.brirelor.widgets.ButtonTranslated) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (com.brirelor.widgets.ButtonTranslated) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (com.brirelor.widgets.ButtonTranslated) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (com.brirelor.widgets.ButtonTranslated) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (com.brirelor.views.EditTextWithCalendar) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (com.brirelor.views.EditTextWithCalendar) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (com.brirelor.views.EditTextWithCalendar) bindings[20];
        this.mboundView20.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from the
        // root.
        setRootTag(root);
        // listeners
        mCallback27 = new OnClickListener(this, 5);
        mCallback25 = new OnClickListener(this, 3);
        mCallback26 = new OnClickListener(this, 4);
        mCallback23 = new OnClickListener(this, 1);
        mCallback24 = new OnClickListener(this, 2);
        // Runs last in the constructor, after every view and callback field is assigned, because
        // it queues the first executeBindings pass that uses them all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs, including the initial -1L, because bit 19 alone is part of
        // every mask tested in executeBindings and so forces every block to run.
        synchronized(this) {
                mDirtyFlags = 0x80000L;
        }
        // requestRebind schedules executeBindings instead of running it immediately, so several
        // changes made together collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit is a change recorded but not yet consumed; executeBindings zeroes
            // the field when it takes the snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by variable id: 9 is the model and 5 is the fragment. Any other id returns
        // false and changes nothing, while a value of the wrong class for 9 or 5 fails its cast
        // with ClassCastException.
        boolean variableSet = true;
        if (9 == variableId) {
            setModel((com.brirelor.viewmodels.crm.projectv2.child.creation.CreateProjectViewModel) variable);
        }
        else if (5 == variableId) {
            setFragment((com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.brirelor.viewmodels.crm.projectv2.child.creation.CreateProjectViewModel Model) {
        // Sets bit 17, which every model-source mask contains, so the next pass re-reads all
        // seventeen LiveData from the new model and moves each observer onto them; the fragment
        // listeners are not refreshed by this.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        // Tells observers of this binding that variable 9 changed, before the rebind is scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.viewmodels.crm.projectv2.child.creation.CreateProjectViewModel getModel() {
        return mModel;
    }
    public void setFragment(@Nullable com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment Fragment) {
        // Sets bit 18, which only the 0xc0000 mask tests, so the next pass re-fetches and
        // reattaches the spinner and input listeners without touching the model sources.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        // Click callbacks need no rebind for a new fragment, since they read mFragment when the
        // click happens.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment getFragment() {
        return mFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelMClients((LiveData<List<Client>>) object, fieldId);
            case 1 :
                return onChangeModelMServices((LiveData<List<CRMService>>) object, fieldId);
            case 2 :
                return onChangeModelMSelectedType((MutableLiveData<ProjectType>) object, fieldId);
            case 3 :
                return onChangeModelMTypes((LiveData<List<ProjectType>>) object, fieldId);
            case 4 :
                return onChangeModelMSelectedContact((MutableLiveData<AdminBack>) object, fieldId);
            case 5 :
                return onChangeModelMSelectedManager((MutableLiveData<AdminBack>) object, fieldId);
            case 6 :
                return onChangeModelMProjects((LiveData<List<Project>>) object, fieldId);
            case 7 :
                return onChangeModelMLevelWithStructures((LiveData<List<LevelWithStructureItem>>) object, fieldId);
            case 8 :
                return onChangeModelMDomaines((LiveData<List<Domaine>>) object, fieldId);
            case 9 :
                return onChangeModelMManagers((LiveData<List<AdminBack>>) object, fieldId);
            case 10 :
                return onChangeModelMSubDomaines((LiveData<List<SubDomaine>>) object, fieldId);
            case 11 :
                return onChangeModelMSelectedSubDomaine((MutableLiveData<SubDomaine>) object, fieldId);
            case 12 :
                return onChangeModelMSelectedDomaine((MutableLiveData<Domaine>) object, fieldId);
            case 13 :
                return onChangeModelMInternalContacts((LiveData<List<AdminBack>>) object, fieldId);
            case 14 :
                return onChangeModelMSelectedService((MutableLiveData<CRMService>) object, fieldId);
            case 15 :
                return onChangeModelMProjectChoosing((MutableLiveData<Project>) object, fieldId);
            case 16 :
                return onChangeModelMSelectedClient((MutableLiveData<Client>) object, fieldId);
        }
        // Only slots 0 to 16 exist, as declared to the base class, so any other id reports no
        // change.
        return false;
    }
    /**
     * Every handler below has the same shape: field id 0, the id used for a LiveData value change,
     * sets that slot's bit and returns true; any other id leaves the flags alone and returns
     * false.
     */
    private boolean onChangeModelMClients(LiveData<List<Client>> ModelMClients, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMServices(LiveData<List<CRMService>> ModelMServices, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMSelectedType(MutableLiveData<ProjectType> ModelMSelectedType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMTypes(LiveData<List<ProjectType>> ModelMTypes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMSelectedContact(MutableLiveData<AdminBack> ModelMSelectedContact, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMSelectedManager(MutableLiveData<AdminBack> ModelMSelectedManager, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMProjects(LiveData<List<Project>> ModelMProjects, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMLevelWithStructures(LiveData<List<LevelWithStructureItem>> ModelMLevelWithStructures, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMDomaines(LiveData<List<Domaine>> ModelMDomaines, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Managers and internal contacts hold the same element type but use separate slots, 9 and 13,
     * feeding mSpManagers and mSpContacts respectively.
     */
    private boolean onChangeModelMManagers(LiveData<List<AdminBack>> ModelMManagers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMSubDomaines(LiveData<List<SubDomaine>> ModelMSubDomaines, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMSelectedSubDomaine(MutableLiveData<SubDomaine> ModelMSelectedSubDomaine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMSelectedDomaine(MutableLiveData<Domaine> ModelMSelectedDomaine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMInternalContacts(LiveData<List<AdminBack>> ModelMInternalContacts, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMSelectedService(MutableLiveData<CRMService> ModelMSelectedService, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * mProjectChoosing drives the projects spinner's selection, while mProjects in slot 6 drives
     * its list.
     */
    private boolean onChangeModelMProjectChoosing(MutableLiveData<Project> ModelMProjectChoosing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMSelectedClient(MutableLiveData<Client> ModelMSelectedClient, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The whole pass works from this snapshot, so bits set by changes that arrive while it
        // runs stay in mDirtyFlags for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing happen inside one lock, so a handler that runs concurrently
            // either lands in this snapshot or in the fresh field, never neither.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<List<Client>> modelMClients = null;
        // The variables are copied into locals once, so one pass never mixes two models; a setter
        // called mid-pass has already set its own bit for the next pass.
        com.brirelor.viewmodels.crm.projectv2.child.creation.CreateProjectViewModel model = mModel;
        List<LevelWithStructureItem> modelMLevelWithStructuresGetValue = null;
        List<Client> modelMClientsGetValue = null;
        Client modelMSelectedClientGetValue = null;
        List<AdminBack> modelMInternalContactsGetValue = null;
        List<Domaine> modelMDomainesGetValue = null;
        Domaine modelMSelectedDomaineGetValue = null;
        MutableLiveData<AdminBack> modelMSelectedContact = null;
        MutableLiveData<Client> modelMSelectedClient = null;
        LiveData<List<AdminBack>> modelMManagers = null;
        LiveData<List<Project>> modelMProjects = null;
        MutableLiveData<ProjectType> modelMSelectedType = null;
        Project modelMProjectChoosingGetValue = null;
        LiveData<List<Domaine>> modelMDomaines = null;
        List<CRMService> modelMServicesGetValue = null;
        LiveData<List<SubDomaine>> modelMSubDomaines = null;
        AdminBack modelMSelectedManagerGetValue = null;
        MutableLiveData<SubDomaine> modelMSelectedSubDomaine = null;
        List<SubDomaine> modelMSubDomainesGetValue = null;
        List<AdminBack> modelMManagersGetValue = null;
        ProjectType modelMSelectedTypeGetValue = null;
        LiveData<List<AdminBack>> modelMInternalContacts = null;
        LiveData<List<LevelWithStructureItem>> modelMLevelWithStructures = null;
        com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment fragment = mFragment;
        MutableLiveData<Domaine> modelMSelectedDomaine = null;
        SubDomaine modelMSelectedSubDomaineGetValue = null;
        List<ProjectType> modelMTypesGetValue = null;
        List<Project> modelMProjectsGetValue = null;
        LiveData<List<ProjectType>> modelMTypes = null;
        CRMService modelMSelectedServiceGetValue = null;
        MutableLiveData<CRMService> modelMSelectedService = null;
        MutableLiveData<AdminBack> modelMSelectedManager = null;
        LiveData<List<CRMService>> modelMServices = null;
        AdminBack modelMSelectedContactGetValue = null;
        MutableLiveData<Project> modelMProjectChoosing = null;
        AdapterView.OnItemSelectedListener fragmentMOnSpinnerSelectingItem = null;
        EditTextWithFocus.InputEventListener fragmentMInputListener = null;

        // 0xbffff is bits 0 to 17 plus bit 19, every bit except the fragment bit, so a
        // fragment-only change skips all model reads.
        if ((dirtyFlags & 0xbffffL) != 0) {


            // Each model block tests its own bit plus bit 17 for the model and bit 19 for a full
            // bind; here 0xa0001 = 0x80000 | 0x20000 | 0x1.
            if ((dirtyFlags & 0xa0001L) != 0) {

                    // With a null model the local stays null, and the registration below then
                    // passes null, which removes any observer held in slot 0.
                    if (model != null) {
                        // read model.mClients
                        modelMClients = model.getMClients();
                    }
                    // Ties slot 0 to this LiveData object and replaces any earlier one, so later
                    // value changes come back through onFieldChange case 0.
                    updateLiveDataRegistration(0, modelMClients);


                    if (modelMClients != null) {
                        // read model.mClients.getValue()
                        modelMClientsGetValue = modelMClients.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0002L) != 0) {

                    if (model != null) {
                        // read model.mServices
                        modelMServices = model.getMServices();
                    }
                    updateLiveDataRegistration(1, modelMServices);


                    if (modelMServices != null) {
                        // read model.mServices.getValue()
                        modelMServicesGetValue = modelMServices.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0004L) != 0) {

                    if (model != null) {
                        // read model.mSelectedType
                        modelMSelectedType = model.getMSelectedType();
                    }
                    updateLiveDataRegistration(2, modelMSelectedType);


                    if (modelMSelectedType != null) {
                        // read model.mSelectedType.getValue()
                        modelMSelectedTypeGetValue = modelMSelectedType.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0008L) != 0) {

                    if (model != null) {
                        // read model.mTypes
                        modelMTypes = model.getMTypes();
                    }
                    updateLiveDataRegistration(3, modelMTypes);


                    if (modelMTypes != null) {
                        // read model.mTypes.getValue()
                        modelMTypesGetValue = modelMTypes.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0010L) != 0) {

                    // The selected contact and the selected manager both hold AdminBack but sit in
                    // separate slots, 4 and 5, each with its own bit.
                    if (model != null) {
                        // read model.mSelectedContact
                        modelMSelectedContact = model.getMSelectedContact();
                    }
                    updateLiveDataRegistration(4, modelMSelectedContact);


                    if (modelMSelectedContact != null) {
                        // read model.mSelectedContact.getValue()
                        modelMSelectedContactGetValue = modelMSelectedContact.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0020L) != 0) {

                    if (model != null) {
                        // read model.mSelectedManager
                        modelMSelectedManager = model.getMSelectedManager();
                    }
                    updateLiveDataRegistration(5, modelMSelectedManager);


                    if (modelMSelectedManager != null) {
                        // read model.mSelectedManager.getValue()
                        modelMSelectedManagerGetValue = modelMSelectedManager.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0040L) != 0) {

                    if (model != null) {
                        // read model.mProjects
                        modelMProjects = model.getMProjects();
                    }
                    updateLiveDataRegistration(6, modelMProjects);


                    if (modelMProjects != null) {
                        // read model.mProjects.getValue()
                        modelMProjectsGetValue = modelMProjects.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0080L) != 0) {

                    if (model != null) {
                        // read model.mLevelWithStructures
                        modelMLevelWithStructures = model.getMLevelWithStructures();
                    }
                    updateLiveDataRegistration(7, modelMLevelWithStructures);


                    // The RecyclerView receives this unwrapped list, which can be null when the
                    // LiveData has no value yet or the model is null.
                    if (modelMLevelWithStructures != null) {
                        // read model.mLevelWithStructures.getValue()
                        modelMLevelWithStructuresGetValue = modelMLevelWithStructures.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0100L) != 0) {

                    if (model != null) {
                        // read model.mDomaines
                        modelMDomaines = model.getMDomaines();
                    }
                    updateLiveDataRegistration(8, modelMDomaines);


                    if (modelMDomaines != null) {
                        // read model.mDomaines.getValue()
                        modelMDomainesGetValue = modelMDomaines.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0200L) != 0) {

                    if (model != null) {
                        // read model.mManagers
                        modelMManagers = model.getMManagers();
                    }
                    updateLiveDataRegistration(9, modelMManagers);


                    if (modelMManagers != null) {
                        // read model.mManagers.getValue()
                        modelMManagersGetValue = modelMManagers.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0400L) != 0) {

                    if (model != null) {
                        // read model.mSubDomaines
                        modelMSubDomaines = model.getMSubDomaines();
                    }
                    updateLiveDataRegistration(10, modelMSubDomaines);


                    if (modelMSubDomaines != null) {
                        // read model.mSubDomaines.getValue()
                        modelMSubDomainesGetValue = modelMSubDomaines.getValue();
                    }
            }
            if ((dirtyFlags & 0xa0800L) != 0) {

                    if (model != null) {
                        // read model.mSelectedSubDomaine
                        modelMSelectedSubDomaine = model.getMSelectedSubDomaine();
                    }
                    updateLiveDataRegistration(11, modelMSelectedSubDomaine);


                    if (modelMSelectedSubDomaine != null) {
                        // read model.mSelectedSubDomaine.getValue()
                        modelMSelectedSubDomaineGetValue = modelMSelectedSubDomaine.getValue();
                    }
            }
            if ((dirtyFlags & 0xa1000L) != 0) {

                    if (model != null) {
                        // read model.mSelectedDomaine
                        modelMSelectedDomaine = model.getMSelectedDomaine();
                    }
                    updateLiveDataRegistration(12, modelMSelectedDomaine);


                    if (modelMSelectedDomaine != null) {
                        // read model.mSelectedDomaine.getValue()
                        modelMSelectedDomaineGetValue = modelMSelectedDomaine.getValue();
                    }
            }
            if ((dirtyFlags & 0xa2000L) != 0) {

                    if (model != null) {
                        // read model.mInternalContacts
                        modelMInternalContacts = model.getMInternalContacts();
                    }
                    updateLiveDataRegistration(13, modelMInternalContacts);


                    if (modelMInternalContacts != null) {
                        // read model.mInternalContacts.getValue()
                        modelMInternalContactsGetValue = modelMInternalContacts.getValue();
                    }
            }
            if ((dirtyFlags & 0xa4000L) != 0) {

                    if (model != null) {
                        // read model.mSelectedService
                        modelMSelectedService = model.getMSelectedService();
                    }
                    updateLiveDataRegistration(14, modelMSelectedService);


                    if (modelMSelectedService != null) {
                        // read model.mSelectedService.getValue()
                        modelMSelectedServiceGetValue = modelMSelectedService.getValue();
                    }
            }
            // 0xa8000 = 0x80000 | 0x20000 | 0x8000, the project-choosing bit in slot 15.
            if ((dirtyFlags & 0xa8000L) != 0) {

                    if (model != null) {
                        // read model.mProjectChoosing
                        modelMProjectChoosing = model.getMProjectChoosing();
                    }
                    updateLiveDataRegistration(15, modelMProjectChoosing);


                    if (modelMProjectChoosing != null) {
                        // read model.mProjectChoosing.getValue()
                        modelMProjectChoosingGetValue = modelMProjectChoosing.getValue();
                    }
            }
            // Bit 16 pairs with 0xa0000 to give 0xb0000. For example, a new selected client sets
            // only 0x10000, so this block and the selection call for mSpClients run while every
            // other model block is skipped.
            if ((dirtyFlags & 0xb0000L) != 0) {

                    if (model != null) {
                        // read model.mSelectedClient
                        modelMSelectedClient = model.getMSelectedClient();
                    }
                    updateLiveDataRegistration(16, modelMSelectedClient);


                    if (modelMSelectedClient != null) {
                        // read model.mSelectedClient.getValue()
                        modelMSelectedClientGetValue = modelMSelectedClient.getValue();
                    }
            }
        }
        // 0xc0000 is the fragment bit plus the full-bind bit; with a null fragment both listeners
        // stay null and are passed on as null below.
        if ((dirtyFlags & 0xc0000L) != 0) {

                if (fragment != null) {
                    // read fragment.mInputListener
                    fragmentMInputListener = fragment.getMInputListener();
                    // read fragment.mOnSpinnerSelectingItem
                    fragmentMOnSpinnerSelectingItem = fragment.getMOnSpinnerSelectingItem();
                }
        }
        // Runs only on a full invalidation, not after setModel or setFragment, because nothing
        // here depends on a variable: the click listeners are fixed objects and the buttons in
        // slots 14 to 17 always get true.
        if ((dirtyFlags & 0x80000L) != 0) {

            this.mBtnCloseReport.setOnClickListener(mCallback27);
            // Callback ids: mRbAffaire 1, mRbStructure 2, mRbService 3 and mRbProject 4 reach
            // singleFixedChoice, while mBtnCloseReport 5 reaches createProject.
            this.mRbAffaire.setOnClickListener(mCallback23);
            this.mRbProject.setOnClickListener(mCallback26);
            this.mRbService.setOnClickListener(mCallback25);
            this.mRbStructure.setOnClickListener(mCallback24);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView14, true);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView15, true);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView16, true);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView17, true);
        }
        if ((dirtyFlags & 0xa0080L) != 0) {

            // Runs with the same 0xa0080 mask that read the list, so the RecyclerView is refreshed
            // exactly when slot 7, the model or a full bind is flagged.
            com.brirelor.BindingAdapterAtelierKt.loadData(this.mRvStructures, modelMLevelWithStructuresGetValue);
        }
        if ((dirtyFlags & 0xa0001L) != 0) {

            // List spinners receive the LiveData object itself rather than its current value.
            com.brirelor.BindingAdapterAtelierKt.customAdapter5(this.mSpClients, modelMClients);
        }
        if ((dirtyFlags & 0xc0000L) != 0) {

            // One listener instance from the fragment is shared by all eight bound spinners, so
            // any per-spinner handling has to rely on the AdapterView argument it receives.
            com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpClients, fragmentMOnSpinnerSelectingItem);
            com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpContacts, fragmentMOnSpinnerSelectingItem);
            com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpDomaines, fragmentMOnSpinnerSelectingItem);
            com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpManagers, fragmentMOnSpinnerSelectingItem);
            com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpProjects, fragmentMOnSpinnerSelectingItem);
            com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpServices, fragmentMOnSpinnerSelectingItem);
            com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpSubDomaine, fragmentMOnSpinnerSelectingItem);
            com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpTypes, fragmentMOnSpinnerSelectingItem);
            // The three calendar fields in slots 18 to 20 share the fragment's single input
            // listener.
            com.brirelor.BindingAdapterAtelierKt.afterTextChange(this.mboundView18, fragmentMInputListener);
            com.brirelor.BindingAdapterAtelierKt.afterTextChange(this.mboundView19, fragmentMInputListener);
            com.brirelor.BindingAdapterAtelierKt.afterTextChange(this.mboundView20, fragmentMInputListener);
        }
        if ((dirtyFlags & 0xb0000L) != 0) {

            // For every spinner in this method the list call comes before the selection call in
            // the same pass; keep that order when adding or moving spinners.
            com.brirelor.BindingAdapterAtelierKt.onSelectingItem3(this.mSpClients, modelMSelectedClientGetValue);
        }
        if ((dirtyFlags & 0xa2000L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.customAdapter5(this.mSpContacts, modelMInternalContacts);
        }
        if ((dirtyFlags & 0xa0010L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.onSelectingItem3(this.mSpContacts, modelMSelectedContactGetValue);
        }
        if ((dirtyFlags & 0xa0100L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.customAdapter5(this.mSpDomaines, modelMDomaines);
        }
        if ((dirtyFlags & 0xa1000L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.onSelectingItem3(this.mSpDomaines, modelMSelectedDomaineGetValue);
        }
        if ((dirtyFlags & 0xa0200L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.customAdapter5(this.mSpManagers, modelMManagers);
        }
        if ((dirtyFlags & 0xa0020L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.onSelectingItem3(this.mSpManagers, modelMSelectedManagerGetValue);
        }
        if ((dirtyFlags & 0xa0040L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.customAdapter5(this.mSpProjects, modelMProjects);
        }
        if ((dirtyFlags & 0xa8000L) != 0) {

            // Selects the value of mProjectChoosing, slot 15, on the projects spinner.
            com.brirelor.BindingAdapterAtelierKt.onSelectingItem3(this.mSpProjects, modelMProjectChoosingGetValue);
        }
        if ((dirtyFlags & 0xa0002L) != 0) {

            // The services spinner uses customAdapter2, while the seven other list spinners use
            // customAdapter5.
            com.brirelor.BindingAdapterAtelierKt.customAdapter2(this.mSpServices, modelMServices);
        }
        if ((dirtyFlags & 0xa4000L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.onSelectingItem3(this.mSpServices, modelMSelectedServiceGetValue);
        }
        if ((dirtyFlags & 0xa0400L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.customAdapter5(this.mSpSubDomaine, modelMSubDomaines);
        }
        if ((dirtyFlags & 0xa0800L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.onSelectingItem3(this.mSpSubDomaine, modelMSelectedSubDomaineGetValue);
        }
        if ((dirtyFlags & 0xa0008L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.customAdapter5(this.mSpTypes, modelMTypes);
        }
        if ((dirtyFlags & 0xa0004L) != 0) {

            // Ends the pass; bits that arrived during it are still in mDirtyFlags and produce
            // another scheduled pass.
            com.brirelor.BindingAdapterAtelierKt.onSelectingItem3(this.mSpTypes, modelMSelectedTypeGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mFragment at click time for each source id, and when it is null the click does
        // nothing; ids 1 to 4 pass the clicked view on to singleFixedChoice.
        switch(sourceId) {
            case 1: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.singleFixedChoice(callbackArg_0);
                }
                break;
            }
            case 2: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.singleFixedChoice(callbackArg_0);
                }
                break;
            }
            case 3: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.singleFixedChoice(callbackArg_0);
                }
                break;
            }
            case 4: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.singleFixedChoice(callbackArg_0);
                }
                break;
            }
            case 5: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    // Id 5, from mBtnCloseReport, calls createProject without passing the view.
                    fragment.createProject();
                }
                break;
            }
        }
    }
    // Listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Assigned in the constructor before invalidateAll, so they already exist when the first full
     * bind attaches them to the buttons.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;


    // Instance creation methods.
    /**
     * Inflates the layout and binds it, optionally attaching it to root.
     *
     * @param inflater the LayoutInflater used to instantiate the view
     * @param root the optional parent view
     * @param attachToRoot true to attach to root; otherwise, false.
     * @return the new binding
     */
    @NonNull
    public static FragmentCreateProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout and binds it, optionally attaching it to root.
     *
     * @param inflater the LayoutInflater used to instantiate the view
     * @param root the optional parent view
     * @param attachToRoot true to attach to root; otherwise, false.
     * @param bindingComponent the DataBindingComponent to be used
     * @return the new binding
     */
    @NonNull
    public static FragmentCreateProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding from its root; with
        // attachToRoot false, the parent only supplies layout parameters.
        return android.databinding.DataBindingUtil.<FragmentCreateProjectV2Binding>inflate(inflater, com.brirelor.R.layout.fragment_create_project_v2, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates the layout without a parent and binds it.
     *
     * @param inflater the LayoutInflater used to instantiate the view
     * @return the new binding
     */
    @NonNull
    public static FragmentCreateProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Same as the overload below, using the default component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and binds it.
     *
     * @param inflater the LayoutInflater used to instantiate the view
     * @param bindingComponent the DataBindingComponent to be used
     * @return the new binding
     */
    @NonNull
    public static FragmentCreateProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the root
        // tag is checked.
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_create_project_v2, null, false), bindingComponent);
    }


    @NonNull
    public static FragmentCreateProjectV2Binding bind(@NonNull android.view.View view) {
        // Delegates with the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }


    /**
     * Binds an already inflated view; its tag must match this layout.
     */
    @NonNull
    public static FragmentCreateProjectV2Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_create_project_v2_0; any other tag, null
        // included, throws before the constructor runs, so views from another layout never reach
        // the casts there.
        if (!"layout/fragment_create_project_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views, clears their tags and queues the first full bind.
        return new FragmentCreateProjectV2Binding(bindingComponent, view);
    }
}
// flag mapping
//   flag 0 (0x1L): model.mClients
//   flag 1 (0x2L): model.mServices
//   flag 2 (0x4L): model.mSelectedType
//   flag 3 (0x8L): model.mTypes
//   flag 4 (0x10L): model.mSelectedContact
//   flag 5 (0x20L): model.mSelectedManager
//   flag 6 (0x40L): model.mProjects
//   flag 7 (0x80L): model.mLevelWithStructures
//   flag 8 (0x100L): model.mDomaines
//   flag 9 (0x200L): model.mManagers
//   flag 10 (0x400L): model.mSubDomaines
//   flag 11 (0x800L): model.mSelectedSubDomaine
//   flag 12 (0x1000L): model.mSelectedDomaine
//   flag 13 (0x2000L): model.mInternalContacts
//   flag 14 (0x4000L): model.mSelectedService
//   flag 15 (0x8000L): model.mProjectChoosing
//   flag 16 (0x10000L): model.mSelectedClient
//   flag 17 (0x20000L): model
//   flag 18 (0x40000L): fragment
//   flag 19 (0x80000L): invalidateAll
// flag mapping end
