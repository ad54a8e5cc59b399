/*
 * Decides at launch between forwarding to the browser screen and building the tabbed category
 * list, where a pager makes one fragment per entry of the categories string array and the tab
 * strip takes its titles from that same array.
 */
package kr.co.lanrelia.daview;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kr.co.lanrelia.daview.databinding.ActivityDynamicBinding;
import kr.co.lanrelia.daview.util.SharedPrefHelper;

/**
 * The app's start: a pinned site opens straight in the browser screen when started from the
 * launcher; otherwise the home list, one tab per category.
 */
public class DynamicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a launcher start with a saved pin forwards; any other intent action, or an empty
        // pin, falls through to the home list.
        if (!SharedPrefHelper.getString("PIN_THIS_SITE", "", this).isEmpty()
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing takes this screen off the back stack, so back from the browser screen
            // doesn't return here, and the return skips building the layout.
            finish();
            return;
        }

        ActivityDynamicBinding binding = ActivityDynamicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        String[] categories = getResources().getStringArray(R.array.categories);
        // With this behavior only the visible tab's fragment is resumed; the state adapter may
        // destroy fragments that are off screen and rebuild them through getItem.
        binding.viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return DynamicFragment.newInstance(categories[position]);
            }

            @Override
            public int getCount() {
                return categories.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories[position];
            }
        });
        binding.tabs.setupWithViewPager(binding.viewpager);
    }
}
