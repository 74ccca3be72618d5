/*
 * Supplies fragments for a tabbed pager: position 0 gets a new TabFragment1, every other position
 * a new TabFragment2, and the page count comes from the constructor argument.
 */
package logic.hd.woman.photosuit.customad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/** The exit hub's pager adapter: page 0 Trending, page 1 Most Popular. */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new TabFragment1() : new TabFragment2();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
