/*
 * Shows the activity_ti_xian layout with no further setup, and extends AppCompatActivity directly
 * instead of CommonActivity.
 */
package com.zalravio.youhui.activity.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalravio.R;

public class TiXianActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
    }
}
