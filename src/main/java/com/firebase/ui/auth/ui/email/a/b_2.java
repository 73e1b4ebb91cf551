package com.firebase.ui.auth.ui.email.a;

import android.support.design.widget.TextInputLayout;
import android.util.Patterns;

import com.firebase.ui.auth.R;

/**
 * {@link a_2} that checks if a string matches the email's pattern.
 */
public class b_2 extends a_2 {

    /**
     * The invalid and missing messages both come from this layout's resources, so they follow its
     * locale.
     */
    public b_2(TextInputLayout layout) {
        super(layout);

        // message for invalid input
        b = a.getResources().getString(R.string.invalid_email_address);
        // message for missing input
        c = a.getResources().getString(R.string.missing_email_address);
    }

    /**
     * Uses the platform email pattern, so a blank or partial address fails this check.
     */
    @Override
    protected boolean a(CharSequence s) {
        return Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }
}
