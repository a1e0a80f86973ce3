package com.selvedex.parivaar.activities;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The zxing scan screen held in portrait; the manifest fixes its orientation.
 */
public class CaptureActivityPortrait extends CaptureActivity {
}
