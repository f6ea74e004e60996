package com.cc.ccfinance.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply configureTransaction, onKeySelected and onReload. A fragment is found only by
 * the key it was added under.
 */
public abstract class FragmentSwitcher {

    private int containerId;//Fragment显示位置(Layout R文件)
    private Map<String, Fragment> fragments;//Fragment列表
    private String currentKey;//当前Fragment的key值
    private Set<String> keys;//已通过Transaction加载过的key值

    public FragmentSwitcher(int containerId) {
        fragments = new HashMap<String, Fragment>();
        keys= new HashSet<String>();
        this.containerId = containerId;
    }

    public void reload(){
        onReload();
    }

    public void addFragment(Fragment fragment, String key) {
        // A null fragment, a null key or a whitespace-only key throws NullPointerException.
        // Re-adding a key with a different fragment replaces it and drops the key from keys,
        // so switchFragment sends the new fragment through the first-time branch.
        if (null == fragment || null == key || key.trim().length() <= 0) {
            throw new NullPointerException("Fragment\u548ckey\u90fd\u4e0d\u80fd\u4e3a\u7a7a!");
        }
        Fragment old = fragments.put(key, fragment);
        if (old != fragment) {
            keys.remove(key);
        }
    }

    public void switchFragment(FragmentManager fragmentManager, String key) {
        if (!fragments.containsKey(key)) {
            throw new NullPointerException("key\u4e0d\u5b58\u5728!");
        }
        if (fragments.get(key) == null) {
            throw new NullPointerException("Map\u4e2d\u7684key\u4e0d\u5b58\u5728\u5bf9\u5e94\u7684Fragment\u503c!");
        }
        // onPause() and onStop() reach the outgoing fragment only when the manager's fragment list is
        // non-empty and a non-blank previous key still names a fragment (it may have been removed).
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0){
            if (currentKey != null && currentKey.trim().length() > 0 && fragments.get(currentKey) != null){
                fragments.get(currentKey).onPause();
                fragments.get(currentKey).onStop();
            }
        }
        currentKey = key;
        // onKeySelected gets the new key before any transaction is built.
        onKeySelected(currentKey);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first selection of a key passes its fragment with containerId and records the key.
        // Later selections call onStart() and onResume() instead.
        if (!keys.contains(key)) {
            keys.add(key);
            transaction.add(containerId, fragments.get(key));
        } else {
            fragments.get(currentKey).onStart();
            fragments.get(currentKey).onResume();
        }

        configureTransaction(transaction);

        // Every recorded key is hidden, including the current one. The current fragment is then
        // shown last.
        for (String k : keys) {
            transaction.hide(fragments.get(k));
        }
        transaction.show(fragments.get(currentKey));
        transaction.commitAllowingStateLoss();
    }

    public void removeFragment(String key) {
        if (null == key || key.trim().length() <= 0) {
            throw new NullPointerException("key\u4e0d\u80fd\u4e3a\u7a7a!");
        }
        fragments.remove(key);
        keys.remove(key);
    }

    public Map<String, Fragment> getFragments(){
        return fragments;
    }

    public void clearFragments(){
        fragments.clear();
        keys.clear();
    }

    public Fragment getFragment(String key){
        AppLogger.print("key==="+key);
        AppLogger.print("fragment---"+fragments.get(key));
        return (Fragment)fragments.get(key);
    }

    public abstract void configureTransaction(FragmentTransaction transaction);

    public abstract void onKeySelected(String key);

    public abstract void onReload();

}
