/*
 * Lists the forms a user can start, taken from the local forms table and, when online, from the
 * server, and opens the capture flow that matches the chosen form. loadData shows the cached forms
 * at once and, if a network and an "articleid" config exist, requests the server list.
 * onConnectionDone deletes the stored questions of any form whose version changed, replaces the
 * forms table and redraws the list. A selected form is routed by its type: QF and BF need the
 * camera permission and a ScannerActivity result, RF starts RFIDReaderActivity and waits for a
 * result broadcast, and PP and all other types go straight to a question screen. mForm carries the
 * chosen form between the click and the asynchronous permission, scan or RFID result.
 */
package com.brirelor.fragments.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.FormPPQuestionsActivity;
import com.brirelor.activities.FormQuestionsActivity;
import com.brirelor.activities.RFIDReaderActivity;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.NewFormAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.FormQuestionItemsTableAdapter;
import com.brirelor.controls.db.main.FormQuestionsTableAdapter;
import com.brirelor.controls.db.main.FormsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetFormWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

public class FormNewFormFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        WebServiceCommunicatorListener {

    private ListView mListView;
    private FormsTableAdapter mTableAdapter;
    private SessionManager mSessionManager;
    private GetFormWSControl mWSGetForms;
    private List<Form> mForms;
    private ConfigsDataHelper mTAConfigs;
    private View mLayoutProgressBar;
    private TextView mTvNodata;
    private TranslationsDataHelper mTATranslations;
    /**
     * Form chosen in openForm for a scan-based type. onRequestPermissionsResult, onActivityResult
     * and the broadcast receiver read it and attach the scan or RFID result to it.
     */
    private Form mForm;
	/**
	 * Limits the automatic opening in setAdapter to once per loadData, even though setAdapter runs
	 * again when the server list arrives.
	 */
	private boolean isStartedActivity;
    // Value of Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the fragment, independent of view recreation.
        IntentFilter filter = new IntentFilter("com.sikiwis.CREPSReims.RFID.Result");
        // From API 33 the overload with a flags argument is used; the not-exported flag limits
        // delivery to broadcasts sent from within the app.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(intentResultBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(intentResultBroadcastReceiver, filter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike the saved-forms list, this list loads when the activity is created, not on each
        // resume.
        loadData();
    }

    @Override
    protected void initComponents() {
        mListView = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        ((View) mListView.getParent()).setBackgroundColor(Color.WHITE);
        mListView.setDividerHeight(0);
        // 6 dp of top and bottom padding, converted to pixels for the current screen density.
        int padding = (int) Utils.convertDpToPixel(6, getActivity());
        mListView.setPadding(0, padding, 0, padding);
        mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mTableAdapter = new FormsTableAdapter(getActivity());
        mSessionManager = new SessionManager(getActivity());
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTvNodata.setText(mTATranslations.getTranslation("no_form", "No data available").getValue());

    }

    @Override
    protected void addListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
		// Reset so that a fresh load may open a lone form automatically again.
		isStartedActivity = false;
        mForms = mTableAdapter.getAll();
        if (Utils.isNetworkConnected(getActivity())) {
            // setAdapter treats a non-null mWSGetForms as a pending request; onConnectionDone and
            // onDestroyView set it back to null.
            mWSGetForms = new GetFormWSControl(getActivity(),
                    this);
            // The server list is requested only when an "articleid" config is stored, using the
            // app code and the session language.
            if(mTAConfigs.getConfig("articleid") != null)
                mWSGetForms.getFormList(mSessionManager.getAppCode(), mSessionManager.getLanguage("fr"));
        }
        // Cached forms are shown right away; the server reply redraws the list later through
        // onConnectionDone.
        setAdapter(mForms);
    }

    private void setAdapter(List<Form> forms) {
        // With nothing to show, the progress bar appears while a request is pending. Otherwise the
        // no-data text appears only when the list has no adapter or an empty one, so an earlier
        // non-empty list stays on screen.
        if (forms.size() == 0) {
            if (mWSGetForms != null) {
                mLayoutProgressBar.setVisibility(View.VISIBLE);
            } else if (mListView.getAdapter() == null || mListView.getAdapter().getCount() == 0) {
                mTvNodata.setVisibility(View.VISIBLE);
            }
        } else {
            mTvNodata.setVisibility(View.GONE);
            mForms = forms;
            NewFormAdapter adapter = new NewFormAdapter(getActivity(), mForms);
            mListView.setAdapter(adapter);
			// When exactly one form is listed and exactly one is stored, it is opened as if tapped
			// at position 0, at most once per loadData. For example, a single cached form opens on
			// load, and the server reply that follows does not open it again.
			if(mForms.size() == 1 && new FormsTableAdapter(getActivity()).getAll().size() == 1 && !isStartedActivity){
				isStartedActivity = true;
				onItemClick(mListView, null, 0, 0);
			}
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		Form form = mForms.get(position);
        openForm(form);
    }

    private void openForm(Form form) {
        // QF and BF forms first need a code read by the camera scanner. Without the CAMERA
        // permission, a request is made with code 10 and onRequestPermissionsResult resumes the
        // scan.
        if (form.getType().equals("QF")) {
            mForm = form;
            int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                onScan(mForm.getType());
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        10);
            }
        } else if (form.getType().equals("BF")) {
            mForm = form;
            int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                onScan(mForm.getType());
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        10);
            }
        } else if (form.getType().equals("RF")) {

            // Kept so the broadcast receiver can attach the RFID read to this form.
            mForm = form;
            // Check if device supports NFC
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            // The reader needs API 19 or later and an NFC adapter. RFIDReaderActivity is started
            // with is_return set and without a result request, and its result comes back through
            // the broadcast receiver.
            if (Build.VERSION.SDK_INT >= 19 && nfcAdapter != null) {
                Intent intent = new Intent(getActivity(),
                        RFIDReaderActivity.class);
                intent.putExtra("is_return", true);
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // Device doesn't support NFC
                ((BaseActivity) getActivity())
                        .showAlert("This device doesn't support NFC");
            }
        } else {
            // Other types skip scanning: PP forms use their own question screen, and every
            // remaining type uses the standard one.
            if (form.getType().equals("PP")) {
                Intent intent = new Intent(getActivity(),
                        FormPPQuestionsActivity.class);
                intent.putExtra("form", form);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                Intent intent = new Intent(getActivity(),
                        FormQuestionsActivity.class);
                intent.putExtra("form", form);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * QF sets scanner mode 1 and BF sets mode 2; any other type sends no mode extra. Request code
     * 1001 is matched in onActivityResult.
     */
    private void onScan(String formType) {
        Intent intent = new Intent(getActivity(), ScannerActivity.class);
        if (formType.equals("QF"))
            intent.putExtra("mode", 1);
        else if (formType.equals("BF"))
            intent.putExtra("mode", 2);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10: {
                // Only a granted camera permission resumes the scan for mForm; a denial leaves the
                // list without opening anything.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onScan(mForm.getType());
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner returned a code
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            String result = data.getStringExtra("data");
            mForm.setScanResult(result);
            Intent intent = new Intent(getActivity(),
                    FormQuestionsActivity.class);
            intent.putExtra("form", mForm);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Nothing changes here; setAdapter already showed the progress bar if the cached list was
     * empty.
     */
    @Override
    public void onConnectionOpen(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag wsFlag) {
    }

    @Override
    public void onConnectionError(BaseWSControl wsControl,
                                  WebServiceCommunicator.WebServiceFlag wsFlag, String errorMsg) {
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
        if (wsFlag == WebServiceCommunicator.WebServiceFlag.GET_FORM_LIST) {
            List<Form> items = mWSGetForms.parseForms(result);
            List<Form> formsInDB = mTableAdapter.getAll();
            // Stored forms are matched to server forms by id. When the versions differ, the stored
            // questions and their items for that form are deleted, so none from the old version
            // remain.
            if(formsInDB != null && items != null) {
                for (int i = 0; i < formsInDB.size(); i++) {
                    Form formDB = formsInDB.get(i);
                    Form fromItem;
                    for (int j = 0; j < items.size(); j++) {
                        fromItem = items.get(j);
                        if (formDB.getId() == fromItem.getId()) {
                            if (formDB.getFormVersion() != fromItem.getFormVersion()) {
                                //clear old question and question item
                                FormQuestionsTableAdapter formQuestionsTableAdapter = new FormQuestionsTableAdapter(getActivity());
                                // The questions are read before they are deleted because their ids
                                // are needed afterwards to delete each question's items.
                                ArrayList<FormQuestion> items2 = formQuestionsTableAdapter.getQuestions(fromItem.getId());
                                formQuestionsTableAdapter.clearQuestionByFormId(fromItem.getId());
                                if (items2 != null && items2.size() > 0) {
                                    for(int k=0; k< items2.size(); k++) {
                                        FormQuestion question = items2.get(k);
                                        new FormQuestionItemsTableAdapter(getActivity()).clearQuestionItemByQuestionId(question.getId());
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // A non-null server list replaces the whole forms table, so forms that the server no
            // longer sends disappear locally.
            if(items != null) {
                mTableAdapter.clear();
                for (int i = 0; i < items.size(); i++) {
                    mTableAdapter.add(items.get(i));
                }
            }
            // Cleared before setAdapter, so an empty server list shows the no-data text instead of
            // the progress bar.
            mWSGetForms = null;
            // A null parse result is shown as an empty list.
            setAdapter(items != null ? items : new ArrayList<Form>());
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

    private BroadcastReceiver intentResultBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The RFID result is only used when the "result" extra is present. It is ignored until
            // openForm has set mForm.
            if (intent.hasExtra("result") && mForm != null) {
                // After the scan result is attached, the questions screen is opened, as after a
                // camera scan.
                mForm.setScanResult(intent.getStringExtra("result"));
                Intent formIntent = new Intent(getActivity(),
                        FormQuestionsActivity.class);
                formIntent.putExtra("form", mForm);
                getActivity().startActivity(formIntent);
                getActivity().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the receiver is removed only when the fragment
        // itself is destroyed.
        getActivity().unregisterReceiver(intentResultBroadcastReceiver);
        super.onDestroy();
    }

}
