/*
 * Edits a list of legal-compliance items, one row each, with four text fields, three check boxes
 * and a penalty text shown only while the penalty box is ticked. Listeners are installed once per
 * holder and write into the holder's current item, mItem. onBindViewHolder clears mItem while it
 * fills the views, so listener calls fired by binding change nothing, then points mItem at the new
 * item. The enabled flag, fixed at construction, decides whether fields and boxes take input and
 * whether delete buttons show. Adding and removing rows changes the caller's list itself.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.objects.crm.LQQuestionItem;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.List;

/**
 * Rows of a legal compliance (LQ) question: function, issue, action and financial impact texts,
 * authority, criminal and penalty boxes with the penalty text. Edits are written straight into
 * the items of the question's list; rows can be added and removed only when enabled.
 */
public class LQQuestionItemAdapter extends RecyclerView.Adapter<LQQuestionItemAdapter.ViewHolder> {

    Context mContext;
    List<LQQuestionItem> mData;
    /**
     * Fixed for the adapter's life; holders read it when they are built, so it cannot be toggled
     * for existing rows.
     */
    boolean isEnabled;

    public LQQuestionItemAdapter(Context context, List<LQQuestionItem> data, boolean enabled) {
        mContext = context;
        mData = data;
        isEnabled = enabled;
    }

    /**
     * Copies the question id from the first row so the new item belongs to the same question; with
     * an empty list the new item keeps its default id.
     */
    public void addNewItem() {
        LQQuestionItem item = new LQQuestionItem();
        if (!mData.isEmpty()) item.setQuestionId(mData.get(0).getQuestionId());
        mData.add(item);
        // Only the new last row is announced; existing rows are not rebound here.
        notifyItemInserted(mData.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lq_question_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LQQuestionItem item = mData.get(position);
        // Detached before setText and setChecked, which fire the text watchers and the check
        // listener. Without this, the item the holder showed before would receive the new item's
        // values.
        holder.mItem = null;
        holder.edtLegal1.setText(item.getLegal1());
        holder.edtLegal2.setText(item.getLegal2());
        holder.edtLegal3.setText(item.getLegal3());
        holder.edtLegal4.setText(item.getLegal4());
        holder.cbLegal5.setChecked(item.isLegal5());
        holder.cbLegal6.setChecked(item.isLegal6());
        holder.cbLegal7.setChecked(item.isLegal7());
        holder.edtLegal7.setText(item.getLegal7());
        // Set directly here because the check listener, which normally toggles this field, returns
        // early while mItem is null.
        holder.edtLegal7.setVisibility(item.isLegal7() ? View.VISIBLE : View.GONE);
        // Hidden in read-only mode and while only one row exists, so the list never drops to zero
        // rows.
        holder.btnDelete.setVisibility(isEnabled && mData.size() > 1 ? View.VISIBLE : View.GONE);
        // Attached last, once every view shows this item's values.
        holder.mItem = item;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        EditText edtLegal1, edtLegal2, edtLegal3, edtLegal4, edtLegal7;
        CheckBox cbLegal5, cbLegal6, cbLegal7;
        View btnDelete;
        /**
         * The item the listeners currently write to; null while a bind is in progress.
         */
        LQQuestionItem mItem;

        public ViewHolder(View itemView) {
            super(itemView);
            TranslationsDataHelper translations = TranslationsDataHelper.getInstance(itemView.getContext());
            edtLegal1 = itemView.findViewById(R.id.edt_legal1);
            edtLegal2 = itemView.findViewById(R.id.edt_legal2);
            edtLegal3 = itemView.findViewById(R.id.edt_legal3);
            edtLegal4 = itemView.findViewById(R.id.edt_legal4);
            edtLegal7 = itemView.findViewById(R.id.edt_legal7);
            cbLegal5 = itemView.findViewById(R.id.cb_legal5);
            cbLegal6 = itemView.findViewById(R.id.cb_legal6);
            cbLegal7 = itemView.findViewById(R.id.cb_legal7);
            btnDelete = itemView.findViewById(R.id.btn_delete);

            // Hints and labels come from translation keys with these texts as defaults. The legal7
            // key serves both the penalty box label and the penalty field hint.
            edtLegal1.setHint(translations.getTranslation("legal1", "Fonction").getValue());
            edtLegal2.setHint(translations.getTranslation("legal2", "Enjeu").getValue());
            edtLegal3.setHint(translations.getTranslation("legal3", "Action").getValue());
            edtLegal4.setHint(translations.getTranslation("legal4", "Impact financier").getValue());
            cbLegal5.setText(translations.getTranslation("legal5", "Autorité").getValue());
            cbLegal6.setText(translations.getTranslation("legal6", "Pénal").getValue());
            cbLegal7.setText(translations.getTranslation("legal7", "Pénalité").getValue());
            edtLegal7.setHint(translations.getTranslation("legal7", "Pénalité").getValue());

            // The array index decides which setter a watcher calls: indexes 0 to 3 set the four
            // texts, and index 4 sets the penalty text through the default case.
            EditText[] edits = {edtLegal1, edtLegal2, edtLegal3, edtLegal4, edtLegal7};
            for (int i = 0; i < edits.length; i++) {
                // Copied into a final local so each anonymous watcher keeps its own index.
                final int field = i;
                edits[i].setEnabled(isEnabled);
                edits[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Ignores changes made while a bind is in progress.
                        if (mItem == null) return;
                        String text = s.toString();
                        switch (field) {
                            case 0: mItem.setLegal1(text); break;
                            case 1: mItem.setLegal2(text); break;
                            case 2: mItem.setLegal3(text); break;
                            case 3: mItem.setLegal4(text); break;
                            default: mItem.setLegal7(text); break;
                        }
                    }
                });
            }
            CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mItem == null) return;
                    // One listener serves all three boxes. Any box other than the first two is
                    // taken as the penalty box, which also shows or hides the penalty text.
                    if (buttonView == cbLegal5) mItem.setLegal5(isChecked);
                    else if (buttonView == cbLegal6) mItem.setLegal6(isChecked);
                    else {
                        mItem.setLegal7(isChecked);
                        edtLegal7.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                }
            };
            for (CheckBox cb : new CheckBox[]{cbLegal5, cbLegal6, cbLegal7}) {
                cb.setEnabled(isEnabled);
                cb.setOnCheckedChangeListener(checkListener);
            }
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. The size check repeats the button's
                    // visibility rule, so the last remaining row cannot be removed.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || mData.size() <= 1) return;
                    mData.remove(position);
                    // The range change rebinds every remaining row so each delete button rechecks
                    // the row count; for example, when two rows drop to one, the remaining button
                    // is hidden.
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(0, mData.size());
                }
            });
        }
    }
}
