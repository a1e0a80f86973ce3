/*
 * Lets a user scan up to thirty coupon barcodes with an external scanner app and lists each
 * accepted code in its own row. Pressing Scan launches the scanner with scanCounter as the request
 * code. onActivityResult turns that code into a slot, cuts the scanned text down to its part after
 * the last comma, and rejects it if mCouponIdArray already holds it; otherwise it reveals the row,
 * stores and shows the code, and advances scanCounter. Slot N is kept in step in four places:
 * request code N, mCouponIdArray[N-1], field mCouponCodeN and layout rowN. Reset clears all of
 * them and sets scanCounter back to 1.
 */
package com.selvedex.parivaar.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selvedex.parivaar.R;

/**
 * Views are bound in onActivityCreated, after onCreateView has inflated the layout. The listeners,
 * resetUI, manageUI and getBoxCodeString all dereference those view fields, so none of them may
 * run before that binding.
 */
public class ScannerFragment extends Fragment {

	/**
	 * This field is static, so it is shared by every instance and outlives this one. It holds
	 * whichever activity last ran onActivityCreated until that fragment detaches, and
	 * showMessageDialog finishes that activity.
	 */
	private static Activity mReferenceActivity;
	public SharedPreferences mAuthStatus = null;
    //Declare Variables
	private EditText mCouponCode1, mCouponCode2, mCouponCode3, mCouponCode4, mCouponCode5, 
	                 mCouponCode6, mCouponCode7, mCouponCode8, mCouponCode9, mCouponCode10, 
	                 mCouponCode11, mCouponCode12, mCouponCode13, mCouponCode14, mCouponCode15, 
	                 mCouponCode16, mCouponCode17, mCouponCode18, mCouponCode19, mCouponCode20, 
	                 mCouponCode21,mCouponCode22,mCouponCode23,mCouponCode24,mCouponCode25,mCouponCode26,
	                 mCouponCode27,mCouponCode28,mCouponCode29,mCouponCode30;
	
	/**
	 * Looked up in initUI. The reset and scan buttons get click listeners in addListenerOnButton,
	 * and manageUI switches the scan button's label between Scan and Scan More.
	 */
	private Button mSendDataBtn, mResetBtn,mScanBtn;
	/**
	 * Replaced by a fresh scanner intent on each scanQRCode call, so it only ever holds the most
	 * recent launch request.
	 */
	private Intent mIntent;

    boolean reqResult = false;
	String RPTCode = "", mCouponCode = "";
	
	// progress bars
	private ProgressDialog mProgressDialog;

	protected static final int CAMERA_REQUEST = 0;
	protected static final int GALLERY_PICTURE = 1;
	
	private static final String TAG = "ScannerFragment";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to container
		// itself; attaching it here as well would give the view two parents.
		View view = inflater.inflate(R.layout.fragment_newscan, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The fragment's view exists by this callback, so initUI can find the rows and fields
		// through the activity.
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "::onActivityCreated()::");
		// Overwrites the shared static, so when several instances exist, the one that ran this
		// callback last decides which activity showMessageDialog finishes.
		mReferenceActivity = getActivity();
		// Holds the same activity object as mReferenceActivity, but per instance rather than
		// shared.
		mContext = mReferenceActivity;
		//Initializing variables and setting existing data, if any
		initUI();
		//adding listeners on button
		addListenerOnButton();
	}

	@Override
	public void onDetach() {
		// The reference is cleared only when it still points at this fragment's own activity, so
		// detaching an older instance cannot wipe a reference that a newer instance has set since.
		if (mReferenceActivity == getActivity()) {
			mReferenceActivity = null;
		}
		super.onDetach();
	}

    //Retrieving the barcode data and setting it on the view matching the request code,
    // unless the coupon has already been scanned
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// requestCode is the slot number 1 to 30 that scanQRCode was launched with. Each case
		// writes slot requestCode into array index requestCode-1 and field mCouponCodeN, whatever
		// scanCounter holds by now.
		Log.d(TAG, "inside onActivityResult()");
		// Every case follows one pattern. Only RESULT_OK is handled; a cancelled or failed scan
		// changes nothing, and since scanCounter is not advanced, the next Scan press reuses the
		// same slot.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 1");
					// Reads the decoded text the scanner returns under SCAN_RESULT into the shared
					// field, which validateBoxCode then rewrites in place.
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					// Must run before the value is stored: it cuts currentScannedCouponCode down
					// to the part after its last comma, and it checks that part against every slot
					// already filled.
					if (validateBoxCode(currentScannedCouponCode)) {
						// Reveals row 1. For this slot only, manageUI also relabels the scan
						// button to Scan More.
						manageUI(1);
						

						// Stores the already-trimmed value. Example: a raw scan of "LOT7, AB12"
						// becomes "AB12" here, and a second scan of "X,AB12" is then refused as a
						// duplicate.
						mCouponIdArray[0] = currentScannedCouponCode;
                         mCouponCode1.setText(mCouponIdArray[0]);
                         // Advanced only for an accepted scan, so after the scan for slot N
                         // succeeds the next Scan press requests slot N+1.
                         scanCounter++;  
					} else {
						// A refused scan leaves the row hidden, the slot empty and scanCounter
						// unchanged, so the user can scan a different coupon into the same slot.
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;

			// Same steps as case 1, for slot 2: array index 1, field 2, row 2. The remaining cases
			// repeat this with N and N-1.
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 2");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(2);
						mCouponIdArray[1] = currentScannedCouponCode;
                         mCouponCode2.setText(mCouponIdArray[1]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;

			case 3:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 3");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(3);
						mCouponIdArray[2] = currentScannedCouponCode;
                         mCouponCode3.setText(mCouponIdArray[2]);
                         scanCounter++;  
                         
                        
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;

			case 4:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 4");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(4);
						mCouponIdArray[3] = currentScannedCouponCode;
                         mCouponCode4.setText(mCouponIdArray[3]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;

			case 5:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 5");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(5);
						mCouponIdArray[4] = currentScannedCouponCode;
                         mCouponCode5.setText(mCouponIdArray[4]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;


			case 6:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 6");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(6);
						mCouponIdArray[5] = currentScannedCouponCode;
                         mCouponCode6.setText(mCouponIdArray[5]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;


			case 7:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 7");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(7);
						mCouponIdArray[6] = currentScannedCouponCode;
                         mCouponCode7.setText(mCouponIdArray[6]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 8:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 8");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(8);
						mCouponIdArray[7] = currentScannedCouponCode;
                         mCouponCode8.setText(mCouponIdArray[7]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 9:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 9");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(9);
						mCouponIdArray[8] = currentScannedCouponCode;
                         mCouponCode9.setText(mCouponIdArray[8]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
				
			case 10:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 10");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(10);
						mCouponIdArray[9] = currentScannedCouponCode;
                         mCouponCode10.setText(mCouponIdArray[9]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 11:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 11");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(11);
						mCouponIdArray[10] = currentScannedCouponCode;
                         mCouponCode11.setText(mCouponIdArray[10]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 12:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 12");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(12);
						mCouponIdArray[11] = currentScannedCouponCode;
                         mCouponCode12.setText(mCouponIdArray[11]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 13:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 13");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(13);
						mCouponIdArray[12] = currentScannedCouponCode;
                         mCouponCode13.setText(mCouponIdArray[12]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 14:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 14");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(14);
						mCouponIdArray[13] = currentScannedCouponCode;
                         mCouponCode14.setText(mCouponIdArray[13]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 15:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 6");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(15);
						mCouponIdArray[14] = currentScannedCouponCode;
                         mCouponCode15.setText(mCouponIdArray[14]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;

			case 16:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 16");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(16);
						mCouponIdArray[15] = currentScannedCouponCode;
                         mCouponCode16.setText(mCouponIdArray[15]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 17:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 17");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(17);
						mCouponIdArray[16] = currentScannedCouponCode;
                         mCouponCode17.setText(mCouponIdArray[16]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 18:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 18");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(18);
						mCouponIdArray[17] = currentScannedCouponCode;
                         mCouponCode18.setText(mCouponIdArray[17]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 19:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 19");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(19);
						mCouponIdArray[18] = currentScannedCouponCode;
                         mCouponCode19.setText(mCouponIdArray[18]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 20:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 20");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(20);
						mCouponIdArray[19] = currentScannedCouponCode;
                         mCouponCode20.setText(mCouponIdArray[19]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 21:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 21");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(21);
						mCouponIdArray[20] = currentScannedCouponCode;
                         mCouponCode21.setText(mCouponIdArray[20]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 22:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 22");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(22);
						mCouponIdArray[21] = currentScannedCouponCode;
                         mCouponCode22.setText(mCouponIdArray[21]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 23:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 23");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(23);
						mCouponIdArray[22] = currentScannedCouponCode;
                         mCouponCode23.setText(mCouponIdArray[22]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 24:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 24");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(24);
						mCouponIdArray[23] = currentScannedCouponCode;
                         mCouponCode24.setText(mCouponIdArray[23]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 25:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 25");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(25);
						mCouponIdArray[24] = currentScannedCouponCode;
                         mCouponCode25.setText(mCouponIdArray[24]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 26:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 26");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(26);
						mCouponIdArray[25] = currentScannedCouponCode;
                         mCouponCode26.setText(mCouponIdArray[25]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 27:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 27");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(27);
						mCouponIdArray[26] = currentScannedCouponCode;
                         mCouponCode27.setText(mCouponIdArray[26]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
			case 28:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 28");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(28);
						mCouponIdArray[27] = currentScannedCouponCode;
                         mCouponCode28.setText(mCouponIdArray[27]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
				
			case 29:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 29");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(29);
						mCouponIdArray[28] = currentScannedCouponCode;
                         mCouponCode29.setText(mCouponIdArray[28]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;
				
				
			// The last slot: once it is accepted, scanCounter becomes 31 and the scan button only
			// shows the limit message until a reset.
			case 30:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "Inside Case 30");
					currentScannedCouponCode = intent.getStringExtra("SCAN_RESULT");
					if (validateBoxCode(currentScannedCouponCode)) {
						manageUI(30);
						mCouponIdArray[29] = currentScannedCouponCode;
                         mCouponCode30.setText(mCouponIdArray[29]);
                         scanCounter++;  
					} else {
						Toast.makeText(getContext(), "Duplicate Coupan", Toast.LENGTH_SHORT).show();
					}
				}

				break;

			// Request codes outside 1 to 30 come from no launch in this fragment and are ignored.
			default:
				break;
		}
		Log.d(TAG, "inside onActivityResult()");
	} 

	/**
	 * initialize GUI
	 * set stored values if any with initialization
	 */
	private void initUI() {
		// Each lookup searches the activity's whole view tree rather than only this fragment's
		// view, so every id must resolve there; a missing one leaves a null field that fails on
		// first use.
		Log.d(TAG, "initUI()");
		mCouponCode1 = (EditText) mReferenceActivity.findViewById(R.id.boxCode1);
		mCouponCode2 = (EditText) mReferenceActivity.findViewById(R.id.boxCode2);
		mCouponCode3 = (EditText) mReferenceActivity.findViewById(R.id.boxCode3);
		mCouponCode4 = (EditText) mReferenceActivity.findViewById(R.id.boxCode4);
		mCouponCode5 = (EditText) mReferenceActivity.findViewById(R.id.boxCode5);
		mCouponCode6 = (EditText) mReferenceActivity.findViewById(R.id.boxCode6);
		mCouponCode7 = (EditText) mReferenceActivity.findViewById(R.id.boxCode7);
		mCouponCode8 = (EditText) mReferenceActivity.findViewById(R.id.boxCode8);
		mCouponCode9 = (EditText) mReferenceActivity.findViewById(R.id.boxCode9);
		mCouponCode10 = (EditText) mReferenceActivity.findViewById(R.id.boxCode10);
		mCouponCode11 = (EditText) mReferenceActivity.findViewById(R.id.boxCode11);
		mCouponCode12 = (EditText) mReferenceActivity.findViewById(R.id.boxCode12);
		mCouponCode13 = (EditText) mReferenceActivity.findViewById(R.id.boxCode13);
		mCouponCode14 = (EditText) mReferenceActivity.findViewById(R.id.boxCode14);
		mCouponCode15 = (EditText) mReferenceActivity.findViewById(R.id.boxCode15);
		mCouponCode16 = (EditText) mReferenceActivity.findViewById(R.id.boxCode16);
		mCouponCode17 = (EditText) mReferenceActivity.findViewById(R.id.boxCode17);
		mCouponCode18 = (EditText) mReferenceActivity.findViewById(R.id.boxCode18);
		mCouponCode19 = (EditText) mReferenceActivity.findViewById(R.id.boxCode19);
		mCouponCode20 = (EditText) mReferenceActivity.findViewById(R.id.boxCode20);
		mCouponCode21 = (EditText) mReferenceActivity.findViewById(R.id.boxCode21);
		mCouponCode22= (EditText) mReferenceActivity.findViewById(R.id.boxCode22);
		mCouponCode23= (EditText) mReferenceActivity.findViewById(R.id.boxCode23);
		mCouponCode24= (EditText) mReferenceActivity.findViewById(R.id.boxCode24);
		mCouponCode25= (EditText) mReferenceActivity.findViewById(R.id.boxCode25);
		mCouponCode26= (EditText) mReferenceActivity.findViewById(R.id.boxCode26);
		mCouponCode27= (EditText) mReferenceActivity.findViewById(R.id.boxCode27);
		mCouponCode28= (EditText) mReferenceActivity.findViewById(R.id.boxCode28);
		mCouponCode29= (EditText) mReferenceActivity.findViewById(R.id.boxCode29);
		mCouponCode30= (EditText) mReferenceActivity.findViewById(R.id.boxCode30);
		
		
		
		// The send button is looked up here, like the reset and scan buttons.
		mSendDataBtn = (Button) mReferenceActivity.findViewById(R.id.sendBoxBtn);
		mResetBtn = (Button) mReferenceActivity.findViewById(R.id.boxResetBtn);
		mScanBtn=(Button)mReferenceActivity.findViewById(R.id.scanBtn);
		
		 // rowN is paired with field mCouponCodeN by the chain below, by onActivityResult and by
		 // manageUI.
		 row1= (LinearLayout) mReferenceActivity.findViewById(R.id.row1);
	     row2=(LinearLayout) mReferenceActivity.findViewById(R.id.row2);
		 row3= (LinearLayout) mReferenceActivity.findViewById(R.id.row3);
		 row4= (LinearLayout) mReferenceActivity.findViewById(R.id.row4);
		 row5= (LinearLayout) mReferenceActivity.findViewById(R.id.row5);
		 row6= (LinearLayout) mReferenceActivity.findViewById(R.id.row6);
		 row7= (LinearLayout) mReferenceActivity.findViewById(R.id.row7);
		 row8= (LinearLayout) mReferenceActivity.findViewById(R.id.row8);
		 row9= (LinearLayout) mReferenceActivity.findViewById(R.id.row9);
		 row10= (LinearLayout) mReferenceActivity.findViewById(R.id.row10);
		 row11= (LinearLayout) mReferenceActivity.findViewById(R.id.row11);
		 row12= (LinearLayout) mReferenceActivity.findViewById(R.id.row12);
		 row13= (LinearLayout) mReferenceActivity.findViewById(R.id.row13);
		 row14= (LinearLayout) mReferenceActivity.findViewById(R.id.row14);
		 row15= (LinearLayout) mReferenceActivity.findViewById(R.id.row15);
		 row16= (LinearLayout) mReferenceActivity.findViewById(R.id.row16);
		 row17= (LinearLayout) mReferenceActivity.findViewById(R.id.row17);
		 row18= (LinearLayout) mReferenceActivity.findViewById(R.id.row18);
		 row19= (LinearLayout) mReferenceActivity.findViewById(R.id.row19);
		 row20= (LinearLayout) mReferenceActivity.findViewById(R.id.row20);
		 row21= (LinearLayout) mReferenceActivity.findViewById(R.id.row21);
		 row22= (LinearLayout) mReferenceActivity.findViewById(R.id.row22);
		 row23= (LinearLayout) mReferenceActivity.findViewById(R.id.row23);
		 row24= (LinearLayout) mReferenceActivity.findViewById(R.id.row24);
		 row25= (LinearLayout) mReferenceActivity.findViewById(R.id.row25);
		 row26= (LinearLayout) mReferenceActivity.findViewById(R.id.row26);
		 row27= (LinearLayout) mReferenceActivity.findViewById(R.id.row27);
		 row28= (LinearLayout) mReferenceActivity.findViewById(R.id.row28);
		 row29= (LinearLayout) mReferenceActivity.findViewById(R.id.row29);
		 row30= (LinearLayout) mReferenceActivity.findViewById(R.id.row30);
		
		 
				
		// Because this is an else-if chain, at most one slot is read: the one for the first
		// visible row in order 1 to 30. Example: if rows 1 and 2 are both visible, only index 0 is
		// filled from field 1, and field 2 is not read.
		if (row1.getVisibility()==View.VISIBLE)
		{
			// Stores the trimmed field text, so the duplicate check in validateBoxCode compares
			// against what the field shows, without surrounding spaces.
			mCouponIdArray[0] =  mCouponCode1.getText().toString().trim();
    	}
		else if(row2.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[1] =  mCouponCode2.getText().toString().trim();
    	}
		else if(row3.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[2] =  mCouponCode3.getText().toString().trim();
    	}
		else if(row4.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[3] =  mCouponCode4.getText().toString().trim();
    	}
		else if(row5.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[4] =  mCouponCode5.getText().toString().trim();
    	}
		else if(row6.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[5] =  mCouponCode6.getText().toString().trim();
    	}
		else if(row7.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[6] =  mCouponCode7.getText().toString().trim();
    	}
		
		else if(row8.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[7] =  mCouponCode8.getText().toString().trim();
    	}
		else if(row9.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[8] =  mCouponCode9.getText().toString().trim();
    	}
		else if(row10.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[9] =  mCouponCode10.getText().toString().trim();
    	}
		else if(row11.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[10] =  mCouponCode11.getText().toString().trim();
    	}
		else if(row12.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[11] =  mCouponCode12.getText().toString().trim();
    	}
		else if(row13.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[12] =  mCouponCode13.getText().toString().trim();
    	}
		else if(row14.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[13] =  mCouponCode14.getText().toString().trim();
    	}
		else if(row15.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[14] =  mCouponCode15.getText().toString().trim();
    	}
		else if(row16.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[15] =  mCouponCode16.getText().toString().trim();
    	}
		else if(row17.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[16] =  mCouponCode17.getText().toString().trim();
    	}
		else if(row18.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[17] =  mCouponCode18.getText().toString().trim();
    	}
		else if(row19.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[18] =  mCouponCode19.getText().toString().trim();
    	}
		else if(row20.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[19] =  mCouponCode20.getText().toString().trim();
    	}
		else if(row21.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[20] =  mCouponCode21.getText().toString().trim();
    	}
		else if(row22.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[21] =  mCouponCode22.getText().toString().trim();
    	}
		else if(row23.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[22] =  mCouponCode23.getText().toString().trim();
    	}
		else if(row24.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[23] =  mCouponCode24.getText().toString().trim();
    	}
		else if(row25.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[24] =  mCouponCode25.getText().toString().trim();
    	}
		else if(row26.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[25] =  mCouponCode26.getText().toString().trim();
    	}
		else if(row27.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[26] =  mCouponCode27.getText().toString().trim();
    	}
		else if(row28.getVisibility()==View.VISIBLE)
		{mCouponIdArray[27] =  mCouponCode28.getText().toString().trim();
    	}
		else if(row29.getVisibility()==View.VISIBLE)
		{
			mCouponIdArray[28] =  mCouponCode29.getText().toString().trim();
    	}
		else if(row30.getVisibility()==View.VISIBLE)
		{
			// If no row is visible, the array is left exactly as it was.
			mCouponIdArray[29] =  mCouponCode30.getText().toString().trim();
    	}

	}

	/**
	 * 
	 * add listener on Button
	 */
	public void addListenerOnButton() {

		// Reset runs only when at least one field has text; otherwise a toast is shown and nothing
		// changes.
		mResetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// equalsIgnoreCase against "" is true only for a zero-length string, so a field
				// holding just spaces counts as filled. The && chain stops at the first filled
				// field.
				if ((mCouponCode1.getText().toString().equalsIgnoreCase("")) && 
						(mCouponCode2.getText().toString().equalsIgnoreCase("")) && 
						(mCouponCode3.getText().toString().equalsIgnoreCase("")) &&   
						(mCouponCode4.getText().toString().equalsIgnoreCase("")) &&  
						(mCouponCode5.getText().toString().equalsIgnoreCase("")) &&  
						(mCouponCode6.getText().toString().equalsIgnoreCase("")) &&  
						(mCouponCode7.getText().toString().equalsIgnoreCase("")) &&  
						(mCouponCode8.getText().toString().equalsIgnoreCase("")) &&  
						(mCouponCode9.getText().toString().equalsIgnoreCase(""))   && 
						(mCouponCode10.getText().toString().equalsIgnoreCase(""))  && 
						(mCouponCode11.getText().toString().equalsIgnoreCase(""))  && 
						(mCouponCode12.getText().toString().equalsIgnoreCase(""))  && 
						(mCouponCode13.getText().toString().equalsIgnoreCase(""))  && 
						(mCouponCode14.getText().toString().equalsIgnoreCase(""))  && 
						(mCouponCode15.getText().toString().equalsIgnoreCase(""))  && 
						(mCouponCode16.getText().toString().equalsIgnoreCase(""))  && 
						(mCouponCode17.getText().toString().equalsIgnoreCase(""))  && 
						(mCouponCode18.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode19.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode20.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode21.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode22.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode23.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode24.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode25.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode26.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode27.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode28.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode29.getText().toString().equalsIgnoreCase(""))  &&
						(mCouponCode30.getText().toString().equalsIgnoreCase(""))
						){
					Toast.makeText(getContext(), "No Coupan ID to reset", Toast.LENGTH_SHORT).show();
				} else {
					// Clears fields, rows, the array and scanCounter in one step; see resetUI.
					resetUI();
				}
			}
		});

		// The scan button starts the scanner for slot scanCounter; each accepted result then moves
		// scanCounter on by one.
		mScanBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// 31 means all thirty slots have been filled since the last reset. Example: after
				// 30 accepted scans scanCounter is 31, so this branch runs and no scanner is
				// launched.
				if(scanCounter>30)
				{
					Toast.makeText(getContext(), "You are exceeding the scan limits. Only 30 coupons scanning is allowed at a time.", Toast.LENGTH_SHORT).show();
				}else{
				
				// Each case from 1 to 30 passes the current scanCounter as the request code, so
				// onActivityResult learns from that code which slot the result belongs to.
				switch (scanCounter) {
				case 1:
					scanQRCode(scanCounter);
				break;
					
				case 2:
					scanQRCode(scanCounter);
					break;
					
				case 3:
					scanQRCode(scanCounter);
					break;
				
					
				case 4:
					scanQRCode(scanCounter);
					break;
					
				
				case 5:
					scanQRCode(scanCounter);
					break;
					
				
				case 6:
					scanQRCode(scanCounter);
					break;
					
				
				case 7:
					scanQRCode(scanCounter);
					break;
					
				
				case 8:
					scanQRCode(scanCounter);
					break;
					
				
				case 9:
					scanQRCode(scanCounter);
					break;
					
				
				case 10:
					scanQRCode(scanCounter);
					break;
					
				
				case 11:
					scanQRCode(scanCounter);
					break;
					
				
				case 12:
					scanQRCode(scanCounter);
					break;
					
				
				case 13:
					scanQRCode(scanCounter);
					break;
					
				
				case 14:
					scanQRCode(scanCounter);
					break;
					
				
				case 15:
					scanQRCode(scanCounter);
					break;
					
				
				case 16:
					scanQRCode(scanCounter);
					break;
					
				
				case 17:
					scanQRCode(scanCounter);
					break;
					
				
				case 18:
					scanQRCode(scanCounter);
					break;
					
				
				case 19:
					scanQRCode(scanCounter);
					break;
					
				
				case 20:
					scanQRCode(scanCounter);
					break;
					
				
				case 21:
					scanQRCode(scanCounter);
					break;
					
				
				case 22:
					scanQRCode(scanCounter);
					break;
					
				
				case 23:
					scanQRCode(scanCounter);
					break;
					
				
				case 24:
					scanQRCode(scanCounter);
					break;
					
				
				case 25:
					scanQRCode(scanCounter);
					break;
					
				
				case 26:
					scanQRCode(scanCounter);
					break;
					
				
				case 27:
					scanQRCode(scanCounter);
					break;
					
				
				case 28:
					scanQRCode(scanCounter);
					break;
					
				
				case 29:
					scanQRCode(scanCounter);
					break;
					
				
				case 30:
					scanQRCode(scanCounter);
					break;

				// Only values below 1 could reach here, and scanCounter is only ever set to 1 or
				// incremented.
				default:
					break;
				}
			}
			}
		});

	}

	/**
	 * check if any data (box codes) has been scanned till now
	 * @return
	 */
	private boolean checkValidation() {
		// Reports true if any of the thirty slots holds a non-empty code; it reads the array, not
		// the text fields.
		boolean success = false;
		for (int i = 0; i < 30; i++) {
			// Slots are null until first written and "" after resetUI, so both count as empty
			// here.
			if (mCouponIdArray[i] != null && !mCouponIdArray[i].equalsIgnoreCase("")) {
				success = true;
			}
		}
		// The loop does not stop at the first match, but the result is the same: true as soon as
		// one slot qualifies.
		return success;
	}

    /**
     * reset the display and clear the data
     */
	public void resetUI() {
		// Public, but it touches every view field, so it relies on initUI having bound them.
		Log.d(TAG, "inside the resetUI()");
		// Clearing the text also makes the reset button's all-empty check pass until something is
		// scanned again.
		mCouponCode1.setText("");
		mCouponCode2.setText("");
		mCouponCode3.setText("");
		mCouponCode4.setText("");
		mCouponCode5.setText("");
		
		mCouponCode6.setText("");
		mCouponCode7.setText("");
		mCouponCode8.setText("");
		mCouponCode9.setText("");
		mCouponCode10.setText("");
		
		mCouponCode11.setText("");
		mCouponCode12.setText("");
		mCouponCode13.setText("");
		mCouponCode14.setText("");
		mCouponCode15.setText("");
		
		mCouponCode16.setText("");
		mCouponCode17.setText("");
		mCouponCode18.setText("");
		mCouponCode19.setText("");
		mCouponCode20.setText("");
		
		mCouponCode21.setText("");
		mCouponCode22.setText("");
		mCouponCode23.setText("");
		mCouponCode24.setText("");
		mCouponCode25.setText("");
		mCouponCode26.setText("");
		mCouponCode27.setText("");
		mCouponCode28.setText("");
		mCouponCode29.setText("");
		mCouponCode30.setText("");
		// Hides all thirty rows and puts the scan button label back to Scan.
		manageUI(0);
        // Returns to slot 1, so the next Scan press fills row 1 and field 1 again.
        scanCounter = 1;
		mScanBtn.setEnabled(true);
		mScanBtn.setText("Scan");
		// After a reset, every slot holds "" rather than null. Nothing from before the reset
		// counts as a duplicate any longer, and checkValidation reports false.
		for (int i = 0; i < 30; i++) {
			mCouponIdArray[i] = "";
		}
        Log.d(TAG, "Exitting the resetUI()");
	}

	/**
	 * Pop up dialog box with message
	 * @param context
	 * @param message
	 */
	public static void showMessageDialog(Context context, String message) {
		// Pressing OK finishes mReferenceActivity, if still set, not the activity behind context. The two are
		// the same only when context is the activity this fragment last attached to.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		// The title and message are shown with a single OK button; no cancel button is added.
		alert.setTitle("RPTReaderPioneer");
		alert.setMessage(message);
		// Only this button finishes an activity. Dismissing the dialog another way, such as with
		// back, leaves it running, because the builder keeps its default cancelable setting.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Log.d(TAG, "Message Dialog");
				// The static field is read when OK is pressed, not when the dialog was built, so
				// if the fragment detached in between, it is null and nothing is finished.
				if (mReferenceActivity != null) {
					mReferenceActivity.finish();
				}
			}
		});
		alert.show();
	}
	
	//coupan scan
	
	//Starting barcode scanner activity, using the scan slot as request code
	private void scanQRCode(int requestCode) {
		Log.d(TAG, "inside scanQRCode()");
		// Implicit intent for the SCAN action of the ZXing barcode scanner. An app handling this
		// action must be installed; otherwise a toast is shown and no scan starts.
		mIntent = new Intent(
				"com.google.zxing.client.android.SCAN");
		try {
			// A fragment's startActivityForResult delivers the result to this fragment's own
			// onActivityResult with the same requestCode, which is the slot number 1 to 30 here.
			startActivityForResult(mIntent, requestCode);
		} catch (ActivityNotFoundException e) {
			// scanCounter is untouched, so after installing a scanner, the same slot is requested
			// again.
			Toast.makeText(getContext(), "No scanner app found", Toast.LENGTH_SHORT).show();
		}
		Log.d(TAG, "Exitting scanQRcode()");
	}


	/**
	 * getBoxCodeString() Get all the coupon codes which have been scanned till now
	 * @return formatted string of boxid codes
	 */
	private String getBoxCodeString() {
		Log.d(TAG, "inside getBoxCodeString()");
		// The result is built up in the mCouponCode field and left there after returning, as well
		// as being returned.
		mCouponCode = "";
		// Reads the text fields, not mCouponIdArray, so text edited by hand in a field is
		// included. Each filled field is trimmed and followed by a comma.
		if (!mCouponCode1.getText().toString().equalsIgnoreCase("")) {
			// Fields are taken in order 1 to 30, and empty ones are skipped. Example: fields 1 =
			// "A1 ", 2 = "", 3 = "B2" give "A1,B2," at this point.
			mCouponCode += mCouponCode1.getText().toString().trim() + ",";
		}
		if (!mCouponCode2.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode2.getText().toString().trim() + ",";
		}
		if (!mCouponCode3.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode3.getText().toString().trim() + ",";
		}
		if (!mCouponCode4.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode4.getText().toString().trim() + ",";
		}
		if (!mCouponCode5.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode5.getText().toString().trim() + ",";
		}
		if (!mCouponCode6.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode6.getText().toString().trim() + ",";
		}
		if (!mCouponCode7.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode7.getText().toString().trim() + ",";
		}
		if (!mCouponCode8.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode8.getText().toString().trim() + ",";
		}
		if (!mCouponCode9.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode9.getText().toString().trim() + ",";
		}
		if (!mCouponCode10.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode10.getText().toString().trim() + ",";
		}
		if (!mCouponCode11.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode11.getText().toString().trim() + ",";
		}
		if (!mCouponCode12.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode12.getText().toString().trim() + ",";
		}
		if (!mCouponCode13.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode13.getText().toString().trim() + ",";
		}
		if (!mCouponCode14.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode14.getText().toString().trim() + ",";
		}
		if (!mCouponCode15.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode15.getText().toString().trim() + ",";
		}
		if (!mCouponCode16.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode16.getText().toString().trim() + ",";
		}
		if (!mCouponCode17.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode17.getText().toString().trim() + ",";
		}
		if (!mCouponCode18.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode18.getText().toString().trim() + ",";
		}
		if (!mCouponCode19.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode19.getText().toString().trim() + ",";
		}
		if (!mCouponCode20.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode20.getText().toString().trim() + ",";
		}
		if (!mCouponCode21.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode21.getText().toString().trim() + ",";
		}
		if (!mCouponCode22.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode22.getText().toString().trim() + ",";
		}
		if (!mCouponCode23.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode23.getText().toString().trim() + ",";
		}
		if (!mCouponCode24.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode24.getText().toString().trim() + ",";
		}
		if (!mCouponCode25.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode25.getText().toString().trim() + ",";
		}
		if (!mCouponCode26.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode26.getText().toString().trim() + ",";
		}
		if (!mCouponCode27.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode27.getText().toString().trim() + ",";
		}
		if (!mCouponCode28.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode28.getText().toString().trim() + ",";
		}
		if (!mCouponCode29.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode29.getText().toString().trim() + ",";
		}
		if (!mCouponCode30.getText().toString().equalsIgnoreCase("")) {
			mCouponCode += mCouponCode30.getText().toString().trim() + ",";
		}
		
		
		// Cuts off the trailing comma, so "A1,B2," becomes "A1,B2". At least one field must have
		// text: with all fields empty, lastIndexOf returns -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		mCouponCode = mCouponCode.substring(0,
				mCouponCode.lastIndexOf(","));
		Log.d(TAG, "value of the boxcode : "+ mCouponCode);
		Log.d(TAG, "Exitting getBoxCodeString()");
		return mCouponCode;
	}

	/**
	 * keep only the part after the last comma of the scanned code
	 * and check that it has not been scanned before
	 */
	private boolean validateBoxCode(String BoxCode) {
		Log.d(TAG, "Inside validateBoxCode()");
		Log.d(TAG, "boxCode :: " + BoxCode);
		// Starts as not-a-duplicate; it becomes false only on an exact match found below.
		boolean result = true;
		// The index is taken from BoxCode but also applied to currentScannedCouponCode below. The
		// two agree only because the caller passes currentScannedCouponCode itself.
		int comaIndex = BoxCode.lastIndexOf(",");
		
		// Without a comma, neither string is trimmed, so such a code is compared and stored
		// exactly as scanned, including any surrounding spaces.
		if (BoxCode.contains(",")) {
			// Keeps the text after the last comma. Example: "LOT7, AB12 " has its last comma at
			// index 4, so substring(5) is " AB12 " and trim gives "AB12".
			BoxCode = BoxCode
					.substring(comaIndex + 1).trim();
			// A side effect on shared state: onActivityResult stores this shortened value, not the
			// raw scan.
			currentScannedCouponCode = currentScannedCouponCode.substring(comaIndex + 1);
			currentScannedCouponCode = currentScannedCouponCode.trim();
		}
		// Checks all thirty slots, including the one about to be written. null slots are skipped,
		// and the loop stops at the first equal one.
		for (int i = 0; i < 30; i++) {
			if (mCouponIdArray[i] != null) {
				// equals is case-sensitive, so "ab12" and "AB12" count as different coupons.
				if (mCouponIdArray[i].equals(BoxCode)) {
					result = false;
					break;
				}
			}
		}
		Log.d(TAG, "Exitting validateBoxCode()");
		// true means the code is new and may be stored; false makes the caller show the duplicate
		// toast.
		return result;
	}


	private void manageUI(int count) {
        // count 1 to 30 reveals just that one row, count 0 hides every row, and any other value
        // changes nothing. Rows that are revealed stay visible until a call with 0.
        if(count==1)
        {
        	 row1.setVisibility(View.VISIBLE);
        	 // Only the first slot changes the label, since scanning always starts at slot 1 after
        	 // a reset.
        	 mScanBtn.setText("Scan More");
        }
		// The checks are separate ifs, not else-ifs; at most one matches, because count has a
		// single value.
		if(count==2)
		{
			 row2.setVisibility(View.VISIBLE);
		}
		
		if(count==3)
		{
			 row3.setVisibility(View.VISIBLE);
		}
       
		if(count==4)
		{
			 row4.setVisibility(View.VISIBLE);
		}
		if(count==5)
		{
			 row5.setVisibility(View.VISIBLE);
		}
		if(count==6)
		{
			 row6.setVisibility(View.VISIBLE);
		}
		if(count==7)
		{
			 row7.setVisibility(View.VISIBLE);
		}
		
		if(count==8)
		{
			 row8.setVisibility(View.VISIBLE);
		}
		if(count==9)
		{
			 row9.setVisibility(View.VISIBLE);
		}
		
		if(count==10)
		{
			 row10.setVisibility(View.VISIBLE);
		}
		
		if(count==11)
		{
			 row11.setVisibility(View.VISIBLE);
		}
		if(count==12)
		{
			 row12.setVisibility(View.VISIBLE);
		}
		if(count==13)
		{
			 row13.setVisibility(View.VISIBLE);
		}
		
		if (count==14)
		{
			row14.setVisibility(View.VISIBLE);
		}
		if(count==15)
		{
			 row15.setVisibility(View.VISIBLE);
		}
		if(count==16)
		{
			 row16.setVisibility(View.VISIBLE);
		}
		
		if(count==17)
		{
			 row17.setVisibility(View.VISIBLE);
		}
		if(count==18)
		{
			 row18.setVisibility(View.VISIBLE);
		}
		
		if(count==19)
	    {
			 row19.setVisibility(View.VISIBLE);
	    } 
		
		if(count==20)
	    {
			 row20.setVisibility(View.VISIBLE);
	    } 
		
		if(count==21)
	    {
			 row21.setVisibility(View.VISIBLE);
	    } 
		if(count==22)
	    {
			 row22.setVisibility(View.VISIBLE);
	    } 
		if(count==23)
	    {
			 row23.setVisibility(View.VISIBLE);
	    } 
		if(count==24)
	    {
			 row24.setVisibility(View.VISIBLE);
	    } 
		if(count==25)
	    {
			 row25.setVisibility(View.VISIBLE);
	    } 
		if(count==26)
	    {
			 row26.setVisibility(View.VISIBLE);
	    } 
		if(count==27)
	    {
			 row27.setVisibility(View.VISIBLE);
	    }
		if(count==28)
	    {
			 row28.setVisibility(View.VISIBLE);
	    } 
		if(count==29)
	    {
			 row29.setVisibility(View.VISIBLE);
	    } 
		if(count==30)
	    {
			 row30.setVisibility(View.VISIBLE);
	    } 
		
		
       // Used by resetUI to return the screen to its starting look with no rows shown.
       if(count==0)
       {
    	   row1.setVisibility(View.GONE);
			 row2.setVisibility(View.GONE);
			 row3.setVisibility(View.GONE);
			 row4.setVisibility(View.GONE);
			 row5.setVisibility(View.GONE);
			 row6.setVisibility(View.GONE);
			 row7.setVisibility(View.GONE);
			 row8.setVisibility(View.GONE);
			 row9.setVisibility(View.GONE);
			 row10.setVisibility(View.GONE);
			 row11.setVisibility(View.GONE);
			 row12.setVisibility(View.GONE);
			 row13.setVisibility(View.GONE);
			 row14.setVisibility(View.GONE);
			 row15.setVisibility(View.GONE);
			 row16.setVisibility(View.GONE);
			 row17.setVisibility(View.GONE);
			 row18.setVisibility(View.GONE);
			 row19.setVisibility(View.GONE);
			 row20.setVisibility(View.GONE);
			 row21.setVisibility(View.GONE);
			 row22.setVisibility(View.GONE);
			 row23.setVisibility(View.GONE);
			 row24.setVisibility(View.GONE);
			 row25.setVisibility(View.GONE);
			 row26.setVisibility(View.GONE);
			 row27.setVisibility(View.GONE);
			 row28.setVisibility(View.GONE);
			 row29.setVisibility(View.GONE);
			 row30.setVisibility(View.GONE);
			 // Puts back the label that manageUI(1) changed to Scan More.
			 mScanBtn.setText("Scan");
       }
		
		
	}

	/** scan boxid history */
	private String[] mCouponIdArray=new String[30];
	/** Variable to check which scanButton is pressed, and to save barcode data to correct respective views */
	private int scanCounter = 1;
	

	/** application context */
	private Context mContext;
	
	/**
	 * Holds the raw text of the latest scan until validateBoxCode shortens it; onActivityResult
	 * then copies it into the slot.
	 */
	String currentScannedCouponCode = "";

	/**
	 * Thirty rows, one per slot. rowN becomes visible once slot N is accepted, and all of them are
	 * hidden again on reset.
	 */
	private LinearLayout row1;
	private LinearLayout row2;
	private LinearLayout row3;
	private LinearLayout row4;
	private LinearLayout row5;
	private LinearLayout row6;
	private LinearLayout row7;
	private LinearLayout row8;
	private LinearLayout row9;
	private LinearLayout row10;
	private LinearLayout row11;
	private LinearLayout row12;
	private LinearLayout row13;
	private LinearLayout row14;
	private LinearLayout row15;
	private LinearLayout row16;
	private LinearLayout row17;
	private LinearLayout row18;
	private LinearLayout row19;
	private LinearLayout row20;
	private LinearLayout row21;
	private LinearLayout row22;
	private LinearLayout row23;
	private LinearLayout row24;
	private LinearLayout row25;
	private LinearLayout row26;
	private LinearLayout row27;
	private LinearLayout row28;
	private LinearLayout row29;
	private LinearLayout row30;

	boolean validboxid=false;
	
	private SharedPreferences mAuthPref = null;

}
