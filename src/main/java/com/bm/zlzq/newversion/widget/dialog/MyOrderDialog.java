/*
 * Dialog fragment that shows the server_dialog layout with no title bar and the ServerDialog
 * animation style; onCreateDialog just returns the default dialog.
 */
package com.bm.zlzq.newversion.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bm.zlzq.R;

public class MyOrderDialog extends DialogFragment{

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // getDialog() returns the dialog built by onCreateDialog, so this needs the fragment shown
        // as a dialog. When embedded, getDialog() is null and this line throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ServerDialog;

        View view = inflater.inflate(R.layout.server_dialog,container,false);


        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }


}
