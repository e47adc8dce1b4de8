package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belnoria.lightgofactory.module.cloudpan.GF_WorkArtFragment;
import com.belnoria.lightgofactory.module.cloudpan.WorkFileFragment;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;

/**
 * The two pages of the cloud drive: the process files and the work files, both of one company
 * opened with the password given (its MD5, or null when the drive has none). Only the page shown
 * is resumed, so each page loads when first shown.
 */
public class PanPagerAdapter extends FragmentPagerAdapter {

    private final BaseFragment[] fragments;

    public PanPagerAdapter(FragmentManager fm, String companyId, String companyName, String md5Pass) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new BaseFragment[]{
                GF_WorkArtFragment.newInstance(companyId, companyName, md5Pass),
                WorkFileFragment.newInstance(companyId, companyName, md5Pass)
        };
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    public BaseFragment getFragment(int position) {
        return fragments[position];
    }
}
