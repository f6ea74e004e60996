// Stand-in for Umeng update's UpdateResponse (served by no registry): what an update check found.
package com.umeng.update;

public class UpdateResponse {

    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
}
