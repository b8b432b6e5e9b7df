/*
 * Renders one form question whose answer is a row picked from a set of reference data, followed by
 * an answer for each configured column of that row. The constructor sorts the question's configs
 * into editable fields, a lookup by column id and a title column. It restores a previously chosen
 * row from the first stored answer and then calls init. While the view is enabled, choosing a row,
 * either in the picker dialog or from a parent question's data, goes through setSelectedObject,
 * which resets the stored answers and rebuilds the field rows through showFields. Each field row
 * writes its value into the question's answer map, keyed by column name, and checks it against
 * bounds built from static or row-based limits; a disabled view shows the saved answers read-only
 * instead.
 */
package com.brirelor.views.formquestion;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.DRTableAdapter;
import com.brirelor.dialogs.crm.DRDialog;
import com.brirelor.dialogs.crm.DRItemDetailDialog;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DR;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.EditTextWithInputEvent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The choice is held in two places: mSelectedObject, and a single answer item that holds the row's
 * order id. Per-column values live in the question's answer map, keyed by column name.
 */
public class DRFormQuestionView extends BaseFormQuestionView {

    /**
     * onQuestionAnswerChanged runs after a column answer is created or changed, together with that
     * column's config. onDataChanged runs when a row is restored in the constructor or chosen
     * later.
     */
    public interface OnQuestionAnswerChangedListener {
        void onQuestionAnswerChanged(FormQuestion question, DRConfigObject drConfigObject,
                                     DRAnswer drAnswer);

        void onDataChanged(FormQuestion question, DRData object);
    }

    /**
     * Used only to report a triggered limit when the user finishes input in a field flagged for
     * alerts.
     */
    FormQuestionsLayout.FormQuestionLayoutCallBack mFormCallback;
    /**
     * mTvItemTitle shows the title column's name and value as an HTML header; mTvRefTitle shows
     * the title of the DR loaded in init.
     */
    TextView mTvItemTitle, mTvRefTitle;
    LinearLayout mLayoutFields;
    /**
     * Loaded in init by the question's ref id; when it is null the reference title is simply left
     * unset.
     */
    DR mDR;
    List<FormQuestionItem> mItems;
    OnQuestionAnswerChangedListener mListener;
    /**
     * Configs flagged as fields, in the order the question lists them; showFields builds one row
     * for each entry, and isValid walks the same list.
     */
    ArrayList<DRConfigObject> mFields;
    /**
     * Column name (first) and display name (second) of the config flagged as title. When several
     * configs are flagged the last one wins, and the field stays null when none is.
     */
    Pair<String, String> mTitleKey;
    /**
     * Lets a limit id on a config be resolved to the column whose value in the selected row
     * supplies that bound. A repeated column id keeps the later config.
     */
    Map<Long, DRConfigObject> mConfigsMap;
    /**
     * Null until the constructor restores a row or setSelectedObject sets one.
     */
    DRData mSelectedObject;
    /**
     * Translated labels for the hint text, filled in init before any field row is built.
     */
    String stringDefault, stringMin, stringMax;
    /**
     * Formats bounds that are not whole numbers in toString; init applies the pattern, and the
     * decimal separator follows the default locale.
     */
    private DecimalFormat mDecimalFormat = (DecimalFormat) NumberFormat.getInstance();

    public DRFormQuestionView(Context context, List<FormQuestion> questions, FormQuestion question,
                              int sequence,boolean isAnsSaved, OnQuestionAnswerChangedListener listener, FormQuestionsLayout
                                      .FormQuestionLayoutCallBack callBack) {
        super(context, questions, question, sequence, isAnsSaved);
        mFormCallback = callBack;
        mListener = listener;
        mFields = new ArrayList<DRConfigObject>();
        mConfigsMap = new TreeMap<Long, DRConfigObject>();
        // The first stored answer's id holds the chosen row's order id (see setSelectedObject), so
        // it must parse as an int. The loop does not stop at a match, so if several rows share
        // that id the last one is kept and onDataChanged fires once per match.
        if (mQuestion.getAnswers().size() > 0) {
            for (DRData object:question.getDRData()) {
                if (object.getOrderId() == Integer.parseInt
                        (question.getAnswers().get(0).getId())) {
                    this.mSelectedObject = object;
                    if(this.mListener != null){
                        this.mListener.onDataChanged(question, object);
                    }
                }
            }
        }

        // This must run before init, because init and showFields read mFields, mConfigsMap and
        // mTitleKey. Every config enters the id map whether or not it is a field, and one config
        // can be both a field and the title.
        for (DRConfigObject config : question.getDRConfigs()) {
            if (config.isField()) {
                mFields.add(config);
            }

            mConfigsMap.put(config.getColumnId(), config);

            if (config.isTitle()) {
                mTitleKey = new Pair<String, String>(config.getColumnName(), config.getDisplayName());
            }
        }
        init();
    }

    public DRData getSelectedObject() {
        return mSelectedObject;
    }

    protected void init(){
        super.init();
        // Two fixed decimals and at least one integer digit; for example 3.5 prints as 3.50 in a
        // locale that uses a dot.
        mDecimalFormat.applyPattern("#####0.00");
        stringDefault = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation
                ("default", "default").getValue();
        stringMin = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation
                ("min", "min").getValue();
        stringMax = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation
                ("max", "max").getValue();
        //find DR by drId
        DRTableAdapter adapter = DRTableAdapter.getInstance(IApplication.Companion.getMInstance());
        mDR = adapter.getById(mQuestion.getRefId());

        mLayoutFields = (LinearLayout) findViewById(R.id.layout_fields);

        mTvItemTitle = (TextView) findViewById(R.id.tv_item_title);
        mTvItemTitle.setTextColor(mTextColor);
        mTvRefTitle = (TextView) findViewById(R.id.tv_ref_title);
        mTvRefTitle.setTextColor(mTextColor);
        if (mDR != null) {
            mTvRefTitle.setText(mDR.getTitle());
        }

        // The picker opens only while the view is enabled. A chosen row goes through
        // setSelectedObject, which also clears the column answers when the row differs from the
        // current one.
        findViewById(R.id.layout_ref).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled()) {
                    DRDialog dialog = new DRDialog((Activity) getContext(), mQuestion,
                            new DRItemDetailDialog.CallBack() {
                                @Override
                                public void onItemChosen(DRData object) {
                                    setSelectedObject(object);
                                }
                            });
                    dialog.show();
                }
            }
        });

        // Read-only mode: the saved answers are shown as labelled rows that can't be edited, so
        // neither the field configs nor a selected row is needed here.
        if (!isEnabled()) {
            mLayoutFields.removeAllViews();
            List<DRAnswer> answers = new ArrayList<DRAnswer>();
            for (String key : mQuestion.getDrAnswers().keySet()) {
                answers.add(mQuestion.getDrAnswers().get(key));
            }
            // Sorts by response question id, ascending, so the rows don't follow the map's key
            // order.
            Collections.sort(answers, new Comparator<DRAnswer>() {
                @Override
                public int compare(DRAnswer lhs, DRAnswer rhs) {
                    return (int) (lhs.getResponseQuestId() - rhs.getResponseQuestId());
                }
            });
            for (DRAnswer answer : answers) {
                // The title column is skipped here because it is shown once, as the header below.
                if (mTitleKey != null) {
                    if (mTitleKey.first.equals(answer.getColumnName())) {
                        continue;
                    }
                }

                addResponse(answer);
            }

            // The picker row is hidden because the choice can't change while the view is disabled.
            findViewById(R.id.layout_ref).setVisibility(View.GONE);

            if (mTitleKey != null) {
                if (mQuestion.getDrAnswers().containsKey(mTitleKey.first)) {
                    String title = mTitleKey.second;
                    String value = mQuestion.getDrAnswers().get(mTitleKey.first).getValue();
                    mTvItemTitle.setText(Html.fromHtml("<br/><b>" + title + "</b><br/>" + value));
                    mTvItemTitle.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Editable mode: field rows are built now only if the constructor restored a row;
            // otherwise they appear after the first pick.
            if (mSelectedObject != null) {
                showFields(mSelectedObject);
            }

            findViewById(R.id.layout_ref).setVisibility(View.VISIBLE);
        }
    }


    @Override
    int getContentLayoutId() {
        // init looks up layout_fields, tv_item_title, tv_ref_title and layout_ref by id, so this
        // layout must provide all four.
        return R.layout.item_survey_question_dr;
    }

    /**
     * Rebuilds the editable rows for a chosen row. The header shows the title column's value from
     * that row and is left unchanged if the row lacks the column. Each field config then becomes a
     * two-choice row for type "B", or a text row for any other type.
     */
    private void showFields(DRData data) {
        if (mTitleKey != null) {
            if (data.getValues().containsKey(mTitleKey.first)) {
                String title = mTitleKey.second;
                String value = data.getValues().get(mTitleKey.first);
                mTvItemTitle.setText(Html.fromHtml("<br/><b>" + title + "</b><br/>" + value));
                mTvItemTitle.setVisibility(View.VISIBLE);
            }
        }

        // Removes the rows built for any earlier selection before adding new ones.
        mLayoutFields.removeAllViews();
        for (DRConfigObject object : mFields) {
            if (object.getType().equals("B")) {
                addRadioFiled(object, data);
            } else {
                addField(object,data);
            }
        }
    }

    /**
     * Builds one read-only row for a saved answer. The title line is the bold display name plus a
     * bracketed hint such as Price (default : 12  min : 10  max : 20). Each part appears only when
     * it is set, and parts are joined by two spaces.
     */
    private void addResponse(DRAnswer answer) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_dr_tx, this, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setTextColor(mTextColor);

        StringBuilder hint = new StringBuilder();

        if (!TextUtils.isEmpty(answer.getDefaultValue())) {

            hint.append(stringDefault);
            hint.append(" : ");
            hint.append(answer.getDefaultValue());
        }
        if (answer.isMin()) {
            if (hint.length() > 0) {
                hint.append("  ");
            }
            hint.append(stringMin);
            hint.append(" : ");
            hint.append(toString(answer.getMin()));


        }
        if (answer.isMax()) {
            if (hint.length() > 0) {
                hint.append("  ");
            }
            hint.append(stringMax);
            hint.append(" : ");
            hint.append(toString(answer.getMax()));
        }
        String title = "<b>" + answer.getColumnDisplayName() + "</b>";
        if (hint.length() > 0) {
            title += " (" + hint + ")";
        }
        tvTitle.setText(Html.fromHtml(title));
        EditText edtAnswer = (EditText) view.findViewById(R.id.edt_answer);
        edtAnswer.setBackgroundColor(0);
        // With focus disabled and the background cleared, the box reads as plain text and can't be
        // edited.
        edtAnswer.setFocusableInTouchMode(false);
        edtAnswer.setFocusable(false);
        edtAnswer.setText(answer.getValue());
        // An answer flagged as outside its bounds when it was saved is shown in red.
        if (answer.isTrigger()) {
            edtAnswer.setTextColor(0xffe21615);
        }
        mLayoutFields.addView(view);
    }

    /**
     * Builds a two-choice row: the first item shows value0 and the second shows value1. They sit
     * at child index 0 and 1 of the radio container, and the click handlers rely on those indexes
     * to clear the other item.
     */
    private void addRadioFiled(DRConfigObject object, DRData oldData) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_dr_rb, this, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setTextColor(mTextColor);
        tvTitle.setText(Html.fromHtml("<b>" + object.getDisplayName() + "</b>"));
        LinearLayout layoutRadioButtons = (LinearLayout) view.findViewById(R.id.layoutRadioButtons);

        View rb = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_dr_rb_item,
                layoutRadioButtons, false);
        ((TextView) rb.findViewById(R.id.tv_item_title)).setText(object.getValue0());
        layoutRadioButtons.addView(rb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT));

        View rb2 = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_dr_rb_item,
                layoutRadioButtons, false);
        ((TextView) rb2.findViewById(R.id.tv_item_title)).setText(object.getValue1());
        layoutRadioButtons.addView(rb2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT));

        DRAnswer answer;

        DRConfigObject drConfigObject = object;
        // With no stored answer for this column, value0 becomes the answer and the listener is
        // told at once, so a freshly built row always has a recorded value.
        if (!mQuestion.getDrAnswers().containsKey(drConfigObject.getColumnName())) {
            answer = new DRAnswer(
                    drConfigObject.getColumnName(),
                    drConfigObject.getDisplayName(),
                    drConfigObject.getValue0(),
                    drConfigObject.getValue0(),
                    0);

            mQuestion.getDrAnswers().put(drConfigObject.getColumnName(), answer);

            if (mListener != null) {
                mListener.onQuestionAnswerChanged(mQuestion, drConfigObject, answer);
            }
        }

        if (mQuestion.getDrAnswers().containsKey(drConfigObject.getColumnName())) {
            // The first item is marked if the stored value equals value0 and the second otherwise,
            // so a value that matches neither also marks the second item.
            if (drConfigObject.getValue0().equals(mQuestion.getDrAnswers().get(drConfigObject.getColumnName()).getValue())) {
                rb.setSelected(true);
                rb2.setSelected(false);
            } else {
                rb.setSelected(false);
                rb2.setSelected(true);
            }
        }

        // Each handler updates the stored answer in place, or creates it, then notifies the
        // listener, selects its own item and clears its sibling by index.
        rb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DRAnswer answer;
                if (mQuestion.getDrAnswers().containsKey(drConfigObject.getColumnName())) {
                    answer = mQuestion.getDrAnswers().get(drConfigObject.getColumnName());
                    answer.setValue(drConfigObject.getValue0());
                } else {
                    answer = new DRAnswer(drConfigObject.getColumnName(), drConfigObject.getDisplayName(),
                            drConfigObject.getValue0(), drConfigObject.getValue0(), 0);
                    mQuestion.getDrAnswers().put(drConfigObject.getColumnName(), answer);
                }

                mListener.onQuestionAnswerChanged(mQuestion, drConfigObject, answer);
                v.setSelected(true);
                ((ViewGroup) v.getParent()).getChildAt(1).setSelected(false);
            }
        });

        rb2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DRAnswer answer;
                if (mQuestion.getDrAnswers().containsKey(drConfigObject.getColumnName())) {
                    answer = mQuestion.getDrAnswers().get(drConfigObject.getColumnName());
                    answer.setValue(drConfigObject.getValue1());
                } else {
                    answer = new DRAnswer(drConfigObject.getColumnName(), drConfigObject.getDisplayName(),
                            drConfigObject.getValue1(), drConfigObject.getValue1(), 0);
                    mQuestion.getDrAnswers().put(drConfigObject.getColumnName(), answer);
                }

                mListener.onQuestionAnswerChanged(mQuestion, drConfigObject, answer);
                v.setSelected(true);
                ((ViewGroup) v.getParent()).getChildAt(0).setSelected(false);
            }
        });

        view.setTag(object.getColumnName());

        mLayoutFields.addView(view);
    }

    /**
     * Builds an editable row for one field config. It computes bounds and writes them into the
     * config's min and max, shows the default, min and max in the title hint, sets the input type
     * from the config type, and stores every edit as the column's answer.
     */
    private void addField(DRConfigObject object, DRData data) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_question_dr_tx, this, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setTextColor(mTextColor);

        StringBuilder hint = new StringBuilder();

        // The default shown in the hint is this column's value in the row passed in.
        String defaultValue = data.getValues().get(object.getColumnName());
        if (!TextUtils.isEmpty(defaultValue)) {
            hint.append(stringDefault);
            hint.append(" : ");
            hint.append(defaultValue);
        }

        // Bounds are reset first, so a config without limits carries 0 and 0 and a config rebuilt
        // for another row keeps no stale bounds. New answers copy these values in
        // afterTextChanged.
        object.setMin(0d);
        object.setMax(0d);

        // Limite statique comme à partir d'une autre donnée
        if (object.getLimitInfId() > 0 || object.getLimitSupId() > 0 || object.getLimitPercentId() > 0
                || object.isLimitInf() || object.isLimitSup() || object.isPercent()) {
            // Both sides start unbounded and only tighten: min is narrowed with max() and max with
            // min(), so the result is the intersection of all active limits.
            double min = -Double.MAX_VALUE;
            double max = Double.MAX_VALUE;

            boolean check_min = false;
            boolean check_max = false;

            // Base value for the percentage limits: this column's value in mSelectedObject, not in
            // the data argument. A missing, null or non-numeric value counts as 0, which makes
            // each percentage window shrink to the single point 0.
            double valueFieldMin = 0;
            try {
                valueFieldMin = Double.parseDouble(mSelectedObject.getValues().get(object.getColumnName()));
            } catch (NumberFormatException | NullPointerException e) {
                valueFieldMin = 0;
            }
            // Lower bound read from another column of the selected row, which mConfigsMap finds by
            // id; text that is not a number counts as 0.
            if (object.getLimitInfId() > 0) {
                double limitFieldInf = 0;
                try {
                    limitFieldInf = Double.parseDouble(mSelectedObject.getValues().get(mConfigsMap.get(object.getLimitInfId()).getColumnName()));
                } catch (NumberFormatException e) {
                    limitFieldInf = 0;
                }
                // -Double.MAX_VALUE is the lowest finite double, so this bound is never below
                // that value.
                min = Math.max(-Double.MAX_VALUE, limitFieldInf);
                check_min = true;
            }

            // Upper bound from another column of the selected row, resolved and defaulted the same
            // way as the lower bound.
            if (object.getLimitSupId() > 0) {
                double limitFieldSup = 0;
                try {
                    limitFieldSup = Double.parseDouble(mSelectedObject.getValues().get(mConfigsMap.get(object.getLimitSupId()).getColumnName()));
                } catch (NumberFormatException e) {
                    limitFieldSup = 0;
                }
                max = Math.min(Double.MAX_VALUE, limitFieldSup);
                check_max = true;
            }

            // Percentage window around the base value, with the percent read from another column.
            // For example, base 200 and percent 10 give 20, so min rises to at least 180 and max
            // falls to at most 220.
            if (object.getLimitPercentId() > 0) {
                double limitFieldPercent = 0;
                try {
                    limitFieldPercent = Double.parseDouble(mSelectedObject.getValues().get(mConfigsMap.get(object
                            .getLimitPercentId()).getColumnName()));
                } catch (NumberFormatException e) {
                    limitFieldPercent = 0;
                }

                double percentage = valueFieldMin * limitFieldPercent / 100d;
                min = Math.max(min, valueFieldMin - percentage);
                max = Math.min(max, valueFieldMin + percentage);
                check_min = true;
                check_max = true;
            }

            // Static bounds from the config itself. These combine with the earlier ones: a window
            // of 180..220 and a static lower limit of 190 give 190..220.
            if (object.isLimitInf()) {
                double limitInf = 0;
                try {
                    limitInf = Double.parseDouble(object.getLimitInfValue());
                } catch (NumberFormatException e) {
                    limitInf = 0;
                }
                min = Math.max(min, limitInf);
                check_min = true;
            }

            if (object.isLimitSup()) {
                double limitSup = 0;
                try {
                    limitSup = Double.parseDouble(object.getLimitSupValue());
                } catch (NumberFormatException e) {
                    limitSup = 0;
                }
                max = Math.min(max, limitSup);
                check_max = true;
            }
            // Static percentage, using the same arithmetic as the linked one; when both apply, the
            // narrower window wins on each side.
            if (object.isPercent()) {
                double limitSup = 0;
                try {
                    limitSup = Double.parseDouble(object.getLimitPercentValue());
                } catch (NumberFormatException e) {
                    limitSup = 0;
                }
                double percentage = valueFieldMin * limitSup / 100d;
                min = Math.max(min, valueFieldMin - percentage);
                max = Math.min(max, valueFieldMin + percentage);
                check_min = true;
                check_max = true;
            }

            // Only a side that some limit set is shown and stored; the other side stays 0 on the
            // config.
            if (check_min) {
                if (hint.length() > 0) {
                    hint.append("  ");
                }
                hint.append(stringMin);
                hint.append(" : ");
                hint.append(toString(min));
                object.setMin(min);
            }
            if (check_max) {
                if (hint.length() > 0) {
                    hint.append("  ");
                }
                hint.append(stringMax);
                hint.append(" : ");
                hint.append(toString(max));
                object.setMax(max);
            }
        }

        String title = "<b>" + object.getDisplayName() + "</b>";
        if (hint.length() > 0) {
            title += " (" + hint + ")";
        }
        tvTitle.setText(Html.fromHtml(title));
        EditTextWithInputEvent edtAnswer = (EditTextWithInputEvent) view.findViewById(R.id.edt_answer);
        // Types "I" and "D" differ only in their keyboard flags, signed versus decimal. Both use
        // the same filter, which lets through digits, '.' and '-', so pasting 1a2 yields 12. The
        // filter does not check where those characters appear.
        if (object.getType().equals("I")) {
            edtAnswer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            edtAnswer.setFilters(new InputFilter[]{new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // A SpannableStringBuilder source is edited in place, walking backward so that
                    // each deletion does not shift the characters still to be checked. Any other
                    // source gets a new filtered string instead.
                    if (source instanceof SpannableStringBuilder) {
                        SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder)source;
                        for (int i = end - 1; i >= start; i--) {
                            char currentChar = source.charAt(i);
                            if (!Character.isDigit(currentChar) && currentChar != '.' && currentChar != '-') {
                                sourceAsSpannableBuilder.delete(i, i+1);
                            }
                        }
                        return source;
                    } else {
                        StringBuilder filteredStringBuilder = new StringBuilder();
                        for (int i = start; i < end; i++) {
                            char currentChar = source.charAt(i);
                            if (Character.isDigit(currentChar) || currentChar == '.' || currentChar == '-') {
                                filteredStringBuilder.append(currentChar);
                            }
                        }
                        return filteredStringBuilder.toString();
                    }
                }
            }});

        } else if (object.getType().equals("D")) {
            edtAnswer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Same filter as the one above; only the input type differs.
            edtAnswer.setFilters(new InputFilter[]{new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (source instanceof SpannableStringBuilder) {
                        SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder)source;
                        for (int i = end - 1; i >= start; i--) {
                            char currentChar = source.charAt(i);
                            if (!Character.isDigit(currentChar) && currentChar != '.' && currentChar != '-') {
                                sourceAsSpannableBuilder.delete(i, i+1);
                            }
                        }
                        return source;
                    } else {
                        StringBuilder filteredStringBuilder = new StringBuilder();
                        for (int i = start; i < end; i++) {
                            char currentChar = source.charAt(i);
                            if (Character.isDigit(currentChar) || currentChar == '.' || currentChar == '-') {
                                filteredStringBuilder.append(currentChar);
                            }
                        }
                        return filteredStringBuilder.toString();
                    }
                }
            }});
        } else {
            // Any other type gets plain text input and no filter.
            edtAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        edtAnswer.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText below; a numeric field that has been
                // emptied is stored as "0".
                String value = s.toString();
                if (value.length() == 0 && (object.getType().equals("I") || object.getType().equals("D"))) {
                    value = "0";
                }
                String defaultValue2 = data.getValues().get(object.getColumnName());
                DRAnswer answer;
                // An existing answer only has its value replaced, so its min, max and default stay
                // as first recorded. A new answer takes the config's bounds computed above and
                // this row's column value as its default.
                if (mQuestion.getDrAnswers().containsKey(object.getColumnName())) {
                    answer = mQuestion.getDrAnswers().get(object.getColumnName());
                    answer.setValue(value);
                } else {
                    answer = new DRAnswer(object.getColumnName(), object.getDisplayName(), value, defaultValue2, 0);
                    answer.setMin(object.getMin());
                    answer.setMax(object.getMax());
                    mQuestion.getDrAnswers().put(object.getColumnName(), answer);
                }
                // Records the percent used for this field. The linked column takes precedence over
                // the static value when both are set; with neither, the answer's percent is left
                // unchanged.
                double percentage2 = 0;
                if (object.getLimitPercentId() > 0) {
                    double limitFieldPercent = 0;
                    try {
                        limitFieldPercent = Double.parseDouble(mSelectedObject.getValues().get(mConfigsMap.get(object
                                .getLimitPercentId()).getColumnName()));
                    } catch (NumberFormatException e) {
                        limitFieldPercent = 0;
                    }
                    percentage2 = limitFieldPercent;
                    answer.setPercent(percentage2);
                } else if (object.isPercent()) {
                    double limitSup = 0;
                    try {
                        limitSup = Double.parseDouble(object.getLimitPercentValue());
                    } catch (NumberFormatException e) {
                        limitSup = 0;
                    }
                    percentage2 = limitSup;
                    answer.setPercent(percentage2);
                }

                // The answer must already be in the map at this point, because isTriggered reads
                // the value back from the map.
                answer.setTrigger(isTriggered(object));
                if (answer.isTrigger()) {
                    mQuestion.setMessage(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_field_alert",
                            "crm_field_alert").getValue().replace("[FIELD]", object.getDisplayName()));
                }
                // Clearing the shown flag lets a new out-of-range value raise the alert again when
                // input is completed.
                mQuestion.setShowedAlert(false);
                mListener.onQuestionAnswerChanged(mQuestion, object, answer);
            }
        });

        // This runs after the watcher is attached, so restoring a stored value goes through
        // afterTextChanged, which recomputes the trigger and notifies the listener.
        if (mQuestion.getDrAnswers().containsKey(object.getColumnName())) {
            edtAnswer.setText(mQuestion.getDrAnswers().get(object.getColumnName()).getValue());
        }

        // When input finishes on an alert field whose answer is triggered, this sets the message,
        // reports to the form callback and marks the alert as shown. Fields without the alert flag
        // raise nothing here.
        edtAnswer.setInputEventListener(new EditTextWithInputEvent.InputEventListener() {

            @Override
            public void onInputCompleted(EditTextWithInputEvent edt, Editable text) {
                if (object.isAlert()) {
                    DRAnswer answer;
                    answer = mQuestion.getDrAnswers().get(object.getColumnName());
                    if (answer != null && answer.isTrigger()) {
                        mQuestion.setMessage(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_field_alert",
                                "crm_field_alert").getValue().replace("[FIELD]", object.getDisplayName()));
                        mFormCallback.onLimitChanged(mQuestion, false, false);
                        mQuestion.setShowedAlert(true);
                    }

                }
            }
        });

        view.setTag(object.getColumnName());

        mLayoutFields.addView(view);
    }

    /**
     * Shows a one-button dialog whose message is the translated field alert with [FIELD] replaced
     * by the given name; the question's state is not touched.
     */
    public void showAlert(String fieldName) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

        alert.setMessage(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_field_alert",
                "crm_field_alert").getValue().replace("[FIELD]", fieldName))
                .setPositiveButton(TranslationsDataHelper.getInstance(getContext()).getTranslation("ok",
                        "OK").getValue(), null)
                .create()
                .show();

    }

    /**
     * Fails when a field that exists in the selected row has a triggered answer; fields absent
     * from the row, or without an answer, don't count. A row must be selected before this is
     * called.
     */
    boolean isValid() {
        for (DRConfigObject object : mFields) {
            if (mSelectedObject.getValues().containsKey(object.getColumnName())) {
                DRAnswer answer = mQuestion.getDrAnswers().get(object.getColumnName());
                if (answer != null && answer.isTrigger()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Whole numbers print without decimals, so 5.0 gives 5; other values go through
     * mDecimalFormat, so 5.5 gives 5.50 with a dot separator.
     */
    private String toString(double value) {
        long longVal = (long) value;
        if (value == longVal) {
            return String.valueOf(longVal);
        }
        return mDecimalFormat.format(value);
    }

    /**
     * Recomputes the same bounds as addField, with the same fallbacks, and returns true when the
     * stored answer lies strictly outside an active bound; a value equal to a bound passes. For
     * bounds 180..220, 225 returns true and 220 returns false.
     */
    boolean isTriggered(DRConfigObject object) {
        if (object.getLimitInfId() > 0 || object.getLimitSupId() > 0 || object.getLimitPercentId() > 0
                || object.isLimitInf() || object.isLimitSup() || object.isPercent()) {
            double min = -Double.MAX_VALUE;
            double max = Double.MAX_VALUE;

            boolean check_min = false;
            boolean check_max = false;

            double valueFieldMin = 0;
            try {
                valueFieldMin = Double.parseDouble(mSelectedObject.getValues().get(object.getColumnName()));
            } catch (NumberFormatException | NullPointerException e) {
                valueFieldMin = 0;
            }
            if (object.getLimitInfId() > 0) {
                double limitFieldInf = 0;
                try {
                    limitFieldInf = Double.parseDouble(mSelectedObject.getValues().get(mConfigsMap.get(object.getLimitInfId()).getColumnName()));
                } catch (NumberFormatException e) {
                    limitFieldInf = 0;
                }
                min = Math.max(-Double.MAX_VALUE, limitFieldInf);
                check_min = true;
            }

            if (object.getLimitSupId() > 0) {
                double limitFieldSup = 0;
                try {
                    limitFieldSup = Double.parseDouble(mSelectedObject.getValues().get(mConfigsMap.get(object.getLimitSupId()).getColumnName()));
                } catch (NumberFormatException e) {
                    limitFieldSup = 0;
                }
                max = Math.min(Double.MAX_VALUE, limitFieldSup);
                check_max = true;
            }

            if (object.getLimitPercentId() > 0) {
                double limitFieldPercent = 0;
                try {
                    limitFieldPercent = Double.parseDouble(mSelectedObject.getValues().get(mConfigsMap.get(object.getLimitPercentId()).getColumnName()));
                } catch (NumberFormatException e) {
                    limitFieldPercent = 0;
                }
                double percentage = valueFieldMin * limitFieldPercent / 100d;
                min = Math.max(min, valueFieldMin - percentage);
                max = Math.min(max, valueFieldMin + percentage);
                check_min = true;
                check_max = true;
            }

            if (object.isLimitInf()) {
                double limitInf = 0;
                try {
                    limitInf = Double.parseDouble(object.getLimitInfValue());
                } catch (NumberFormatException e) {
                    limitInf = 0;
                }
                min = Math.max(min, limitInf);
                check_min = true;
            }

            if (object.isLimitSup()) {
                double limitSup = 0;
                try {
                    limitSup = Double.parseDouble(object.getLimitSupValue());
                } catch (NumberFormatException e) {
                    limitSup = 0;
                }
                max = Math.min(max, limitSup);
                check_max = true;
            }

            if (object.isPercent()) {
                double limitSup = 0;
                try {
                    limitSup = Double.parseDouble(object.getLimitPercentValue());
                } catch (NumberFormatException e) {
                    limitSup = 0;
                }
                double percentage = valueFieldMin * limitSup / 100d;
                min = Math.max(min, valueFieldMin - percentage);
                max = Math.min(max, valueFieldMin + percentage);
                check_min = true;
                check_max = true;
            }

            // The answer for this column must exist, which afterTextChanged ensures by storing it
            // first; stored text that is not a number is treated as 0.
            double value = 0;

            try {
                value = Double.parseDouble(mQuestion.getDrAnswers().get(object.getColumnName()).getValue());
            } catch (NumberFormatException e) {
                value = 0;
            }
            if (check_min && value < min) {
                return true;
            }
            if (check_max && value > max) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reacts to a new row in a parent question: it warns when this question has no rows, picks the
     * only row when there is exactly one, and otherwise matches rows through link columns.
     */
    public void onDRMotherQuestionDataChanged(FormQuestion mother, DRData data) {
        if (mQuestion.getDRData().size() == 0) {
            new AlertDialog.Builder(getContext())
                    .setMessage(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_no_ref_data",
                            "crm_no_ref_data").getValue())
                    .setPositiveButton(TranslationsDataHelper.getInstance(getContext()).getTranslation("ok",
                            "OK").getValue(), null)
                    .create()
                    .show();
        } else if (mQuestion.getDRData().size() == 1) {
            setSelectedObject(mQuestion.getDRData().get(0));
        } else {
            // Only the parent's first link config is used, paired with this question's first link
            // config. The first row whose link value is non-empty and equals the parent row's
            // value in the parent's link column is picked; if the parent has no link config,
            // nothing is selected.
            for (DRConfigObject config : mother.getDRConfigs()) {
                if (config.isLinkData()) {
                    boolean found = false;
                    DRConfigObject linkedConfig = null;
                    for (DRConfigObject child : mQuestion.getDRConfigs()) {
                        if (child.isLinkData()) {
                            linkedConfig = child;
                            break;
                        }
                    }
                    if (linkedConfig != null) {
                        for (DRData objectData : mQuestion.getDRData()) {
                            if (objectData.getValues().containsKey(linkedConfig.getColumnName())
                                    && !TextUtils.isEmpty(objectData.getValues().get(linkedConfig.getColumnName()))
                                    && objectData.getValues().get(linkedConfig.getColumnName())
                                    .equals(data.getValues().get(config.getColumnName()))) {

                                setSelectedObject(objectData);

                                found = true;
                                break;
                            }
                        }
                    }

                    if (!found) {
                        // With no match, the picker is opened by simulating a click, which does
                        // nothing while the view is disabled.
                        findViewById(R.id.layout_ref).performClick();
                    }

                    break;
                }
            }
        }
    }

    private void setSelectedObject(DRData object) {
        // Choosing a different row drops every column answer, since those belonged to the old row;
        // choosing the same row keeps them.
        if(mSelectedObject != object){
            mQuestion.getDrAnswers().clear();
        }
        mSelectedObject = object;

        // Stores the title column as an answer with an empty default, so read-only mode can show
        // it as the header.
        if (mSelectedObject != null && mTitleKey != null && mSelectedObject.getValues().containsKey(mTitleKey.first)) {
            DRAnswer answer = new DRAnswer(mTitleKey.first, mTitleKey.second, mSelectedObject.getValues().get
                    (mTitleKey.first), "", 0);

            mQuestion.getDrAnswers().put(mTitleKey.first, answer);
        }

        // The single answer item holds the row's order id, which the constructor parses to restore
        // the choice; the row must therefore not be null here.
        FormQuestionItem questionItem = new FormQuestionItem();
        questionItem.setId(String.valueOf(mSelectedObject.getOrderId()));
        mQuestion.getAnswers().clear();
        mQuestion.getAnswers().add(questionItem);

        // Rebuilding the fields lets the two-choice rows put their value0 defaults back into the
        // answers that were just cleared.
        showFields(mSelectedObject);

        if(mListener != null){
            mListener.onDataChanged(mQuestion, mSelectedObject);
        }
    }
}
