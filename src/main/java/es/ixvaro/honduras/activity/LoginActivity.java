/*
 * Signs a user in with user name and password, or lets them continue without an account; both
 * paths open BaseActivity and close this screen. attemptLogin validates the two fields locally and
 * only then calls UserService, showing a progress overlay until the asynchronous reply arrives.
 * The register text opens the sign-up page in the browser.
 */
package es.ixvaro.honduras.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.dmoral.toasty.Toasty;
import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.UserService;
import es.ixvaro.core.exception.BadRequestException;
import es.ixvaro.core.model.LoginData;
import es.ixvaro.honduras.R;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.activity_login_et_user)
    EditText mEtUserView;
    @BindView(R.id.activity_login_et_password)
    EditText mEtPasswordView;
    @BindView(R.id.login_progress)
    RelativeLayout mProgressView;
    @BindView(R.id.activity_login_tv_register)
    TextView tvRegister;
    @BindView(R.id.activity_login_tv_anonimous)
    TextView tvAnonimous;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // configuramos los listener
        mEtPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button mSignInButton = findViewById(R.id.email_sign_in_button);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        // Continues without logging in; finish removes the login screen from the back stack.
        tvAnonimous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, BaseActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens sign-up in an external browser; this screen stays open underneath.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ixvaro.es/signup"));
                startActivity(browserIntent);

            }
        });
    }

    private void attemptLogin() {
        // Reset errors.
        mEtUserView.setError(null);
        mEtPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String mEmail = mEtUserView.getText().toString();
        String mPassword = mEtPasswordView.getText().toString();

        // Both fields are checked so both errors show together; the user check runs last, so when
        // both are empty focus lands on the user field.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(mPassword)) {
            mEtPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mEtPasswordView;
            cancel = true;
        }

        // Check for a valid user.
        if (TextUtils.isEmpty(mEmail)) {
            mEtUserView.setError(getString(R.string.error_field_required));
            focusView = mEtUserView;
            cancel = true;
        }

        if (cancel) {
            // focusView is non-null here, because cancel is set only together with it.
            focusView.requestFocus();
        } else {
            showProgress(true);
            login(mEmail, mPassword);
        }
    }

    private void login(String email, String password) {
        showProgress(true);

        // The reply comes back through the listener; the overlay stays visible until it does.
        UserService.getInstance(this).login(email, password, new ApiResponseListener<LoginData>() {
            @Override
            public void onSuccess(LoginData data) {
                showProgress(false);
                Intent intent = new Intent(LoginActivity.this, BaseActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Exception e) {
                // Only a bad-request error shows the invalid-credentials toast; other errors just
                // hide the overlay and leave the form for another try.
                if (e instanceof BadRequestException) {
                    Toasty.custom(LoginActivity.this, getString(R.string.credenciales_no_validas), R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                }

                showProgress(false);
            }
        });
    }

    private void showProgress(final boolean show) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
