/*
 * Handles the OK button of the name dialog. It reads the typed name and either passes it with the
 * score to the submitter or shows a toast when the name is empty.
 */
package com.solbelor.gamebox;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solbelor.glowsnake.R;
import com.solbelor.util.StringUtil;
import com.solbelor.util.ToastUtil;

final class NameConfirmListener implements DialogInterface.OnClickListener
{
    final ScoreSubmitter owner;
    private final EditText input;
    private final Context context;
    private final int score;
    private final String savedName;

    NameConfirmListener(ScoreSubmitter owner, EditText input, Context context, int score, String savedName)
    {
        this.owner = owner;
        this.input = input;
        this.context = context;
        this.score = score;
        this.savedName = savedName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String name = input.getText().toString();
        if (StringUtil.isNotEmpty(name))
        {
            // The last argument is true when the typed name differs from the name prefilled from
            // preferences, so a new or changed name makes the submitter store it and create a
            // user. For example, saved "Bob" and typed "Ann" gives true, while retyping "Bob"
            // gives false.
            owner.submitScore(this.context, name, score, !this.savedName.equals(name));
        }
        else
        {
            ToastUtil.showToast(this.context, R.string.gamebox_name_empty);
        }
    }
}
