package adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.belnoria.lightgofactory.R;

/**
 * The titled pages of WorkArtActivity: those of {@link WorkArtPagerAdapter}, with each folder
 * opened on its own screen, of one company opened with the password's MD5.
 */
public class PanPagerAdapter2 extends WorkArtPagerAdapter {

    private final String[] titles;

    public PanPagerAdapter2(Context context, FragmentManager fm, String companyId, String companyName,
                            String md5Pass) {
        super(context, fm, 1, companyId, companyName, md5Pass);
        titles = new String[]{
                context.getString(R.string.recent_upload),
                context.getString(R.string.work_art_cloud_pan),
                context.getString(R.string.smart_category)
        };
    }

    public void updateData(String companyId, String companyName, String md5Pass) {
        update(companyId, companyName, md5Pass);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
