package com.orange.anquanqi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orange.anquanqi.ui.fragment.Calendar1Frament;
import com.orange.anquanqi.ui.fragment.FemaleFrament;
import com.orange.anquanqi.ui.fragment.PictureFrament;
import com.orange.anquanqi.view.CustomViewPager;
import com.orange.base.BaseActivity;
import com.orange.rl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one page a tab of the bottom navigation, in the menu's order.
 */
public class TabActivity extends BaseActivity {

    @BindView(R.id.tabViewpager)
    CustomViewPager viewpager;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    public void initParams() {
        fragments.add(new Calendar1Frament());
        fragments.add(new FemaleFrament());
        fragments.add(new PictureFrament());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        viewpager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        viewpager.setNoScroll(true);
    }

    @Override
    public void initToolbar() {
        navigation.setItemTextColor(getResources().getColorStateList(R.color.color_navigation_menu_item));
        navigation.setItemIconTintList(null);
    }

    @Override
    public void setListeners() {
        navigation.setOnNavigationItemSelectedListener(item -> {
            viewpager.setCurrentItem(item.getOrder());
            return true;
        });
    }
}
