/*
 * Base fragment that, once its view exists, gives the view with id status_bar_padding a top
 * padding of 30 pixels when shouldPadStatusBar returns true. Subclasses override that method to
 * opt out, and layouts without that view are left untouched.
 */
package com.zalravio.youhui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalravio.R;

public class StatusBarFragment extends Fragment {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (shouldPadStatusBar()) {
            View statusBarPadding = view.findViewById(R.id.status_bar_padding);

            if (statusBarPadding != null) {
                statusBarPadding.setPadding(0, 30, 0, 0);
            }
        }
    }

    public boolean shouldPadStatusBar() {
        return true;
    }
}
