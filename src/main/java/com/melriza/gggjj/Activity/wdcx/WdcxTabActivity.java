package com.melriza.gggjj.Activity.wdcx;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Fragment.WdcxFragment;
import com.melriza.gggjj.Fragment.ZjwdFragment;
import com.melriza.gggjj.R;

/**
 * Branch look-up: the centre and bank outlets (WdcxFragment) and the nearby agencies
 * (ZjwdFragment) as two pages; the tab bar and the pages follow each other. The pager tells each
 * page when it is shown, which is when it loads.
 */
public class WdcxTabActivity extends BaseActivity {

    private RadioGroup tabs;
    private ViewPager pager;
    /**
     * FragmentPagerAdapter calls getItem only when it has no fragment for a position. After
     * recreation, restored fragments are shown rather than these new ones.
     */
    private final Fragment[] pages = {new WdcxFragment(), new ZjwdFragment()};

    @Override
    protected int getLayout() {
        return R.layout.activity_wdcx_tab;
    }

    @Override
    protected void findView() {
        tabs = (RadioGroup) findViewById(R.id.wdcx_tabs);
        pager = (ViewPager) findViewById(R.id.wdcx_pager);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.wdcx);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page index equals tab child index, so the bar's children must be in page order.
                // Checking fires the group listener. Its setCurrentItem on the page already shown
                // does nothing, so the two listeners don't loop.
                tabs.check(tabs.getChildAt(position).getId());
            }
        });
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's child index is the page to show.
                pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }
}
