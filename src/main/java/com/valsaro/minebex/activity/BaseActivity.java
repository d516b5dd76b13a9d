/*
 * Base activity for the app's screens. On create it sets up the ad helper and reads push and
 * service extras from the launch intent, and setContentView wraps layouts in a custom toolbar. The
 * lifecycle callbacks report to the analytics and push SDKs, and at most one loading dialog is
 * kept at a time. On destroy it finishes pending requests, leaves the event bus, dismisses the
 * dialog and recycles bitmaps.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.analyse.event.Named;
import com.minebex.common.share.ui.callback.ShareCallback;
import com.minebex.common.share.platform.PlatformFactory;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.ad.AdsSubscriber;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.push.BBPushManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ToolbarLayout;
import com.valsaro.minebex.utils.UmengAnalytics;
import com.valsaro.minebex.views.LoadingDialog;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatService;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装常用功能的Activity。
 */
public class BaseActivity extends AnalyseActivity implements Named, ShareCallback {
	/**
	 * Created in onCreate, initialized in onStart, then unregistered and set to null in onDestroy.
	 */
	public AdsSubscriber adHelper;
	public boolean paused = false;
	/**
	 * Must be changed through setToolbarEnabled before setContentView to have any effect.
	 */
	private boolean useCustomToolbar = true;
	protected String h5Source;// h5页面的来源

    protected Toolbar toolbar;
    protected AppCompatActivity activity;
    protected android.support.v7.app.ActionBar actionBar;

    private LoadingDialog loadingDialog;
    private List<BaseApiRequest> pendingRequests = new ArrayList<BaseApiRequest>();

    private String loadingMessage = null;
    protected ToolbarLayout toolbarHelper;
	protected String pageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and before any content is set, because window features
		// cannot be requested once content exists.
		supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
		super.onCreate(savedInstanceState);
        activity = this;
		adHelper = new AdsSubscriber(this);
		handlePushIntent();

		// isFromService returns false here, so this check runs only when a subclass overrides it;
		// the screen finishes when checkLoginOrRedirect returns true.
		if (isFromService()) {
			if(IntentUtils.checkLoginOrRedirect(activity)) {
				finish();
			}
		}
	}

	protected void setToolbarEnabled(boolean useCustomToolbar) {
		this.useCustomToolbar = useCustomToolbar;
	}

	protected void setContentViewInternal(int resId, View view) {
	    // Skipped once a toolbar exists. If a plain layout has no R.id.toolbar view, toolbar stays
	    // null and a later call sets the content again.
	    if(toolbar == null) {
            if (!useCustomToolbar) {
                // A resId of 0 means the view argument is used instead of a layout resource.
                if (resId == 0) {
                    super.setContentView(view);
                } else {
                    super.setContentView(resId);
                }

                toolbar = (Toolbar) findViewById(R.id.toolbar);
            } else {
                if (resId == 0) {
                    toolbarHelper = new ToolbarLayout(this, view);
                } else {
                    toolbarHelper = new ToolbarLayout(this, resId);
                }

                toolbar = toolbarHelper.getToolbar();
                // This calls the View overload, which is not overridden here, so it does not
                // re-enter this method.
                setContentView(toolbarHelper.getContainer());
            }
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                actionBar = getSupportActionBar();
                // Because the toolbar is the support action bar, taps on this back icon arrive as
                // android.R.id.home in onOptionsItemSelected.
                toolbar.setNavigationIcon(R.drawable.ic_actbar_back);
            }
        }
	}

	@Override
	public void setContentView(int resId) {
		setContentViewInternal(resId, null);
	}

	private void cancelRequests() {
		for (BaseApiRequest baseApiRequest : pendingRequests) {
			baseApiRequest.finish();
		}
		pendingRequests.clear();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent in handlePushIntent and onStop see the new intent instead of
		// the one the activity was created with.
		setIntent(intent);
		handlePushIntent();
	}

	private void handlePushIntent() {
		Intent intent = getIntent();
		if (intent.getBooleanExtra("from_push", false)) {
			String source = intent.getStringExtra("source");
			if (source == null) {
				source = getString(R.string.label_labour_push);
			}
			MobclickAgent.onEvent(this, "kNotifyClicks", source);
			AppHolder.getApplication().setDebugMode(true);
			AppHolder.getApplication().setChannel(source);
			int clicks = PreferenceUtils.getInt(this, "push_clicks", 0);
			clicks++;
			// Example: the 1st click adds the first bucket tag, the 5th swaps it for the second
			// and the 11th swaps that for the third; other counts change no tag.
			if (clicks == 1) {
				BBPushManager.addTag(this, "1-4次");
			} else if (clicks == 5) {
				BBPushManager.addTag(this, "5-10次");
				BBPushManager.removeTag(this, "1-4次");
			} else if (clicks == 11) {
				BBPushManager.addTag(this, "10次及以上");
				BBPushManager.removeTag(this, "5-10次");
			}
			PreferenceUtils.putInt(this, "push_clicks", clicks);
		}

		// Read on every intent, so an intent without these extras resets fromService to false and
		// h5Source to null.
		fromService = intent.getBooleanExtra("from_service", false);
		h5Source = intent.getStringExtra("h5_source");
	}

	/**
	 * 如果覆写了此方法，同时希望参与统计页面访问，请覆写onPageResumed()和onPagePaused()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalytics.resumeAnalytics(this);
		StatService.onResume(getApplication());
        // Reset to null on every resume before onPageResumed runs; getName returns whatever
        // pageName holds.
        pageName = null;
        onPageResumed();
		paused = false;
	}

	private boolean fromService;

	protected boolean shouldIgnoreBack() {
		return false;
	}

	public boolean isFromService() {
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// A screen opened with from_service starts the intent from persistWebviewIntent after it
		// finishes.
		if (fromService) {
			startActivity(IntentUtils.persistWebviewIntent(this));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res;
		switch (item.getItemId()) {
			case android.R.id.home:// 当程序图标显示时，此处会收到此按钮点击
				onBackPressed();
				res = true;
				break;
			default:
				res = false;
				break;
		}

		return res;
	}

	/**
	 * 显示圆形进度加载框
	 *
	 * @param msg
	 *            显示在加载框中的文字信息
	 */
	public void showLoading(String msg) {
		showLoading(msg, true);
	}

	public void showLoading(String msg, boolean cancelable) {
		// A new dialog is built only when none is showing or the message differs. Example:
		// showLoading("A") twice shows one dialog, and its cancelable flag is not updated the
		// second time; showLoading("B") then replaces that dialog.
		if (loadingDialog == null || !loadingDialog.isShowing() || !TextUtils.equals(msg, loadingMessage)) {
			hideLoading();
			loadingMessage = msg;
			loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme, msg);
			loadingDialog.setCancelable(cancelable);
			loadingDialog.show();
		}
	}

	/**
	 * 收起加载框
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		adHelper.initialize();
		XGPushManager.onActivityStarted(this);
		AnalyseManager.getAnalytics().onActivityResume(this);
	}

	/**
	 * 如果覆写了此方法，同时希望参与统计页面访问，请覆写onPageResumed()和onPagePaused()
	 */
	@Override
	protected void onPause() {
		super.onPause();
        UmengAnalytics.pauseAnalytics(this);
		StatService.onPause(getApplication());
        onPagePaused();
        paused = true;
	}

	@Override
	public String getName() {
		return pageName;
	}

	@Deprecated
	protected void onPageResumed() {
	}

	@Deprecated
	protected void onPagePaused() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		XGPushManager.onActivityStoped(this);
		Intent intent = this.getIntent();
		// Setting from_push to false means a later handlePushIntent on this same intent skips the
		// push counting.
		if (intent.hasExtra("from_push")) {
			intent.putExtra("from_push", false);
		}
		AnalyseManager.getAnalytics().onActivityPause(this);
		ToastUtils.cancelToast();
	}

	@Override
	protected void onDestroy() {
		adHelper.unregister();
		adHelper = null;
		cancelRequests();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		hideLoading();
		recycleBitmaps();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (shouldIgnoreBack()) {
			return;
		}
		// An IllegalStateException from the default back handling falls back to finish, and the
		// exit animation is applied in both cases.
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			finish();
		}
		overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share platforms' sign-in handlers whenever they exist.
		if (PlatformFactory.getSsoHandler() != null) {
			PlatformFactory.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
		if (PlatformFactory.getTencent() != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, null);
		}
	}

	@Override
	public void onPlatformSelected(int code) {
	}

	@Override
	public void onCancel() {
	}

	private Bitmap cachedBitmap;
	private Bitmap tempBitmap;

	private Bitmap previewBitmap;
	private Bitmap thumbBitmap;

	/**
	 * Recycles each bitmap field that is set; onDestroy calls it before super.onDestroy.
	 */
	private void recycleBitmaps() {
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
		}

		if (tempBitmap != null) {
			tempBitmap.recycle();
		}

		if (previewBitmap != null) {
			previewBitmap.recycle();
		}

		if (thumbBitmap != null) {
			thumbBitmap.recycle();
		}
	}

}
