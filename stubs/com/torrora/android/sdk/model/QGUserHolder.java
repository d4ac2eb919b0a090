/* Stand-in for the QuickGame SDK's login state (see QuickGameManager): 1 is signed in. */
package com.torrora.android.sdk.model;

public class QGUserHolder {
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
