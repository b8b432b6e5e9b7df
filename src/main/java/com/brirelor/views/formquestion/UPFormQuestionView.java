/*
 * Shows a photo or signature question as an image plus one button. The first answer's title is
 * treated as an image location and loaded with Universal Image Loader. The button's colours come
 * from the layout callback, and its label comes from the translation helper and depends on whether
 * the type is "SI". A click only hands the question and image view to the listener; this view
 * never changes the answer itself.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class UPFormQuestionView extends BaseFormQuestionView {
    private ImageView mImageView;
    private Button mBtnAddPhoto;
    private OnQuestionClickListener mOnClickListener;
    private FormQuestionsLayout.FormQuestionLayoutCallBack mCallback;
    private FormQuestionsLayout mParent;

    public UPFormQuestionView(Context context, List<FormQuestion> allQuestions, FormQuestion question, int mode, boolean horizontal, FormQuestionsLayout parent, FormQuestionsLayout.FormQuestionLayoutCallBack callBack, OnQuestionClickListener clickListener) {
        super(context, allQuestions, question, mode, horizontal);
        mOnClickListener = clickListener;
        mCallback = callBack;
        mParent = parent;
        init();
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_up2;
    }

    protected void init() {
        super.init();
        mImageView = (ImageView) findViewById(R.id.imv_photo);

        if (mQuestion.getAnswers().size() > 0) {
            if (new File(mQuestion.getAnswers().get(0).getTitle()).exists()) {
                ImageLoader.getInstance().displayImage("file://" + mQuestion.getAnswers().get(0).getTitle(), mImageView);
            } else {
                ImageLoader.getInstance().displayImage(mQuestion.getAnswers().get(0).getTitle(), mImageView);
            }
        }
        mBtnAddPhoto = (Button) findViewById(R.id.btn_photo);
        // The callback is called without a null check, so it must be supplied. It styles the
        // button relative to the parent layout.
        mBtnAddPhoto.setTextColor(mCallback.getButtonTextColor(mParent));
        mCallback.setBtnBackground(mParent, mBtnAddPhoto);
        // A switch on a null String throws, so the question type must be set before init runs.
        switch (mQuestion.getType()) {
            case "SI":
                mBtnAddPhoto.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_sign", "crm_sign").getValue());
                break;
            default:
                mBtnAddPhoto.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("take_picture", "take_picture").getValue());
                break;
        }
        mBtnAddPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the image view along with the question, and it does nothing
                // when no listener was given.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mQuestion, mImageView);
                }
            }
        });
        // Read-only when disabled or for EVE/PRO questions in FNM/FMJ format
        if (!isEnabled() || mQuestion.getQuestionType() != null &&
                (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO"))
                && mQuestion.getQuestionFormat() != null &&
                (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
            // In read-only mode the button is GONE, which frees its space. A signature image is
            // widened to the parent's full width, and requestLayout applies the changed params.
            setEnabled(false);
            mBtnAddPhoto.setVisibility(View.GONE);
            if (mQuestion.getType().equals("SI")) {
                mImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mImageView.requestLayout();
            }
        } else {
            mBtnAddPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback for the add-photo button, receiving the question and the image view of the row that
     * was clicked.
     */
    public interface OnQuestionClickListener {
        void onClick(FormQuestion question, ImageView imageView);
    }
}
