/*
 * Builds a two-tab search screen. setupViewPager fills a pager with the phone search and name
 * search pages and links the tab bar to it, then setupTabs swaps each tab's label for a custom
 * view in the bold font. The font is loaded before both calls. setupViewPager must run first
 * because setupWithViewPager creates the tabs that setupTabs fetches by index.
 */
package com.co.pribezo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class SearchTabsFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    Typeface typeface;

    private void setupTabs() {
        // Labels follow the same order as the addFragment calls, so index i names the page at
        // position i. An array longer than the number of pages would make getTabAt return null.
        String tabsItem[] = {getString(R.string.searchByphone), getString(R.string.searchByname)};
        for (int i = 0; i < tabsItem.length; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tabs_custom, null);
            TextView tabTxt = view.findViewById(R.id.myTabs_text);
            tabTxt.setTypeface(typeface);
            tabTxt.setText(tabsItem[i]);
            tabLayout.getTabAt(i).setCustomView(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_toggle, container, false);
        tabLayout = v.findViewById(R.id.my_tabs);
        viewPager = v.findViewById(R.id.view_pager);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "bold.ttf");
        setupViewPager();
        setupTabs();
        return v;
    }

    public void setupViewPager() {
        // The child fragment manager is used because these pages live inside this fragment.
        SearchPagerAdapter searchPagerAdapter = new SearchPagerAdapter(getChildFragmentManager());
        PhoneSearchFragment numberSearchFragment = new PhoneSearchFragment();
        SearchFragment nameSearchFragment = new SearchFragment();
        searchPagerAdapter.addFragment(numberSearchFragment, getString(R.string.searchByphone));
        searchPagerAdapter.addFragment(nameSearchFragment, getString(R.string.searchByname));
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(searchPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }
}
