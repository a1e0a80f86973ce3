// Stand-in for Google Play services Vision's Barcode: only carried by StockFrame, never read.
package com.google.android.gms.vision.barcode;

public class Barcode {
}
