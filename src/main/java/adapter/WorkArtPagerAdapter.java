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
 * The three pages of the process files: recent uploads, the folders (browsed in place from the
 * drive's root, with search) and the smart classification. Each page reads the company and the
 * password from its arguments when first shown.
 */
public class WorkArtPagerAdapter extends FragmentPagerAdapter {

    private final GBaseFragment[] fragments;

    public WorkArtPagerAdapter(Context context, FragmentManager fm, String companyId, String companyName,
                               String panPass) {
        this(context, fm, 0, companyId, companyName, panPass);
    }

    /**
     * @param folderMode the folders page's mode: 0 browses in place with search, 1 opens each
     *                   folder on its own screen
     */
    protected WorkArtPagerAdapter(Context context, FragmentManager fm, int folderMode, String companyId,
                                  String companyName, String panPass) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new GBaseFragment[]{
                WorkArtRecentUploadFragment.newInstance(),
                WorkArtCloudPanFragment.newInstanceFull(folderMode, "0",
                        context.getString(R.string.work_art_cloud_pan), companyId, companyName, panPass),
                WorkArtCategoryFragment.newInstance()
        };
        update(companyId, companyName, panPass);
    }

    /**
     * Sets the company and the password in every page's arguments.
     */
    public void update(String companyId, String companyName, String panPass) {
        for (GBaseFragment fragment : fragments) {
            Bundle args = fragment.initArguments();
            args.putString("selected_company_id", companyId);
            args.putString("selected_company_name", companyName);
            args.putString("input_work_pan_pass", panPass);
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

    public GBaseFragment getFragment(int position) {
        return fragments[position];
    }
}
