package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import lorrarix.tadka.numberlocator.desi.BlockListFragment;

/**
 * Pager of the Call block screen (Sparking_Contact_BlockActivity): one page, the block list.
 */
public class BlockPagerAdapter extends FragmentPagerAdapter {

    public BlockPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new BlockListFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
