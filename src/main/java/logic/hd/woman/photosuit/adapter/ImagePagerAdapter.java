/*
 * Pages through a fixed list of ImageViews that already exist. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key. destroyItem removes it
 * again, and isViewFromObject matches a page to its key by identity.
 */
package logic.hd.woman.photosuit.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageView> views;

    public ImagePagerAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView v = views.get(position);

        // The view must have no parent at this point, or addView throws.
        container.addView(v);

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
