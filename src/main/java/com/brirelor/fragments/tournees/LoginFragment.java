/*
 * Shows the login form for this section and exchanges the entered credentials for a stored
 * authentication before opening MainFragment. initComponents binds the views, fills in the last
 * saved username, builds the loading dialog and asks for the extra "maximo" translation file in
 * the session language. onClick checks that both fields are filled before starting a LoginTask,
 * whose ApiListener callbacks drive the dialog, the saved preferences and the page change. The
 * translation response comes back through the WebServiceCommunicatorListener callbacks, which
 * store it and relabel the form.
 */
package com.brirelor.fragments.tournees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.controls.ApiException;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetAdditionnalTraductionFileWSControl;
import com.brirelor.controls.ws.tournee.LoginTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Translation;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;

public class LoginFragment extends BaseFragment implements View.OnClickListener, ApiListener, WebServiceCommunicatorListener
{
    private Button mBtnLogin;
    private EditText mEdtUserName;
    private EditText mEdtPassword;
    private TextView mTvMessage;
    private TranslationsDataHelper mTATranslations;
    private boolean isLoggingIn;
    /**
     * Built once and made non-cancelable, so it stays up from onConnectionOpen until one of the
     * two result callbacks dismisses it.
     */
    private LoadingDialog mDialog;
    @Override
    protected void initComponents()
    {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mBtnLogin = (Button) getView().findViewById(R.id.btn_connect);
        mEdtUserName = (EditText) getView().findViewById(R.id.edt_username);
        // Pre-fills the username that onConnectionSuccess stored, so the user only retypes the
        // password after a logout.
        mEdtUserName.setText(SharedPreferenceHelper.getInstance(getActivity()).getTourneeUsername());
        mEdtPassword = (EditText) getView().findViewById(R.id.edt_password);
        mTvMessage = (TextView) getView().findViewById(R.id.tv_message);
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        new GetAdditionnalTraductionFileWSControl(getActivity(), this).getTranslation("maximo", new SessionManager(getActivity()).getLanguage());
        // Applies the translations stored now; onConnectionDone calls this again once the "maximo"
        // file has been parsed and saved.
        updateTranslation();
    }
    public void updateTranslation()
    {
        // The button and both hints pass their current text as the second argument, so each
        // relabel feeds back whatever was last shown; the message instead always passes a fixed
        // French text.
        mBtnLogin.setText(mTATranslations.getTranslation("max_connexion", mBtnLogin.getText().toString()).getValue());
        mTvMessage.setText(mTATranslations.getTranslation("max_error_connect", "Ce identifiant est inconnu").getValue());
        // Both edit fields must have a hint in the layout, because getHint() is dereferenced here
        // before the lookup.
        mEdtUserName.setHint(mTATranslations.getTranslation("max_login", mEdtUserName.getHint().toString()).getValue());
        mEdtPassword.setHint(mTATranslations.getTranslation("max_password", mEdtPassword.getHint().toString()).getValue());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tournees_login, container, false);
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.btn_connect)
        {
            // The checks run in order and only one alert shows; a username of two spaces has
            // length 2 and passes, then reaches the task as an empty string after trim.
            if(mEdtUserName.getText().toString().length() == 0)
            {
                ((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("max_login_compulsory", "Please enter your username").getValue());
            }
            else if(mEdtPassword.getText().toString().length() == 0)
            {
                ((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("max_password_compulsory", "Please enter your password!").getValue());
            }
            else
            {

                // The username is trimmed but the password is sent exactly as typed; the task
                // reports back through the onConnection* callbacks below.
                new LoginTask(getActivity(), this, mEdtUserName.getText().toString().trim(), mEdtPassword.getText().toString()).execute();
            }
        }
    }

    @Override
    protected void addListener()
    {
        // Uses the views bound in initComponents, so that method has to run first.
        mBtnLogin.setOnClickListener(this);
        mTvMessage.setOnClickListener(this);
    }

    @Override
    public void onConnectionOpen(BaseTask task)
    {
        isLoggingIn = true;
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result)
    {
        mDialog.dismiss();
        isLoggingIn = false;
        // The task is cast to LoginTask because it is the only task this fragment starts; the same
        // trimmed username is saved so the next form opens with it.
        SharedPreferenceHelper.getInstance(getActivity()).setTourneeAuthentication(((LoginTask)task).getAuthentication());
        SharedPreferenceHelper.getInstance(getActivity()).setTourneeUsername(mEdtUserName.getText().toString().trim());
        ((BaseFragmentActivity)getActivity()).hideKeyboard();
        ((BaseFragmentActivity)getActivity()).setNewPage(new MainFragment());
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception)
    {
        mDialog.dismiss();
        // A 401 from the API gets the password-specific message, looked up with its own key as the
        // second argument; any other exception goes to the activity's generic alert.
        if(exception  instanceof  ApiException && ((ApiException) exception).getErrorCode() == 401)
        {
            ((BaseActivity)getActivity()).showAlert(TranslationsDataHelper.getInstance(getActivity()).getTranslation("maximo_error_password", "maximo_error_password").getValue());
        }
        else
        {
            ((BaseActivity)getActivity()).showAlert(exception);
        }
        isLoggingIn = false;
    }

    @Override
    public void onConnectionDone(BaseWSControl webService, WebServiceCommunicator.WebServiceFlag flag, String response)
    {
        // Parses the translation file, saves it into the shared store and relabels the form with
        // the new values.
        ArrayList<Translation> translations = GetAdditionnalTraductionFileWSControl.parseTranslations(response);
        mTATranslations.saveAll(translations);
        updateTranslation();
    }

    @Override
    public void onConnectionOpen(BaseWSControl webService, WebServiceCommunicator.WebServiceFlag flag)
    {

    }

    @Override
    public void onConnectionError(BaseWSControl webService, WebServiceCommunicator.WebServiceFlag flag, String error)
    {

    }
}
