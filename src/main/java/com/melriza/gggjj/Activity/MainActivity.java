package com.melriza.gggjj.Activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Fragment.BmfwFragment;
import com.melriza.gggjj.Fragment.HomeFragment;
import com.melriza.gggjj.Fragment.SettingsFragment;
import com.melriza.gggjj.Fragment.YwblFragment;
import com.melriza.gggjj.Fragment.ZhcxFragment;
import com.melriza.gggjj.R;

/**
 * The main screen: a bottom tab bar over the tabs' fragments, which are added once and then
 * hidden and shown.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * One slot per tab, in tab bar order. A slot stays null until its tab is first chosen.
     */
    private final Fragment[] tabs = new Fragment[5];
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // exampleapp://goods:2222/home, the certification's return: LoginSlActivity below logs in on resume
        if (getIntent().getData() != null) {
            // Any launch carrying a data URI only sets these two flags and closes. The tab screen
            // is never built for it.
            BaseApp.getInstance().setReturn("1");
            BaseApp.getInstance().setFirst("1");
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        RadioGroup bar = (RadioGroup) findViewById(R.id.main_tabs);
        // The listener is set before check() because check() fires it, and that first call adds
        // the home fragment.
        bar.setOnCheckedChangeListener(this);
        bar.check(R.id.tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tab index is the checked button's position among the bar's children, so the children
        // must be the five buttons in tab order.
        int i = group.indexOfChild(group.findViewById(checkedId));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        // A tab's fragment is created and added only on its first visit. Later visits only show
        // it, so it keeps its views and state.
        if (tabs[i] == null) {
            tabs[i] = newTab(i);
            // newTab gives null for an index above 4. Then nothing is added, and current becomes
            // null.
            if (tabs[i] != null) {
                ft.add(R.id.main_content, tabs[i]);
            }
        } else {
            ft.show(tabs[i]);
        }
        current = tabs[i];
        ft.commit();
    }

    /** 首页, 账户查询, 业务办理, 便民服务, 设置. */
    private Fragment newTab(int i) {
        switch (i) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ZhcxFragment();
            case 2:
                return new YwblFragment();
            case 3:
                return new BmfwFragment();
            case 4:
                return new SettingsFragment();
            default:
                return null;
        }
    }
}
