/*
 * Shows the address that a password-reset email was sent to, read from the "email" intent extra.
 */
package com.lorvelia.steward.ui.forget;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;

/**
 * 邮箱找回密码
 */

public class TPasswordEmailActivity extends TBaseActivity {

    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_password_email);
        initData();
        initView();
    }

    @Override
    public void initData() {

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            email = bundle.getString("email");
        }
    }

    @Override
    public void initView() {

        TextView password_reminder = (TextView) findView(R.id.txt_password_reminder);
        // The address is wrapped in an orange font tag and inserted into the reminder string, and
        // Html.fromHtml renders the tag. With no extras, email stays null and String.format prints
        // "null".
        password_reminder.setText(Html.fromHtml(getString(R.string.request_password_email_reminder,
               String.format("<font color='#ff8a00'>%s</font>", email))));
    }
}
