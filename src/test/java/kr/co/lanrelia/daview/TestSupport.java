package kr.co.lanrelia.daview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests. */
final class TestSupport {

    /** Runs the main looper, while background threads work, until done holds (at most 5 s). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, so about 5 s of looper time before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Real sleep gives background threads time to run; idleFor only advances the looper's
            // clock and runs what falls due.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("condition not reached in time", done.getAsBoolean());
    }

    /** The list's row at position, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A RecyclerView makes view holders only during layout, so it is measured and laid out at
        // a fixed 1080 x 1920 size.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Throws NullPointerException if the position still has no laid-out holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Writes posts (DataModel fields) as a posts-server data file. */
    static Path postsFile(List<Map<String, Object>> posts) throws IOException {
        Path file = Files.createTempFile("posts", ".json");
        Files.writeString(file, new Gson().toJson(posts));
        return file;
    }

    /** Common's static state outlives each test's app: start every test from the app's initial state. */
    static void resetCommon() {
        Common.server_url = "";
        Common.current_url = "";
        Common.deep_link = "";
        Common.cookies = "";
        Common.back_ctrl = "";
        Common.go_main_url = "";
        Common.userPullToRefresh = "";
        Common.deviceToken = "";
        Common.deviceOrientation = "";
        Common.gSavedSwipeThreshold = 0;
        Common.gSavedSwipeVelocityThreshold = 0;
        Common.gSavedVibrateValue = 0;
    }
}
