/*
 * Five main pages, each carrying a path string set in its constructor.
 */
package com.cc.ccfinance.constants;

public enum MainPage {
	Main_Recommend("recommend"),Main_List("list"),Main_Account("account"),Main_About("about"),Main_Help("help");
	
	private String path;
	
	private MainPage(String path){
		setPath(path);
	}

	public String getPath() {
		return path;
	}

	/**
	 * Changes the single shared enum constant, so the new path is seen everywhere that constant is
	 * used.
	 */
	public void setPath(String path) {
		this.path = path;
	}
}
