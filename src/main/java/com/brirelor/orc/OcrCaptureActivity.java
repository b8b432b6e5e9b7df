package com.brirelor.orc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Reads a text (a tag, a reference) for the screen that started it and returns it as the "String"
 * extra, with the result code CommonStatusCodes.SUCCESS that its callers check. Stand-in: no camera
 * text recognition library is available, so the text is typed in; the "AutoFocus" and "UseFlash"
 * extras of the camera are not used.
 */
public class OcrCaptureActivity extends Activity {

    public static final String TextBlockObject = "String";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setSingleLine(true);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(TextBlockObject, text.getText().toString());
                setResult(CommonStatusCodes.SUCCESS, data);
                finish();
            }
        });
        layout.addView(text);
        layout.addView(ok);
        setContentView(layout);
    }
}
