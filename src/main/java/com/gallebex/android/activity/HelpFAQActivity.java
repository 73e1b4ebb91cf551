/*
 * Shows a back button that finishes the screen, and a vertical list whose rows come from
 * QnaAdapter.
 */
package com.gallebex.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.QnaAdapter;

/**
 * Help and FAQ page of the account menu: the questions and answers of the qna arrays, by section.
 */
public class HelpFAQActivity extends BaseActivity {

    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_faq);
        findViewById(R.id.help_faq_back_button).setOnClickListener(this::onBackClick);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.help_faq_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this activity as its context; the activity passes it no data of its
        // own.
        recyclerView.setAdapter(new QnaAdapter(this));
    }
}
