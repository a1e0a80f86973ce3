package com.jalvorix.sdk.ViewController;

import android.os.Bundle;

/**
 * Receives the result bundle produced by the scan fragment.
 */
public interface SwitchFragmentInterface {

    /**
     * BCActivity returns this bundle to its caller with result code 100.
     */
    void onReceiveResponse(Bundle data);

}
