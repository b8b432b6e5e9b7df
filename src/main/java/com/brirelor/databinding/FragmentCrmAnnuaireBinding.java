/*
 * Binds the annuaire screen's views to an AnnuaireViewModel and an AnnuaireFragment: a keyword
 * field, a search button, a results list with an empty-state text, a client spinner, a competence
 * spinner and six structure-level spinners. Each of the eighteen LiveData values read from the
 * model owns one bit in mDirtyFlags. A change sets that bit, the base class schedules a rebind,
 * and executeBindings reads, registers and applies only the values whose bits are set. Setting the
 * model or calling invalidateAll sets a bit that every check in executeBindings includes, so all
 * values are read again. The search button forwards clicks to whatever fragment is set at click
 * time.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.fragments.crm.annuaire.AnnuaireFragment;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire;
import com.brirelor.objects.crm.annuaire.AnnuaireCompetence;
import com.brirelor.viewmodels.crm.annuaire.AnnuaireViewModel;
import com.brirelor.widgets.ButtonTranslated;
import com.brirelor.widgets.EditTextWithFocus;
import com.brirelor.widgets.TextViewTranslated;

import java.util.List;

/**
 * Click callbacks arrive through _internalCallbackOnClick. Views are reached through the public
 * final fields once the constructor has mapped them.
 */
public class FragmentCrmAnnuaireBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

	/**
	 * Null because the layout includes no other binding layouts.
	 */
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Null because every mapped view is found by its binding tag, none by id alone.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = null;
	}
	@NonNull
	public final ButtonTranslated mBtnSearch;
	@NonNull
	public final EditTextWithFocus mEdtKeyWord;
	@NonNull
	public final RecyclerView mRvAnnuaires;
	@NonNull
	public final NestedScrollView mScrollView;
	@NonNull
	public final AppCompatSpinner mSpinnerClients;
	@NonNull
	public final AppCompatSpinner mSpinnerCompetences;
	@NonNull
	public final AppCompatSpinner mSpinnerStructItemLevel1;
	@NonNull
	public final AppCompatSpinner mSpinnerStructItemLevel2;
	@NonNull
	public final AppCompatSpinner mSpinnerStructItemLevel3;
	@NonNull
	public final AppCompatSpinner mSpinnerStructItemLevel4;
	@NonNull
	public final AppCompatSpinner mSpinnerStructItemLevel5;
	@NonNull
	public final AppCompatSpinner mSpinnerStructItemLevel6;
	/**
	 * Empty-state text, shown only when the result list is present and empty.
	 */
	@NonNull
	private final TextViewTranslated mboundView12;
	/**
	 * Created once in the constructor with source id 1 and attached to mBtnSearch on a full
	 * rebind. It calls back into _internalCallbackOnClick.
	 */
	@Nullable
	private final android.view.View.OnClickListener mCallback1;
	/**
	 * One bit per source of change: 0x1 to 0x20000 for the eighteen LiveData slots in the order of
	 * onFieldChange, 0x40000 for the model, 0x80000 for the fragment and 0x100000 for a full
	 * rebind. It starts with every bit set until the constructor's invalidateAll replaces it, and
	 * it is read and written under the instance lock.
	 */
	private long mDirtyFlags = -1L;
	/**
	 * Set through setModel or setVariable id 9. Null is allowed: on the next bind every LiveData
	 * slot is then cleared and every value stays null.
	 */
	@Nullable
	private AnnuaireViewModel mModel;
	/**
	 * Set through setFragment or setVariable id 5. It is read only when the search button is
	 * clicked, so no binding step depends on its bit.
	 */
	@Nullable
	private AnnuaireFragment mFragment;

	/**
	 * Maps the thirteen tagged views of the layout, clears or replaces their tags and schedules
	 * the first bind. The view must already carry the layout tag that bind checks.
	 */
	public FragmentCrmAnnuaireBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 18 is the number of LiveData slots this binding observes, matching localFieldId 0 to 17
		// in onFieldChange.
		super(bindingComponent, root, 18);
		// Returns the views indexed by their binding tag. Index 0 is the root scroll view and
		// index 12 is the empty-state text.
		final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes,
				sViewsWithIds);
		mBtnSearch = (ButtonTranslated) bindings[10];
		mBtnSearch.setTag(null);
		mEdtKeyWord = (EditTextWithFocus) bindings[9];
		mEdtKeyWord.setTag(null);
		mRvAnnuaires = (RecyclerView) bindings[11];
		mRvAnnuaires.setTag(null);
		mScrollView = (NestedScrollView) bindings[0];
		mScrollView.setTag(null);
		mSpinnerClients = (AppCompatSpinner) bindings[1];
		mSpinnerClients.setTag(null);
		mSpinnerCompetences = (AppCompatSpinner) bindings[8];
		mSpinnerCompetences.setTag(null);
		mSpinnerStructItemLevel1 = (AppCompatSpinner) bindings[2];
		// The six structure spinners get the tag canHidden; the other mapped views have their tag
		// cleared to null.
		mSpinnerStructItemLevel1.setTag("canHidden");
		mSpinnerStructItemLevel2 = (AppCompatSpinner) bindings[3];
		mSpinnerStructItemLevel2.setTag("canHidden");
		mSpinnerStructItemLevel3 = (AppCompatSpinner) bindings[4];
		mSpinnerStructItemLevel3.setTag("canHidden");
		mSpinnerStructItemLevel4 = (AppCompatSpinner) bindings[5];
		mSpinnerStructItemLevel4.setTag("canHidden");
		mSpinnerStructItemLevel5 = (AppCompatSpinner) bindings[6];
		mSpinnerStructItemLevel5.setTag("canHidden");
		mSpinnerStructItemLevel6 = (AppCompatSpinner) bindings[7];
		mSpinnerStructItemLevel6.setTag("canHidden");
		mboundView12 = (TextViewTranslated) bindings[12];
		mboundView12.setTag(null);
		// Lets the root view be mapped back to this binding object.
		setRootTag(root);
		// listeners
		mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
		// Schedules the first full bind rather than binding now, so the views stay empty until
		// executeBindings runs.
		invalidateAll();
	}

	/**
	 * Assigns rather than ORs the full-rebind bit. Pending bits are dropped, but every check in
	 * executeBindings includes 0x100000, so nothing is skipped.
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x100000L;
		}
		requestRebind();
	}

	/**
	 * Reports true while any bit is set; this binding has no child bindings to ask.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dispatches by variable id: 9 goes to setModel and 5 to setFragment. Any other id returns
	 * false and changes nothing. A value of the wrong type throws ClassCastException from the
	 * cast.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (9 == variableId) {
			setModel((AnnuaireViewModel) variable);
		} else if (5 == variableId) {
			setFragment((AnnuaireFragment) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	/**
	 * Stores the model, marks bit 0x40000 and schedules a rebind. That bit is part of every
	 * LiveData mask, so all eighteen values are read again and re-registered against the new
	 * model.
	 */
	public void setModel(@Nullable AnnuaireViewModel Model) {
		this.mModel = Model;
		synchronized (this) {
			mDirtyFlags |= 0x40000L;
		}
		// Notifies observers of this binding's own properties, using the same id 9 as setVariable.
		notifyPropertyChanged(9);
		super.requestRebind();
	}

	@Nullable
	public AnnuaireViewModel getModel() {
		return mModel;
	}

	/**
	 * Stores the fragment and marks bit 0x80000. executeBindings has no step for that bit alone,
	 * and the click handler reads the field directly.
	 */
	public void setFragment(@Nullable AnnuaireFragment Fragment) {
		this.mFragment = Fragment;
		synchronized (this) {
			mDirtyFlags |= 0x80000L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Nullable
	public AnnuaireFragment getFragment() {
		return mFragment;
	}

	/**
	 * Called when an observed LiveData reports a change. localFieldId is the slot passed to
	 * updateLiveDataRegistration and picks the matching handler. Returning true makes the base
	 * class request a rebind; ids outside 0 to 17 return false.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeModelMAnnuairesFound((MutableLiveData<List<AnnuaireAnnuaire>>) object, fieldId);
			case 1:
				return onChangeModelStructLevel1((MutableLiveData<List<OvourageStructure>>) object, fieldId);
			case 2:
				return onChangeModelLevel1((MutableLiveData<OvourageStructure>) object, fieldId);
			case 3:
				return onChangeModelStructLevel5((MutableLiveData<List<OvourageStructure>>) object, fieldId);
			case 4:
				return onChangeModelLevel5((MutableLiveData<OvourageStructure>) object, fieldId);
			case 5:
				return onChangeModelClients((MutableLiveData<List<OvourageTeam>>) object, fieldId);
			case 6:
				return onChangeModelLevel6((MutableLiveData<OvourageStructure>) object, fieldId);
			case 7:
				return onChangeModelStructLevel2((MutableLiveData<List<OvourageStructure>>) object, fieldId);
			case 8:
				return onChangeModelLevel2((MutableLiveData<OvourageStructure>) object, fieldId);
			case 9:
				return onChangeModelStructLevel6((MutableLiveData<List<OvourageStructure>>) object, fieldId);
			case 10:
				return onChangeModelCompetences((MutableLiveData<List<AnnuaireCompetence>>) object, fieldId);
			case 11:
				return onChangeModelStructLevel3((MutableLiveData<List<OvourageStructure>>) object, fieldId);
			case 12:
				return onChangeModelLevel3((MutableLiveData<OvourageStructure>) object, fieldId);
			case 13:
				return onChangeModelKeyword((MutableLiveData<String>) object, fieldId);
			case 14:
				return onChangeModelStructLevel4((MutableLiveData<List<OvourageStructure>>) object, fieldId);
			case 15:
				return onChangeModelLevel4((MutableLiveData<OvourageStructure>) object, fieldId);
			case 16:
				return onChangeModelCompetenceChoosed((MutableLiveData<AnnuaireCompetence>) object, fieldId);
			case 17:
				return onChangeModelClient((MutableLiveData<OvourageTeam>) object, fieldId);
		}
		return false;
	}

	/**
	 * Each handler sets its own bit only when fieldId is 0, which a LiveData change reports, and
	 * then returns true. Any other fieldId returns false, so no rebind is requested. Example: a
	 * new client list arriving in slot 5 makes onChangeModelClients OR in 0x20.
	 */
	private boolean onChangeModelMAnnuairesFound(MutableLiveData<List<AnnuaireAnnuaire>> ModelMAnnuairesFound, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelStructLevel1(MutableLiveData<List<OvourageStructure>> ModelStructLevel1, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelLevel1(MutableLiveData<OvourageStructure> ModelLevel1, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelStructLevel5(MutableLiveData<List<OvourageStructure>> ModelStructLevel5, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelLevel5(MutableLiveData<OvourageStructure> ModelLevel5, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelClients(MutableLiveData<List<OvourageTeam>> ModelClients, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelLevel6(MutableLiveData<OvourageStructure> ModelLevel6, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelStructLevel2(MutableLiveData<List<OvourageStructure>> ModelStructLevel2, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelLevel2(MutableLiveData<OvourageStructure> ModelLevel2, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x100L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelStructLevel6(MutableLiveData<List<OvourageStructure>> ModelStructLevel6, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x200L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelCompetences(MutableLiveData<List<AnnuaireCompetence>> ModelCompetences, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x400L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelStructLevel3(MutableLiveData<List<OvourageStructure>> ModelStructLevel3, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x800L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelLevel3(MutableLiveData<OvourageStructure> ModelLevel3, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelKeyword(MutableLiveData<String> ModelKeyword, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelStructLevel4(MutableLiveData<List<OvourageStructure>> ModelStructLevel4, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x4000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelLevel4(MutableLiveData<OvourageStructure> ModelLevel4, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x8000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelCompetenceChoosed(MutableLiveData<AnnuaireCompetence> ModelCompetenceChoosed, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x10000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelClient(MutableLiveData<OvourageTeam> ModelClient, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x20000L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Runs on the binding's scheduled pass. It first computes every value under its mask,
	 * registering LiveData along the way, and then applies the values to views under the same
	 * masks. Each mask combines a value's own bit with 0x40000 and 0x100000. For example, 0x140020
	 * matches when the clients changed, the model changed, or a full rebind was requested.
	 */
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Snapshot and clear in one locked step. Changes that arrive while binding set fresh bits
		// and trigger another pass instead of being lost.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		int viewModelClientsSizeInt1ViewVISIBLEViewGONE = 0;
		int viewModelMAnnuairesFoundIsEmptyBooleanTrueViewVISIBLEVie = 0;
		java.lang.String modelKeywordGetValue = null;
		android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.annuaire.AnnuaireCompetence>> modelCompetences = null;
		android.widget.AdapterView.OnItemSelectedListener viewModelOnItemSelectedSpinner = null;
		com.brirelor.objects.crm.OvourageStructure modelLevel1GetValue = null;
		com.brirelor.viewmodels.crm.annuaire.AnnuaireViewModel model = mModel;
		java.util.List<com.brirelor.objects.crm.OvourageTeam> modelClientsGetValue = null;
		com.brirelor.objects.crm.annuaire.AnnuaireCompetence modelCompetenceChoosedGetValue = null;
		com.brirelor.objects.crm.OvourageStructure modelLevel2GetValue = null;
		com.brirelor.objects.crm.OvourageTeam modelClientGetValue = null;
		com.brirelor.widgets.EditTextWithFocus.InputEventListener viewModelMWhenDoneInput = null;
		com.brirelor.objects.crm.OvourageStructure modelLevel6GetValue = null;
		android.arch.lifecycle.MutableLiveData<java.lang.String> modelKeyword = null;
		com.brirelor.objects.crm.OvourageStructure modelLevel3GetValue = null;
		android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.OvourageTeam>> modelClients = null;
		com.brirelor.objects.crm.OvourageStructure modelLevel5GetValue = null;
		com.brirelor.objects.crm.OvourageStructure modelLevel4GetValue = null;
		android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.OvourageStructure>> modelStructLevel1 = null;
		android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.OvourageStructure>> modelStructLevel4 = null;
		com.brirelor.fragments.crm.annuaire.AnnuaireFragment fragment = mFragment;
		android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.OvourageStructure>> modelStructLevel2 = null;
		android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.OvourageStructure>> modelStructLevel3 = null;
		android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.OvourageStructure>> modelStructLevel5 = null;
		android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.OvourageStructure>> modelStructLevel6 = null;
		android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.OvourageStructure> modelLevel2 = null;
		android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.OvourageStructure> modelLevel1 = null;
		android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.OvourageStructure> modelLevel4 = null;
		android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.OvourageStructure> modelLevel5 = null;
		android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.OvourageStructure> modelLevel3 = null;
		android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.OvourageStructure> modelLevel6 = null;
		android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire>> modelMAnnuairesFound = null;
		java.util.List<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> modelMAnnuairesFoundGetValue = null;
		boolean modelMAnnuairesFoundIsEmptyBoolean = false;
		int modelClientsSizeInt = 0;
		boolean modelClientsSizeInt1 = false;
		android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireCompetence> modelCompetenceChoosed = null;
		android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.OvourageTeam> modelClient = null;

		// 0x17ffff covers every LiveData bit, the model bit and the full-rebind bit, but not the
		// fragment bit. A fragment change alone therefore reads nothing from the model.
		if ((dirtyFlags & 0x17ffffL) != 0) {


			// The listener objects come straight from the model, not from LiveData, so they are
			// refreshed only on a model change or a full rebind.
			if ((dirtyFlags & 0x140000L) != 0) {


						if (model != null) {
							// read Model.onItemSelectedSpinner
							viewModelOnItemSelectedSpinner = model.getOnItemSelectedSpinner();
							// read Model.mWhenDoneInput
							viewModelMWhenDoneInput = model.getMWhenDoneInput();
						}
			}
			if ((dirtyFlags & 0x140001L) != 0) {

						if (model != null) {
							// read Model.mAnnuairesFound
							modelMAnnuairesFound = model.getMAnnuairesFound();
						}
						// Observes this LiveData in slot 0, replacing whatever was observed there
						// before. With a null model the slot is cleared and the list value stays
						// null.
						updateLiveDataRegistration(0, modelMAnnuairesFound);


						if (modelMAnnuairesFound != null) {
							// read Model.mAnnuairesFound.getValue()
							modelMAnnuairesFoundGetValue = modelMAnnuairesFound.getValue();
						}


						// A null list leaves the flag false, which hides the empty-state text.
						// Example: an empty list gives VISIBLE, a list of three gives GONE, and no
						// list gives GONE.
						if (modelMAnnuairesFoundGetValue != null) {
							// read Model.mAnnuairesFound.getValue().isEmpty()
							modelMAnnuairesFoundIsEmptyBoolean = modelMAnnuairesFoundGetValue.isEmpty();
						}
				if((dirtyFlags & 0x140001L) != 0) {
					if(modelMAnnuairesFoundIsEmptyBoolean) {
							dirtyFlags |= 0x1000000L;
					}
					else {
							dirtyFlags |= 0x800000L;
					}
				}


						// read Model.mAnnuairesFound.getValue().isEmpty() ? View.VISIBLE : View.GONE
						viewModelMAnnuairesFoundIsEmptyBooleanTrueViewVISIBLEVie = ((modelMAnnuairesFoundIsEmptyBoolean) ? (View.VISIBLE) : (View.GONE));
			}
			// Each structure level uses two slots: the list behind its spinner and the currently
			// chosen item. Only the chosen item's value is read, because the list LiveData is
			// passed to the spinner as it is.
			if ((dirtyFlags & 0x140002L) != 0) {

						if (model != null) {
							// read Model.structLevel1
							modelStructLevel1 = model.getStructLevel1();
						}
						updateLiveDataRegistration(1, modelStructLevel1);
			}
			if ((dirtyFlags & 0x140004L) != 0) {

						if (model != null) {
							// read Model.level1
							modelLevel1 = model.getLevel1();
						}
						updateLiveDataRegistration(2, modelLevel1);


						if (modelLevel1 != null) {
							// read Model.level1.getValue()
							modelLevel1GetValue = modelLevel1.getValue();
						}
			}
			if ((dirtyFlags & 0x140008L) != 0) {

						if (model != null) {
							// read Model.structLevel5
							modelStructLevel5 = model.getStructLevel5();
						}
						updateLiveDataRegistration(3, modelStructLevel5);
			}
			if ((dirtyFlags & 0x140010L) != 0) {

						if (model != null) {
							// read Model.level5
							modelLevel5 = model.getLevel5();
						}
						updateLiveDataRegistration(4, modelLevel5);


						if (modelLevel5 != null) {
							// read Model.level5.getValue()
							modelLevel5GetValue = modelLevel5.getValue();
						}
			}
			// The client spinner is visible only with more than one client. Example: a null list
			// counts as size 0 and gives GONE, one client gives 1 > 1 false and GONE, and two
			// clients give VISIBLE.
			if ((dirtyFlags & 0x140020L) != 0) {

						if (model != null) {
							// read Model.clients
							modelClients = model.getClients();
						}
						updateLiveDataRegistration(5, modelClients);


						if (modelClients != null) {
							// read Model.clients.getValue()
							modelClientsGetValue = modelClients.getValue();
						}


						if (modelClientsGetValue != null) {
							// read Model.clients.getValue().size()
							modelClientsSizeInt = modelClientsGetValue.size();
						}


						// read Model.clients.getValue().size() > 1
						modelClientsSizeInt1 = (modelClientsSizeInt) > (1);
				if((dirtyFlags & 0x140020L) != 0) {
					if(modelClientsSizeInt1) {
							dirtyFlags |= 0x200000L;
					}
					else {
							dirtyFlags |= 0x400000L;
					}
				}


						// read Model.clients.getValue().size() > 1 ? View.VISIBLE : View.GONE
						viewModelClientsSizeInt1ViewVISIBLEViewGONE = ((modelClientsSizeInt1) ? (View.VISIBLE) : (View.GONE));
				}
			if ((dirtyFlags & 0x140040L) != 0) {

						if (model != null) {
							// read Model.level6
							modelLevel6 = model.getLevel6();
						}
						updateLiveDataRegistration(6, modelLevel6);


						if (modelLevel6 != null) {
							// read Model.level6.getValue()
							modelLevel6GetValue = modelLevel6.getValue();
						}
			}
			if ((dirtyFlags & 0x140080L) != 0) {

						if (model != null) {
							// read Model.structLevel2
							modelStructLevel2 = model.getStructLevel2();
						}
						updateLiveDataRegistration(7, modelStructLevel2);
			}
			if ((dirtyFlags & 0x140100L) != 0) {

						if (model != null) {
							// read Model.level2
							modelLevel2 = model.getLevel2();
						}
						updateLiveDataRegistration(8, modelLevel2);


						if (modelLevel2 != null) {
							// read Model.level2.getValue()
							modelLevel2GetValue = modelLevel2.getValue();
						}
			}
			if ((dirtyFlags & 0x140200L) != 0) {

						if (model != null) {
							// read Model.structLevel6
							modelStructLevel6 = model.getStructLevel6();
						}
						updateLiveDataRegistration(9, modelStructLevel6);
			}
			if ((dirtyFlags & 0x140400L) != 0) {

						if (model != null) {
							// read Model.competences
							modelCompetences = model.getCompetences();
						}
						updateLiveDataRegistration(10, modelCompetences);
			}
			if ((dirtyFlags & 0x140800L) != 0) {

						if (model != null) {
							// read Model.structLevel3
							modelStructLevel3 = model.getStructLevel3();
						}
						updateLiveDataRegistration(11, modelStructLevel3);
			}
			if ((dirtyFlags & 0x141000L) != 0) {

						if (model != null) {
							// read Model.level3
							modelLevel3 = model.getLevel3();
						}
						updateLiveDataRegistration(12, modelLevel3);


						if (modelLevel3 != null) {
							// read Model.level3.getValue()
							modelLevel3GetValue = modelLevel3.getValue();
						}
			}
			if ((dirtyFlags & 0x142000L) != 0) {

						if (model != null) {
							// read Model.keyword
							modelKeyword = model.getKeyword();
						}
						updateLiveDataRegistration(13, modelKeyword);


						if (modelKeyword != null) {
							// read Model.keyword.getValue()
							modelKeywordGetValue = modelKeyword.getValue();
						}
			}
			if ((dirtyFlags & 0x144000L) != 0) {

						if (model != null) {
							// read Model.structLevel4
							modelStructLevel4 = model.getStructLevel4();
						}
						updateLiveDataRegistration(14, modelStructLevel4);
			}
			if ((dirtyFlags & 0x148000L) != 0) {

						if (model != null) {
							// read Model.level4
							modelLevel4 = model.getLevel4();
						}
						updateLiveDataRegistration(15, modelLevel4);


						if (modelLevel4 != null) {
							// read Model.level4.getValue()
							modelLevel4GetValue = modelLevel4.getValue();
						}
			}
			// The competence choice and the client choice follow the same pattern as the levels:
			// only the chosen item's value is read here.
			if ((dirtyFlags & 0x150000L) != 0) {

						if (model != null) {
							// read Model.competenceChoosed
							modelCompetenceChoosed = model.getCompetenceChoosed();
						}
						updateLiveDataRegistration(16, modelCompetenceChoosed);


						if (modelCompetenceChoosed != null) {
							// read Model.competenceChoosed.getValue()
							modelCompetenceChoosedGetValue = modelCompetenceChoosed.getValue();
						}
			}
			if ((dirtyFlags & 0x160000L) != 0) {

						if (model != null) {
							// read Model.client
							modelClient = model.getClient();
						}
						updateLiveDataRegistration(17, modelClient);


						if (modelClient != null) {
							// read Model.client.getValue()
							modelClientGetValue = modelClient.getValue();
						}
			}
		}
		// The click listener is attached only on a full rebind, which the constructor's
		// invalidateAll provides for the first pass.
		if ((dirtyFlags & 0x100000L) != 0) {

			this.mBtnSearch.setOnClickListener(mCallback1);
		}
		// The library's setText leaves the field alone when its text already matches, so rebinding
		// an unchanged keyword does not rewrite the field.
		if ((dirtyFlags & 0x142000L) != 0) {

			android.databinding.adapters.TextViewBindingAdapter.setText(this.mEdtKeyWord, modelKeywordGetValue);
		}
		// One listener object from the model is attached to all eight spinners, and the keyword
		// field gets the model's input listener.
		if ((dirtyFlags & 0x140000L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.afterTextChange(this.mEdtKeyWord, viewModelMWhenDoneInput);
			com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerClients, viewModelOnItemSelectedSpinner);
			com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerCompetences, viewModelOnItemSelectedSpinner);
			com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerStructItemLevel1, viewModelOnItemSelectedSpinner);
			com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerStructItemLevel2, viewModelOnItemSelectedSpinner);
			com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerStructItemLevel3, viewModelOnItemSelectedSpinner);
			com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerStructItemLevel4, viewModelOnItemSelectedSpinner);
			com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerStructItemLevel5, viewModelOnItemSelectedSpinner);
			com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerStructItemLevel6, viewModelOnItemSelectedSpinner);
		}
		// The same list value feeds the results RecyclerView and decides the empty-state
		// visibility, so both reflect one snapshot.
		if ((dirtyFlags & 0x140001L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.loadData(this.mRvAnnuaires, modelMAnnuairesFoundGetValue);
			this.mboundView12.setVisibility(viewModelMAnnuairesFoundIsEmptyBooleanTrueViewVISIBLEVie);
		}
		// The client spinner's visibility is set before its adapter. customAdapter2 receives the
		// LiveData itself rather than its current list.
		if ((dirtyFlags & 0x140020L) != 0) {

			this.mSpinnerClients.setVisibility(viewModelClientsSizeInt1ViewVISIBLEViewGONE);
			com.brirelor.BindingAdapterAtelierKt.customAdapter2(this.mSpinnerClients, modelClients);
		}
		// For each spinner in this method, the list step comes before the selection step, so on a
		// full rebind the selection is applied after the adapter source.
		if ((dirtyFlags & 0x160000L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.onSelectingItem2(this.mSpinnerClients, modelClientGetValue);
		}
		if ((dirtyFlags & 0x140400L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.customAdapter2(this.mSpinnerCompetences, modelCompetences);
		}
		if ((dirtyFlags & 0x150000L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.onSelectingItem2(this.mSpinnerCompetences, modelCompetenceChoosedGetValue);
		}
		// The structure levels pair a list bit with a chosen-item bit: level 1 uses 0x2 and 0x4,
		// level 2 0x80 and 0x100, level 3 0x800 and 0x1000, level 4 0x4000 and 0x8000, level 5 0x8
		// and 0x10, and level 6 0x200 and 0x40.
		if ((dirtyFlags & 0x140002L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.customAdapter2(this.mSpinnerStructItemLevel1, modelStructLevel1);
		}
		if ((dirtyFlags & 0x140004L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.onSelectingItem2(this.mSpinnerStructItemLevel1, modelLevel1GetValue);
		}
		if ((dirtyFlags & 0x140080L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.customAdapter2(this.mSpinnerStructItemLevel2, modelStructLevel2);
		}
		if ((dirtyFlags & 0x140100L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.onSelectingItem2(this.mSpinnerStructItemLevel2, modelLevel2GetValue);
		}
		if ((dirtyFlags & 0x140800L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.customAdapter2(this.mSpinnerStructItemLevel3, modelStructLevel3);
		}
		if ((dirtyFlags & 0x141000L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.onSelectingItem2(this.mSpinnerStructItemLevel3, modelLevel3GetValue);
		}
		if ((dirtyFlags & 0x144000L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.customAdapter2(this.mSpinnerStructItemLevel4, modelStructLevel4);
		}
		if ((dirtyFlags & 0x148000L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.onSelectingItem2(this.mSpinnerStructItemLevel4, modelLevel4GetValue);
		}
		if ((dirtyFlags & 0x140008L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.customAdapter2(this.mSpinnerStructItemLevel5, modelStructLevel5);
		}
		if ((dirtyFlags & 0x140010L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.onSelectingItem2(this.mSpinnerStructItemLevel5, modelLevel5GetValue);
		}
		if ((dirtyFlags & 0x140200L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.customAdapter2(this.mSpinnerStructItemLevel6, modelStructLevel6);
		}
		if ((dirtyFlags & 0x140040L) != 0) {

			com.brirelor.BindingAdapterAtelierKt.onSelectingItem2(this.mSpinnerStructItemLevel6, modelLevel6GetValue);
		}
	}

	// callback impls
	@Override
	public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
		// fragment != null
		boolean fragmentJavaLangObjectNull = false;
		// Reads mFragment at click time, so with no fragment set the click does nothing. sourceId
		// is not checked because mCallback1, with id 1, is the only callback created.
		com.brirelor.fragments.crm.annuaire.AnnuaireFragment fragment = mFragment;



		fragmentJavaLangObjectNull = (fragment) != (null);
		if (fragmentJavaLangObjectNull) {
			fragment.onSearch();
		}
	}
	/**
	 * Inflates with the default DataBindingComponent.
	 */
	@NonNull
	public static FragmentCrmAnnuaireBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Inflates the fragment_crm_annuaire layout into root, attaching it only when attachToRoot is
	 * true. It returns the binding that DataBindingUtil creates for that layout, cast to this
	 * type.
	 */
	@NonNull
	public static FragmentCrmAnnuaireBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		ViewDataBinding bindingInternal = DataBindingUtil.<FragmentCrmAnnuaireBinding>inflate(inflater, com.brirelor.R.layout.fragment_crm_annuaire, root, attachToRoot, bindingComponent);
		return (FragmentCrmAnnuaireBinding)bindingInternal;
	}

	@NonNull
	public static FragmentCrmAnnuaireBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Inflates without a parent and without attaching, then binds the new view directly through
	 * bind.
	 */
	@NonNull
	public static FragmentCrmAnnuaireBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(com.brirelor.R.layout.fragment_crm_annuaire, null, false), bindingComponent);
	}

	/**
	 * Binds an existing view with the default component.
	 */
	@NonNull
	public static FragmentCrmAnnuaireBinding bind(@NonNull android.view.View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static FragmentCrmAnnuaireBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
		// Accepts only a view tagged as the root of this layout. Any other tag, including null,
		// throws before the constructor runs.
		if (!"layout/fragment_crm_annuaire_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new FragmentCrmAnnuaireBinding(bindingComponent, view);
	}
}
