package com.firebase.ui.auth.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * {@link android.widget.TextView} used to show clickable Terms of Service and Privacy Policy URLs.
 */
public class TermsTextView extends AppCompatTextView {

    /**
     * Each constructor only forwards to the matching superclass constructor, so XML inflation and
     * code creation behave the same.
     */
    public TermsTextView(Context context) {
        super(context);
    }

    public TermsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TermsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Displays the Terms of Service and Privacy Policy in the {@code TextView}.
     *
     * @param flowParameters The flow parameters.
     * @param stringId The ID of the string resource to display.
     */
    public void a(
            FlowParameters flowParameters,
            @StringRes int stringId) {

        // A new builder is made on every call, so calling this again with another string ID
        // replaces what was shown before.
        com.firebase.ui.auth.ui.email.b_2 termsSpanBuilder =
                new com.firebase.ui.auth.ui.email.b_2(getContext(), flowParameters, stringId);
        // The builder gets this view itself, not the string.
        termsSpanBuilder.a(this);
    }
}
