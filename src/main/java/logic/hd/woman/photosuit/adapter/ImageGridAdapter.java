package logic.hd.woman.photosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

import java.util.ArrayList;

import logic.hd.woman.photosuit.R;

/**
 * Grid adapter for image file names located under the asset folder "background".
 */
public class ImageGridAdapter extends BaseAdapter {

    ArrayList<String> imageFiles;
    Context context;
    LayoutInflater inflater;

    public ImageGridAdapter(Context c, ArrayList<String> imageFiles){

        this.imageFiles = new ArrayList<String>();

        context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageFiles = imageFiles;

        // Publishes this same list object, so later changes through either reference are visible
        // to both.
        SuitConfig.imagePaths = imageFiles;

        // Reconfigures the shared loader each time an adapter is constructed.
        initImageLoader(c);

    }


    public static void initImageLoader(Context context){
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

        if(convertView == null){
            GridImageHolder holder = new GridImageHolder();
            // Inflated with a null parent, so layout params on the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.woman_suit_grid, null);
            holder.image = (ImageView) convertView.findViewById(R.id.imgitems);

            convertView.setTag(holder);
        }

        GridImageHolder holder = (GridImageHolder) convertView.getTag();

        d_2.a().a("assets://background/" + imageFiles.get(position), holder.image);

        return convertView;
    }
}
