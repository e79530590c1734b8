/*
 * Shows the bindable actions grouped into tabs, with one page for each ToolGroupEnum constant in
 * declaration order. MyPagerAdapter builds BindFragment_APP for the APP group and
 * BindFragment_Defaul for every other group, and takes tab titles from getGroupName. Back closes
 * the screen. The menu button also closes it, sometimes after showing an ad.
 */
package com.fenmeza.baddoublezxing.DoubleBindAction;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenmeza.baddoublezxing.AD.ADSDK;
import com.fenmeza.baddoublezxing.Activity.BaseActivity;
import com.fenmeza.baddoublezxing.R;
import com.fenmeza.baddoublezxing.Util.RandomUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class BindFloatActivity extends BaseActivity {


    TitleBarView mIdTitleBar;
    TabLayout mTabLayout;
    ViewPager mIdViewpager;

    private MyPagerAdapter adapter;
    private ToolGroupEnum[] mToolGroupEnums;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btk_float_action);
        // The views are looked up here, after setContentView and before any listener or adapter
        // uses them; called earlier, the fields would still be null.
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                // When mIsGDT is set the screen closes at once. Otherwise an ad is shown only when
                // getRandomNum(1, 3) returns 2, and the screen closes when the ad listener reports
                // back, whatever value finish has.
                if (ADSDK.mIsGDT) {//优量汇
                    finish();
                } else {
                    if (RandomUtil.getRandomNum(1, 3) == 2) {
                        ADSDK.getInstance().showAD(BindFloatActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean finish) {
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                }
            }
        });


        // mToolGroupEnums must be filled before the adapter is attached, because getCount, getItem
        // and getPageTitle all index into it.
        mToolGroupEnums = ToolGroupEnum.values();
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        // Setting the limit to the page count keeps every page's fragment alive once it is
        // created, instead of dropping pages far from the current one.
        mIdViewpager.setOffscreenPageLimit(mToolGroupEnums.length);
        mIdViewpager.setAdapter(adapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mIdViewpager);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.detail_color), getResources().getColor(R.color.colorAccent));
        mIdViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });


    }


    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so each
     * group's fragment is built once per adapter.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ToolGroupEnum tge = mToolGroupEnums[position];
            switch (tge) {
                case APP:
                    return new BindFragment_APP(BindFloatActivity.this, tge);
                default:
                    return new BindFragment_Defaul(BindFloatActivity.this, tge);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mToolGroupEnums[position].getGroupName();
        }

        @Override
        public int getCount() {
            return mToolGroupEnums.length;
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mTabLayout = findViewById(R.id.tab_layout);
        mIdViewpager = findViewById(R.id.id_viewpager);
    }
}
