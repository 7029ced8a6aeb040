/*
 * Supplies a two-page pager. getItem creates a new FirstTabFragment for position 0 and a new
 * SecondTabFragment for position 1. getCount reports a fixed 2, so the pager asks only for those
 * two positions.
 */
package magical.videotomp3converter.mp3cutter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
     Context context;
     int pageCount;

     public MainPagerAdapter(Context context, FragmentManager supportFragmentManager, int count) {
        super(supportFragmentManager);
        this.context = context;
        this.pageCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FirstTabFragment();
            case 1:
                return new SecondTabFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
