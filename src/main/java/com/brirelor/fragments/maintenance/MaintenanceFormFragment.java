/*
 * Shows two tabs over one list: forms that can be started, fetched from the web service, and forms
 * saved locally for the current maintenance manager. The New Form tab is selected first by a
 * simulated click. Its list comes from an asynchronous request whose callbacks toggle the progress
 * bar and build the adapter once, and later tab switches reuse that adapter. Tapping a new form
 * checks the camera permission and launches the scanner. A successful scan then opens either the
 * question screen or the main form screen with the scan result, while tapping a saved form opens
 * the question screen directly with its stored scan result.
 */
package com.brirelor.fragments.maintenance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brirelor.R;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.maintenance.MaintenanceFormQuestionActivity;
import com.brirelor.activities.maintenance.MaintenanceMainFormActivity;
import com.brirelor.adapters.main.MaintenaceFormAdapter;
import com.brirelor.adapters.main.MaintenanceNewFormAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.MaintenanceFormsSaveTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.MaintenanceFormWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Form;
import com.brirelor.utils.Commons;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.List;

public class MaintenanceFormFragment extends BaseFragment implements View.OnClickListener,WebServiceCommunicatorListener {
    private Button mBtnNewForm;
    private Button mBtnMyForm;
    /**
     * Points at whichever tab button is active. Item clicks and the download callback compare it
     * by reference to decide which list they act on. It is null until the first tab click.
     */
    private Button mSelectedTab;
    private ListView mListView;
    private ProgressBar mProgressBar;
    private TranslationsDataHelper mTATranslations;
    private MaintenanceNewFormAdapter mNewFormAdapter;
    private MaintenaceFormAdapter mMyFormAdapter;
    private MaintenanceFormWSControl mFormWSControl;
    private LoadingDialog mLoadingDialog;
    private SessionManager mSessionManager;
    /**
     * Last list parsed from the web-service reply; the New Form adapter is built from it.
     */
    private List<Form> mForms;
    /**
     * Form tapped on the New Form tab, kept through the permission request and the scanner round
     * trip so onActivityResult can open it.
     */
    private Form mSelectedForm;
    private int mSelectedTabColorBg,mSelectedTabColorTxt,mNormalTabColorBg,mNormalTabColorTxt;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance,container,false);
    }

    @Override
    protected void initComponents() {
        mSessionManager = new SessionManager(getActivity());
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);
        // This fragment is the listener, so request progress and results arrive in the
        // onConnection callbacks below.
        mFormWSControl = new MaintenanceFormWSControl(getActivity(), this);
        mBtnNewForm = (Button)getView().findViewById(R.id.new_form);
        mBtnMyForm = (Button)getView().findViewById(R.id.my_form);
        mBtnNewForm.setText(mTATranslations.getTranslation("new_form","New Form").getValue());
        mBtnMyForm.setText(mTATranslations.getTranslation("my_form","My Form").getValue());

        // The config holds hex digits without the '#', which is prepended here. A missing value
        // becomes "#null" and makes Color.parseColor throw, and then both colours of the pair take
        // fallbacks, even if only one was bad.
        try {
            mSelectedTabColorBg = Color.parseColor("#" + Commons.sMaintenanceConfig.get("IntraColorTitleBackLight"));
            mSelectedTabColorTxt = Color.parseColor("#" + Commons.sMaintenanceConfig.get("IntraColorTitleTextLight"));
        } catch (Exception e) {
            mSelectedTabColorTxt = 0xffffffff;
            mSelectedTabColorBg = 0xff0101bc;
        }

        // Same pattern for the inactive tab, falling back to colour resources instead of fixed
        // ARGB values.
        try {
            mNormalTabColorBg = Color.parseColor("#" + Commons.sMaintenanceConfig.get("IntraColorTitleBack"));
            mNormalTabColorTxt = Color.parseColor("#" + Commons.sMaintenanceConfig.get("IntraColorTitleText"));
        } catch (Exception e2) {
            mNormalTabColorBg = getResources().getColor(R.color.intranet_group_bg_tab_normal);
            mNormalTabColorTxt = getResources().getColor(R.color.intranet_group_txt_tab_normal);
        }
        mProgressBar = (ProgressBar)getView().findViewById(R.id.prg_loading);
        mListView = (ListView)getView().findViewById(R.id.list);
    }

    @Override
    protected void addListener() {
        mBtnNewForm.setOnClickListener(this);
        mBtnMyForm.setOnClickListener(this);
        // Selects New Form at start. With no tab selected yet, onClick takes the switching branch,
        // hides the list and starts the form download.
        mBtnNewForm.performClick();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reference comparison on the active tab; any other state, including the My Form
                // tab, opens a saved form.
                if (mSelectedTab == mBtnNewForm){
                    mSelectedForm = mNewFormAdapter.getItem(position);
                    // Request code 10 matches the reply in onRequestPermissionsResult; when the
                    // permission is already granted, the scanner opens at once.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        onScan();
                    } else {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 10);
                    }
                }else {
                    Form form = mMyFormAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), MaintenanceFormQuestionActivity.class);
                    intent.putExtra("scan_result",form.getScanResult());
                    intent.putExtra("form",form);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Request code 1001 is matched in onActivityResult; the mode extra is passed to the scanner as
     * is.
     */
    private void onScan(){
        //open the scanner activity
        Intent intent = new Intent(getActivity(),ScannerActivity.class);
        intent.putExtra("mode",1);
        startActivityForResult(intent,1001);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // The scanner opens only if the first result is a grant. A denial, or an empty
                // result array from an interrupted request, leaves the screen unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onScan();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_form:
                // Tapping the already active tab takes the else branch, which reattaches the
                // current adapter and hides the progress bar.
                if (mSelectedTab!=v){
                    if (mSelectedTab!=null){
                        mSelectedTab.setBackgroundColor(mNormalTabColorBg);
                        mSelectedTab.setTextColor(mNormalTabColorTxt);
                    }
                    mSelectedTab = mBtnNewForm;
                    mSelectedTab.setBackgroundColor(mSelectedTabColorBg);
                    mSelectedTab.setTextColor(mSelectedTabColorTxt);

                    // The download runs only while no adapter exists. Once onConnectionDone has
                    // built one, later switches reuse it without a new request.
                    if (mNewFormAdapter == null) {
                        mListView.setVisibility(View.GONE);
                        mFormWSControl.getFormMaintenanceList(mSessionManager.getAppCode(),mSessionManager.getLanguage());
                    }else {
                        mListView.setVisibility(View.VISIBLE);
                        mListView.setAdapter(mNewFormAdapter);
                    }
                }else{
                    mListView.setAdapter(mNewFormAdapter);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.my_form:
                if (mSelectedTab!=v){
                    // Leaving New Form cancels its request through the control. If a reply still
                    // arrives, onConnectionDone builds the adapter but does not attach it while
                    // this tab is active.
                    mFormWSControl.cancel();
                    if (mSelectedTab!=null){
                        mSelectedTab.setBackgroundColor(mNormalTabColorBg);
                        mSelectedTab.setTextColor(mNormalTabColorTxt);
                    }
                    mSelectedTab = mBtnMyForm;
                    mSelectedTab.setBackgroundColor(mSelectedTabColorBg);
                    mSelectedTab.setTextColor(mSelectedTabColorTxt);
                    MaintenanceFormsSaveTableAdapter localAdapter = new MaintenanceFormsSaveTableAdapter(getActivity());
                    // Saved forms are keyed by the manager ID as a string, and a new adapter is
                    // made on each switch, so the table is read afresh every time.
                    List<Form>  list= localAdapter.getAll(mSessionManager.getMaintenanceManagerID()+"");

                    mListView.setAdapter(mMyFormAdapter = new MaintenaceFormAdapter(getActivity(),list));
                }
                break;
        }
    }

    @Override
    public void onResume (){
        super.onResume();
        // Reloads saved forms on return while the list holds the My Form adapter, so forms added
        // or changed in a screen opened from it appear.
        if (mListView.getAdapter() == mMyFormAdapter){
            MaintenanceFormsSaveTableAdapter localAdapter = new MaintenanceFormsSaveTableAdapter(getActivity());
            List<Form>  list= localAdapter.getAll(mSessionManager.getMaintenanceManagerID()+"");
            mListView.setAdapter(mMyFormAdapter = new MaintenaceFormAdapter(getActivity(),list));
        }
    }
    @Override
    public void onConnectionOpen(BaseWSControl base, WebServiceCommunicator.WebServiceFlag flag) {
        // The progress bar shows only for the first download; once an adapter exists, a repeated
        // request leaves the current list visible.
        if (flag == WebServiceCommunicator.WebServiceFlag.MAINTENANCE_FORM && mNewFormAdapter == null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectionError(BaseWSControl base, WebServiceCommunicator.WebServiceFlag flag, String messError) {
        // On failure only the progress bar is hidden, and the list stays hidden with no adapter
        // built. Switching to My Form and back to New Form then sends the request again.
        if (flag == WebServiceCommunicator.WebServiceFlag.MAINTENANCE_FORM) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectionDone(BaseWSControl base, WebServiceCommunicator.WebServiceFlag flag, String result) {
        if (flag == WebServiceCommunicator.WebServiceFlag.MAINTENANCE_FORM) {
            mProgressBar.setVisibility(View.GONE);
            // The adapter is built whatever tab is active, but attached only if New Form is still
            // selected; otherwise the next switch to New Form uses it.
            mForms= MaintenanceFormWSControl.getFormMaintenanceList(result);
            mNewFormAdapter = new MaintenanceNewFormAdapter(getActivity(),mForms);
            if (mSelectedTab == mBtnNewForm){
                mListView.setVisibility(View.VISIBLE);
                mListView.setAdapter(mNewFormAdapter);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or a cancelled scan do nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001){
            //open the selected form with the scan result
            String scanResult = data.getStringExtra("data");
            Intent intent;
            if (mSelectedForm.getPereID()== 0) {
                //no parent form: open the question screen
                intent = new Intent(getActivity(), MaintenanceFormQuestionActivity.class);
                intent.putExtra("form",mSelectedForm);
                intent.putExtra("scan_result",scanResult);
            }else{
                //has a parent form: open the main form screen
                mSelectedForm.setStatus(-1);
                intent = new Intent(getActivity(), MaintenanceMainFormActivity.class);
                intent.putExtra("form",mSelectedForm);
                intent.putExtra("scan_result",scanResult);
            }
            // The transition override called right after this start applies to this launch,
            // sliding the new screen in from the right.
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }
    }
}
