package com.firebase.ui.auth.ui.email.fieldvalidators;

import android.support.design.widget.TextInputLayout;

import com.firebase.ui.auth.R;

/**
 * {@link BaseValidator} that checks if a string is not null and not empty.
 */
public class RequiredFieldValidator extends BaseValidator {

    /**
     * Only an invalid message is set, since an empty value is exactly what this check rejects.
     */
    public RequiredFieldValidator(TextInputLayout layout) {
        super(layout);

        // message for invalid input
        mErrorMessage = mErrorContainer.getResources().
                getString(R.string.required_field);
    }

    /**
     * Null and the empty string both fail; whitespace alone passes.
     */
    @Override
    protected boolean isValid(CharSequence s) {
        return s != null && s.length() > 0;
    }
}
