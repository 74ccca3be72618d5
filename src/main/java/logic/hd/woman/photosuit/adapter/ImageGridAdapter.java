/*
 * Backs a grid with a list of file names under the app's assets background folder and loads each
 * one through Universal Image Loader. The constructor also publishes the same list to
 * SuitConfig.imagePaths, so other screens can read the names without a reference to this adapter.
 * getView reuses recycled row views and keeps their ImageView in a tag holder, so findViewById
 * runs only when a row is first inflated. Item ids are simply positions.
 */
package logic.hd.woman.photosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import logic.hd.woman.photosuit.R;

public class ImageGridAdapter extends BaseAdapter {

    ArrayList<String> imageFiles;
    Context context;
    LayoutInflater inflater;

    public ImageGridAdapter(Context c, ArrayList<String> imageFiles){

        context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageFiles = imageFiles;

        // Stores the same list object, not a copy, so later changes to it are seen through
        // SuitConfig as well.
        SuitConfig.imagePaths = imageFiles;

        initImageLoader(c);

    }


    /**
     * Configures the same global loader settings as ClothAdapter.initImageLoader: three threads,
     * LIFO order, MD5 disk names and RGB_565 stretched decoding.
     */
    public static void initImageLoader(Context context){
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

    /**
     * Tag holder that caches the ImageView lookup for a recycled grid cell.
     */
    class GridImageHolder{
        ImageView image;
    }

    @Override
    public int getCount() {
        return imageFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return imageFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a fresh cell is inflated and tagged; a recycled convertView already carries its
        // holder, which the next line reads.
        if(convertView == null){
            GridImageHolder holder = new GridImageHolder();
            convertView = inflater.inflate(R.layout.woman_suit_grid, null);
            holder.image = (ImageView) convertView.findViewById(R.id.imgitems);

            convertView.setTag(holder);
        }

        GridImageHolder holder = (GridImageHolder) convertView.getTag();

        ImageLoader.getInstance().displayImage("assets://background/" + imageFiles.get(position), holder.image);

        return convertView;
    }
}
