/*
 * Feeds a pager three statistics pages: each position builds a fresh DemoUi_statistics_Fragment
 * and takes its tab title from a fixed array.
 */
package vn.fenvivan.gxodriver.demoui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DemoUi_Statistics_FragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the length of tabTitles, since getPageTitle indexes that array directly by
     * position.
     */
    final int PAGE_COUNT = 3;
    private String tabTitles[] = new String[]{"Ngày", "Tháng", "Năm"};
    private Context context;

    public DemoUi_Statistics_FragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are numbered from one here: position 0 gives newInstance(1) and position 2 gives
        // newInstance(3).
        return DemoUi_statistics_Fragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
