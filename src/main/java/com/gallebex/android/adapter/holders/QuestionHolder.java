/*
 * One row of a question-and-answer list that shows either a section header or a question with its
 * answer. setHeaderMode swaps the two with GONE, so the hidden part takes no space, and
 * toggleAnswer flips only the answer.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallebex.android.R;

public class QuestionHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.qna_question_answer)
    public LinearLayout qnaQuestionAnswer;
    @BindView(R.id.qna_section_header)
    public TextView qnaSectionHeader;
    @BindView(R.id.qna_question)
    public TextView qnaQuestion;
    @BindView(R.id.qna_answer)
    public TextView qnaAnswer;

    public QuestionHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void toggleAnswer() {
        // Any state other than VISIBLE, INVISIBLE included, counts as hidden and becomes VISIBLE.
        int visibility = qnaAnswer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        qnaAnswer.setVisibility(visibility);
    }

    /**
     * Leaves the answer's visibility alone, so a recycled row keeps whatever toggleAnswer last
     * set.
     */
    public void setHeaderMode(boolean headerMode) {
        qnaQuestionAnswer.setVisibility(headerMode ? View.GONE : View.VISIBLE);
        qnaSectionHeader.setVisibility(headerMode ? View.VISIBLE : View.GONE);
    }
}
