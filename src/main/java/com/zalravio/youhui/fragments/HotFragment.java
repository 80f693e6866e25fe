/*
 * Shows a tab strip with one goods-list page per hot category fetched from the server.
 * onCreateView inflates or reuses a single cached root view, binds its views and starts the
 * category request. The response, delivered on the main thread, becomes one
 * CommonGoodsListFragment per category; these are handed to the pager, and the tab layout then
 * mirrors the pager. Each subscription goes into a CompositeDisposable so that onDetach can drop
 * it together with the view bindings.
 */
package com.zalravio.youhui.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.zalravio.R;
import com.zalravio.youhui.adapter.CateTabLayoutAdapter;
import com.zalravio.youhui.api.CategoryApi;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.model.ItemCategory;
import com.zalravio.youhui.pager.BaseGoodsListFragment;
import com.zalravio.youhui.pager.CommonGoodsListFragment;
import com.zalravio.youhui.util.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends Fragment {
    @BindView(R.id.cate_tab_layout)
    protected TabLayout cate_tabs;

    @BindView(R.id.cate_view_pager)
    protected ViewPager viewPager;

    private View rootView;
    private Unbinder unbinder;
    /**
     * Holds in-flight request subscriptions so onDetach can dispose them before a late response
     * reaches views that are no longer bound.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public static HotFragment newInstance() {
        return new HotFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the cached view, detaching it from its previous parent first
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            // A cached view may still sit in the old container, and a view can have only one
            // parent, so returning it while still attached would fail when the new container adds
            // it.
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_hot, container, false);
        }

        // Binding has to come before loadCategories, since the response handler writes to
        // viewPager and cate_tabs.
        unbinder = ButterKnife.bind(this, rootView);
        getActivity().setTitle("热卖");

        // A fresh request runs every time the view is created, including when the cached view is
        // reused.
        loadCategories();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear() disposes the subscriptions but leaves the container usable, so a later
        // onCreateView can add new ones.
        requests.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void loadCategories() {
        ApiClient.getRetrofit().create(CategoryApi.class).hotCategories()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<List<ItemCategory>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requests.add(d);
                    }

                    @Override
                    public void onNext(ResponseMessage<List<ItemCategory>> response) {
                        // A non-zero code counts as failure: the pager is left as it was and no
                        // message is shown.
                        if (response.getCode() != 0) {
                            onComplete();
                            return;
                        }

                        showCategories(response.getData());
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only failures raised by the request stream itself reach here; a non-zero
                        // server code goes through onNext instead and shows nothing.
                        ToastUtils.showShort("加载失败，请重新尝试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showCategories(List<ItemCategory> categories) {
        // Pages follow the server's order, one per category; for example, three categories give
        // three pages and three tabs.
        List<BaseGoodsListFragment> fragments = new ArrayList<>();
        for (ItemCategory category: categories) {
            fragments.add(CommonGoodsListFragment.newInstance(category.getText(), category.getUri(), false));
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new CateTabLayoutAdapter(fragments, getChildFragmentManager()));
        // setupWithViewPager builds the tabs from the pager's adapter, so it must run after the
        // adapter is set.
        cate_tabs.setupWithViewPager(viewPager);
    }
}
