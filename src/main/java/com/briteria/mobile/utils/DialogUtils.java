/*
 * Static helpers that build and immediately show dialogs for the app's flows: verify-code delay,
 * exit, contact, cart, order cancel, refund, courier delay and complaint. There is also a debug
 * tool for switching the API host. The simple confirmations use AlertDialog: the caller's listener
 * goes on the positive button and the negative button has a null listener, which only closes the
 * dialog. The custom-layout helpers inflate a layout, fill in the title, content and button texts,
 * and dismiss the dialog before calling the optional listener. Every method calls show() itself
 * and returns nothing.
 */
package com.briteria.mobile.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.mobile.library.utils.DebugUtil;
import com.briteria.mobile.http.BriteriaApi;

public class DialogUtils {
    /**
     * 验证码延迟提示框
     */
    public static void showVerifyCodeDelayDialog(final Activity activity, DialogInterface.OnClickListener onOkClickedListener) {
        // "返回" runs the caller's listener; "等待" has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("验证码可能略有延迟,确定返回并重新开始?")
                .setPositiveButton("返回", onOkClickedListener)
                .setNegativeButton("等待", null)
                .create()
                .show();
    }

    public static void showExitDialog(final Activity activity, DialogInterface.OnClickListener onOkClickedListener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出?")
                .setPositiveButton("确定", onOkClickedListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    public static void showContactServiceDialog(final Activity activity, DialogInterface.OnClickListener onOkClickedListener) {
        // The number is display text only; nothing here dials it. The positive button just runs
        // the caller's listener.
        new AlertDialog.Builder(activity)
                .setMessage("联系客服: 4000000000")
                .setPositiveButton("确定", onOkClickedListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    public static void showDebugToolDialog(final Activity activity) {
        // A single list item whose label shows the current host; choosing it opens the host switch
        // list.
        new AlertDialog.Builder(activity).setTitle("测试工具")
                .setItems(new String[]{"切换api(" + BriteriaApi.getApiHost() + ")"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSwitchApiDialog(activity);
                    }
                }).create()
                .show();
    }

    static void showSwitchApiDialog(final Activity activity) {
        // Index 0 is the custom-entry item. Every other index is saved verbatim as the host
        // string.
        final String[] apiList = new String[]{"自定义", " http://customerapi.example", "http://customerapi.dev.example", "http://customerapi.qa01.dev.example", "http://customerapi.qa02.dev.example", "http://customerapi.fp01.dev.example", "http://customerapi.fp02.dev.example"};
        new AlertDialog.Builder(activity).setTitle(BriteriaApi.getApiHost()).setItems(apiList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 第一项为自定义地址，需手动输入
                if (which == 0) {
                    // Free-text field for a custom host, shown in a second dialog.
                    final EditText ed = new EditText(activity);
                    new AlertDialog.Builder(activity).setTitle("请填写IP").setView(ed).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String ip = ed.getText().toString().trim();
                            // Input that is blank after trimming leaves the current host
                            // unchanged.
                            if (!TextUtils.isEmpty(ip)) {
                                // Order matters here. Clients are cleared and the user is logged
                                // out first. The host is then written with commit(), which is
                                // synchronous. initApiEnv() runs only after that write completes.
                                BriteriaApi.clearClientsAndLogout();
                                DebugUtil.daApiPreferences.edit().putString("dev_api_host", ip).commit();
                                BriteriaApi.initApiEnv();
                            }
                        }
                    }).create().show();
                } else {
                    // Same three steps and order as the custom branch, using the chosen list entry
                    // as the host.
                    BriteriaApi.clearClientsAndLogout();
                    DebugUtil.daApiPreferences.edit().putString("dev_api_host", apiList[which]).commit();
                    BriteriaApi.initApiEnv();
                }
            }
        }).create().show();
    }

    public static void showClearCartDialog(final Activity activity, DialogInterface.OnClickListener onOkClickedListener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要清空购物车?")
                .setPositiveButton("清空", onOkClickedListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    public static void showRemoveShopDialog(final Activity activity, DialogInterface.OnClickListener onOkClickedListener) {
        new AlertDialog.Builder(activity)
                .setMessage("从购物车中移除该店铺么?")
                .setPositiveButton("移除", onOkClickedListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    public static void showCancelOrderDialog(final Activity activity, DialogInterface.OnClickListener onOkClickedListener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退单么?")
                .setPositiveButton("确定", onOkClickedListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * The positive button "再等等" calls onCancelClickedListener, and the negative "继续退单" calls
     * onOkClickedListener. With setCancelable(false), back and outside taps cannot dismiss the
     * dialog, so the user must pick one of the two buttons.
     */
    public static void showCancelOrderDelayDialog(final Activity activity, DialogInterface.OnClickListener onOkClickedListener,
                         DialogInterface.OnClickListener onCancelClickedListener) {
        new AlertDialog.Builder(activity)
                .setMessage("可能因为延迟, 还没有更新到最新的订单状态。您要继续选择退单吗?")
                .setPositiveButton("再等等", onCancelClickedListener)
                .setNegativeButton("继续退单", onOkClickedListener).setCancelable(false)
                .create()
                .show();
    }

    public static void showLeftRightDialog(Activity activity, String title,
                         String content, String leftText,
                         String rightText, final LeftRightBtnListener listener) {
        // The dialog is created empty; the inflated view is attached with setView before show().
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .create();
        // dialog_layout must contain tv_title, tv_content, btn_left and btn_right. If an id is
        // missing, findViewById returns null and the next setText call throws.
        View view = View.inflate(activity, com.briteria.mobile.R.layout.dialog_layout, null);

        TextView tvTitle = ((TextView) view.findViewById(com.briteria.mobile.R.id.tv_title));
        TextView tvContent = ((TextView) view.findViewById(com.briteria.mobile.R.id.tv_content));
        tvTitle.setText(title);
        tvContent.setText(content);

        Button leftBtn = (Button) view.findViewById(com.briteria.mobile.R.id.btn_left);
        leftBtn.setText(leftText);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; a null listener only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        Button rightBtn = (Button) view.findViewById(com.briteria.mobile.R.id.btn_right);
        rightBtn.setText(rightText);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the left button: dismiss first, then the optional callback.
                dialog.dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * The left button is "直接申请" (apply directly) and the right is "联系商家" (contact the merchant);
     * both go to the caller's listener.
     */
    public static void showApplyRefundDialog(Activity activity, LeftRightBtnListener listener) {
        showLeftRightDialog(activity,
                "申请退款",
                "是否需要先核实订单相关事宜\n帮助商家改善服务质量",
                "直接申请",
                "联系商家",
                listener);
    }

    /**
     * The left button is "投诉未收到" (complain not received) and the right is "联系配送员" (contact the
     * courier).
     */
    public static void showCourierDelayDialog(Activity activity, LeftRightBtnListener listener) {
        showLeftRightDialog(activity,
                "小蓝配送员还在奔跑中",
                "配送员可能已经到您附近\n建议先联系配送员询问订单位置",
                "投诉未收到",
                "联系配送员",
                listener);
    }


    public static void showOneBtnDialog(Activity activity, String title,
                         String content, String buttonText, final OneBtnListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .create();
        // dialog_layout2 must contain tv_title, tv_content and btn.
        View view = View.inflate(activity, com.briteria.mobile.R.layout.dialog_layout2, null);

        TextView tvTitle = ((TextView) view.findViewById(com.briteria.mobile.R.id.tv_title));
        TextView tvContent = ((TextView) view.findViewById(com.briteria.mobile.R.id.tv_content));
        tvTitle.setText(title);
        tvContent.setText(content);

        Button btn = (Button) view.findViewById(com.briteria.mobile.R.id.btn);
        btn.setText(buttonText);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback; the listener is optional.
                dialog.dismiss();
                if (listener != null) {
                    listener.onButtonClick();
                }
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * Passes a null listener, so the single button only closes the dialog.
     */
    public static void showComplaintReceivedDialog(Activity activity) {
        showOneBtnDialog(activity,
                "乐享购已收到了您的投诉",
                "给您造成的不便非常抱歉\n我们会针对配送员进行相应处罚",
                "我知道了",
                null);
    }


    /**
     * Callback for the single button of showOneBtnDialog.
     */
    public interface OneBtnListener {
        void onButtonClick();
    }

    /**
     * Callbacks for showLeftRightDialog. The dialog is already dismissed when either method runs.
     */
    public interface LeftRightBtnListener {
        /**
         * “直接申请”这一类的按钮
         */
        void onLeftClick();

        /**
         * “联系商家”这一类的按钮
         */
        void onRightClick();
    }
}
