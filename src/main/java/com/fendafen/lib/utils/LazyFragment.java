/*
 * Defers a subclass's data loading until the fragment is both visible to the user and has a view,
 * then calls initData once. Three flags carry the state: setUserVisibleHint sets userVisible,
 * onCreateView and onDestroyView toggle viewCreated, and tryLoadData checks all three. tryLoadData
 * is called from both setUserVisibleHint and onActivityCreated, so whichever of the two events
 * comes last starts the load. This class never clears dataLoaded, so a recreated view does not
 * load again. The other lifecycle overrides only pass messages to logLifecycle, which has an empty
 * body.
 */
package com.fendafen.lib.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>Title:LazyFragment </p>
 * <p>Description: 懒加载可视化的Fragment,在获取焦点时才加载界面数据</p>
 */
public abstract class LazyFragment extends Fragment {
    /**
     * 是否可以看见
     */
    protected boolean userVisible = false;
    /**
     * 试图是否加载
     */
    protected boolean viewCreated = false;
    /**
     * 数据是否加载
     */
    protected boolean dataLoaded = false;


    /**
     * 只要Fragment的可视状态改变，该方法都会被调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        logLifecycle(getClass().getSimpleName()+"-->setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            logLifecycle(getClass().getSimpleName()+"可见时执行加载数据或者进度条等");
            userVisible = true;
            tryLoadData();
        } else {
            userVisible = false;
            logLifecycle(getClass().getSimpleName()+"不可见时不执行操作");
        }
    }

    /**
     * 在可视的情况下加载数据
     */
    protected void tryLoadData() {
        if (userVisible && viewCreated && !dataLoaded) {
            // The flag is set before initData runs, so a tryLoadData call made from inside
            // initData cannot start a second load.
            dataLoaded = true;
            initData();
            logLifecycle("初始化数据!");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        logLifecycle(getClass().getSimpleName()+"-->onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logLifecycle(getClass().getSimpleName()+"-->onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass that overrides this without calling super leaves viewCreated false, and then
        // tryLoadData never loads.
        viewCreated = true;
        logLifecycle(getClass().getSimpleName()+"-->onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logLifecycle(getClass().getSimpleName()+"-->onActivityCreated");
        // Covers the case where the visibility hint arrived before the view existed; if the load
        // already ran, the dataLoaded check makes this call do nothing.
        tryLoadData();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        logLifecycle(getClass().getSimpleName()+"-->onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        logLifecycle(getClass().getSimpleName()+"-->onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        logLifecycle(getClass().getSimpleName()+"-->onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        logLifecycle(getClass().getSimpleName()+"-->onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // While no view exists, tryLoadData does nothing; a later visibility hint loads only after
        // a new view has set this flag again.
        viewCreated = false;
        logLifecycle(getClass().getSimpleName()+"-->onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        logLifecycle(getClass().getSimpleName()+"-->onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        logLifecycle(getClass().getSimpleName()+"-->onDetach");
        super.onDetach();
    }

    /**
     * 初始化数据(可见且视图已创建时调用一次)
     */
    protected abstract void initData();
    
    /**
     * 测试声明周期相关log,当前不输出
     * @param msg 日志内容
     */
    private void logLifecycle(String msg){
    }



}
