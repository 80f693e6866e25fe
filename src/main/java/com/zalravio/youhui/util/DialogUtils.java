/*
 * Builds and shows the app's AlertDialogs from a given Activity: a prompt to search copied text,
 * an item summary, an ad image, and two-button prompts for logging in or authorising. None of the
 * methods keeps state. Button actions do one of three things: start SearchActivity, call ShopUtils
 * to open a detail page or URL, or pass the tap to listeners the caller supplies. The login and
 * authorisation prompts share one private builder and differ only in message and button labels.
 */
package com.zalravio.youhui.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalravio.R;
import com.zalravio.youhui.activity.SearchActivity;
import com.zalravio.youhui.api.model.AdInfo;
import com.zalravio.youhui.api.model.TkItem;

import java.util.List;

/**
 * The app's pop-up dialogs: clipboard text, a matched item, the activity ad, and the login and
 * Taobao authorisation choices.
 */
public class DialogUtils {

    /**
     * The positive button starts SearchActivity with the shown text under the "search_word" extra.
     * The negative button has a null listener, so it only dismisses.
     */
    public static void showMessageDialog(final Activity activity, final String text) {
        new AlertDialog.Builder(activity)
                .setTitle("搜索复制的内容？")
                .setMessage(text)
                .setPositiveButton("搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("search_word", text);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The message is the item's price as ShopUtils.formatPrice renders it. The positive button
     * opens the detail page using the item's mall and item id.
     */
    public static void showItemDialog(final Activity activity, final TkItem item) {
        new AlertDialog.Builder(activity)
                .setTitle(item.getTitle())
                .setMessage("价格：" + ShopUtils.formatPrice(item.getPrice()))
                .setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShopUtils.openGoodsDetail(activity, item.getMall(), item.getItemId());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Shows the first ad in list order whose disable flag is 0. With flags [1, 0, 0], the second
     * ad is picked. An empty list, or one where no ad has flag 0, returns without showing
     * anything.
     */
    public static void showAdDialog(final Activity activity, List<AdInfo> ads) {
        AdInfo ad = null;
        for (AdInfo info : ads) {
            if (info.getDisable() == 0) {
                ad = info;
                break;
            }
        }
        if (ad == null) {
            return;
        }
        // A final copy is needed because the anonymous click listener can only capture effectively
        // final locals, and ad is reassigned in the loop.
        final AdInfo shownAd = ad;

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ad, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(ad.getCancelable() == 1)
                .create();

        ImageView image = view.findViewById(R.id.ad_image);
        // Glide loads the image asynchronously, so the dialog can appear before the picture does.
        Glide.with(activity).load(ad.getActivityImg()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the URL is opened, so it is not left on screen
                // over this activity.
                dialog.dismiss();
                ShopUtils.openUrl(activity, shownAd.getTitle(), shownAd.getUrl());
            }
        });

        View close = view.findViewById(R.id.ad_close);
        // The close view shows only when closeable is 1. If cancelable and closeable are both
        // something other than 1, tapping the image is the only way to leave the dialog.
        close.setVisibility(ad.getCloseable() == 1 ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Both listeners are passed on unchanged. The caller decides what logging in or skipping does.
     */
    public static void showLoginDialog(Activity activity, View.OnClickListener onLogin, View.OnClickListener onSkip) {
        showChoiceDialog(activity, "登录后购买才能获得返现", "去登录", onLogin, "直接购买", onSkip);
    }

    public static void showAuthDialog(Activity activity, View.OnClickListener onAuth, View.OnClickListener onSkip) {
        showChoiceDialog(activity, "淘宝授权后购买才能获得返现", "去授权", onAuth, "直接购买", onSkip);
    }

    /**
     * Two buttons, each calling its listener with the pressed button; the dialog then closes.
     */
    private static void showChoiceDialog(Activity activity, String message,
                                         String positive, final View.OnClickListener onPositive,
                                         String negative, final View.OnClickListener onNegative) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The which value names the pressed button, so getButton returns that
                        // Button view, and the listener receives it as its View argument.
                        onPositive.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNegative.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }
}
