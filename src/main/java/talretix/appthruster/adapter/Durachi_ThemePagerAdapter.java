/*
 * Supplies the theme screen's ViewPager tabs, with the count and titles taken from the
 * constructor; only position 0 yields a fragment, a new Durachi_NewThemeFragment, and
 * FragmentStatePagerAdapter may destroy off-screen pages and rebuild them through getItem.
 */
package talretix.appthruster.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import talretix.appthruster.fragment.Durachi_NewThemeFragment;

public class Durachi_ThemePagerAdapter extends FragmentStatePagerAdapter {


    CharSequence Titles[];
    int NumbOfTabs;

    public Durachi_ThemePagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return new Durachi_NewThemeFragment();
        } else
            return null;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least NumbOfTabs entries, or this index throws.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }


}
