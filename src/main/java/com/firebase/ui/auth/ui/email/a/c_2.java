package com.firebase.ui.auth.ui.email.a;

import android.support.design.widget.TextInputLayout;

import com.firebase.ui.auth.R;

/**
 * {@link a_2} that checks if a string has at least a minimum length.
 */
public class c_2 extends a_2 {
    private int d;

    /**
     * The minimum length serves as both the plural count and the format argument; for example, 6
     * gives the "6 characters" form.
     */
    public c_2(TextInputLayout layout, int minLength) {
        super(layout);
        this.d = minLength;

        // message for invalid input
        b = a.getResources().
                getQuantityString(R.plurals.error_weak_password, this.d, this.d);
    }

    /**
     * A value exactly as long as the minimum passes, so 0 accepts everything.
     */
    @Override
    protected boolean a(CharSequence s) {
        return s.length() >= d;
    }
}
