/*
 * Builder-style wrapper around an Android Dialog: the setters only record the title, message,
 * buttons, cancelability and the confirm-dismiss flag, and nothing is built until show(). Each
 * show() inflates a fresh dialog from the frm_dialog layout with the stored values, keeps it for
 * getDialog(), sets its window width and displays it. A button is shown only if its setter was
 * called.
 */
package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.frame.core.res.ResManager;

public class EpointDialog {

    ButtonClickListener cancelClickListener, confirmClickListenr;
    CharSequence cancalButtonTitle, confirmButtonTitle;
    /**
     * All start false: no buttons, and confirm dismisses the dialog unless
     * setConfirmDidNotDismiss(true) is called.
     */
    boolean hasCancelButton, hasConfirmButton, confirmDidNotDismiss;
    Button btConfirm, btCancel;
    Dialog dialog;
    CharSequence message = "";
    CharSequence title = "";
    /**
     * True by default, so the back key can cancel the dialog.
     */
    boolean cancelable = true;
    Activity context;

    /**
     * Must be an Activity, not any Context, because create needs getWindowManager to measure the
     * screen.
     */
    public EpointDialog(Activity context) {
        this.context = context;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Every call builds a new dialog; one shown earlier is not dismissed by this and stays up
     * until it is closed.
     */
    public void show() {
        create();
    }

    /**
     * When true, confirm leaves the dialog open and the caller must close it through getDialog().
     */
    public void setConfirmDidNotDismiss(boolean confirmDidNotDismiss) {
        this.confirmDidNotDismiss = confirmDidNotDismiss;
    }

    /**
     * The listener may be null; the button then only dismisses.
     */
    public void setCancalButton(CharSequence title, ButtonClickListener listener) {
        this.cancalButtonTitle = title;
        this.cancelClickListener = listener;
        hasCancelButton = true;
    }

    public void setConfirmButton(CharSequence title, ButtonClickListener listener) {
        this.confirmButtonTitle = title;
        this.confirmClickListenr = listener;
        hasConfirmButton = true;
    }

    /**
     * Null until show() has been called at least once.
     */
    public Dialog getDialog() {
        return dialog;
    }

    private void create() {
        // The buttons close the dialog built by this call, not the latest one kept in the field.
        final Dialog dialog = new Dialog(context, ResManager.getStyleInt("epoint_dialog"));
        this.dialog = dialog;

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(ResManager.getLayoutInt("frm_dialog"), null);

        TextView messageItem = (TextView) v.findViewById(ResManager.getIdInt("messageItem"));
        messageItem.setText(message);
        // Lets a message longer than the text view scroll inside it.
        messageItem.setMovementMethod(ScrollingMovementMethod.getInstance());

        TextView titleItem = (TextView) v.findViewById(ResManager.getIdInt("titleItem"));
        titleItem.setText(title);


        btCancel = (Button) v.findViewById(ResManager.getIdInt("btCancel"));
        if (!hasCancelButton)
            btCancel.setVisibility(View.GONE);
        else {
            btCancel.setText(cancalButtonTitle);
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it still sees the dialog open.
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(btCancel);
                    }
                    dialog.dismiss();
                }
            });
        }

        btConfirm = (Button) v.findViewById(ResManager.getIdInt("btConfirm"));
        if (!hasConfirmButton)
            btConfirm.setVisibility(View.GONE);
        else {
            btConfirm.setText(confirmButtonTitle);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClickListenr != null) {
                        confirmClickListenr.onClick(btConfirm);
                    }
                    if (!confirmDidNotDismiss)
                        dialog.dismiss();
                }
            });
        }

        dialog.setContentView(v);
        dialog.setCancelable(cancelable);
        Window dialogWindow = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setAttributes(lp);

        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        // dialog takes 80% of the screen width
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Receives the button that was clicked, cancel or confirm.
     */
    public interface ButtonClickListener {
        public void onClick(Button button);
    }
}
