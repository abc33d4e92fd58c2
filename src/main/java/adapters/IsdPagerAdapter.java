package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.deviceinfo.CountryCodeFragment;
import app.deviceinfo.IsdCodeFragment;

/**
 * Pager of the ISD codes screen (Sparking_ISDCodeActivity): country to ISD code, then ISD code to
 * its countries.
 */
public class IsdPagerAdapter extends FragmentPagerAdapter {

    public IsdPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new CountryCodeFragment();
        }
        return new IsdCodeFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
