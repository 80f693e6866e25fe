package com.zalravio.youhui;

import android.content.Intent;

import com.zalravio.youhui.activity.MainActivity;
import com.zalravio.youhui.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartUpTest extends AppTest {
    @Test
    public void splashCachesConfigAndOpensMain() {
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> com.blankj.utilcode.util.CacheDiskUtils.getInstance().getString("pop_activities", null) != null);
        splash.findViewById(com.zalravio.R.id.jump_btn).performClick();
        Intent intent = next(splash);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
