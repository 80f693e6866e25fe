/*
 * Hosts the app's main screen: a bottom navigation bar swaps five fragments into one container,
 * and the header shows either a page title or a search box. On creation it builds the fragment
 * list, selects the first tab and shows any cached ad list. On every resume it checks the
 * clipboard for new text to look up as goods, and it pulls server messages, showing at most one
 * unseen message. Network results arrive on the main thread, and failed requests are dropped
 * silently. A second back press within 1.5 seconds closes the activity.
 */
package com.zalravio.youhui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.SPUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.zalravio.R;
import com.zalravio.youhui.activity.base.BaseActivity;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.api.ApiService;
import com.zalravio.youhui.api.AppMessageApi;
import com.zalravio.youhui.api.model.AdInfo;
import com.zalravio.youhui.api.model.AppMessage;
import com.zalravio.youhui.api.model.Page;
import com.zalravio.youhui.api.model.TkItem;
import com.zalravio.youhui.fragments.CategoryFragment;
import com.zalravio.youhui.fragments.FavFragment;
import com.zalravio.youhui.fragments.HomeFragment;
import com.zalravio.youhui.fragments.HotFragment;
import com.zalravio.youhui.fragments.ProfileFragment;
import com.zalravio.youhui.util.ApiClient;
import com.zalravio.youhui.util.DialogUtils;
import com.zalravio.youhui.util.ShopUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.main_container)
    protected FrameLayout mainContainer;
    @BindView(R.id.nav_bar)
    protected BottomNavigationView navigationView;
    @BindView(R.id.search_view)
    protected View searchBox;
    @BindView(R.id.page_title)
    protected TextView pageTitle;

    /**
     * Indexed by the navigation listener as 0 home, 1 profile, 2 category, 3 hot and 4 favourites.
     * The same instances are reused on every tab switch rather than recreated.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Keeps the bar's icons in step with the selected tab and swaps the matching fragment into the
     * container. selectTab also calls it directly, so it does not depend on a user tap.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        // Last item given the full icon. It stays null until the first selection, so the first
        // call has nothing to reset.
        private MenuItem selectedItem = null;

        // Picks the full or empty drawable for the five known ids. Any other id keeps its icon but
        // is still marked checked.
        private void setItemIcon(MenuItem item, boolean checked) {
            item.setChecked(true);
            switch (item.getItemId()) {
            case R.id.navigation_home:
                item.setIcon(checked ? R.drawable.ic_home_full : R.drawable.ic_home_empty);
                break;
            case R.id.navigation_profile:
                item.setIcon(checked ? R.drawable.ic_profile_full : R.drawable.ic_profile_empty);
                break;
            case R.id.navigation_cate:
                item.setIcon(checked ? R.drawable.ic_cate_full : R.drawable.ic_cate_empty);
                break;
            case R.id.navigation_hot:
                item.setIcon(checked ? R.drawable.ic_hot_full : R.drawable.ic_hot_empty);
                break;
            case R.id.navigation_fav:
                item.setIcon(checked ? R.drawable.ic_fav_full : R.drawable.ic_fav_empty);
                break;
            }
        }

        // Resets the previous item's icon before filling the new one, so only one tab shows a full
        // icon. Selecting the same item twice resets it and then fills it again.
        private void selectItem(MenuItem menuItem) {
            if (selectedItem != null) {
                setItemIcon(selectedItem, false);
            }
            setItemIcon(menuItem, true);
            selectedItem = menuItem;
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            selectItem(item);
            // replace removes whatever fragment the container holds, so only one tab's fragment is
            // attached at a time. An unknown id commits an empty transaction.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (item.getItemId()) {
            case R.id.navigation_home:
                transaction.replace(R.id.main_container, fragments.get(0));
                break;
            case R.id.navigation_profile:
                transaction.replace(R.id.main_container, fragments.get(1));
                break;
            case R.id.navigation_cate:
                transaction.replace(R.id.main_container, fragments.get(2));
                break;
            case R.id.navigation_hot:
                transaction.replace(R.id.main_container, fragments.get(3));
                break;
            case R.id.navigation_fav:
                transaction.replace(R.id.main_container, fragments.get(4));
                break;
            }
            transaction.commit();
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before ButterKnife.bind looks them up.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // initFragments must run after binding because its selectTab call reads navigationView's
        // menu.
        initFragments();
        initNavigation();
        setSwipeBackEnable(false);
        showPopActivities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume, including the first one after onCreate. Returning from
        // another app therefore re-checks the clipboard and the message list.
        checkClipboard();
        fetchAppMessages();
    }

    private void initFragments() {
        // These positions must match the indices hard-coded in onNavigationItemSelected.
        fragments.add(0, HomeFragment.newInstance());
        fragments.add(1, new ProfileFragment());
        fragments.add(2, new CategoryFragment());
        fragments.add(3, HotFragment.newInstance());
        fragments.add(4, new FavFragment());
        // Opens the menu's first item. The list must be complete first because the listener reads
        // fragments by index.
        selectTab(0);
    }


    /**
     * Texts this activity instance has already looked up. The list is created lazily and never
     * cleared, so a text is queried at most once while the activity lives.
     */
    private List<String> clipboardHistory;

    // Looks up copied text once per run, skipping the password this app copied itself
    private void checkClipboard() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Each guard returns early: when there is no clipboard service, no clip, an empty first
        // item, or text equal to the stored copied password.
        if (cm == null) return;
        ClipData clipData = cm.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) return;
        CharSequence content = clipData.getItemAt(0).getText();
        if (TextUtils.isEmpty(content)) return;
        String copyedPassword = SPUtils.getInstance().getString("copyed_password");
        if (content.equals(copyedPassword)) return;
        // The text is recorded before the query, so even a failed or empty lookup is not repeated
        // on the next resume.
        if (clipboardHistory == null) clipboardHistory = new ArrayList<>();
        for (String item : clipboardHistory) {
            if (item.equals(content.toString())) return;
        }
        clipboardHistory.add(content.toString());
        queryClipboardItem(content.toString());
    }

    /**
     * Exactly one result shows the item dialog. A nonzero code or any other result count shows the
     * raw text instead. A null page or a failed request shows nothing.
     */
    private void queryClipboardItem(final String text) {
        // Runs the request on the io scheduler and delivers results on the main thread, where the
        // dialogs are shown.
        ApiClient.getRetrofit().create(ApiService.class).searchGoods("auto", text, null, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new Consumer<ResponseMessage<Page<TkItem>>>() {
                @Override
                public void accept(ResponseMessage<Page<TkItem>> responseMessage) throws Exception {
                    if (responseMessage.getCode() != 0) {
                        DialogUtils.showMessageDialog(MainActivity.this, text);
                    } else {
                        Page<TkItem> page = responseMessage.getData();
                        if (page == null) return;
                        if (page.getContents().size() != 1) {
                            DialogUtils.showMessageDialog(MainActivity.this, text);
                        } else {
                            DialogUtils.showItemDialog(MainActivity.this, page.getContents().get(0));
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    // A failed lookup shows nothing.
                }
            });
    }

    private void initNavigation() {
        navigationView.setOnNavigationItemSelectedListener(navigationListener);
    }

    @OnClick(R.id.search_view)
    protected void goSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Calls the listener directly rather than through the bar, so it works before initNavigation
     * has attached the listener.
     */
    private void selectTab(int position) {
        navigationListener.onNavigationItemSelected(navigationView.getMenu().getItem(position));
    }

    /**
     * Time of the last back press that showed the exit toast. The value -1 makes the first press
     * always take the toast branch.
     */
    private long lastBackPressTime = -1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10 000 ms shows the toast and stores 10 000. A press at 11 200
            // ms (1 200 ms later) finishes the activity. A press at 11 600 ms instead shows the
            // toast again and restarts the window. Returning true consumes the key, so the default
            // back handling never runs.
            if (System.currentTimeMillis() - lastBackPressTime > 1500) {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title brings back the search box. Only a non-null title reaches super.setTitle,
        // so the window title keeps its last value when the header is cleared.
        if (title != null) {
            super.setTitle(title);
            pageTitle.setText(title);
            pageTitle.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
        } else {
            pageTitle.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);
        }
    }

    private void showPopActivities() {
        // The ad list is read from the disk cache as a JSON array under pop_activities. A missing
        // or empty entry, or an empty parsed list, shows no dialog.
        String content = com.blankj.utilcode.util.CacheDiskUtils.getInstance().getString("pop_activities", null);
        if (TextUtils.isEmpty(content)) return;
        List<AdInfo> adInfos = JSONObject.parseObject(content, new TypeReference<List<AdInfo>>() {
        });
        if (adInfos == null || adInfos.size() == 0) return;
        DialogUtils.showAdDialog(this, adInfos);
    }

    // Shows the first message whose id has not been stored yet
    private void fetchAppMessages() {
        // Runs on every resume. Errors and non-zero response codes are ignored.
        ApiClient.getRetrofit().create(AppMessageApi.class).pullMessages(ShopUtils.getUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives untyped items, so each one is cast to the
                        // expected response type here.
                        handleMessages((ResponseMessage<List<AppMessage>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleMessages(ResponseMessage<List<AppMessage>> responseMessage) {
                        if (responseMessage.getCode() != 0) return;
                        List<AppMessage> appMessages = responseMessage.getData();
                        if (appMessages == null) return;
                        for (final AppMessage appMessage : appMessages) {
                            String key = appMessage.getId();
                            // The id is stored as both key and value before the message is
                            // handled, so a message is shown at most once across launches. The
                            // break limits each resume to one message; later unseen messages wait
                            // for the next resume.
                            if (com.blankj.utilcode.util.CacheDiskUtils.getInstance().getString(key, null) == null) {
                                com.blankj.utilcode.util.CacheDiskUtils.getInstance().put(key, key);
                                handleAppMessage(appMessage);
                                break;
                            }
                        }
                    }
                });
    }

    private void handleAppMessage(final AppMessage appMessage) {
        // Messages of any other type are ignored.
        switch (appMessage.getType()) {
            case AppMessage.TYPE_URL: // 打开一个网址
                ShopUtils.openUrl(this, appMessage.getTitle(), appMessage.getUrl());
                break;
            case AppMessage.TYPE_MESSAGE: // 弹框显示文字，点击后跳网址
                // The dialog's OK button opens the message url only when ShopUtils.isHttpUrl
                // accepts it.
                MessageDialog.show(this, appMessage.getTitle(), appMessage.getMessage())
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        String url = appMessage.getUrl();
                        if (ShopUtils.isHttpUrl(url)) {
                            ShopUtils.openUrl(MainActivity.this, appMessage.getTitle(), url);
                        }
                        return false;
                    }
                })
                .show();
                break;
            case AppMessage.TYPE_GOODS_LIST:
                ShopUtils.openGoodsList(this, appMessage.getTitle(), appMessage.getMessage());
                break;
            case AppMessage.TYPE_GOODS_DETAIL:
                // The message text must hold a decimal item id, because Long.valueOf throws
                // NumberFormatException otherwise.
                ShopUtils.openGoodsDetail(this, null, Long.valueOf(appMessage.getMessage()));
                break;
        }
    }
}
