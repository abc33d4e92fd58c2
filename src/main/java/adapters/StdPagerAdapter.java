package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.deviceinfo.CityCodeFragment;
import app.deviceinfo.StdCodeFragment;

/**
 * Pager of the STD codes screen (Sparking_STDCodeActivity): city name to STD code, then STD code
 * to city.
 */
public class StdPagerAdapter extends FragmentPagerAdapter {

    public StdPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new CityCodeFragment();
        }
        return new StdCodeFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
