/*
 * Keeps a keyed set of fragments and shows one at a time inside a single container view. switchTo
 * adds a fragment to the FragmentManager the first time it is selected. Later switches only hide
 * and show fragments, and call their lifecycle methods directly. The key map and the set of added
 * keys together record which fragments are registered and which already sit in the container.
 */
package com.fendafen.lib.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fragment标签管理器
 */
public abstract class FragmentTabManager {
	
	private Map<String, Fragment> fragments = new HashMap<String, Fragment>();
	private Set<String> addedKeys = new HashSet<String>();
	private String currentKey;
	private int containerId;
	
	public FragmentTabManager(int containerId) {
		this.containerId = containerId;
	}
	
	public void release() {
		onRelease();
	}

	// *****************************
	// Public
	// *****************************
	
	/**
	 * 将Fragment加到FragmentTabManager中
	 * @param fragment
	 * @param key Fragment的标签
	 */
	public void addFragment(Fragment fragment, String key) {
		if(fragment == null || key == null || key.trim().length() <= 0)
			throw new NullPointerException("Fragment和key都不能为空!");
		Fragment old = fragments.put(key, fragment);
		// Storing a different fragment under a known key clears its added mark, so the next
		// switchTo adds the new instance; storing the same instance again keeps the mark.
		if(old != fragment)
			addedKeys.remove(key);
	}
	
	/**
	 * 切换到指定的Fragment
	 * @param fragmentManager
	 * @param key Fragment的标签
	 */
	public void switchTo(FragmentManager fragmentManager, String key) {
		if(!fragments.containsKey(key))
			throw new NullPointerException("key不存在!");
		if(fragments.get(key) == null) 
			throw new NullPointerException("Map中的key不存在对应的Fragment值!");
		
		// The outgoing fragment is paused and stopped only if the old key still maps to a
		// fragment; after removeFragment of the current key, this step is skipped.
		if(fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0 &&
				currentKey != null && currentKey.trim().length() > 0 && fragments.get(currentKey) != null) {
			fragments.get(currentKey).onPause();
			fragments.get(currentKey).onStop();
		}
		
		currentKey = key;
		onFragmentSelected(currentKey);
		
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();				
		// The first selection adds the fragment, while later selections restart it by hand, since
		// hidden fragments stay added.
		if(!addedKeys.contains(key)) {
			addedKeys.add(key);
			fragmentTransaction.add(containerId, fragments.get(key));
		} else {
			fragments.get(currentKey).onStart();
			fragments.get(currentKey).onResume();
		}
		// Every added fragment is hidden, including one added just above, and the show call that
		// follows overrides this for the current key within the same transaction.
		for(String k : addedKeys) {
			fragmentTransaction.hide(fragments.get(k));
		}
		fragmentTransaction.show(fragments.get(currentKey));
		fragmentTransaction.commit();
	}
	
	/**
	 * 将指定的Fragment从FragmentTabManager中移除
	 * @param key
	 */
	public void removeFragment(String key) {
		if(key == null || key.trim().length() <= 0)
			throw new NullPointerException("key不能为空!");
		// Only the tracking data changes; no transaction takes the fragment out of the container.
		fragments.remove(key);
		addedKeys.remove(key);
	}
	
	/**
	 * 获得FragmentTabManager中的所有Fragment
	 * @return
	 */
	public Map<String, Fragment> getFragments() {
		return this.fragments;
	}
	
	/**
	 * 移除所有Fragment
	 */
	public void removeAll() {
		fragments.clear();
		addedKeys.clear();
	}

	// *****************************
	// Abstract method(s)
	// *****************************
	
	/**
	 * 当Fragment被选择时
	 * @param key 选择的Fragment的key
	 */
	public abstract void onFragmentSelected(String key);
	
	/**
	 * 当释放FragmentTabManager时
	 */
	public abstract void onRelease();
}
