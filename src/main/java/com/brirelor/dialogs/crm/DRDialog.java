/*
 * Lists the DRData rows of a FormQuestion as HTML-formatted text. filter rebuilds the list each
 * time the search text changes, and a tapped row opens a DRItemDetailDialog. The header uses the
 * title of the DR found by the question's ref id, or the question's own title when none is found.
 * mShown and mAdapter are filled together, so one list position points to the same row in both.
 * When the detail dialog reports a choice, this dialog closes and forwards the row to the caller's
 * callback.
 */
package com.brirelor.dialogs.crm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.DRTableAdapter;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.DR;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the reference table of a form question (its title and list columns), filtered by
 * the text typed over the columns marked as filters; a tap opens the row's card, where it can be
 * chosen for the question.
 */
public class DRDialog extends Dialog {

    private Activity mActivity;
    private FormQuestion mQuestion;
    private DRItemDetailDialog.CallBack mCallBack;
    /**
     * The rows currently listed, in adapter order. filter must keep this list in step with
     * mAdapter, because clicks read it by position.
     */
    private List<DRData> mShown = new ArrayList<DRData>();
    private ArrayAdapter<Spanned> mAdapter;

    public DRDialog(Activity activity, FormQuestion question, DRItemDetailDialog.CallBack callBack) {
        super(activity);
        mActivity = activity;
        mQuestion = question;
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dr);
        DR dr = DRTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(mQuestion.getRefId());
        ((TextView) findViewById(R.id.tv_dr_title)).setText(dr != null ? dr.getTitle() : mQuestion.getTitle());

        EditText edtSearch = (EditText) findViewById(R.id.edt_dr_search);
        edtSearch.setHint(TranslationsDataHelper.getInstance(getContext()).getTranslation("search", "Search").getValue());
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        mAdapter = new ArrayAdapter<Spanned>(getContext(), android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.lv_dr);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new DRItemDetailDialog(mActivity, mQuestion, mShown.get(position), new DRItemDetailDialog.CallBack() {
                    @Override
                    public void onItemChosen(DRData object) {
                        dismiss();
                        mCallBack.onItemChosen(object);
                    }
                }).show();
            }
        });
        // The first call passes empty text, which lists every row because an empty search makes
        // each row match.
        filter("");
    }

    private void filter(String text) {
        // The search is trimmed and lower-cased, and each filter column's value is lower-cased
        // too, so matching ignores case and surrounding spaces: "  Par " finds "Paris".
        String search = text.trim().toLowerCase();
        mShown.clear();
        mAdapter.clear();
        for (DRData data : mQuestion.getDRData()) {
            boolean matches = search.isEmpty();
            StringBuilder row = new StringBuilder();
            for (DRConfigObject config : mQuestion.getDRConfigs()) {
                // A column missing from the row counts as empty text, so it never matches a
                // non-empty search.
                String value = data.getValues().get(config.getColumnName());
                if (value == null)
                    value = "";
                // Title columns go to the front of the row in bold, and list columns follow as
                // "name : value" lines. Because of the else, a title column is not repeated as a
                // list line. With two title columns the later one ends up first, since each is
                // inserted at position 0. A filter column need not be shown at all.
                if (config.isTitle())
                    row.insert(0, "<b>" + value + "</b><br/>");
                else if (config.isList())
                    row.append(config.getDisplayName()).append(" : ").append(value).append("<br/>");
                // Every config is still visited after a match, so the full row text gets built.
                if (!matches && config.isFilter() && value.toLowerCase().contains(search))
                    matches = true;
            }
            if (matches) {
                mShown.add(data);
                mAdapter.add(Html.fromHtml(row.toString()));
            }
        }
    }
}
