/*
 * Wraps AsyncTask so subclasses implement workInBackground and onPostWork instead of the AsyncTask
 * hooks. The dialog is shown in onPreExecute only while the host activity is still alive, and
 * dismissed in onPostWork, so an override must call super to hide it. The activity is held weakly,
 * and exec runs the task on the parallel pool.
 */
package com.pelbeza.commons.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that shows a progress dialog, if it has one, from exec until the work is done.
 * workInBackground runs off the main thread, onPostWork on it.
 */
public abstract class BaseAsyncTask<P, Pg, R> extends AsyncTask<P, Pg, R> {
    /**
     * Weak, so a task still running does not keep a closed activity in memory; null after the
     * no-argument constructor.
     */
    private WeakReference<Activity> reference;
    private ProgressDialog progressDialog;

    /**
     * No activity and no dialog, so nothing is shown or dismissed.
     */
    public BaseAsyncTask() {
    }

    public BaseAsyncTask(Activity activity, ProgressDialog progressDialog) {
        this.reference = new WeakReference<>(activity);
        this.progressDialog = progressDialog;
    }

    public BaseAsyncTask(Activity activity, boolean cancelable, String title, String msg) {
        this(activity, Dialogs.progressDialog(activity, title, msg));
        // Runs after the delegated constructor has stored the new dialog, so the field is already
        // set here.
        progressDialog.setCancelable(cancelable);
    }

    protected Activity hostActivity() {
        return reference == null ? null : reference.get();
    }

    public BaseAsyncTask<P, Pg, R> exec(P... params) {
        // THREAD_POOL_EXECUTOR lets several tasks run at once instead of one after another;
        // returns this so calls can be chained.
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }

    protected abstract R workInBackground(P... params);

    /**
     * Hides the dialog; subclasses call super first.
     */
    protected void onPostWork(R result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Any exception from dismiss is swallowed, so a dialog whose window is already gone
            // does not crash the app.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPreExecute() {
        Activity activity = hostActivity();
        // A dialog is shown only while the host activity exists and is not finishing.
        if (progressDialog != null && activity != null && !activity.isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    protected R doInBackground(P... params) {
        return workInBackground(params);
    }

    @Override
    protected void onPostExecute(R result) {
        // AsyncTask skips onPostExecute for a cancelled task, so onPostWork and its dismiss run
        // only for work that completed.
        onPostWork(result);
    }
}
