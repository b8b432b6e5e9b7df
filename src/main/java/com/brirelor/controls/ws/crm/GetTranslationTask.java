package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.Translation;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

/**
 * Task used to load and store the translations for the session language
 */
public class GetTranslationTask extends BaseCRMTask<ArrayList<Translation>> {

    /**
     * Constructor to create the task
     *
     * @param context  The calling context
     * @param listener The listener to switch back to calling context
     */
    public GetTranslationTask(Context context, @Nullable ApiListener<ArrayList<Translation>> listener) {
        super(context, listener);
    }

    @Override
    protected ArrayList<Translation> callApiMethod() throws Exception {
        // The language comes from the current session, so changing it requires running this task
        // again.
        ArrayList<Translation> translations = mApi.crmGetTranslation(new SessionManager(IApplication.Companion.getMInstance()).getLanguage());

        // save
        TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).saveAll(translations);

        return translations;
    }
}
