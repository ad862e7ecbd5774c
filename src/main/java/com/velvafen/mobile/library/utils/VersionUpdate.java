/*
 * Asks the server through CommonApi whether a newer version exists and falls back to Umeng's
 * update check on no update, failure or error. When an update exists, the dialog's title and
 * positive button depend on whether UpgradeDownloadUtils already holds a file for the download
 * URL: install it after verification, or start a download. A forced upgrade always shows the
 * dialog, and turning it down relaunches the current activity with a force_update extra. Without
 * showDialog, a non-forced, uncached update downloads in the background under a notification
 * command.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.library.http.CommonApi;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.pelbeza.commons.tools.SecurityChecker;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;

import retrofit.RetrofitError;

public class VersionUpdate {

	public static void check(int source, final Activity activity, final String appName, final boolean forceCheck,
			final boolean showDialog) {
		// The request uses PhoneInfo.appName; the appName parameter is only passed on to download
		// commands.
		CommonApi.getRestClient().versionUpdate(source, PhoneInfo.appName, PhoneInfo.versionName,
				new RestOkCallback(activity) {
					@Override
					public void onOk(ResponseBody o) {
						final VersionInfo versionInfo = o.getContentAs(VersionInfo.class);

						// Only notice == 1 counts as an update; any other value goes straight to
						// the Umeng fallback.
						if (versionInfo.hasUpdateVersion()) {
							final File cachedFile = UpgradeDownloadUtils.detectFile(versionInfo.getDownload_url());
							String title = cachedFile != null ? "新版本已下载完成" : "应用有新版本了";
							StringBuilder message = new StringBuilder();

							if (versionInfo.foreUpgrade()) {
								message.append("当前版本").append(PhoneInfo.versionName).append("已不支持，请升级至版本")
										.append(versionInfo.app_version);
							} else {
								message.append("当前版本").append(PhoneInfo.versionName).append("，可升级至版本")
										.append(versionInfo.app_version);
							}

							message.append("\n\n更新日志：\n").append(versionInfo.upgrade_note);

							// setCancelable(false) stops the back key from closing the dialog, so
							// only its buttons dismiss it.
							AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
									.setMessage(message.toString())
									.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// 如果是强制更新，取消更新后需要重启应用
											if (versionInfo.foreUpgrade()) {
												Toasts.shortToast(activity, "当前版本已不支持，请升级后使用");
												restartCurrentActivity(activity);
											}
										}

									}).setCancelable(false).create();

							if (cachedFile != null) {
								dialog.setButton(DialogInterface.BUTTON_POSITIVE, "现在安装",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(final DialogInterface dialog1, int which) {
												dialog1.dismiss();

												// Both verification outcomes relaunch the activity
												// the same way.
												SecurityChecker.getInstance().asyncVerifyApk(cachedFile, activity, false,
														new SecurityChecker.VerifyApkCallback() {

															@Override
															public void onSuccess() {
																restartCurrentActivity(activity);
															}

															@Override
															public void onFail() {
																restartCurrentActivity(activity);
															}
														});
											}
										});
							} else {
								dialog.setButton(DialogInterface.BUTTON_POSITIVE, "马上更新",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												startDownload(dialog, versionInfo, true);
											}
										});
							}

							// A forced or cached update always shows the dialog; with showDialog
							// false, not forced and not cached, the download starts at once and
							// the unshown dialog is simply dismissed.
							if (showDialog || versionInfo.foreUpgrade() || cachedFile != null) {
								dialog.show();
							} else {
								startDownload(dialog, versionInfo, false);
							}

						} else {
							UmengUtil.umengUpdate(activity, forceCheck);
						}
					}

					void restartCurrentActivity(Activity activity) {
						if (activity != null) {
							Intent intent = new Intent(activity, activity.getClass());
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("force_update", true);
							activity.startActivity(intent);
						}
					}

					void startDownload(DialogInterface dialog, VersionInfo versionInfo, boolean isWithDialog) {
						UpgradeDownloadUtils.DownloadCommand command;
						if (isWithDialog) {
							// The forced flag is inverted before it is passed to the factory.
							command = UpgradeDownloadUtils.DownloadCommandFactory.createDialogCommand(versionInfo.getDownload_url(),
									activity, appName, !versionInfo.foreUpgrade());
							if (versionInfo.foreUpgrade()) {
								// Cancelling a forced download relaunches the activity, but unlike
								// restartCurrentActivity it also skips a finishing activity.
								command.setOnCancelListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (activity != null && !activity.isFinishing()) {
											Intent newIntent = new Intent(activity, activity.getClass());
											newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											newIntent.putExtra("force_update", true);
											activity.startActivity(newIntent);
										}
									}
								});
							}
						} else {
							command = UpgradeDownloadUtils.DownloadCommandFactory.createNotificationCommand(
									versionInfo.getDownload_url(), activity, appName);
						}
						// The command is sent before the dialog is dismissed; dismissing a dialog
						// that was never shown has no visible effect.
						UpgradeDownloadUtils.getInstance().sendDownloadCommand(command);
						dialog.dismiss();
					}

					@Override
					public void onFailed(ResponseBody errorResponse) {
						// Server-reported failures and transport errors both still lead to an
						// update check through Umeng.
						UmengUtil.umengUpdate(activity, forceCheck);
					}

					@Override
					protected void onError(RetrofitError error) {
						UmengUtil.umengUpdate(activity, forceCheck);
					}
				});
	}

	/**
	 * Response content read with getContentAs; foreUpgrade and hasUpdateVersion treat only 1 as
	 * true, so 0, 2 or an unset int mean no.
	 */
	public static class VersionInfo {

		String app_version;
		private String download_url;
		String upgrade_note;
		private int force_upgrade;
		private int notice;

		public boolean foreUpgrade() {
			return force_upgrade == 1;
		}

		public String getApp_version() {
			return app_version;
		}

		public void setApp_version(String app_version) {
			this.app_version = app_version;
		}

		public String getDownload_url() {
			return download_url;
		}

		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}

		public String getUpgrade_note() {
			return upgrade_note;
		}

		public void setUpgrade_note(String upgrade_note) {
			this.upgrade_note = upgrade_note;
		}

		public int getForce_upgrade() {
			return force_upgrade;
		}

		public void setForce_upgrade(int force_upgrade) {
			this.force_upgrade = force_upgrade;
		}

		public int getNotice() {
			return notice;
		}

		public void setNotice(int notice) {
			this.notice = notice;
		}

		public boolean hasUpdateVersion() {
			return notice == 1;
		}
	}

}
