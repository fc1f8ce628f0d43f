// Stand-in for the Lebian update service's callback (not served here).
package com.excelliance.lbsdk;

public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
