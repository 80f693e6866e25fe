/*
 * Shows the full fund log list by hosting LogListFragment with this title and the "all" argument.
 */
package com.zalravio.youhui.activity.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalravio.R;
import com.zalravio.youhui.activity.profile.fragment.LogListFragment;

public class LogListActivity extends CommonActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fragment_container);
        this.setTitle("资金明细");
        // bindView comes after setTitle, so an intent "title" extra takes precedence.
        this.bindView();

        // LogListFragment loads when its view is made.
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, LogListFragment.newInstance("资金明细", "all")).commit();
    }
}
