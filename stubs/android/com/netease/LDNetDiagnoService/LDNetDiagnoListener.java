// Stand-in for NetEase LDNetDiagnoService's LDNetDiagnoListener (served by no registry): gets each
// report line as it is written and the whole report at the end (main thread).
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
