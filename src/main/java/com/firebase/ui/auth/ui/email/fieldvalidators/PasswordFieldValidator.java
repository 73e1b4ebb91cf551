package com.firebase.ui.auth.ui.email.fieldvalidators;

import android.support.design.widget.TextInputLayout;

import com.firebase.ui.auth.R;

/**
 * {@link BaseValidator} that checks if a string has at least a minimum length.
 */
public class PasswordFieldValidator extends BaseValidator {
    /**
     * Kept for isValid; the error text is formatted from it once in the constructor and is not
     * rebuilt later.
     */
    private int mMinLength;

    /**
     * The minimum length serves as both the plural count and the format argument; for example, 6
     * gives the "6 characters" form.
     */
    public PasswordFieldValidator(TextInputLayout layout, int minLength) {
        super(layout);
        this.mMinLength = minLength;

        // message for invalid input
        mErrorMessage = mErrorContainer.getResources().
                getQuantityString(R.plurals.error_weak_password, this.mMinLength, this.mMinLength);
    }

    /**
     * A value exactly as long as the minimum passes, so 0 accepts everything.
     */
    @Override
    protected boolean isValid(CharSequence s) {
        return s.length() >= mMinLength;
    }
}
