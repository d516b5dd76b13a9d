/*
 * Maps an exception to a user-facing reaction by rethrowing it inside a try, so the catch clauses
 * choose the branch by runtime type. Depending on the branch, it shows a toast from a string
 * resource, toasts the exception's own message, or returns silently. For the two account error
 * codes, it logs out through the replaceable AccountCallback and offers a login dialog. The
 * default callback dispatches a logout action, reads the current activity from AppHolder and
 * starts the login activity.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.netlibrary.ErrorTipException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ErrorHandler {

    /**
     * Static and replaceable through setAccountCallback; handleError reads it at call time, so a
     * replacement applies to every later error.
     */
    public static AccountCallback accountCallback = new AccountCallback() {

        @Override
        public void logout() {
            ActionRouter.dispatch("beibeiaction://minebex/logout");
        }

        @Override
        public void login() {
            Context context = getContext();
            if (context != null) {
                try {
                    // The login activity is loaded by class name; if that class is absent, the
                    // ClassNotFoundException is swallowed and nothing opens.
                    Intent loginIntent = new Intent(context, Class.forName("com.valsaro.minebex.activity.LoginActivity"));
                    // The cast assumes getContext returned an Activity; the default getContext
                    // returns the current activity.
                    IntentUtils.startActivity((Activity) context, loginIntent);
                } catch (ClassNotFoundException e) {
                    // ignore
                }
            }
        }

        @Override
        public Context getContext() {
            return AppHolder.getApplication().getCurrentActivity();
        }
    };

    public static void handleError(Exception e) {
        // Fallback when a branch neither returns nor sets its own id, e.g. an ApiError with
        // another code whose err_msg and message are both empty.
        int messageId = R.string.error_common;
        try {
            // Rethrowing lets the catch clauses below dispatch on the exception's type, with the
            // final Exception clause taking anything not matched earlier.
            throw e;
        } catch (UnknownHostException ex) {
            messageId = R.string.error_host;
        } catch (SocketTimeoutException | ConnectTimeoutException ex) {
            messageId = R.string.error_timeout;
        } catch (JsonParseException | NullPointerException ex) {
            // A NullPointerException is reported the same way as a JSON parse failure.
            messageId = R.string.error_json;
        } catch (ErrorTipException ex) {
            ToastUtils.showToast(ex.getMessage());
            return;
        } catch (ApiError ex) {
            // For codes "2" and "100", logout runs first. With an activity available, a
            // non-cancelable dialog then calls login on the positive button, and the negative
            // button only dismisses it. With no activity, the account message falls through to a
            // toast.
            if (TextUtils.equals("2", ex.err_code) || TextUtils.equals("100", ex.err_code)) {
                accountCallback.logout();
                Context context = accountCallback.getContext();
                if (context != null) {
                    new AlertDialog.Builder(context).setCancelable(false).setTitle("提示")
                            .setMessage(R.string.error_account)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    accountCallback.login();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            return;
                        }
                    }).show();
                    return;
                } else {
                    messageId = R.string.error_account;
                }
            } else if (!TextUtils.isEmpty(ex.err_msg)) {
                ToastUtils.showToast(ex.err_msg);
                return;
            } else if (!TextUtils.isEmpty(ex.message)) {
                ToastUtils.showToast(ex.message);
                return;
            }
        } catch (Exception ex) {
            String exceptionMsg = ex.getMessage();
            if (!TextUtils.isEmpty(exceptionMsg)) {
                // A message containing either fragment ends handling with no toast at all; any
                // other general exception toasts error_unknown.
                if (exceptionMsg.contains("Socket closed") || exceptionMsg.contains("Canceled")) {
                    return;
                }
            }
            messageId = R.string.error_unknown;
        }
        ToastUtils.showToastResId(messageId);
    }

    /**
     * Replaces the callback used by every later handleError call.
     */
    public static void setAccountCallback(AccountCallback callback) {
        accountCallback = callback;
    }

    public static interface AccountCallback {
        void logout();

        void login();

        Context getContext();
    }
}
