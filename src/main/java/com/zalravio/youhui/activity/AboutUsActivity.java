/*
 * Shows a fixed about screen. bindView runs after setTitle, so an intent "title" extra, when
 * present, replaces the title.
 */
package com.zalravio.youhui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalravio.R;
import com.zalravio.youhui.activity.profile.CommonActivity;

public class AboutUsActivity extends CommonActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about_us);
        this.setTitle("关于我们");
        this.bindView();
    }
}
