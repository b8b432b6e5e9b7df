/*
 * Refreshes two local tables from the API and then derives extra response rows from them. The
 * config and data tables are each cleared and refilled with downloaded lists. Each (response id,
 * group id) pair read back from the data table is then expanded by two API calls. Items whose
 * question id has a config row become new FormQuestionResponse rows, which are added to the data
 * table. The result is the time captured when the call began.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.FXFormConfigTableAdapter;
import com.brirelor.controls.db.crm.digital.FXFormDataTableAdapter;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.FXConfig;
import com.brirelor.objects.crm.FormQuestionResponse;

import java.util.ArrayList;
import java.util.Date;

public class GetFXDataTask extends BaseCRMTask<Long> {
    String userId;

    public GetFXDataTask(Context context, @Nullable ApiListener<Long> listener, String userId) {
        super(context, listener);
        this.userId = userId;
    }

    @Override
    protected Long callApiMethod() throws Exception {
        // This is captured before any network call, so the returned timestamp marks the start of
        // the refresh, not its end.
        Date date = new Date();

        // load config
        ArrayList<FXConfig> fxConfigs = mApi.digitalGroupFormToAppGetConfig(userId);
        FXFormConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        FXFormConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(fxConfigs);

        // load data
        ArrayList<FormQuestionResponse> responses = mApi.digitalGroupFormToAppGetData(userId);
        FXFormDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        FXFormDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(responses);

        // filter data
        responses.clear();
        // Pairs are read from the data table that was just refilled, and the filter below relies
        // on the config table having been loaded first; first is the response id, second the group
        // id.
        for (Pair<Long, Long> fxInfo : FXFormDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getResponseId()) {
            ArrayList<FormQuestionItem> formQuestionItems = mApi.ouvrageFormResponseListQuestionAnnuaire(String.valueOf(fxInfo.first));
            formQuestionItems.addAll(mApi.getOvourageResponseQuestionItems(String.valueOf(fxInfo.first)));

            for (FormQuestionItem formQuestionItem : formQuestionItems) {
                // A question id that is not numeric throws here, outside the try, and ends the
                // whole task; a numeric id with no config row is simply skipped.
                if (FXFormConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByQuestionId(Long.parseLong(formQuestionItem.getQuestionId())) != null) {
                    try {
                        FormQuestionResponse formQuestionResponse = new FormQuestionResponse();
                        formQuestionResponse.setResponseId(fxInfo.first);
                        formQuestionResponse.setGroupId(fxInfo.second);
                        formQuestionResponse.setQuestionId(Long.parseLong(formQuestionItem.getQuestionId()));
                        // If the item id is not numeric, parseLong throws, the catch drops only
                        // this item, and the loop continues.
                        formQuestionResponse.setRespItemId(Long.parseLong(formQuestionItem.getId()));
                        formQuestionResponse.setRespText(formQuestionItem.getTitle());
                        responses.add(formQuestionResponse);
                    } catch (Exception e) {
                    }
                }
            }
        }

        // save filtered data
        FXFormDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(responses);

        return date.getTime();
    }
}
