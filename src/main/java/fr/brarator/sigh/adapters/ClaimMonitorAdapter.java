package fr.brarator.sigh.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fr.brarator.sigh.fragments.ClaimMonitorFragment;
import fr.brarator.sigh.fragments.ClaimMonitorFragments;

/**
 * Pages of the claim carousel, one per claim of the current or history list
 * (ClaimMonitorFragment.PAGES). The first page is drawn at full size, the others reduced.
 */
public class ClaimMonitorAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private boolean isHistory;

    public ClaimMonitorAdapter(Context context, FragmentManager fm, boolean isHistory) {
        super(fm);
        mContext = context;
        this.isHistory = isHistory;
    }

    @Override
    public Fragment getItem(int position) {
        float scale;
        // getItem runs only when no fragment exists yet for the position, so the scale set here is
        // the starting one.
        if (position == ClaimMonitorFragment.FIRST_PAGE)
            scale = ClaimMonitorFragment.BIG_SCALE;
        else
            scale = ClaimMonitorFragment.SMALL_SCALE;

        return ClaimMonitorFragments.newInstance(mContext, position, scale, isHistory);
    }

    @Override
    public int getCount() {
        // The page count is fixed at PAGES.
        return ClaimMonitorFragment.PAGES;
    }
}
