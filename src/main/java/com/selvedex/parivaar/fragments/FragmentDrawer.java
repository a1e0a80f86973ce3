/*
 * Builds the navigation drawer: a RecyclerView of entries made from two paired resource arrays, a
 * set of fixed text links, a header with the user's or retailer's name, and the app version. The
 * host must call setUp with its DrawerLayout and Toolbar, and must call setDrawerListener, before
 * the user taps anything. Every click path closes the drawer through mDrawerLayout and
 * containerView, and only setUp assigns those. A tap on a list entry is matched by title to a
 * number and sent to the drawer listener. A tap on a fixed link calls the activity's displayView
 * directly. Logout asks for confirmation first, then makes a network call whose result arrives in
 * onRequestSuccess.
 */
package com.selvedex.parivaar.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.LoginActivity;
import com.selvedex.parivaar.activities.MainActivity;
import com.selvedex.parivaar.adapter.NavDrawerAdapter;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.decorators.SimpleDividerItemDecoration;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.listeners.OnItemClickListener;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.NavDrawerItem;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.util.ArrayList;

public class FragmentDrawer extends BaseFragment implements View.OnClickListener,CommonInterface {

	private static String TAG = "FragmentDrawer";
	/**
	 * Filled in onCreate and read by the static getData. titles and itemTypes are paired by index,
	 * so itemTypes must be at least as long as titles.
	 */
	private static String[] titles = null;
	private static int[] itemTypes = null;

	private RecyclerView recyclerView;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private NavDrawerAdapter adapter;
	private View containerView;
	private FragmentDrawerListener drawerListener;

	private TextView txtCouponUpload, txtVolumePlanner ,txtCouponLog,txtPayback,txtNotificat,txtParamarsh,txtGenuinityCheck,
			txtLogout,txtPrivacyPolicy,txtRetailerName,txtExit,txtAppVersionName;
	private ImageView  imgEdtName;
	private LinearLayout llDrawerHeader;

	public FragmentDrawer() {

	}

	private int selectedPos = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both arrays are loaded here, before onCreateView calls getData, which reads them without
		// a null check.
		titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
		itemTypes = getActivity().getResources().getIntArray(R.array.nav_drawer_item_type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		initComponents(view);
		// The click callback compares the tapped title with string resources and forwards a fixed
		// code. For example, a title equal to itemYearComp sends 3. A title that matches no
		// resource sends nothing, but the drawer still closes. drawerListener must already be set,
		// because it is called without a null check.
		adapter = new NavDrawerAdapter(getActivity(), getData(), new OnItemClickListener() {
			@Override
			public void onItemClick(View view, NavDrawerItem item) {
				if (item.getTitle().equals(getString(R.string.itemCurrentYear ))) {
					drawerListener.onDrawerItemSelected(view, 1);
				} else if (item.getTitle().equals(getString(R.string.itemAllYear))) {
					drawerListener.onDrawerItemSelected(view, 2);
				} else if (item.getTitle().equals(getString(R.string.itemYearComp))) {
					drawerListener.onDrawerItemSelected(view, 3);
				}else if (item.getTitle().equals(getString(R.string.itemVolumeCont))) {
					drawerListener.onDrawerItemSelected(view, 4);
				}else if (item.getTitle().equals(getString(R.string.itemCoupuploa))) {
					drawerListener.onDrawerItemSelected(view, 5);
				}else if (item.getTitle().equals(getString(R.string.itemCoupLog))) {
					drawerListener.onDrawerItemSelected(view, 6);
				}else if (item.getTitle().equals(getString(R.string.itemPayback))) {
					drawerListener.onDrawerItemSelected(view, 7);
				}else if (item.getTitle().equals(getString(R.string.itemNotifications))) {
					drawerListener.onDrawerItemSelected(view, 8);
				}else if (item.getTitle().equals(getString(R.string.itemEditName))) {
					drawerListener.onDrawerItemSelected(view, 9);
				}else if (item.getTitle().equals(getString(R.string.paramarsh))) {
					drawerListener.onDrawerItemSelected(view, 10);
				}else if (item.getTitle().equals(getString(R.string.genuinityCheck))) {
					drawerListener.onDrawerItemSelected(view, 11);
				}
				// containerView comes from setUp, so the list must not be tapped before the host
				// has called setUp.
				mDrawerLayout.closeDrawer(containerView);
			}

			@Override
			public void onItemLongClick(View view, NavDrawerItem item) {

			}
		});
		recyclerView.setAdapter(adapter);

		return view;
	}

	private void initComponents(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.drawerList);

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setAutoMeasureEnabled(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
		recyclerView.setFocusable(false);


		txtVolumePlanner = (TextView)view.findViewById(R.id.txt_volume_planner);
		txtVolumePlanner.setOnClickListener(this);

		txtCouponUpload =(TextView)view.findViewById(R.id.txt_coupon_upload);
		txtCouponUpload.setOnClickListener(this);

		txtCouponLog=(TextView)view.findViewById(R.id.txt_coupon_log);
		txtCouponLog.setOnClickListener(this);

		txtPayback=(TextView)view.findViewById(R.id.txt_payback);
		txtPayback.setOnClickListener(this);

		txtNotificat=(TextView)view.findViewById(R.id.txt_notifications);
		txtNotificat.setOnClickListener(this);

		imgEdtName=(ImageView)view.findViewById(R.id.nav_edit_name);
		imgEdtName.setOnClickListener(this);

		txtParamarsh=(TextView)view.findViewById(R.id.txt_parmarsh);
		txtParamarsh.setOnClickListener(this);

		txtGenuinityCheck=(TextView)view.findViewById(R.id.txt_genuinityCheck);
		txtGenuinityCheck.setOnClickListener(this);

		txtPrivacyPolicy=(TextView)view.findViewById(R.id.txt_privacyPolicy);
		txtPrivacyPolicy.setOnClickListener(this);

		txtLogout=(TextView)view.findViewById(R.id.txt_logout);
		txtLogout.setOnClickListener(this);

		// The exit link is looked up for every user, but it only gets a listener and becomes
		// visible in the non-"RET" branch below.
		txtExit=(TextView)view.findViewById(R.id.exit);

		txtRetailerName=(TextView)view.findViewById(R.id.sm_retailerName);
		// For user type "RET", the header shows the stored user name and the logout link appears.
		// For any other type, it shows the owner name from the shared MainActivity.retailerInfo,
		// when that is present and valid, and the exit link appears instead.
		if("RET".equals(Utils.getUserType(mActivity))){
			if(Utils.isValidStr(Utils.getUserName(mActivity)))
				txtRetailerName.setText(Utils.getUserName(mActivity));

			txtLogout.setVisibility(View.VISIBLE);
		}else {
			if (MainActivity.retailerInfo != null &&
				Utils.isValidStr(MainActivity.retailerInfo.getOwnerName()))
				txtRetailerName.setText(MainActivity.retailerInfo.getOwnerName());
			txtExit.setVisibility(View.VISIBLE);
			txtExit.setClickable(true);
			txtExit.setOnClickListener(this);

			}

		llDrawerHeader=(LinearLayout)view.findViewById(R.id.drawer_header);
		llDrawerHeader.setOnClickListener(this);

		txtAppVersionName=(TextView)view.findViewById(R.id.sm_appVersionName);
		String appVersionName=Utils.getAppVersionName(getActivity());
		// Without a valid version name, the label keeps whatever text the layout gives it.
		if(Utils.isValidStr(appVersionName))
			txtAppVersionName.setText("Version : "+appVersionName);

	}

	/**
	 * fragmentId must be the id of this fragment's container in the activity, because
	 * closeDrawer(containerView) uses that view to pick which drawer to close. The toggle links
	 * the toolbar's navigation button to drawerLayout.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
		containerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
													R.string.drawer_open,
													R.string.drawer_close) {

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Each time the drawer opens, the list scrolls back to the top and the header name
				// is refreshed by the same rule as initComponents. A name changed elsewhere
				// therefore shows the next time the drawer opens.
				recyclerView.scrollToPosition(0);
				if("RET".equals(Utils.getUserType(mActivity))){
					if(Utils.isValidStr(Utils.getUserName(mActivity)))
						txtRetailerName.setText(Utils.getUserName(mActivity));
				}else if(MainActivity.retailerInfo!=null && Utils.isValidStr(MainActivity.retailerInfo.getOwnerName())){
					txtRetailerName.setText(MainActivity.retailerInfo.getOwnerName());
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// Dims the toolbar as the drawer slides. slideOffset runs from 0 (closed) to 1
				// (open), so alpha goes from 1 down to 0.5. At offset 0.4 it is 1 - 0.2 = 0.8.
				toolbar.setAlpha(1 - slideOffset / 2);
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// syncState is posted to the layout's message queue rather than called at once. It then
		// runs after the current pass, when the DrawerLayout's open or closed state is settled, so
		// the toggle icon matches it.
		mDrawerLayout.post(() -> mDrawerToggle.syncState());

	}

	public boolean isDrawerOpen(int gravity) {
		return mDrawerLayout.isDrawerOpen(gravity);
	}

	public void closeDrawer(int gravity){
		mDrawerLayout.closeDrawer(gravity);
	}

	/**
	 * Receives list selections as the codes 1 to 11 from onCreateView's title matching.
	 */
	public static interface FragmentDrawerListener {
		public void onDrawerItemSelected(View view, int position);
	}

	public void setDrawerListener(FragmentDrawerListener listener) {
		this.drawerListener = listener;
	}

	/**
	 * Builds one NavDrawerItem per title, taking the item type at the same index. It depends on
	 * onCreate having filled both static arrays.
	 */
	public static ArrayList<NavDrawerItem> getData() {
		ArrayList<NavDrawerItem> data = new ArrayList<>();
		for (int i = 0; i < titles.length; i++) {
			data.add(new NavDrawerItem(titles[i], itemTypes[i]));
		}

		return data;
	}

	/**
	 * Turns raw touches into ClickListener calls. Because onSingleTapUp returns true, the detector
	 * reports a completed tap, and onInterceptTouchEvent then reports the child under the touch
	 * and its adapter position. Long presses are reported from the detector's own callback.
	 * onInterceptTouchEvent always returns false, so the touch still reaches the child views.
	 */
	static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

		private GestureDetector gestureDetector;
		private ClickListener clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
			this.clickListener = clickListener;

			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clickListener != null) {
						clickListener.onLongClick(child, recyclerView.getChildPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(child, rv.getChildPosition(child));
			}
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}
	}

	public static interface ClickListener {
		public void onClick(View view, int position);

		public void onLongClick(View view, int position);
	}

	@Override
	public void onClick(View view) {
		mDrawerLayout.closeDrawer(containerView);
		switch (view.getId()) {

			case R.id.drawer_header:
				((MainActivity)getActivity()).displayView(9);
				break;
			case R.id.nav_edit_name:
				mActivity.displayView(9);
				break;

			case R.id.txt_coupon_upload:
			mActivity.displayView(5);
			break;

			case R.id.txt_volume_planner:
			mActivity.displayView(4);
			break;

			case R.id.txt_coupon_log:
			mActivity.displayView(6);
			break;

			case R.id.txt_payback:
			mActivity.displayView(7);
			break;

			case R.id.txt_notifications:
			mActivity.displayView(8);
			break;

			case R.id.txt_parmarsh:
				((MainActivity)getActivity()).displayView(10);
			break;

			case R.id.txt_genuinityCheck:
			mActivity.displayView(11);
			break;

		case R.id.txt_privacyPolicy:

			// The privacy policy link passes 1111 to displayView unchanged.
			mActivity.displayView(1111);

			break;

			case R.id.txt_logout:
				// Only the OK button logs the analytics event and starts the logout request.
				// Because this fragment is passed as the callback, the reply comes back to
				// onRequestSuccess. Cancel does nothing.
				DialogManager.showConformPopup(getContext(), new DialogMangerCallback() {
					@Override
					public void onOkClick() {

						Bundle params = new Bundle();
						params.putString("User_Id",  Utils.getUserId(mActivity) );
						params.putString("Mobile_Number",  Utils.getUserMobile(mActivity)  );
						params.putString("screen_name", "Logout");
						mFirebaseAnalytics.setCurrentScreen(mActivity, "Logout", "Logout.class"  );
						mFirebaseAnalytics.logEvent("Logout_Yes", params);


						APIRequestHandler.getInstance().getLogout(mActivity, FragmentDrawer.this);
					}

					@Override
					public void onCancelClick(View view) {

					}
				}, getString(R.string.logoutAlert),getString(R.string.logoutMsg ),getString(R.string.yes),getString(R.string.no));
				break;

			case R.id.exit:
				// Exit is reachable only for non-"RET" users. It clears the stored current-year
				// table and finishes the activity without calling the logout API.
				CurrentYearDAO.getInstance().deleteTableData(DBHandler.getReadableDb(mActivity));
				mActivity.finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onRequestSuccess(Object o) {
		// The isAdded check keeps a reply that arrives after the fragment is detached from calling
		// getString or starting an activity.
		if(o!=null && isAdded() && o instanceof CommonResponse){
			CommonResponse response=(CommonResponse)o;
			// A code of 100, or either the invalid-user or the inactive-user constant, ends the
			// session locally. User data is cleared and the login screen replaces this activity.
			// Any other code only shows the server message or a fallback text.
			if(100 == response.getRespCd() || response.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || response.getRespCd() == AppConstants.RESP_INACTIVE_USER){
				mActivity.claerAllUserData(mActivity);
				Intent i = new Intent(mActivity, LoginActivity.class);
				mActivity.finish();
				startActivity(i);
			}
			else {
				DialogManager.showToast(mActivity, Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.something_wrong));
			}
		}
	}

}
