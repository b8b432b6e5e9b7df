/*
 * Shows the user's saved form responses in an expandable list with three status groups, and merges
 * the server's list into the local saved-forms table when a network is available. Each resume
 * calls loadData. When online, it asks GetFormWSControl for this device's list and leaves the
 * drawing to onConnectionDone. When offline, it groups the locally saved rows directly.
 * onConnectionDone updates matching saved rows, stores unknown server items in both tables, then
 * regroups them and hands the groups to setAdapter, which keeps them in mForms for onChildClick.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.FormQuestionsActivity;
import com.brirelor.activities.FormReviewQuestionsActivity;
import com.brirelor.adapters.main.MyFormAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.FormsSaveTableAdapter;
import com.brirelor.controls.db.main.FormsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetFormWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Form;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

public class FormMyFormFragment extends BaseFragment implements
		ExpandableListView.OnChildClickListener, WebServiceCommunicatorListener {

	private ExpandableListView mListView;
	private FormsTableAdapter mFormTableAdapter;
	private FormsSaveTableAdapter mFormSaveTableAdapter;
	private SessionManager mSessionManager;
	private GetFormWSControl mWSGetForms;
    /**
     * Grouped data last passed to setAdapter. onChildClick indexes it with the list's group and
     * child positions, so it must hold the same lists the adapter shows.
     */
    private List<Pair<String, List<Form>>> mForms;
    private View mLayoutProgressBar;
    private TextView mTvNodata;
	private TranslationsDataHelper mTATranslations;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_myform, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The control reports back through this fragment's WebServiceCommunicatorListener
		// callbacks. onDestroyView cancels it and drops the reference.
		mWSGetForms = new GetFormWSControl(getActivity(), this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list is rebuilt each time the fragment returns to the
		// foreground.
		loadData();
	}

	@Override
	protected void initComponents() {
		mListView = (ExpandableListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
        mTvNodata= (TextView) getView().findViewById(R.id.tv_nodata);
		mFormTableAdapter = new FormsTableAdapter(getActivity());
		mFormSaveTableAdapter = new FormsSaveTableAdapter(getActivity());
		mSessionManager = new SessionManager(getActivity());
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTvNodata.setText(mTATranslations.getTranslation("no_form", "No data available").getValue());

	}

	@Override
	protected void addListener() {
		mListView.setOnChildClickListener(this);
	}

	@Override
	public void loadData() {
        // Read before the network check, but only the offline branch uses it; onConnectionDone
        // reads the table again after the server reply.
        List<Form> forms = mFormSaveTableAdapter.getAll();
		if (Utils.isNetworkConnected(getActivity())) {
			// ANDROID_ID is sent with the session's app code to select this device's responses on
			// the server.
			String deviceID = Settings.Secure.getString(
					getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
			// The reply arrives asynchronously in onConnectionDone, which builds and shows the
			// list; nothing is drawn here.
			mWSGetForms
			.getMyFormList(mSessionManager.getAppCode(),
					deviceID);
		} else {
            // Builds the same three status groups as onConnectionDone, with labels from the
            // statut_reponse translation keys, from local rows only.
            List<Pair<String, List<Form>>> items = new ArrayList<>();
            items.add(new Pair<>(mTATranslations.getTranslation("statut_reponse0","statut_reponse0").getValue(), new ArrayList<Form>()));
            items.add(new Pair<>(mTATranslations.getTranslation("statut_reponse1","statut_reponse1").getValue(), new ArrayList<Form>()));
            items.add(new Pair<>(mTATranslations.getTranslation("statut_reponse2","statut_reponse2").getValue(), new ArrayList<Form>()));
            // Status 0 goes to group 0, status 1 to group 1 and any other value to group 2; for
            // example, statuses [0, 2, 5] give group sizes 1, 0 and 2.
            for(int i=0; i<forms.size();i++){
                Form form = forms.get(i);
                if(form.getStatus() == 0){
                    items.get(0).second.add(form);
                } else if(form.getStatus() == 1) {
                    items.get(1).second.add(form);
                } else {
                    items.get(2).second.add(form);

                }
            }
			setAdapter(items);
		}

	}

	/**
	 * Stores the groups for onChildClick. It shows the no-data text only for an empty group list,
	 * and otherwise replaces the list's adapter and makes the list visible.
	 */
	private void setAdapter(List<Pair<String, List<Form>>> forms) {
        mForms = forms;
        if(forms.size() == 0){
            mTvNodata.setVisibility(View.VISIBLE);
        } else {
            mTvNodata.setVisibility(View.GONE);
            MyFormAdapter adapter = new MyFormAdapter(getActivity(), forms, mListView);
            mListView.setAdapter(adapter);
            mListView.setVisibility(View.VISIBLE);
        }
        // Group 0 is expanded by a task posted to the list view 200 ms later, not within this
        // call.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.expandGroup(0);
            }
        }, 200);
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag wsFlag) {
        // While the request runs, the list is hidden with INVISIBLE, so it keeps its layout space,
        // and the progress bar is shown.
        mLayoutProgressBar.setVisibility(View.VISIBLE);
        mTvNodata.setVisibility(View.GONE);
        mListView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag wsFlag, String errorMsg) {
        // The list stays INVISIBLE as set in onConnectionOpen, so only the no-data text is
        // visible.
        mLayoutProgressBar.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.VISIBLE);
	}

	/**
	 * Gère les retours WS
	 */
	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag wsFlag,
			String result) {
        mLayoutProgressBar.setVisibility(View.GONE);
		// The progress bar is hidden for any completed call, but only the my-form-list reply is
		// processed.
		if (wsFlag == WebServiceCommunicator.WebServiceFlag.GET_MY_FORM_LIST) {
            List<Form> items = mWSGetForms
					.parseMyForms(result);
            // Server items are matched to saved rows by response id. Each matched server item is
            // removed from items, so the ones left afterwards are responses not yet saved locally.
            List<Form> formsInDB = mFormSaveTableAdapter.getAll();
            // Saved forms with status 0 are never refreshed from the server, but still match their
            // server item. Only the others take the server's status, exchange flag and response date.
            for(int i=0; i< formsInDB.size(); i++){
                Form fromDB = formsInDB.get(i);
                for(int j=0; j < items.size(); j++){
                    Form fromMyForms = items.get(j);
                    if (fromDB.getResponseId().equals(fromMyForms.getResponseId())) {
                        if(fromDB.getStatus() != 0) {
                            mFormSaveTableAdapter.updateStatus(fromDB.getSavedId(), fromMyForms.getStatus());
                            mFormSaveTableAdapter.updateExchangeAndDate(fromDB.getSavedId(), fromMyForms.isEchange(), fromMyForms.getResponseDate());
                            fromDB.setEchange(fromMyForms.isEchange());
                            fromDB.setResponseDate(fromMyForms.getResponseDate());
                            fromDB.setStatus(fromMyForms.getStatus());
                        }
                        // The break that follows ends the j loop, so the indexes shifted by this
                        // removal are never read.
                        items.remove(fromMyForms);
                        break;
                    }
                }
            }
            // Each unmatched server item is added to the forms table and to the saved-forms table,
            // and a null scan result is stored as an empty string. The id returned by the save
            // insert is set on the object, so a click passes a form that carries its saved row id.
            for(Form form: items){
                mFormTableAdapter.add(form);
                int savedId = mFormSaveTableAdapter.add(form.getId(), form.getResponseId(), form.getScanResult() == null ? "": form.getScanResult(), form.getStatus(), form.isEchange(), form.getResponseDate());
                form.setSavedId(savedId);
                formsInDB.add(form);
            }
            // Regroups the updated local rows plus the new ones by status, the same way as the
            // offline branch of loadData.
            List<Pair<String, List<Form>>> forms = new ArrayList<>();
            forms.add(new Pair<>(mTATranslations.getTranslation("statut_reponse0","statut_reponse0").getValue(), new ArrayList<Form>()));
            forms.add(new Pair<>(mTATranslations.getTranslation("statut_reponse1","statut_reponse1").getValue(), new ArrayList<Form>()));
            forms.add(new Pair<>(mTATranslations.getTranslation("statut_reponse2","statut_reponse2").getValue(), new ArrayList<Form>()));
            for(int i=0; i<formsInDB.size();i++){
                Form form = formsInDB.get(i);
                if(form.getStatus() == 0){
                    forms.get(0).second.add(form);
                } else if(form.getStatus() == 1) {
                    forms.get(1).second.add(form);
                } else {
                    forms.get(2).second.add(form);

                }
            }
			setAdapter(forms);
		}

	}

	@Override
	public void onDestroyView() {
		if (mWSGetForms != null) {
			mWSGetForms.cancel();
		}
		mWSGetForms = null;

		super.onDestroyView();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
        // The group and child positions index mForms directly, which holds the lists given to
        // MyFormAdapter.
        Form form = mForms.get(groupPosition).second.get(childPosition);

        // Forms in group 0 (status 0) open the question screen; forms in the other two groups open
        // the review screen.
        if(groupPosition == 0){
            Intent intent = new Intent(getActivity(), FormQuestionsActivity.class);
            intent.putExtra("form", form);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Intent intent = new Intent(getActivity(), FormReviewQuestionsActivity.class);
            intent.putExtra("form", form);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);
        }
		// Returning false reports the click as not consumed by this listener.
		return false;
	}
}
