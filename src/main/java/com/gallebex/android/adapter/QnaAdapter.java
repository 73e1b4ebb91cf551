/*
 * Flattens string-array resources into one list of section headers and question/answer pairs for a
 * RecyclerView. Each header is placed before its questions. Header rows show their title in the
 * section-header view, and other rows show a question that toggles its answer when tapped.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.QuestionHolder;
import com.gallebex.android.model.QnaData;

import java.util.ArrayList;
import java.util.List;

public class QnaAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<QnaData> items;

    public QnaAdapter(Context context) {
        this.context = context;
        String[] questions = this.context.getResources().getStringArray(R.array.qna_questions);
        String[] answers = this.context.getResources().getStringArray(R.array.qna_answers);
        String[] sectionTitles = this.context.getResources().getStringArray(R.array.qna_sections_titles);
        int[] sectionCounts = this.context.getResources().getIntArray(R.array.qna_sections_counts);

        //converting counts to indices
        for (int i = 1; i < sectionCounts.length; i++) {
            sectionCounts[i] = sectionCounts[i - 1] + sectionCounts[i];
        }

        //creating items
        items = new ArrayList<>(questions.length + sectionTitles.length);
        // j counts emitted items and s counts emitted sections. The j == 0 test short-circuits
        // before sectionCounts[s - 1] could be read with s = 0. Tracing counts [2, 3] with 5
        // questions gives T0, Q0, Q1, T1 (because i reached 2), Q2, Q3, Q4, and the loop stops at
        // i = 5. A section with a zero count adds its title straight after the previous one.
        for (int i = 0, j = 0, s = 0; i < questions.length; j++) {
            if (j == 0 || i == sectionCounts[s - 1]) {
                //section title
                items.add(new QnaData(sectionTitles[s++], "", true));
            } else {
                //questions and answers
                items.add(new QnaData(questions[i], answers[i++]));
            }

        }
    }

    public QuestionHolder createHolder(ViewGroup parent, int viewType) {
        return new QuestionHolder(LayoutInflater.from(context).inflate(R.layout.layout_question, parent, false));
    }

    /**
     * Headers carry an empty answer, so the answer view is cleared on recycled rows. The toggle
     * listener is set on every row, headers included.
     */
    public void bindHolder(final QuestionHolder holder, int position) {
        QnaData data = items.get(position);
        holder.setHeaderMode(data.isHeader());
        (data.isHeader() ? holder.qnaSectionHeader : holder.qnaQuestion).setText(data.getQuestion());
        holder.qnaAnswer.setText(data.getAnswer());
        holder.qnaQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.toggleAnswer();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((QuestionHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
