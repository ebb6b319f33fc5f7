/*
 * Caches the child views of one high-score list row so ScoreAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.solbelor.gamebox;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder
{
    ImageView flagView;
    ProgressBar progressBar;
    ImageView rankImageView;
    TextView nameView;
    TextView rankView;
    TextView scoreView;
}
