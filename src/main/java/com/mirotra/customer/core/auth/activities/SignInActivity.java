package com.mirotra.customer.core.auth.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.external.hcaptcha.HCaptchaHelper;
import com.mirotra.customer.core.auth.presenters.SignInPresenter;
import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.yumasoft.ypos.toki.customer.R;

import profile.InfoValue;

/**
 * Sign-in and sign-up: each account action runs behind a captcha (HCaptchaHelper) and goes to the
 * presenter with its token. A signed-in user can add a contact and change the name.
 */
public class SignInActivity extends BaseActivity {
    private SignInPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_a_sign_in);
        setTitle(R.string.sign_in_title);
        presenter = new SignInPresenter(this);
        onClick(R.id.signIn_requestCode, () -> HCaptchaHelper.requestTokenWithCaptcha(this, presenter, text(R.id.signIn_email), text(R.id.signIn_phone)));
        onClick(R.id.signIn_requestPhoneCode, () -> HCaptchaHelper.requestPhoneCodeWithCaptcha(this, presenter, text(R.id.signIn_phone)));
        onClick(R.id.signIn_sendVerification, () -> HCaptchaHelper.sendVerificationWithCaptcha(this, presenter, text(R.id.signIn_phone)));
        onClick(R.id.signIn_resetPassword, () -> HCaptchaHelper.resetPasswordWithCaptcha(this, presenter,
                text(R.id.signIn_phone), text(R.id.signIn_code), text(R.id.signIn_password)));
        onClick(R.id.signIn_signUp, () -> HCaptchaHelper.submitSignupWithCaptcha(this, presenter, text(R.id.signIn_email), text(R.id.signIn_phone),
                text(R.id.signIn_firstName), text(R.id.signIn_lastName), text(R.id.signIn_phone), null, null));
        onClick(R.id.signIn_addContact, () -> HCaptchaHelper.submitContactWithCaptcha(this, contact(), this::finish));
        onClick(R.id.signIn_saveName, () -> HCaptchaHelper.submitInfoValueWithCaptcha(this, presenter,
                new InfoValue("firstName", text(R.id.signIn_firstName))));
        showAccount();
    }

    /** The account's actions show once a user is signed in. */
    public void showAccount() {
        findViewById(R.id.signIn_account).setVisibility(AuthSession.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    /** The e-mail typed, else the phone, as a new contact. */
    private ContactDto contact() {
        ContactDto contact = new ContactDto();
        contact.value = text(R.id.signIn_email);
        contact.type = ContactDto.ContactType.EMAIL;
        if (contact.value == null) {
            contact.value = text(R.id.signIn_phone);
            contact.type = ContactDto.ContactType.PHONE;
        }
        return contact;
    }

    private void onClick(int id, Runnable action) {
        findViewById(id).setOnClickListener(v -> action.run());
    }

    /** The field's text, or null when it is empty. */
    private String text(int id) {
        String text = ((EditText) findViewById(id)).getText().toString().trim();
        return text.isEmpty() ? null : text;
    }
}
