/*
 * Inflates every generated view binding with a themed inflater and checks each root. A generated
 * binding throws while binding when a view it requires is missing, so a broken layout fails the
 * test at that point.
 */
package kr.co.lanrelia.daview;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;

import kr.co.lanrelia.daview.databinding.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every view binding inflates its layout and finds all its views. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayout() {
        // The app theme is applied because AppCompat and Material widgets fail to inflate without
        // a suitable theme.
        LayoutInflater inflater = LayoutInflater.from(new android.view.ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ViewBinding[] bindings = {
                ActivityDynamicBinding.inflate(inflater), ActivityIapBinding.inflate(inflater),
                ActivityMainBinding.inflate(inflater), ActivityOnboardingBinding.inflate(inflater),
                ActivitySettingSwipeBinding.inflate(inflater), AppSocialActivityChatDetailsBinding.inflate(inflater),
                AuthGuideBinding.inflate(inflater), BottomToolbarBinding.inflate(inflater),
                ChildWindowBinding.inflate(inflater), FragmentDynamicBinding.inflate(inflater),
                RowItemIapBinding.inflate(inflater), TopMenubarBinding.inflate(inflater),
                ViewLoadingVideoBinding.inflate(inflater)};
        for (ViewBinding binding : bindings) {
            assertNotNull(binding.getRoot());
        }
    }
}
