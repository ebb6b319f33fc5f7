/*
 * Binds a list of high-score rows, each a HashMap with flag_link, name, rank and score keys, to
 * recycled list row views. getView reuses the ViewHolder stored as each row's tag. It shows a flag
 * from GameIconCache, or else the placeholder while an ImageLoadTask is given the link. Ranks 1 to
 * 3 are marked with their own rank image. Running out of memory while binding finishes the hosting
 * activity.
 */
package com.solbelor.gamebox;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelor.glowsnake.R;
import com.solbelor.imagelazyload.ImageLoadTask;
import com.solbelor.imagelazyload.ImageLoader;
import com.solbelor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class ScoreAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    private Drawable placeholder;
    private ImageLoader imageLoader;

    public ScoreAdapter(Context context, ArrayList items, Drawable placeholder, ImageLoader imageLoader)
    {
        // The context must be an Activity or this cast throws ClassCastException. The activity is
        // kept so getView can finish it on OutOfMemoryError.
        this.activity = (Activity) context;
        // The caller's list is kept by reference in place of the empty default, so later changes
        // to it show up at the next getCount and getView.
        this.items = items;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.placeholder = placeholder;
        this.imageLoader = imageLoader;
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Row ids are just positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertview, ViewGroup parent)
    {
        try
        {
            HashMap row = (HashMap) this.items.get(position);
            ViewHolder holder;
            // A recycled view already carries its ViewHolder as tag, so the findViewById lookups
            // run only when a row is first inflated.
            if (convertview != null)
            {
                holder = (ViewHolder) convertview.getTag();
            }
            else
            {
                convertview = this.inflater.inflate(R.layout.gamebox_highscore_list_row, null);
                holder = new ViewHolder();
                holder.flagView = (ImageView) convertview.findViewById(R.id.flag);
                holder.progressBar = (ProgressBar) convertview.findViewById(R.id.progress_bar);
                holder.nameView = (TextView) convertview.findViewById(R.id.name);
                holder.rankView = (TextView) convertview.findViewById(R.id.rank);
                holder.scoreView = (TextView) convertview.findViewById(R.id.score);
                holder.rankImageView = (ImageView) convertview.findViewById(R.id.rank_img);
                convertview.setTag(holder);
            }
            String flagLink = (String) row.get("flag_link");
            Drawable drawable = GameIconCache.loadIcon(flagLink);
            // A non-null drawable means the flag is already at hand, so the spinner is hidden.
            // Otherwise the placeholder is shown at once.
            if (drawable != null)
            {
                holder.flagView.setImageDrawable(drawable);
                holder.progressBar.setVisibility(View.GONE);
            }
            else
            {
                holder.flagView.setImageDrawable(this.placeholder);
                // Only a non-empty link gets a spinner and an ImageLoadTask. The task receives the
                // flag view, placeholder, spinner and a cache directory on external storage.
                if (!StringUtil.isEmpty(flagLink))
                {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    new ImageLoadTask(flagLink, this.imageLoader, holder.flagView, this.placeholder,
                            holder.progressBar, "/sdcard/.gamebox/");
                }
                else
                {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
            // rank and score must be Integer values in the row map. A missing key or another type
            // throws, and only OutOfMemoryError is caught below.
            int rank = ((Integer) row.get("rank")).intValue();
            holder.nameView.setText((String) row.get("name"));
            // For example, rank 2 and score 150 show as "Rank:2" and "Score:150".
            holder.rankView.setText("Rank:" + rank);
            holder.scoreView.setText("Score:" + ((Integer) row.get("score")).intValue());
            // Ranks 1, 2 and 3 each get their own image. Any other rank, including 0 or a negative
            // one, hides the image view so a recycled row does not keep an old medal.
            if (rank > 0 && rank < 4)
            {
                holder.rankImageView.setVisibility(View.VISIBLE);
                if (rank == 1)
                {
                    holder.rankImageView.setImageResource(R.drawable.gamebox_rank1);
                }
                if (rank == 2)
                {
                    holder.rankImageView.setImageResource(R.drawable.gamebox_rank2);
                }
                if (rank == 3)
                {
                    holder.rankImageView.setImageResource(R.drawable.gamebox_rank3);
                }
            }
            else
            {
                holder.rankImageView.setVisibility(View.GONE);
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            this.activity.finish();
        }
        return convertview;
    }
}
