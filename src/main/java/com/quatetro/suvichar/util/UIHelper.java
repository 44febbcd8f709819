/*
 * Shows one-button alert dialogs over the activity it is given and runs a caller's Command when
 * that button is pressed.
 */
package com.quatetro.suvichar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialogs shown over an activity.
 */
public class UIHelper
{
    private Activity activity;

    public UIHelper(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Shows a dialog with one button, which runs the command.
     */
    public void showAlertDialog(String title, String message, final Command command)
    {
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
        // pressing the button, which runs the command, is the only way out.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        command.run();
                    }
                }).show();
    }

    public interface Command
    {
        void run();
    }
}
