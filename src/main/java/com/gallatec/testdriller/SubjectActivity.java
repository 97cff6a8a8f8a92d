/*
 * Lets the user pick a subject on page 0 and set time and options on page 1 of a two-page pager,
 * then starts an exam. Selecting a page sets the action button's label: Continue on page 0 moves
 * to page 1, and Start on page 1 creates a session from AppState.subject, stores it in
 * AppState.session and opens ExamActivity. Back on page 1 returns to page 0. AppState.subject must
 * be set before this screen opens; without it the screen closes.
 */
package com.gallatec.testdriller;

import C2.ExamSession;

import K2.SettingsFragment;
import K2.SubjectListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import u2.AppState;
import u2.PageTransformer;

public class SubjectActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Button actionButton;
    /**
     * Selected page, 0 or 1; only onPageSelected changes it.
     */
    int currentPage = 0;

    /**
     * A locked access gate only shows a message. When createSession returns null, the user stays
     * on this screen and nothing is stored.
     */
    private void onActionClick() {
        if(currentPage == 0)
            viewPager.setCurrentItem(1, true);
        else {
            if(!AppState.subject.accessGate.isUnlocked()) {
                 androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

                 builder.setMessage(R.string.msg_locked_levels);
                 builder.setPositiveButton(R.string.btn_Ok, null);

                 builder.show();
            }
            else {
                ExamSession session = AppState.subject.createSession(this);

                if (session == null)
                    return;

                AppState.session = session;
                AppState.prepare();

                Intent intent = new Intent(this, ExamActivity.class);
                startActivity(intent);
            }
        }
    }

    private void setupPager(ViewPager viewPager) {
        // Without a subject, no adapter is set. finish only schedules closing, so onCreate still
        // runs the remaining setup.
        if(AppState.subject == null) {
            finish();
            return;
        }

         SubjectPagerAdapter adapter = new SubjectPagerAdapter(getSupportFragmentManager());

         SubjectListFragment subList = new SubjectListFragment();
         SettingsFragment setFrag = new SettingsFragment();

         adapter.addFragment(subList, "Subjects");
         adapter.addFragment(setFrag , "Time & Options");

         viewPager.setAdapter(adapter);
         viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage and the button label in step with the visible page, which
                // onActionClick and onBackPressed rely on.
                currentPage = position;

                if(position == 0)
                    actionButton.setText(R.string.btn_Continue);
                else
                    actionButton.setText(R.string.btn_Start);
            }
        });
    }

    @Override
    public String getScreenName() {
        return "select_subject";
    }

    @Override
    protected void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.menu_toolbar);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) toolbar.getLayoutParams();

        params.setScrollFlags(0);
        toolbar.setLayoutParams(params);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(title);
        toolbar.setTitle(title);

        // Subtitle is the subject name, with " - Objective" added when mode is 1 or " - Theory"
        // otherwise, for subjects with variants. For example, mode 1 gives "Name - Objective". Any
        // failure here, such as a null subject, closes the screen before the back arrow is set.
        try {
            String subTitle = AppState.subject.name;

            if (AppState.subject.hasVariants())
                subTitle += AppState.subject.mode == 1 ?
                        " - Objective" : " - Theory";

            getSupportActionBar().setSubtitle(subTitle);
        }
        catch (Exception ex) {
            finish();
            return;
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the options page, back returns to the subject list instead of leaving.
        if(currentPage == 1)
            viewPager.setCurrentItem(0);
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        setContentView(R.layout.activity_specialize);
        setupToolbar(getString(R.string.nav_subjects));

        viewPager = findViewById(R.id.viewPager);
        viewPager.setPageTransformer(true, new PageTransformer());
        setupPager(viewPager);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        actionButton = findViewById(R.id.actionButton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });
    }


    /**
     * Same parallel-list layout as the exam pager: addFragment fills fragments and titles together
     * so their positions match.
     */
    class SubjectPagerAdapter extends FragmentPagerAdapter {
        private final List fragments = new ArrayList();
        private final List titles = new ArrayList();

        public SubjectPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
