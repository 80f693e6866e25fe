/*
 * Shows two goods lists, favourites and browsing history, as pager tabs, but only to a logged-in
 * user; otherwise a prompt view replaces the pager. checkLogin runs on each view creation, on each
 * resume and on a tap of the check view. It opens the login screen by itself only the first time
 * it finds the user logged out; after that, a tap on the prompt opens it. The inflated view is
 * kept and re-attached when the view is recreated.
 */
package com.zalravio.youhui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalravio.R;
import com.zalravio.youhui.activity.profile.LoginActivity;
import com.zalravio.youhui.adapter.CateTabLayoutAdapter;
import com.zalravio.youhui.pager.BaseGoodsListFragment;
import com.zalravio.youhui.pager.CommonGoodsListFragment;
import com.zalravio.youhui.util.ShopUtils;

import java.util.ArrayList;
import java.util.List;

public class FavFragment extends Fragment {
    private Unbinder unbinder;

    private View rootView;
    @BindView(R.id.cate_tab_layout)
    protected TabLayout cate_tab_layout;

    @BindView(R.id.cate_view_pager)
    protected ViewPager cate_view_pager;
    @BindView(R.id.need_login)
    protected View needLoginView;
    /**
     * Set once the login screen has been opened automatically and never reset, so it opens at most
     * once per fragment instance.
     */
    private boolean loginChecked = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_fav, container, false);
        }

        unbinder = ButterKnife.bind(this, rootView);
        getActivity().setTitle("我的收藏");
        // The pager and its adapter are rebuilt on each view creation, using the child fragment
        // manager for the page fragments.
        setupPager();
        checkLogin();
        return rootView;
    }

    @OnClick(R.id.need_login)
    protected void doLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @OnClick(R.id.check_login)
    protected void checkLogin() {
        if (!ShopUtils.isLoggedIn()) {
            needLoginView.setVisibility(View.VISIBLE);
            cate_view_pager.setVisibility(View.GONE);

            if (!loginChecked) {
                doLogin();
                loginChecked = true;
            }
        } else {
            needLoginView.setVisibility(View.GONE);
            cate_view_pager.setVisibility(View.VISIBLE);
        }
    }

    private void setupPager() {
        List<BaseGoodsListFragment> fragments = new ArrayList<>();
        fragments.add(CommonGoodsListFragment.newInstance("我的收藏", "/favItems", false, true));
        fragments.add(CommonGoodsListFragment.newInstance("浏览记录", "/visitLogs", false));
        PagerAdapter adapter = new CateTabLayoutAdapter(fragments, getChildFragmentManager());
        cate_view_pager.setAdapter(adapter);
        cate_tab_layout.setupWithViewPager(cate_view_pager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks on return, for example from the login screen, so the pager appears once the
        // user has logged in.
        checkLogin();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Guarded because onDetach can arrive without a view ever having been created and bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
