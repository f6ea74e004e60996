/*
 * Fills the project-list request with the page, the page size and the key, all read from the
 * fragment when the request is built. The key is "" when none was given.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ProjectListParamsFiller implements ApiParams.ParamsFiller {
    final ProjectListFragment.ProjectListTask task;
    ProjectListParamsFiller(ProjectListFragment.ProjectListTask task){
        this.task = task;
    }
    @Override
    public void fill(HashMap<String, String> formData) {
        formData.put("pn",""+ task.fragment.page);
        formData.put("size", String.valueOf(task.fragment.pageSize));
        formData.put("key", task.fragment.key);
    }
}
