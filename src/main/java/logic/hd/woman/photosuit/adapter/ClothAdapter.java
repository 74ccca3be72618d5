/*
 * Binds a list of SuitItem records to RecyclerView rows, showing for each row only the one URL
 * that matches the global SuitConfig.category. The URL is loaded with Glide while a progress bar
 * is shown. Tapping a row copies that same URL into SuitConfig.selectedUrl, sets RESULT_OK and
 * finishes the hosting activity, so the choice travels back through shared static state.
 * onCreateViewHolder and onBindViewHolder hand off to createClothHolder and bindClothItem, which
 * cast each holder to ClothViewHolder. The constructor also sets up the Universal Image Loader
 * singleton through initImageLoader.
 */
package logic.hd.woman.photosuit.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.activity.WomanSuitCategaryActivity;

public class ClothAdapter extends RecyclerView.Adapter {

    /**
     * Used as the Glide lifecycle owner and as the activity that receives the result and is
     * finished on a tap.
     */
    WomanSuitCategaryActivity activity;
    LayoutInflater inflater;
    public ArrayList<SuitItem> items = new ArrayList<SuitItem>();

    /**
     * Overwritten on every bind, so after scrolling it holds whichever row was bound last, not a
     * row the user picked.
     */
    SuitItem selectedItem;

    public ClothAdapter(WomanSuitCategaryActivity activity, ArrayList<SuitItem> items) {

        this.activity = activity;
        inflater = LayoutInflater.from(activity);

        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // up after a notify call.
        this.items = items;

        initImageLoader(activity);
    }

    /**
     * Configures the process-wide Universal Image Loader: three loader threads, newest task first
     * (LIFO), one cached size per image in memory, and MD5-named disk cache files. Images are
     * decoded as RGB_565 and stretched exactly to the view. The default options show stock system
     * drawables while loading, for an empty URI and on failure.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(android.R.drawable.stat_sys_download)
                .showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
                .showImageOnFail(android.R.drawable.stat_notify_error)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options).build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return (null != items ? items.size() : 0);
    }

    public ClothViewHolder createClothHolder(ViewGroup root, int type) {

        return new ClothViewHolder(inflater.inflate(R.layout.woman_cloth_item_list, root, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindClothItem((ClothViewHolder) holder, position);
    }

    /**
     * Shows the progress bar, then starts a Glide load of the URL chosen by SuitConfig.category.
     * For example, category "kurta" loads getKurtaUrl() of the row's item. If the category matches
     * none of the five names, no request starts and the progress bar stays visible. The progress
     * bar must be set visible here because a recycled holder may still have it hidden from an
     * earlier row.
     */
    public void bindClothItem(final ClothViewHolder holder, final int position) {

        selectedItem = items.get(position);

        // Set before the load starts so a row taken from the recycle pool does not keep a GONE bar
        // from its earlier image.
        holder.progressBar.setVisibility(View.VISIBLE);

        RequestListener<String, GlideDrawable> listener = null;
        DrawableTypeRequest<String> request = null;

        if (SuitConfig.category == "Suit") {

            request = Glide
                    .with(activity)
                    .load(selectedItem.getSuitUrl());

            listener = new RequestListener<String, GlideDrawable>() {

                // Returning false lets Glide go on with its own failure handling; the progress bar
                // is not hidden on this path.
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Hides the bar only once the image is ready; returning false lets Glide still
                    // put the drawable into holder.image.
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };

            request.listener(listener).into(holder.image);


        } else if (SuitConfig.category == "blezer") {

            request = Glide
                    .with(activity)
                    .load(selectedItem.getBlezerUrl());

            listener = new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };

            request.listener(listener).into(holder.image);


        } else if (SuitConfig.category == "tshirts") {

            request = Glide
                    .with(activity)
                    .load(selectedItem.getTshirtUrl());

            listener = new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };

            request.listener(listener).into(holder.image);


        } else if (SuitConfig.category == "indo") {

            request = Glide
                    .with(activity)
                    .load(selectedItem.getIndoUrl());

            listener = new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };

            request.listener(listener).into(holder.image);


        }else if (SuitConfig.category == "kurta") {

            request = Glide
                    .with(activity)
                    .load(selectedItem.getKurtaUrl());

            listener = new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };

            request.listener(listener).into(holder.image);

        }

        // The listener captures the bind-time position and reads items at tap time, so it uses the
        // same category test as the load above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (SuitConfig.category == "Suit") {
                    SuitConfig.selectedUrl = items.get(position).getSuitUrl();

                } else if (SuitConfig.category == "blezer") {
                    SuitConfig.selectedUrl = items.get(position).getBlezerUrl();

                } else if (SuitConfig.category == "tshirts") {
                    SuitConfig.selectedUrl = items.get(position).getTshirtUrl();

                } else if (SuitConfig.category == "indo") {
                    SuitConfig.selectedUrl = items.get(position).getIndoUrl();

                }else if (SuitConfig.category == "kurta") {
                    SuitConfig.selectedUrl = items.get(position).getKurtaUrl();

                }

                // The caller reads the choice from SuitConfig.selectedUrl, not from an Intent.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return createClothHolder(parent,viewType); }

    /**
     * Holds the row's image view and its loading spinner, found once by id when the row is
     * inflated.
     */
    public class ClothViewHolder  extends RecyclerView.ViewHolder {
        ImageView image;
        ProgressBar progressBar;

        public ClothViewHolder(View v) {
            super(v);

            image = (ImageView) v.findViewById(R.id.imgsinglewomancloth);
            progressBar = (ProgressBar) v.findViewById(R.id.progressbarsinglewomancloth);

        }
    }
}
