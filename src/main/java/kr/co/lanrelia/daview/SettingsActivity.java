/*
 * Ties each of the three swipe settings to a seek bar and a number field that mirror each other.
 * The saved int is shown at start, and every change of the bar writes the field, the preference
 * and the matching static in Common, which the web view reads on each fling. Typing in the field
 * only moves the bar, so all saving goes through the bar's listener.
 */
package kr.co.lanrelia.daview;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.function.IntConsumer;

import kr.co.lanrelia.daview.databinding.ActivitySettingSwipeBinding;
import kr.co.lanrelia.daview.util.SharedPrefHelper;

/**
 * Swipe settings: distance threshold, velocity threshold and vibration time, each a seek bar with
 * its number field, saved for MainActivity and used by the web view at once.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySettingSwipeBinding binding = ActivitySettingSwipeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(view -> finish());

        // The consumer puts the live value into Common; without it the web view would go on using
        // the value it already holds.
        bind(binding.seekBarSwipeThreshold, binding.tvArea, "SWIPE_THRESHOLD",
                value -> Common.gSavedSwipeThreshold = value);
        bind(binding.seekBarSwipeVelocityThreshold, binding.tvVelocity, "SWIPE_VELOCITY_THRESHOLD",
                value -> Common.gSavedSwipeVelocityThreshold = value);
        bind(binding.seekBarVibrateValue, binding.tvVibrate, "VIBERATE_VALUE",
                value -> Common.gSavedVibrateValue = value);
    }

    private void bind(SeekBar seekBar, EditText field, String key, IntConsumer current) {
        // A missing key reads as 0. The bar and field are filled before the listeners are
        // attached, so this first fill saves nothing and leaves Common untouched.
        int saved = SharedPrefHelper.getInt(key, 0, this);
        seekBar.setProgress(saved);
        field.setText(String.valueOf(saved));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The guard stops the loop with the text watcher: dragging to 300 sets the field
                // to "300", the watcher sets the bar to 300 again, and if that reports back the
                // text already matches, so the field is not set a second time.
                if (!field.getText().toString().equals(String.valueOf(progress))) {
                    field.setText(String.valueOf(progress));
                }
                SharedPrefHelper.setInt(key, progress, SettingsActivity.this);
                current.accept(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Typing "40" moves the bar to 40, whose listener then saves 40 and updates
                    // Common; text that is not a whole number, such as an empty field, leaves the
                    // bar where it was.
                    seekBar.setProgress(Integer.parseInt(s.toString()));
                } catch (NumberFormatException e) {
                    // an empty field moves nothing
                }
            }
        });
    }
}
