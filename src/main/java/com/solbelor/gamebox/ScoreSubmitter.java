/*
 * Asks the player for a name and submits a score. showNameDialog prefills the name stored in
 * preferences and hands the OK click to NameConfirmListener, which calls submitScore. submitScore
 * may store the name, builds a SubmitTask and shows a ProgressTaskDialog for it. Results go to the
 * Handler of the HandlerProvider given at construction.
 */
package com.solbelor.gamebox;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.solbelor.glowsnake.R;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.ProgressTaskDialog;
import com.solbelor.util.StringUtil;
import com.solbelor.util.ToastUtil;
import com.solbelor.util.storage.Prefs;

public final class ScoreSubmitter
{
    /**
     * Shared by all instances: it is reset to false before each submission and set true by
     * SubmitTask.execute.
     */
    public static boolean submitting = false;
    HandlerProvider handlerProvider = null;

    public ScoreSubmitter(HandlerProvider provider)
    {
        this.handlerProvider = provider;
    }

    public final void showNameDialog(Context context, int score)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.gamebox_input_text, null);
        EditText input = (EditText) layout.findViewById(R.id.input);

        // The stored name serves as the prefill and as the value the listener compares against to
        // decide whether to create a user.
        String savedName = Prefs.getString(context, "gamebox_name", "");
        if (StringUtil.isNotEmpty(savedName))
        {
            input.setText(savedName);
        }

        // Cancel has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(R.string.gamebox_input_name).setView(layout).setPositiveButton(R.string.gamebox_ok,
                new NameConfirmListener(this, input, context, score, savedName))
                .setNegativeButton(R.string.gamebox_cancel, null).show();
    }

    protected final void submitScore(final Context context, final String name, final int score,
            final boolean createUser)
    {
        // The device id is sent as the user key. Without one, a toast is shown and nothing is
        // stored or sent.
        final String imei = DeviceInfo.getDeviceId(context);
        if (StringUtil.isEmpty(imei))
        {
            ToastUtil.showToast(context, R.string.gamebox_get_imei_error);
            return;
        }
        // The name is saved before any network call, so it stays saved even if the submission
        // later fails.
        if (createUser)
        {
            Prefs.putString(context, "gamebox_name", name);
        }
        submitting = false;
        SubmitTask task = new SubmitTask(this, createUser, imei, name, context, score);
        ProgressTaskDialog dialog = new ProgressTaskDialog(context, task);
        dialog.show();
    }
}
