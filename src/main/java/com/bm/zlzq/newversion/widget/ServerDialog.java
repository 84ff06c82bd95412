/*
 * A dialog fragment offering three actions: open a customer-service chat, dial a phone number, or
 * cancel. Chat and cancel close the dialog straight away. The phone action goes through
 * ServerDialogPermissionsDispatcher, which checks the CALL_PHONE permission and then calls back
 * into callNeeds, callShowRationale, callDenied or callNeverAsk, each of which dismisses the
 * dialog. Those callbacks are package-private so the dispatcher in the same package can reach
 * them.
 */
package com.bm.zlzq.newversion.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.used.used.utils.AppUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ServerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 客服聊天
     */
    private TextView mServerChatTv;

    /**
     * 拨打电话
     */
    private TextView mPhoneChattV;

    /**
     * 取消
     */
    private TextView mCancleTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed here, before the content view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sets the enter and exit animation through the window's own attributes.
        getDialog().getWindow().getAttributes().windowAnimations=R.style.ServerDialog;
        View view = inflater.inflate(R.layout.server_dialog, container, false);
        mServerChatTv = (TextView) view.findViewById(R.id.server_chat);
        mPhoneChattV = (TextView) view.findViewById(R.id.server_phone);
        mCancleTv = (TextView) view.findViewById(R.id.server_cancle);
        // Must run after the three views are found above, since it registers listeners on them.
        setClick();
        return view;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void setClick() {
        mServerChatTv.setOnClickListener(this);
        mPhoneChattV.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.server_chat:
                //聊天
                AppUtils.chatWithServerWithoutGoods(getActivity());
                break;
            case R.id.server_phone:
                //电话
                ServerDialogPermissionsDispatcher.callNeedsWithCheck(this);
                return;
            default:
                break;
        }
        // Runs for every button except the phone option, which closes the dialog once the
        // permission outcome is known.
        dismiss();
    }


    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callNeeds() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "10000000000");
        intent.setData(data);
        startActivity(intent);
        // Dismissed only after the dialer has been started.
        dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can map it to callNeeds, callDenied or
        // callNeverAsk.
        ServerDialogPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Only closes the dialog, so when a rationale is due the request is neither continued nor
     * cancelled and no permission prompt appears.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void callShowRationale(PermissionRequest request) {
        dismiss();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void callDenied() {
        dismiss();
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void callNeverAsk() {
        dismiss();
    }

}
