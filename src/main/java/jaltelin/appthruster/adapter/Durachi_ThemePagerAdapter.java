/*
 * Feeds a tabbed ViewPager of themes. Position 0 gets a new Durachi_NewThemeFragment and every
 * other position returns null. Tab titles come from the given array and the page count is the
 * number passed by the caller. FragmentStatePagerAdapter creates and destroys these fragments as
 * pages are visited.
 */
package jaltelin.appthruster.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import jaltelin.appthruster.fragment.Durachi_NewThemeFragment;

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
        if (position == 0)
            return new Durachi_NewThemeFragment();
        else
            return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least NumbOfTabs entries, because every index from 0 to getCount() - 1
        // is read here.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
