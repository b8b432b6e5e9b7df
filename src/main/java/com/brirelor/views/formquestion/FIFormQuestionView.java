/*
 * Shows the question title as an underlined, clickable link. A click opens the question's file, or
 * its description when the file is empty, through the system ACTION_VIEW intent.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.brirelor.objects.FormQuestion;

import java.util.List;

public class FIFormQuestionView extends BaseFormQuestionView {

    public FIFormQuestionView(Context context, List<FormQuestion> formQuestions, FormQuestion mQuestion, int index, boolean allowEdit) {
        super(context, formQuestions, mQuestion, index, allowEdit);
        init();
    }

    @Override
    protected void init() {
        super.init();
        mTvTitle.setTextColor(mTextColor);
        mTvTitle.setText(Html.fromHtml("<u>" + mQuestion.getTitle() + "</u>"));
        mTvTitle.setClickable(true);
        mTvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        // The link target is kept in the title's tag and read back on click. The description is
        // used only when getFile() is null or empty.
        mTvTitle.setTag(TextUtils.isEmpty(mQuestion.getFile()) ? mQuestion.getDescription() : mQuestion.getFile());

        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure is caught and only printed, for example when no activity can handle
                // the URI. The view is left as it was.
                try {
                    Intent intent=new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(view.getTag().toString()));
                    getContext().startActivity(intent);
                }catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    int getContentLayoutId() {
        return 0;
    }

}
