/*
 * Shows the two device info pages in a ViewPager, reusing the sparking_stdcodes layout for its
 * pager view. Position 0 gives DeviceInfoPage1Fragment and any other position
 * DeviceInfoPage2Fragment; getCount of 2 keeps the positions to 0 and 1.
 */
package lorrarix.tadka.numberlocator.desi;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.deviceinfo.DeviceInfoPage1Fragment;
import app.deviceinfo.DeviceInfoPage2Fragment;

/**
 * Device info screen, opened from the Home tile: a pager of the two device info pages.
 */
public class Device_Info_Activity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sparking_stdcodes);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // Uses the activity's support fragment manager; FragmentPagerAdapter calls getItem only
        // for a page it holds no fragment for.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new DeviceInfoPage1Fragment() : new DeviceInfoPage2Fragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
