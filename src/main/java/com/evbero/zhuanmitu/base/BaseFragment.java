/*
 * Base for fragments: it caches the host activity on attach, and each time the view is created it
 * inflates getLayoutId, then calls initView and initData before returning the view.
 */
package com.evbero.zhuanmitu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // This runs on every view creation, so a fragment whose view is destroyed and recreated
        // loads its data again.
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initData();
}
