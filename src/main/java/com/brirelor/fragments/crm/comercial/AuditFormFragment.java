/*
 * Shows the forms of one audit project in three collapsible sections: forms with status 0, forms
 * with status 1, and forms from the saved-forms table. onResume refills all three lists through
 * loadData. onFormClick keeps at most one section expanded. A tap in the first section branches on
 * the form type. "QF" and "BF" forms go through a camera-permission check, a prompt dialog and
 * ScannerActivity before the questions screen opens, while other forms open a questions activity
 * directly. mSelectedForm carries the tapped form across those asynchronous steps and is written
 * to the saved instance state.
 */
package com.brirelor.fragments.crm.comercial;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.AuditFormQuestionsActivity;
import com.brirelor.activities.crm.FormPPQuestionsActivity;
import com.brirelor.adapters.crm.CRMAuditFormAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.AuditFormSaveTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.AuditProject;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class AuditFormFragment extends BaseFragment implements View.OnClickListener {

    private AuditProject mAuditProject;

    private TranslationsDataHelper mTATranslations;
    private CRMAuditFormAdapter mAdapter;
    private RecyclerView mListItems;
    private List<Form> mArrayAuditForm;
    private CRMAuditFormAdapter mAdapterSend;
    private RecyclerView mListItemsSend;
    private List<Form> mArrayAuditFormSend;
    private CRMAuditFormAdapter mAdaptervalidate;
    private RecyclerView mListItemsValidate;
    private List<Form> mArrayAuditFormValidate;
    private LoadingDialog mDialog;
    private TextView mTvForm;
    private TextView mTvFormSend;
    private View mGroupForm;
    private View mGroupFormSend;
    /**
     * The expanded section's header, list and arrow are held together. They stay null until the
     * first onFormClick call, which addListener makes.
     */
    private View mCurrentGroup;
    private RecyclerView mListItemsCurrent;
    private ImageView mImvArrowCurrent;
    private ImageView mImvArrowForm;
    private ImageView mImvArrowFormSend;
    private TextView mTvForm2Count;
    private TextView mTvForm3Count;

    /**
     * Holds the form last tapped in the first section, for the permission and scanner callbacks.
     * It is restored in onCreateView, so those callbacks still find it when the fragment is
     * rebuilt while the scanner or permission prompt is showing.
     */
    private Form mSelectedForm;
    private TextView mTvFormValidate;
    private TextView mTvForm4Count;
    private View mGroupFormValidate;
    private ImageView mImvArrowFormValidate;

    /**
     * The project is also kept in the arguments, so a fragment rebuilt by the system after
     * process death still has it in initComponents.
     */
    public static AuditFormFragment newInstance(AuditProject auditProject) {
        AuditFormFragment fragment = new AuditFormFragment();
        fragment.mAuditProject = auditProject;
        Bundle args = new Bundle();
        args.putSerializable("auditProject", auditProject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The restore runs only on recreation; on a fresh start the field stays null until an item
        // is tapped.
        if (savedInstanceState != null)   {
            mSelectedForm = (Form) savedInstanceState.getSerializable("selectedForm");
        }

        View view = inflater.inflate(R.layout.fragment_crm_audit_form, container, false);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedForm", mSelectedForm);
    }

    @Override
    protected void initComponents() {
        // The project is read back from the arguments, not from the field set in newInstance, so a
        // fragment rebuilt by the system gets it too.
        mAuditProject = (AuditProject) getArguments().getSerializable("auditProject");
        ((BaseActivity) getActivity()).setNavTitle(mAuditProject.getName());

        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        // These views come from the inflated layout, so this method needs onCreateView to have
        // returned a view first.
        mTvForm = (TextView) getView().findViewById(R.id.tv_form2);
        mTvForm.setText(mTATranslations.getTranslation("crm_form","Form").getValue());
        mTvFormSend = (TextView) getView().findViewById(R.id.tv_form3);
        mTvFormSend.setText(mTATranslations.getTranslation("crm_form_not_send","Form to send").getValue());
        mTvFormValidate = (TextView) getView().findViewById(R.id.tv_form4);
        mTvFormValidate.setText(mTATranslations.getTranslation("crm_form_validate","Form to validate").getValue());
        mTvForm2Count = (TextView) getView().findViewById(R.id.tv_form2_count);
        mTvForm3Count = (TextView) getView().findViewById(R.id.tv_form3_count);
        mTvForm4Count = (TextView) getView().findViewById(R.id.tv_form4_count);

        mGroupForm = getView().findViewById(R.id.group_form2);
        mGroupFormSend = getView().findViewById(R.id.group_form3);
        mGroupFormValidate = getView().findViewById(R.id.group_form4);

        mImvArrowForm = (ImageView) getView().findViewById(R.id.imv_form1);
        mImvArrowFormSend = (ImageView) getView().findViewById(R.id.imv_form3);
        mImvArrowFormValidate = (ImageView) getView().findViewById(R.id.imv_form4);

        mListItems = (RecyclerView) getView().findViewById(R.id.listItem2);
        mListItemsSend = (RecyclerView) getView().findViewById(R.id.listItem3);
        mListItemsValidate = (RecyclerView) getView().findViewById(R.id.listItem4);

        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Each list starts empty; loadData fills them later via replaceData.
        mArrayAuditForm = new ArrayList<>();
        mAdapter = new CRMAuditFormAdapter(getContext(),mArrayAuditForm);
        mListItems.setAdapter(mAdapter);
        mAdapter.setItemListener(new CRMAuditFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int position) {
                mSelectedForm = mAdapter.getItem(position);

                // "QF" and "BF" take the same permission path and differ only later, in onScan.
                // "PP" opens its own questions activity. Any other type goes straight to openForm.
                if(mSelectedForm.getType().equals("QF"))   {
                    // Verify Permission First
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)    {
                        onScan(mSelectedForm.getType());
                    }
                    else   {
                        // Request code 10 is the code onRequestPermissionsResult checks before
                        // resuming the scan with mSelectedForm.
                        ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CAMERA}, 10);
                    }
                }
                else if(mSelectedForm.getType().equals("BF"))   {
                    // Verify Permission First
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)    {
                        onScan(mSelectedForm.getType());
                    }
                    else   {
                        ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CAMERA}, 10);
                    }
                }
                else if(mSelectedForm.getType().equals("PP"))   {
                    Intent intent = new Intent(getActivity(),FormPPQuestionsActivity.class);
                    intent.putExtra("form",mSelectedForm);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left  );
                }
                else   {
                    openForm(mSelectedForm);
                }
            }
        });

        mListItemsSend.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mArrayAuditFormSend = new ArrayList<>();
        mAdapterSend = new CRMAuditFormAdapter(getContext(),mArrayAuditFormSend);
        mListItemsSend.setAdapter(mAdapterSend);
        mAdapterSend.setItemListener(new CRMAuditFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int position) {
                // The second and third sections open the tapped form directly, whatever its type,
                // and do not touch mSelectedForm.
                Form selectedForm = mAdapterSend.getItem(position);
                openForm(selectedForm);
            }
        });

        mListItemsValidate.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mArrayAuditFormValidate = new ArrayList<>();
        mAdaptervalidate = new CRMAuditFormAdapter(getContext(),mArrayAuditFormValidate);
        mListItemsValidate.setAdapter(mAdaptervalidate);
        mAdaptervalidate.setItemListener(new CRMAuditFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int position) {
                Form selectedForm = mAdaptervalidate.getItem(position);
                openForm(selectedForm);
            }
        });
    }

    /**
     * The form is put on the intent as the "form" extra. When coming from a scan, it already
     * carries the scan result.
     */
    private void openForm(Form selectedForm) {
        Intent intent = new Intent(getActivity(),AuditFormQuestionsActivity.class);
        intent.putExtra("form",selectedForm);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left  );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the lists and counters after returning from a
        // questions or scanner activity.
        loadData();
    }

    @Override
    public void loadData() {
        // Status 0 fills the first section and status 1 the second, both filtered by the current
        // project's id. The third section comes from the saved-forms table for the same project.
        mArrayAuditForm = AuditFormTableAdapter.getInstance(getActivity()).getByStatus(mAuditProject.getId(),0);
        mAdapter.replaceData(mArrayAuditForm);
        // The counter badge shows the list size only when it is above zero. For example, 3 forms
        // show "3", and 0 forms hide the badge.
        if(mAdapter.getItemCount() > 0)   {
            mTvForm2Count.setVisibility(View.VISIBLE);
            mTvForm2Count.setText(String.valueOf(mAdapter.getItemCount()));
        }
        else   {
            mTvForm2Count.setVisibility(View.GONE);
        }

        mArrayAuditFormSend = AuditFormTableAdapter.getInstance(getActivity()).getByStatus(mAuditProject.getId(),1);
        mAdapterSend.replaceData(mArrayAuditFormSend);
        if(mAdapterSend.getItemCount() > 0)   {
            mTvForm3Count.setVisibility(View.VISIBLE);
            mTvForm3Count.setText(String.valueOf(mAdapterSend.getItemCount()));
        }
        else   {
            mTvForm3Count.setVisibility(View.GONE);
        }

        mArrayAuditFormValidate = AuditFormSaveTableAdapter.getInstance(getActivity()).getByProjectId(mAuditProject.getId());
        mAdaptervalidate.replaceData(mArrayAuditFormValidate);
        if(mAdaptervalidate.getItemCount() > 0)   {
            mTvForm4Count.setVisibility(View.VISIBLE);
            mTvForm4Count.setText(String.valueOf(mAdaptervalidate.getItemCount()));
        }
        else   {
            mTvForm4Count.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        mGroupForm.setOnClickListener(this);
        mGroupFormSend.setOnClickListener(this);
        mGroupFormValidate.setOnClickListener(this);

        // The first section opens expanded by default. This call needs mListItems and
        // mImvArrowForm from initComponents, so it must run after that method.
        onFormClick(mGroupForm,mListItems,mImvArrowForm);
    }

    @Override
    public void onClick(View v) {
        // Each header is mapped to its own list and arrow. The order of the onFormClick arguments
        // must match the section.
        switch (v.getId())   {
            case R.id.group_form2:
                onFormClick(v,mListItems,mImvArrowForm);
                break;
            case R.id.group_form3:
                onFormClick(v,mListItemsSend,mImvArrowFormSend);
                break;
            case R.id.group_form4:
                onFormClick(v,mListItemsValidate,mImvArrowFormValidate);
                break;
        }
    }

    /**
     * Toggles or switches the expanded section. For example, the first call from addListener finds
     * mCurrentGroup null, so nothing is collapsed and the first section opens. Tapping that header
     * again hides its list and sets the "next" arrow. Tapping the second header then collapses
     * whatever is open and expands the second.
     */
    public void onFormClick(View v,RecyclerView list,ImageView imvArrow)   {
        // The comparison is by reference, so the same header view toggles and any other view
        // switches.
        if(mCurrentGroup == v)   {
            mListItemsCurrent.setVisibility(mListItemsCurrent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if(mListItemsCurrent.getVisibility() == View.VISIBLE)   {
                mImvArrowCurrent.setImageResource(R.drawable.ic_up_down_white);
            }
            else   {
                mImvArrowCurrent.setImageResource(R.drawable.ic_next_white);
            }
        }
        else   {
            // On the very first call no section has been expanded yet, so nothing is collapsed.
            if(mListItemsCurrent != null)   {
                mListItemsCurrent.setVisibility(View.GONE);
                mImvArrowCurrent.setImageResource(R.drawable.ic_next_white);
            }

            mCurrentGroup = v;
            mListItemsCurrent = list;
            mImvArrowCurrent = imvArrow;
            mListItemsCurrent.setVisibility(View.VISIBLE);
            mImvArrowCurrent.setImageResource(R.drawable.ic_up_down_white);
        }
    }

    private void onScan(String type)   {
        // The two types differ only in the prompt text and the scanner "mode" extra: 1 for "QF"
        // and 2 for "BF". Both use request code 1001, so onActivityResult treats them alike. Any
        // other type shows nothing.
        if(type.equals("QF"))   {
            new AlertDialog.Builder(getActivity())
                    .setMessage(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("message_scan_barcode","message_scan_barcode").getValue())
                    .setPositiveButton(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("ok","ok").getValue(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), ScannerActivity.class);
                            intent.putExtra("mode", 1);
                            startActivityForResult(intent,1001);
                        }
                    }).setCancelable(false).show();
        }
        else if(type.equals("BF"))   {
            new AlertDialog.Builder(getActivity())
                    .setMessage(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("message_scan_qrcode","message_scan_qrcode").getValue())
                    .setPositiveButton(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("ok","ok").getValue(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), ScannerActivity.class);
                            intent.putExtra("mode", 2);
                            startActivityForResult(intent,1001);
                        }
                    }).setCancelable(false).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10: {
                // Only the first result is checked, since only the camera permission was
                // requested. A denial leaves the form unopened.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onScan(mSelectedForm.getType());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or any other request code is ignored. The scanned text arrives in the
        // "data" extra and is stored on the selected form before it opens.
        if(resultCode == Activity.RESULT_OK && requestCode == 1001)   {
            String result = data.getStringExtra("data");
            mSelectedForm.setScanResult(result);
            openForm(mSelectedForm);
        }
    }
}
