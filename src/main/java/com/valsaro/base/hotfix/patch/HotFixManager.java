/*
 * Drives the patch lifecycle. init stores the settings, initializes the patch loader and reads the
 * saved patch version. applyPatch loads an installed patch and then asks the server for a newer
 * one, which the system DownloadManager fetches into the public download directory. updatePatch,
 * on its own thread, copies or applies that file into the app's hot_fix directory, saves the
 * version and loads the patch. remoteVersion is static state carried from the server response to
 * that install step.
 */
package com.valsaro.base.hotfix.patch;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.valsaro.android.nuwa.Nuwa;
import com.valsaro.android.nuwa.NuwaException;
import com.valsaro.base.hotfix.HotFixInfo;
import com.valsaro.base.hotfix.config.HotFixConfig;
import com.valsaro.base.hotfix.io.FileUtils;
import com.valsaro.base.hotfix.io.GsonUtils;
import com.valsaro.base.hotfix.io.PatchApplier;
import com.valsaro.base.hotfix.path.HotFixPaths;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.netlibrary.NetManager;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Executors;

public class HotFixManager {
	public static long downloadId = 0L;
	/**
	 * Stays -1 until a server response reports a newer version; updatePatch saves it after a
	 * successful install.
	 */
	public static int remoteVersion = -1;

	public static void init(Context context, HotFixConfig.HotFixSettings settings) {
		try {
			HotFixConfig.setSettings(settings);
			Nuwa.initial(context);
			HotFixPaths.loadVersion(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void applyPatch(Context context) throws NuwaException {
		// Loads only when a version was saved earlier; the update check runs either way.
		if (HotFixPaths.hasVersion(context)) {
			loadPatch(context);
		}
		checkUpdate(context);
	}

	public static void loadPatch(Context context) {
		try {
			Nuwa.loadPatch(context,
					context.getFilesDir().getAbsolutePath().concat("/hot_fix/patch.jar"));
		} catch (NuwaException e) {
			e.printStackTrace();
		}
	}

	private static void checkUpdate(final Context context) {
		NetRequest request = new NetRequest();
		request.url(HotFixConfig.getSettings().url);
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		request.type(NetRequest.RequestType.GET);
		DataRequest dataRequest = new DataRequest() {
			@Override
			public void deliverError(Exception e) {
			}

			@Override
			public void deliverResponse(Response response, String rawdata) {
				try {
					HotFixInfo fixInfo = GsonUtils.fromJson(rawdata, HotFixInfo.class);
					if (fixInfo != null && !TextUtils.isEmpty(fixInfo.url)) {
						// Example: saved version 3 and server version 4 start a download, while an
						// equal or lower version does nothing. A missing or empty URL skips the
						// update.
						if (HotFixPaths.patchVersion < fixInfo.version) {
							remoteVersion = fixInfo.version;
							// Removes any previous patch.jar from the public download directory
							// before the new file is requested at that same path.
							clearDownloadDir();
							downloadPatch(context, fixInfo.url);
						}
					}
				} catch (Exception e) {

				}
			}
		};
		request.addCallback(dataRequest);
		NetManager.enqueue(request);
	}

	private static void clearDownloadDir() {
		FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download",
				"patch.jar");
	}

	public static void downloadPatch(final Context context, String url) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The download may use Wi-Fi or mobile data but not roaming, and it shows no notification.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		// 设置文件类型
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		request.setVisibleInDownloadsUi(true);
		request.setDestinationInExternalPublicDir("/download/", "patch.jar");
		request.setTitle("ShopAppHotFix");
		downloadId = downloadManager.enqueue(request);
	}

	public static void updatePatch(final Context context) {
		Executors.newSingleThreadExecutor().execute(new Runnable() {
			@Override
			public void run() {
				String patchPath = Environment.getExternalStorageDirectory().getAbsolutePath()
						.concat("/download/patch.jar");
				// The whole hot_fix directory is cleared before installing, so a failed install
				// leaves no patch file there, yet loadPatch still runs at the end.
				FileUtils.deleteDir(context.getFilesDir().getAbsolutePath() + "/hot_fix");
				boolean installed;
				// With useApplier, PatchApplier turns the downloaded file into patch.jar using the
				// configured parameter; otherwise the file is copied byte for byte.
				if (HotFixConfig.getSettings().useApplier) {
					FileUtils.ensureDir(
							new File(context.getFilesDir().getAbsolutePath().concat("/hot_fix")));
					installed = PatchApplier.apply(patchPath,
							context.getFilesDir().getAbsolutePath().concat("/hot_fix/patch.jar"),
							HotFixConfig.getSettings().applierParam);
				} else {
					FileInputStream fis = FileUtils.openStream(patchPath);
					installed = FileUtils.writeStream(fis, context.getFilesDir().getAbsolutePath() + "/hot_fix",
							"patch.jar");
				}
				// The version is saved only on success, so on the next launch hasVersion reflects
				// an installed patch.
				if (installed) {
					HotFixPaths.saveVersion(context, remoteVersion);
				}
				// The downloaded file is deleted whether or not the install worked.
				FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download",
						"patch.jar");
				loadPatch(context);
			}
		});

	}
}
