package logic.hd.woman.photosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.bumptech.glide.d.d.b.b_2;
import com.bumptech.glide.g.d;
import com.bumptech.glide.g.b.j;

import java.util.ArrayList;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.activity.WomanSuitCategaryActivity;

/**
 * RecyclerView adapter for clothing images. Which URL of each SuitItem is shown and returned
 * depends on SuitConfig.category.
 */
public class ClothAdapter extends RecyclerView.Adapter {

    WomanSuitCategaryActivity activity;
    LayoutInflater inflater;
    public ArrayList<SuitItem> items = new ArrayList<SuitItem>();

    SuitItem selectedItem;

    public ClothAdapter(WomanSuitCategaryActivity activity, ArrayList<SuitItem> items) {

        this.activity = activity;
        inflater = LayoutInflater.from(activity);

        this.items = items;

        initImageLoader(activity);
    }

    /**
     * Runs on every construction of this adapter. It matches ImageGridAdapter.initImageLoader.
     */
    public static void initImageLoader(Context context) {
        c_2 options = new c_2.a_2()
                .a(true)
                .b(true)
                .a(android.R.drawable.stat_sys_download)
                .b(android.R.drawable.ic_dialog_alert)
                .c(android.R.drawable.stat_notify_error)
                .d(true)
                .a(Bitmap.Config.RGB_565)
                .a(com.a.a.b.a.d.EXACTLY_STRETCHED)
                .a();

        e_2 config = new e_2.a_2(context).a(3).a().a(new com.a.a.a.a.b.c()).a(com.a.a.b.a.g.LIFO).a((c_2) null).b();

        d_2.a().a(config);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return (null != items ? items.size() : 0);
    }

    public ClothViewHolder createClothHolder(ViewGroup root, int type) {

        ClothViewHolder holder = new ClothViewHolder(inflater.inflate(R.layout.woman_cloth_item_list, root, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ClothViewHolder imageHolder = (ClothViewHolder) holder;
        bindClothItem(imageHolder, position);
    }

    public void bindClothItem(final ClothViewHolder holder, final int position) {

        // Every bind overwrites this field, so it holds only the most recently bound item. The
        // click handler reads items by position instead.
        selectedItem = items.get(position);

        // Shown at each bind. Only the five-argument callback hides it, so it stays visible if
        // that callback never runs.
        holder.progressBar.setVisibility(View.VISIBLE);

        d<String, b_2> listener = null;
        com.bumptech.glide.b_2<String> request = null;

        // This is a reference comparison, so it matches only the identical literal, such as the
        // default "Suit". If no branch matches, no request is made and the progress bar stays
        // visible.
        if (SuitConfig.category == "Suit") {

            request = com.bumptech.glide.e_2
                    .a(activity)
                    .a(selectedItem.getSuitUrl());

            listener = new d<String, b_2>() {

                @Override
                public boolean a(Exception e, String model, j<b_2> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Hides the spinner only for this holder. A recycled holder shows it again at
                    // its next bind.
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };

            request.a(listener).a(holder.image);


        } else if (SuitConfig.category == "blezer") {

            request = com.bumptech.glide.e_2
                    .a(activity)
                    .a(selectedItem.getBlezerUrl());

            listener = new d<String, b_2>() {

                @Override
                public boolean a(Exception e, String model, j<b_2> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };

            request.a(listener).a(holder.image);


        } else if (SuitConfig.category == "tshirts") {

            request = com.bumptech.glide.e_2
                    .a(activity)
                    .a(selectedItem.getTshirtUrl());

            listener = new d<String, b_2>() {

                @Override
                public boolean a(Exception e, String model, j<b_2> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };

            request.a(listener).a(holder.image);


        } else if (SuitConfig.category == "indo") {

            request = com.bumptech.glide.e_2
                    .a(activity)
                    .a(selectedItem.getIndoUrl());

            listener = new d<String, b_2>() {

                @Override
                public boolean a(Exception e, String model, j<b_2> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };

            request.a(listener).a(holder.image);


        }else if (SuitConfig.category == "kurta") {

            request = com.bumptech.glide.e_2
                    .a(activity)
                    .a(selectedItem.getKurtaUrl());

            listener = new d<String, b_2>() {

                @Override
                public boolean a(Exception e, String model, j<b_2> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };

            request.a(listener).a(holder.image);

        }

        // Each bind replaces the listener, so a recycled row always reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // If no branch matches, selectedUrl keeps its previous value, but the activity
                // still finishes with a result.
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

                // -1 equals Activity.RESULT_OK. The caller reads the choice from
                // SuitConfig.selectedUrl, not from an Intent.
                activity.setResult(-1);
                activity.finish();

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return createClothHolder(parent,viewType); }

    /**
     * The row's views are looked up once when it is inflated and reused on every bind.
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
