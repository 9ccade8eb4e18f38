/*
 * Builds the app's screens on demand. createPage maps an integer page id to a layout resource,
 * inflates a new view for it, and wraps that view with a matching BasePage subclass in a
 * PageObject. Most cases first copy mMainActivity, the interface given at construction, back into
 * mActivityInterface, and that copy persists afterwards. As a result, an interface set through
 * setActivityInterfaceObj reaches only the pages built by non-resetting cases before the next
 * resetting case runs. The Bluetooth adapter and handler, and the MainActivity from the
 * three-argument constructor, reach only the pages that take them, and arrive as null if they were
 * never supplied.
 */
package com.telronia.android.control;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telronia.android.MainActivity;
import com.telronia.android.bluetooth.BleMessage;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.PageObject;
import com.telronia.android.view.ATestPage;
import com.telronia.android.view.ATestPage2;
import com.telronia.android.view.AboutUsPage;
import com.telronia.android.view.CollegePage;
import com.telronia.android.view.ContainerPage;
import com.telronia.android.view.DataReportPage;
import com.telronia.android.view.DynamicSugarBeginPage;
import com.telronia.android.view.DynamicSugarListPage;
import com.telronia.android.view.DynamicSugarPage;
import com.telronia.android.view.DynamicSugarViewPage;
import com.telronia.android.view.ExplanationPage;
import com.telronia.android.view.ForgetPwdPage;
import com.telronia.android.view.HealthAssessmentPage;
import com.telronia.android.view.HealthBoxPage;
import com.telronia.android.view.HealthSchoolDetailsPage;
import com.telronia.android.view.HealthSchoolPage;
import com.telronia.android.view.HealthSchoolSearchPage;
import com.telronia.android.view.HistoryPage;
import com.telronia.android.view.IDUserInfoPage;
import com.telronia.android.view.InfoDtailsPage;
import com.telronia.android.view.InfoMorePage;
import com.telronia.android.view.InfoSearchMorePage;
import com.telronia.android.view.InstructionsPage;
import com.telronia.android.view.InvitationPage;
import com.telronia.android.view.LoginPage;
import com.telronia.android.view.LoginZGPage;
import com.telronia.android.view.MainPageFrNew;
import com.telronia.android.view.MessagePage;
import com.telronia.android.view.MorePage;
import com.telronia.android.view.QuoteFourPage;
import com.telronia.android.view.QuoteOnePage;
import com.telronia.android.view.QuoteThreePage;
import com.telronia.android.view.QuoteTwoPage;
import com.telronia.android.view.RecordBloodFatPage;
import com.telronia.android.view.RecordBodyPage;
import com.telronia.android.view.RecordBpPage;
import com.telronia.android.view.RecordBuavaluePage;
import com.telronia.android.view.RecordEcgPage;
import com.telronia.android.view.RecordGluPage;
import com.telronia.android.view.RecordSpo2Page;
import com.telronia.android.view.RecordTempPage;
import com.telronia.android.view.RecordUmvaluePage;
import com.telronia.android.view.RecordUrinePage;
import com.telronia.android.view.RecordbBvaluePage;
import com.telronia.android.view.RegisterPage;
import com.telronia.android.view.ReleaseNotesPage;
import com.telronia.android.view.ReportPage;
import com.telronia.android.view.ReportPageNew;
import com.telronia.android.view.SafetyPage;
import com.telronia.android.view.SystemSettingsPage;
import com.telronia.android.view.TestUnscrambleMorePage;
import com.telronia.android.view.TestUnscrambleSearchPage;
import com.telronia.android.view.UserCenterPage;
import com.telronia.android.view.UserCenterPage2;
import com.telronia.android.view.UserInfoPage;
import com.telronia.android.view.UserPage;
import com.telronia.android.view.chart.ResetPasswordPage;
import com.telronia.android.view.linechart.ChestPage;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;

/**
 * Page factory that also receives the Bluetooth adapter and event handler through BleMessage, so
 * it can hand them to the page that needs them.
 */
public class PageManager implements BleMessage {

	/**
	 * The Activity passed as the context argument to every page constructor.
	 */
	private Activity mContext;
	
	/**
	 * Created once from the context and reused for every inflate call in createPage.
	 */
	private LayoutInflater mInflater;
	
	/**
	 * The interface handed to each new page. It can change in two ways: setActivityInterfaceObj
	 * replaces it, and most createPage cases overwrite it with mMainActivity.
	 */
	private ActivityInterface mActivityInterface;
	/**
	 * A fixed copy of the constructor's interface argument; no code here reassigns it. createPage
	 * uses it to restore mActivityInterface, and skips the restore only when it is null.
	 */
	private ActivityInterface mMainActivity;
	/**
	 * Both stay null until setBluetooth runs; only ContainerPage (id 2) receives them.
	 */
	private BluetoothIBridgeAdapter mAdapter = null;
	private BtEventHandler mBtEvent = null;

    /**
     * Stays null when the two-argument constructor is used, and is then passed as null to
     * MainPageFrNew, HistoryPage, HealthAssessmentPage and MessagePage.
     */
    private MainActivity mActivity = null;
	
	
	/**
	 * The screen metrics are copied from MainActivity's static fields when this object is
	 * constructed, so later changes to those fields are not seen here. They matter only to page id
	 * 4 and to the logging in createPage.
	 */
	private int width = MainActivity.mWidth;
	private int height = MainActivity.mHeight;
	private float density = MainActivity.mDensity;

	
	
	/**
	 * Leaves mActivity null. The same interface fills both the replaceable slot and the fixed
	 * restore slot.
	 */
	public PageManager(Activity context, ActivityInterface activityInterface) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mActivityInterface = activityInterface;
		mMainActivity = activityInterface;
	}

    /**
     * Same as the two-argument form, but also keeps the MainActivity that some pages need.
     */
    public PageManager(Activity context, ActivityInterface activityInterface, MainActivity activity){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mActivityInterface = activityInterface;
        mMainActivity = activityInterface;
        mActivity = activity;
    }
	
	/**
	 * Only stores the two references. Call it before createPage(2), or ContainerPage is built with
	 * nulls.
	 */
	@Override
	public void setBluetooth(BluetoothIBridgeAdapter adapter, BtEventHandler btEvent) {
		mAdapter = adapter;
		mBtEvent = btEvent;
	}
	
	/**
	 * 设置Activity接口实现
	 * @param activityInterface //Activity接口实现类对象
	 */
	public void setActivityInterfaceObj(ActivityInterface activityInterface) {
		// The replacement lasts only until the next createPage case that restores mMainActivity.
		// Until then it reaches only the non-resetting ids 1, 2, 3, 6, 22 to 25, 38 and 43.
		mActivityInterface = activityInterface;
	}
	
	/**
	 * 创建Page对象，PageObject。<br>
	 * 			
	 * @param pageId	//创建页面的类型id
	 * @return 包含页面id、视图和页面对象的PageObject
	 */
	public PageObject createPage(int pageId) {
		// Throws IllegalArgumentException for any id without a case. Callers get either a complete
		// PageObject or an exception, never null.
		BasePage basePage = null;
		View view = null;
		// A fresh MATCH_PARENT params object is made on each call, but only ids 1, 74, 62 and 63
		// apply it. Views inflated with a null root otherwise get no layout params from their XML
		// root, so their parent's defaults apply.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// Logs the stored width and height at error level on every call, whatever the page id.
		Log.e("tb", "w=="+width);
		Log.e("tb", "h=="+height);
		
		// The ids are not contiguous and their order here has no effect. Any id without a case
		// reaches default with both locals still null.
		switch (pageId) {
			// When mMainActivity is non-null, this and every later resetting case write it into
			// the field itself, not a local. The effect therefore carries over to later calls, and
			// undoes any earlier setActivityInterfaceObj.
			case 20:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				// Inflating with a null root returns the layout's own root view, unattached, so
				// each call gets a new view even when ids share a layout.
				view = mInflater.inflate(R.layout.layout_report, null);
				basePage = new ReportPage(mContext, view, mActivityInterface);
			break;
			case 19:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_explanation, null);
				basePage = new ExplanationPage(mContext, view, mActivityInterface);
			break;
			case 5:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_login, null);
				basePage = new LoginPage(mContext, view, mActivityInterface);
			break;
			case 6:
				// No reset here, so the register page receives whatever interface the field holds
				// at this point. That may be one set by setActivityInterfaceObj, or mMainActivity
				// left over from an earlier resetting case.
				view = mInflater.inflate(R.layout.layout_register, null);
				basePage = new RegisterPage(mContext, view, mActivityInterface);
			break;
			case 1:
	            view = mInflater.inflate(R.layout.layout_page_fr, null);
				view.setLayoutParams(layoutParams);
				// Unlike the other pages, this one also receives the manager itself and the
				// MainActivity (null under the two-argument constructor).
				basePage = new MainPageFrNew(mContext, view, mActivityInterface,this,mActivity);
			break;
			case 2:
				view = mInflater.inflate(R.layout.layout_container, null);
				// The only page given the Bluetooth adapter and handler. Both are passed as
				// stored, including null.
				basePage = new ContainerPage(mContext, view, mActivityInterface, mAdapter, mBtEvent);
			break;
			case 97:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_about_us, null);
				basePage = new AboutUsPage(mContext, view, mActivityInterface);
				break;
			case 96:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_release_notes, null);
				basePage = new ReleaseNotesPage(mContext, view, mActivityInterface);
				break;
			case 98:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_system_settings, null);
				basePage = new SystemSettingsPage(mContext, view, mActivityInterface);
				break;
			case 3:
				view = mInflater.inflate(R.layout.layout_more, null);
				basePage = new MorePage(mContext, view, mActivityInterface);
			break;
			case 21:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				// This layout differs from the act_edit_user_info layout that id 34 uses for
				// UserInfoPage.
				view = mInflater.inflate(R.layout.act_edit_userinfo, null);
				basePage = new UserCenterPage2(mContext, view, mActivityInterface);
				break;
			case 43:
				// The old IC-card user page (UserCenterPage): nothing registered it before.
				view = mInflater.inflate(R.layout.layout_user_center, null);
				basePage = new UserCenterPage(mContext, view, mActivityInterface);
				break;
			case 38:
				// The ID card read page (IDUserInfoPage): nothing registered it before.
				view = mInflater.inflate(R.layout.layout_id_user_info, null);
				basePage = new IDUserInfoPage(mContext, view, mActivityInterface);
				break;
			case 39:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_login_zg, null);
				basePage = new LoginZGPage(mContext, view, mActivityInterface);
				break;
			case 35:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_forget_pwd, null);
				basePage = new ForgetPwdPage(mContext, view, mActivityInterface);
				break;
			case 36:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.act_invitation, null);
				basePage = new InvitationPage(mContext, view, mActivityInterface);
				break;
			case 70:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.user_page, null);
				basePage = new UserPage(mContext, view, mActivityInterface);
				break;
			case 95:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_data_report, null);
				basePage = new DataReportPage(mContext, view, mActivityInterface);
				break;
			case 22:
				view = mInflater.inflate(R.layout.layout_quote_one, null);
				basePage = new QuoteOnePage(mContext, view, mActivityInterface);
			break;
			case 23:
				view = mInflater.inflate(R.layout.layout_quote_two, null);
				basePage = new QuoteTwoPage(mContext, view, mActivityInterface);
			break;
			case 24:
				view = mInflater.inflate(R.layout.layout_quote_three, null);
				basePage = new QuoteThreePage(mContext, view, mActivityInterface);
			break;
			case 25:
				view = mInflater.inflate(R.layout.layout_quote_four, null);
				basePage = new QuoteFourPage(mContext, view, mActivityInterface);
			break;
			case 71:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				// Ids 71 and 82 inflate the same layout, and 72, 73 and 81 share
				// layout_info_search. Each call still builds its own view tree.
				view = mInflater.inflate(R.layout.layout_info_more, null);
				basePage = new TestUnscrambleMorePage(mContext, view, mActivityInterface);
				break;
			case 81:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_info_search, null);
				basePage = new TestUnscrambleSearchPage(mContext, view, mActivityInterface);
				break;
			case 82:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_info_more, null);
				basePage = new InfoMorePage(mContext, view, mActivityInterface);
				break;
			case 72:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_info_search, null);
				basePage = new InfoSearchMorePage(mContext, view, mActivityInterface);
				break;
			case 74:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				// Ids 74 and 75 share this layout, but only 74 forces MATCH_PARENT on the inflated
				// root.
				view = mInflater.inflate(R.layout.layout_info_details, null);
				view.setLayoutParams(layoutParams);
				basePage = new InfoDtailsPage(mContext, view, mActivityInterface);
				break;
			case 75:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_info_details, null);
				basePage = new HealthSchoolDetailsPage(mContext, view, mActivityInterface);
				break;
			case 37:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_safety, null);
				basePage = new SafetyPage(mContext, view, mActivityInterface);
				break;
			case 91:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_blood, null);
				basePage = new RecordSpo2Page(mContext, view, mActivityInterface);
				break;
			case 92:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_ecg, null);
				basePage = new RecordEcgPage(mContext, view, mActivityInterface);
				break;
			case 93:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_bp, null);
				basePage = new RecordBpPage(mContext, view, mActivityInterface);
				break;
			case 94:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_glu, null);
				basePage = new RecordGluPage(mContext, view, mActivityInterface);
				break;
			case 90:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_body, null);
				basePage = new RecordBodyPage(mContext, view, mActivityInterface);
				break;
			case 89:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_temp, null);
				basePage = new RecordTempPage(mContext, view, mActivityInterface);
				break;
			case 88:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_urine, null);
				basePage = new RecordUrinePage(mContext, view, mActivityInterface);
				break;
			case 87:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				// Shares layout_report with id 20 but builds a different page class.
				view = mInflater.inflate(R.layout.layout_report, null);
				basePage = new ReportPageNew(mContext, view, mActivityInterface);
				break;
			// The branches below all build the same page and differ only in their ranges.
			// Because the conditions are joined with "or", the first branch takes any device where
			// a single measure falls in its range. Example: width 480 with height 2000 matches the
			// first branch on width. Width 1080, height 2340, density 3.0 fails the first two
			// branches and matches the third on width. Width 1440, height 3200, density 3.5
			// matches none of the ranges and takes the final branch, which builds the same page.
			case 4:
				// Screen sizes outside every range still get the same page
                    if ((width >= 240 && width <= 600) || (height >= 320 && height <= 1000) || (density > 1 && density < 2)) {
                        // Every branch, including the final one, resets the interface the same
                        // way.
                        if(mMainActivity!=null){
                            mActivityInterface = mMainActivity;
                        }
                        view = mInflater.inflate(R.layout.layout_multihistory, null);
                        // HistoryPage is the one page here that takes the MainActivity through
                        // this branch structure, so all four branches pass mActivity in the same
                        // way.
                        basePage = new HistoryPage(mContext, view, mActivityInterface,mActivity);
                    }else if((width > 600 && width <= 800) || (height > 1000 && height <= 1300)){
                        if(mMainActivity!=null){
                            mActivityInterface = mMainActivity;
                        }
                        view = mInflater.inflate(R.layout.layout_multihistory, null);
                        basePage = new HistoryPage(mContext, view, mActivityInterface,mActivity);
                    }else if((width > 800 && width <= 1200) || (height > 1300 && height <= 3000)){
                        if(mMainActivity!=null){
                            mActivityInterface = mMainActivity;
                        }
                        view = mInflater.inflate(R.layout.layout_multihistory, null);
                        basePage = new HistoryPage(mContext, view, mActivityInterface,mActivity);
                    }else{
                        if(mMainActivity!=null){
                            mActivityInterface = mMainActivity;
                        }
                        view = mInflater.inflate(R.layout.layout_multihistory, null);
                        basePage = new HistoryPage(mContext, view, mActivityInterface,mActivity);
                    }
				// Exactly one branch always runs, so id 4 never reaches the exception below for
				// lack of a page.
				break;
			case 86:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_blood_fat, null);
				basePage = new RecordBloodFatPage(mContext, view, mActivityInterface);
				break;
			case 83:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_buavalue, null);
				basePage = new RecordBuavaluePage(mContext, view, mActivityInterface);
				break;
			case 85:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_bkvalue, null);
				basePage = new RecordbBvaluePage(mContext, view, mActivityInterface);
				break;
			case 84:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_add_umvalue, null);
				basePage = new RecordUmvaluePage(mContext, view, mActivityInterface);
				break;
			case 62:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.activity_health_assessment, null);
				view.setLayoutParams(layoutParams);
				// Like MessagePage (id 63), this page gets full-size params and the MainActivity,
				// which is null under the two-argument constructor.
				basePage = new HealthAssessmentPage(mContext, view, mActivityInterface, mActivity);
				break;
			case 63:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.activity_message, null);
				view.setLayoutParams(layoutParams);
				basePage = new MessagePage(mContext, view, mActivityInterface, mActivity);
				break;
			case 11:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_college, null);
				basePage = new CollegePage(mContext, view, mActivityInterface);
				break;
			case 40:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				// Ids 40 and 41 inflate the same test layout into two separate page classes.
				view = mInflater.inflate(R.layout.act_test_layout, null);
				basePage = new ATestPage(mContext, view, mActivityInterface);
				break;
			case 41:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.act_test_layout, null);
				basePage = new ATestPage2(mContext, view, mActivityInterface);
				break;
			case 61:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.activity_chest, null);
				// The chart page's class lives in a different package from most other pages, but
				// it is built in the same way.
				basePage = new ChestPage(mContext, view, mActivityInterface);
				break;
			case 42:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_login_cz, null);
				// Despite its class name, this page inflates layout_login_cz. The id-to-layout
				// pairing here is what decides which XML it gets.
				basePage = new ResetPasswordPage(mContext, view, mActivityInterface);
				break;
				case 69:
					if(mMainActivity!=null){
						mActivityInterface = mMainActivity;
					}
					view = mInflater.inflate(R.layout.activity_instructs, null);
					basePage = new InstructionsPage(mContext, view, mActivityInterface);
					break;
			case 34:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.act_edit_user_info, null);
				basePage = new UserInfoPage(mContext, view, mActivityInterface);
				break;
			case 57:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				// Ids 57 to 60 build four related pages, each with its own layout.
				view = mInflater.inflate(R.layout.activity_dynamic_sugar, null);
				basePage = new DynamicSugarPage(mContext, view, mActivityInterface);
				break;
			case 58:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.activity_dynamic_sugar_begin, null);
				basePage = new DynamicSugarBeginPage(mContext, view, mActivityInterface);
				break;
			case 59:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.activity_dynamic_sugar_view, null);
				basePage = new DynamicSugarViewPage(mContext, view, mActivityInterface);
				break;
			case 60:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.activity_dynamic_sugar_list, null);
				basePage = new DynamicSugarListPage(mContext, view, mActivityInterface);
				break;
			case 76:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.health_school_layout, null);
				basePage = new HealthSchoolPage(mContext, view, mActivityInterface);
				break;
			case 73:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.layout_info_search, null);
				basePage = new HealthSchoolSearchPage(mContext, view, mActivityInterface);
				break;
			case 99:
				if(mMainActivity!=null){
					mActivityInterface = mMainActivity;
				}
				view = mInflater.inflate(R.layout.health_box, null);
				basePage = new HealthBoxPage(mContext, view, mActivityInterface);
				break;
			// Leaves basePage and view null, so the check below throws for any unregistered id. No
			// partial PageObject escapes.
			default:
			break;
		}
		
		// Both checks are needed because every case assigns view before constructing the page. A
		// case whose condition skipped both assignments would be caught here as well.
		if(basePage != null && view != null){
			// Returns the requested id together with the view and the page built from that view,
			// so callers can show the view and drive the page as one unit.
			return new PageObject(pageId, view, basePage);
		} else {
			// This branch is reached only through default, since every case shown assigns both
			// locals.
			throw new IllegalArgumentException("the Page is null or the View is null.");
		}
	}

}
