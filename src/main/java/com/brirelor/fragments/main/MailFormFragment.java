/*
 * Base for forms sent through another application. initComponents finds the shared fields and
 * translates the hints and buttons; subclasses hide what they don't use with hide(). The photo
 * button lets the user pick an image, whose address onActivityResult stores in mPicture and
 * previews. The send button checks isComplete() and builds an ACTION_SEND intent from subject()
 * and body(). It attaches the picture when there is one, opens a chooser, then calls onSent().
 */
package com.brirelor.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brirelor.R;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * A form whose content is handed to the user's mail (or sharing) application, with an optional
 * picture from the gallery; subclasses show the fields they need and build the message.
 */
public abstract class MailFormFragment extends BaseFragment {
    /**
     * Request code matched in onActivityResult to recognise the picture result.
     */
    private static final int REQUEST_PICTURE = 2001;
    protected TranslationsDataHelper mTATranslations;
    protected EditText mEdtTitle, mEdtDescription, mEdtPrice, mEdtPhone;
    /**
     * Null until a picture is chosen; it decides the send type and whether a stream is attached.
     */
    protected Uri mPicture;
    private ImageView mImgPhoto;
    private Button mBtnPhoto, mBtnSend;

    /** The subject of the message. */
    protected abstract String subject();

    /** The body of the message. */
    protected abstract String body();

    /** True once the fields the message needs are filled. */
    protected abstract boolean isComplete();

    /** Runs once the message has been handed on. */
    protected void onSent() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mail_form, container, false);
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mEdtTitle = (EditText) getView().findViewById(R.id.edt_title);
        mEdtDescription = (EditText) getView().findViewById(R.id.edt_description);
        mEdtPrice = (EditText) getView().findViewById(R.id.edt_price);
        mEdtPhone = (EditText) getView().findViewById(R.id.edt_phone);
        mImgPhoto = (ImageView) getView().findViewById(R.id.img_photo);
        mBtnPhoto = (Button) getView().findViewById(R.id.btn_photo);
        mBtnSend = (Button) getView().findViewById(R.id.btn_send);
        mEdtTitle.setHint(mTATranslations.getTranslation("title_form", "Title").getValue());
        mEdtDescription.setHint(mTATranslations.getTranslation("description", "Description").getValue());
        mEdtPrice.setHint(mTATranslations.getTranslation("price", "Price").getValue());
        mEdtPhone.setHint(mTATranslations.getTranslation("phone", "Phone").getValue());
        // The layout text is the fallback for the photo and send buttons.
        mBtnPhoto.setText(mTATranslations.getTranslation("photo", mBtnPhoto.getText().toString()).getValue());
        mBtnSend.setText(mTATranslations.getTranslation("send", mBtnSend.getText().toString()).getValue());
    }

    /** Hides the fields, spinners and buttons a form does not use. */
    protected void hide(int... ids) {
        // Each id must exist in the view, as the found view is used directly.
        for (int id : ids) getView().findViewById(id).setVisibility(View.GONE);
    }

    @Override
    protected void addListener() {
        mBtnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any application that provides images may answer; the chosen item comes back to
                // onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An incomplete form only shows a toast and sends nothing.
                if (!isComplete()) {
                    showToast(mTATranslations.getTranslation("compulsory_fields", "Please fill in the fields").getValue());
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                // With text only, "message/rfc822" targets mail applications; with a picture, the
                // image type opens the choice to applications that take images.
                intent.setType(mPicture != null ? "image/*" : "message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject());
                intent.putExtra(Intent.EXTRA_TEXT, body());
                if (mPicture != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, mPicture);
                    // Lets the receiving application read the picture's content address.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The chooser, titled with the subject, lets the user pick the application each
                // time.
                startActivity(Intent.createChooser(intent, subject()));
                // Runs right after the chooser is started, not after the other application reports
                // back.
                onSent();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the earlier picture in place.
        if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            mPicture = data.getData();
            mImgPhoto.setImageURI(mPicture);
            mImgPhoto.setVisibility(View.VISIBLE);
        }
    }
}
