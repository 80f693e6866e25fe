/*
 * Adds an action bar up arrow that closes the screen. bindView injects the ButterKnife views and
 * lets a "title" intent extra replace the title set in code.
 */
package com.zalravio.youhui.activity.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.zalravio.youhui.activity.base.BaseActivity;

/**
 * Base of the screens titled by the action bar. Subclasses call setContentView and then bindView.
 */
public class CommonActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // Screens whose theme has no action bar get null here and skip the arrow.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void bindView() {
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        // A title set in code before bindView stays only when the intent has no "title" extra.
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
