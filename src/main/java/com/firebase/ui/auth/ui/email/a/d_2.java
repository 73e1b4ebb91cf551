package com.firebase.ui.auth.ui.email.a;

import android.support.design.widget.TextInputLayout;

import com.firebase.ui.auth.R;

/**
 * {@link a_2} that checks if a string is not null and not empty.
 */
public class d_2 extends a_2 {

    /**
     * Only an invalid message is set, since an empty value is exactly what this check rejects.
     */
    public d_2(TextInputLayout layout) {
        super(layout);

        // message for invalid input
        b = a.getResources().
                getString(R.string.required_field);
    }

    /**
     * Null and the empty string both fail; whitespace alone passes.
     */
    @Override
    protected boolean a(CharSequence s) {
        return s != null && s.length() > 0;
    }
}
