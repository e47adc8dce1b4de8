package adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.cloudpan.WorkArtCategoryFragment;
import com.belnoria.lightgofactory.module.cloudpan.WorkArtCloudPanFragment;
import com.belnoria.lightgofactory.module.cloudpan.WorkArtRecentUploadFragment;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

/**
 * The three titled pages of WorkArtActivity: recent uploads, the folders (each opened on its own
 * screen) and the smart classification, of one company opened with the password's MD5.
 */
public class PanPagerAdapter2 extends FragmentPagerAdapter {

    private final GBaseFragment[] fragments;
    private final String[] titles;

    public PanPagerAdapter2(Context context, FragmentManager fm, String companyId, String companyName,
                            String md5Pass) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new GBaseFragment[]{
                WorkArtRecentUploadFragment.newInstance(),
                WorkArtCloudPanFragment.newInstanceFull(1, "0", context.getString(R.string.work_art_cloud_pan),
                        companyId, companyName, md5Pass),
                WorkArtCategoryFragment.newInstance()
        };
        titles = new String[]{
                context.getString(R.string.recent_upload),
                context.getString(R.string.work_art_cloud_pan),
                context.getString(R.string.smart_category)
        };
        updateData(companyId, companyName, md5Pass);
    }

    /**
     * Sets the company and the password in every page's arguments.
     */
    public void updateData(String companyId, String companyName, String md5Pass) {
        for (GBaseFragment fragment : fragments) {
            Bundle args = fragment.initArguments();
            args.putString("selected_company_id", companyId);
            args.putString("selected_company_name", companyName);
            args.putString("input_work_pan_pass", md5Pass);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public GBaseFragment getFragment(int position) {
        return fragments[position];
    }
}
