/*
 * Shows a grid of local image files as 110 by 110 pixel thumbnails, decoding each file again on
 * every getView call, with no cache. The static lastPaths remembers the list from the last
 * two-argument construction. A later one-argument construction then shows that same list.
 */
package logic.hd.woman.photosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import logic.hd.woman.photosuit.R;

public class ThumbnailAdapter extends BaseAdapter {

    ArrayList<String> imagePaths;
    static ArrayList<String> lastPaths = new ArrayList<String>();
    Context context;
    LayoutInflater inflater;

    /**
     * Shows the list from the last two-argument construction, which it leaves unchanged.
     */
    public ThumbnailAdapter(Context c){
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = c;
        imagePaths = lastPaths;
    }

    public ThumbnailAdapter(Context c, ArrayList<String> imagePaths){
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = c;
        this.imagePaths = imagePaths;
        // Shares the same list reference, so later changes to it are seen by every adapter built
        // from lastPaths.
        lastPaths = imagePaths;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside zero to size minus one.
     */
    public String getPath(int pos){
        return imagePaths.get(pos);
    }

    class ThumbnailHolder{
        ImageView thumbnail;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            ThumbnailHolder holder = new ThumbnailHolder();
            convertView = inflater.inflate(R.layout.woman_suit_pager_item_grid, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgitems);

            convertView.setTag(holder);
        }

        ThumbnailHolder holder = (ThumbnailHolder) convertView.getTag();
        // decodeFile returns null for a file it cannot decode; extractThumbnail then returns null
        // and the cell is left empty.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(position));
        // extractThumbnail scales and center-crops the full decoded bitmap to exactly 110 by 110
        // pixels.
        holder.thumbnail.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, 110, 110));

        return convertView;
    }
}
