/*
 * Keeps the auxiliary entries given to setData. Each position's page and title come from its
 * entry, and every data change makes the pager drop and recreate all pages.
 */
package adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belnoria.lightgofactory.data.api.entity.GetAuxiliariesAndStatusEntity;
import com.belnoria.lightgofactory.ui.fgm.device.child.FuJiDetailsFragment;
import com.belnoria.lightgofactory.ui.fgm.device.child.FuJiOverlayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a device's auxiliary machines, titled with their names: an entry without an
 * auxiliary id is the overview of all of them, every other entry the details of that auxiliary.
 */
public class FuJiPagerAdapter extends FragmentStatePagerAdapter {

    private final String macId;
    /**
     * Starts empty, so the pager shows no pages before setData.
     */
    private List<GetAuxiliariesAndStatusEntity> data = new ArrayList<>();

    public FuJiPagerAdapter(Context context, FragmentManager fm, String macId) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.macId = macId;
    }

    public void setData(List<GetAuxiliariesAndStatusEntity> data) {
        // Null becomes an empty list. A given list is kept as is, not copied, so later changes to
        // it reach the pager.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        String auxiliaryId = data.get(position).getAuxiliaryId();
        if (auxiliaryId == null) {
            // An entry with a null id yields the overview page for the whole device.
            return FuJiOverlayFragment.newInstance(macId);
        }
        return FuJiDetailsFragment.newInstance(macId, auxiliaryId);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so notifyDataSetChanged rebuilds all pages even when
        // entries change order or id.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getAuxiliaryName();
    }
}
