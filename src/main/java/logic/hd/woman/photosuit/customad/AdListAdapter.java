/*
 * RecyclerView adapter that turns each ImageInfo into a row inflated from R.layout.adlist.
 * RecyclerView calls onCreateViewHolder, which hands off to buildViewHolder, then
 * onBindViewHolder, which casts to AdListViewHolder and hands off to bindItem. bindItem starts a
 * Glide load of the item's icon into the row image, hides the row's spinner once the drawable is
 * ready, and installs a click handler that reads the item's url. currentItem is overwritten on
 * every bind, so it holds whichever item was bound last.
 */
package logic.hd.woman.photosuit.customad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.adapter.ImageInfo;

/**
 * List adapter for ImageInfo items. The icon is loaded as the image, and the url is opened with
 * ACTION_VIEW on tap. It holds the caller's list itself, so changes the caller makes show after
 * the next notify or rebind.
 */
public class AdListAdapter extends RecyclerView.Adapter  {
    /**
     * Looks up the spinner and image once per inflated row, so binding reuses these references
     * instead of searching the view tree again.
     */
    public class AdListViewHolder  extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        ImageView adImage;
        public AdListViewHolder(View itemView) {
            super(itemView);
            progressBar=(ProgressBar)itemView.findViewById(R.id.progressBar);
            adImage=(ImageView)itemView.findViewById(R.id.ads_list_item);
        }
    }
    public Context context;
    ImageInfo currentItem;
    ArrayList<String> urls=new ArrayList<>();
    ArrayList<ImageInfo> items=new ArrayList<>();
    private LayoutInflater inflater;
    public AdListAdapter(Context context, ArrayList<ImageInfo> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = data;
    }

    @Override
    public int getItemCount() {
        // The constructor stores whatever list the caller passes, so a null list is reported as
        // zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    /**
     * Both branches inflate the same layout without attaching it, since RecyclerView attaches rows
     * itself. This class does not override getItemViewType, so viewType is 0 and the constructor's
     * inflater is used.
     */
    public AdListViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adlist, parent, false);
            return new AdListViewHolder(view);

        }
        return new AdListViewHolder(inflater.inflate(R.layout.adlist, parent, false));


    }







    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter receives was created by
        // buildViewHolder.
        bindItem((AdListViewHolder) holder, position);

    }


    /**
     * Throws IndexOutOfBoundsException if position is past the list, so the list must not shrink
     * without a notify call.
     */
    public void bindItem(final AdListViewHolder holder, final int position) {
        currentItem =  items.get(position);
        Glide.with(context).load(currentItem.getIcon()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide. Only onResourceReady hides the
                // spinner, so it stays visible when the icon fails to load.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {


                // Hides the spinner as soon as the drawable arrives. Returning false below lets
                // Glide still put it into adImage.
                holder.progressBar.setVisibility(View.GONE);

                return false;
            }
        }).into(holder.adImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read when the row is tapped, from whatever the list holds at the
                // position captured at bind time.
                String link=items.get(position).getUrl();
                // Any exception from parsing or starting the activity is swallowed, for example
                // when no app handles the uri, so the tap simply does nothing.
                try {
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }catch (Exception e){}
            }
        });



    }
}
