package adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of a tabbed screen: the screen gives the pages (getItem, getCount), their titles
 * (getPageTitle) and says whether a page the pager holds is still valid; a page that is not is
 * dropped and created again when the data changes.
 */
public abstract class TabPagerAdapter extends FragmentStatePagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Whether the page object the pager holds can stay where it is.
     */
    public abstract boolean isFragmentValid(Object object);

    @Override
    public int getItemPosition(Object object) {
        return isFragmentValid(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
