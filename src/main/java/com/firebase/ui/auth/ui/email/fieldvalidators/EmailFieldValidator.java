package com.firebase.ui.auth.ui.email.fieldvalidators;

import android.support.design.widget.TextInputLayout;
import android.util.Patterns;

import com.firebase.ui.auth.R;

/**
 * {@link BaseValidator} that checks if a string matches the email's pattern.
 */
public class EmailFieldValidator extends BaseValidator {

    /**
     * The invalid and missing messages both come from this layout's resources, so they follow its
     * locale.
     */
    public EmailFieldValidator(TextInputLayout layout) {
        // mErrorContainer is read only after super(layout), which Java requires to run first
        // anyway.
        super(layout);

        // message for invalid input
        mErrorMessage = mErrorContainer.getResources().getString(R.string.invalid_email_address);
        // message for missing input
        mEmptyMessage = mErrorContainer.getResources().getString(R.string.missing_email_address);
    }

    /**
     * Uses the platform email pattern, so a blank or partial address fails this check.
     */
    @Override
    protected boolean isValid(CharSequence s) {
        // matches() must cover the whole sequence, so leading or trailing spaces make an otherwise
        // valid address fail.
        return Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }
}
