/*
 * Groups the given templates by the name of their category before showing them in a RecyclerView
 * list. Category names are looked up through EventCategoryTableAdapter during onCreate, and the
 * grouped map is then handed to DialogChosenTemplateAdapter. The adapter's click callback
 * dismisses the dialog and forwards the event to the caller's onChosen.
 */
package com.brirelor.dialogs.crm.groupV2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.brirelor.R;
import com.brirelor.adapters.crm.groupV2.DialogChosenTemplateAdapter;
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lists the event templates under the name of their category; picking one closes the dialog and
 * hands the template to onChosen.
 */
public class ChosenTemplateDialog extends Dialog {

    private Context mContext;
    private List<Event> mTemplates;
    private Function1<Event, Unit> mOnChosen;

    public ChosenTemplateDialog(Context context, List<Event> templates, Function1<Event, Unit> onChosen) {
        super(context, R.style.ChooseFormDialog);
        mContext = context;
        mTemplates = templates;
        mOnChosen = onChosen;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_form);

        // LinkedHashMap keeps categories in the order their first template appears: templates A
        // (cat 1), B (cat 2), C (cat 1) give cat 1 with [A, C], then cat 2 with [B].
        Map<String, List<Event>> byCategory = new LinkedHashMap<>();
        EventCategoryTableAdapter categories = EventCategoryTableAdapter.getInstance(mContext);
        for (Event template : mTemplates) {
            EventCategory category = categories.getById(template.getCatId());
            // A template whose category id is not found goes under the empty name, together with
            // every other such template.
            String name = category != null ? category.getName() : "";
            if (!byCategory.containsKey(name))
                byCategory.put(name, new ArrayList<Event>());
            byCategory.get(name).add(template);
        }

        DialogChosenTemplateAdapter adapter = new DialogChosenTemplateAdapter(new Function1<Event, Unit>() {
            @Override
            public Unit invoke(Event event) {
                dismiss();
                // Dismisses before forwarding, and returns whatever onChosen returns to the
                // adapter.
                return mOnChosen.invoke(event);
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.list_form);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        adapter.setMData(byCategory);

        // A tap on the layout_content view also closes the dialog, with no template handed on.
        findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
