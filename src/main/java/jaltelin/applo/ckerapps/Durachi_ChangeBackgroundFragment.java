/*
 * Hosts the bundled-background grid inside a one-page ViewPager and sets the host activity's
 * action-bar title while building the view.
 */
package jaltelin.applo.ckerapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltelin.appthruster.adapter.Durachi_WallpaperPagerAdapter;

/**
 * Change Background: the pager with its one page, the grid of bundled backgrounds. The host
 * activity comes from getActivity(), so an instance that the system re-creates with the no-arg
 * constructor works as well.
 */
@SuppressLint("ValidFragment")
public class Durachi_ChangeBackgroundFragment extends Fragment {

    public Durachi_ChangeBackgroundFragment() {
    }

    /**
     * The activity argument is ignored, so this builds the same fragment as the no-arg
     * constructor.
     */
    public Durachi_ChangeBackgroundFragment(Activity activity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.durachi_fragment_pager, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Change Background");
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // The pager adapter has a page for position 0 only, so the count is 1.
        pager.setAdapter(new Durachi_WallpaperPagerAdapter(getChildFragmentManager(), new CharSequence[]{"Background"}, 1));
        return view;
    }
}
