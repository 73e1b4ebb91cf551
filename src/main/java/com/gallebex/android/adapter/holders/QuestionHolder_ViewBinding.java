/*
 * Connects a QuestionHolder to its four views: the question-and-answer block, the section header,
 * the question and the answer. The constructor assigns each from a required lookup by id in
 * source; unbind nulls all four and then target. A second unbind finds target null and throws
 * IllegalStateException.
 */
package com.gallebex.android.adapter.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallebex.android.R;

public class QuestionHolder_ViewBinding<T extends QuestionHolder> implements Unbinder {
    protected T target;

    @UiThread
    public QuestionHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not the expected class, naming the quoted
        // field.
        target.qnaQuestionAnswer = Utils.findRequiredViewAsType(source, R.id.qna_question_answer, "field 'qnaQuestionAnswer'", LinearLayout.class);
        target.qnaSectionHeader = Utils.findRequiredViewAsType(source, R.id.qna_section_header, "field 'qnaSectionHeader'", TextView.class);
        target.qnaQuestion = Utils.findRequiredViewAsType(source, R.id.qna_question, "field 'qnaQuestion'", TextView.class);
        target.qnaAnswer = Utils.findRequiredViewAsType(source, R.id.qna_answer, "field 'qnaAnswer'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.qnaQuestionAnswer = null;
        target.qnaSectionHeader = null;
        target.qnaQuestion = null;
        target.qnaAnswer = null;
        this.target = null;
    }
}
