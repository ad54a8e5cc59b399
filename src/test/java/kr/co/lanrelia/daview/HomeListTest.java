/*
 * Drives the app's launcher screen against a local posts server and checks what it lists and where
 * taps lead. Each test builds a post list with post() and ago(), hands it to serve(), which starts
 * a PostsServer on that data and points the daview.api_url system property at it, then launches
 * the screen with launch() and reads rows back through text(). Because the URL is a process-wide
 * property, serve() must run before launch(), and tearDown() stops the server afterwards. The
 * cases cover category tabs and date labels, paging, a failing server, opening a post, and the
 * pinned-site path.
 */
package kr.co.lanrelia.daview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.lanrelia.daview.util.SharedPrefHelper;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import postsserver.PostsServer;

/** The launcher's start, and the home list served by the posts-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    private static final String FREE = "자유게시판";
    /**
     * Null until serve() runs; serverErrorIsShown never sets it and starts its own server instead.
     */
    private PostsServer server;

    @Before
    public void setUp() {
        // Runs before every test so that state from Common, which the other test classes also
        // reset, does not leak between cases.
        TestSupport.resetCommon();
    }

    @After
    public void tearDown() {
        // The check is needed because the error test leaves this field null.
        if (server != null) {
            server.stop();
        }
    }

    private void serve(List<Map<String, Object>> posts) throws Exception {
        server = new PostsServer(TestSupport.postsFile(posts));
        // The URL returned by start() becomes the base address the activity fetches from, so it
        // must be set before the activity is built.
        System.setProperty("daview.api_url", server.start());
    }

    /**
     * Builds one post record with the field names the server returns; the subject is "글 " plus the
     * id, and the link ends in the id, which the tap test checks.
     */
    private static Map<String, Object> post(int id, String caName, String dateTime) {
        Map<String, Object> post = new HashMap<>();
        post.put("wr_id", id);
        post.put("ca_name", caName);
        post.put("wr_subject", "글 " + id);
        post.put("wr_datetime", dateTime);
        post.put("wr_link1", "https://damoang.net/free/" + id);
        return post;
    }

    private static String ago(long seconds) {
        // Formats the local time that many seconds before now, so ago(300) gives a timestamp five
        // minutes old and the list should label it in minutes.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    private static DynamicActivity launch() {
        // An ACTION_MAIN intent with the LAUNCHER category reproduces a start from the home screen
        // rather than from another screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), DynamicActivity.class);
        // setup() drives the activity through create, start and resume, so its views and first
        // request exist on return.
        return Robolectric.buildActivity(DynamicActivity.class, launcher).setup().get();
    }

    /** The first tab's list: ViewPager adds the first page's view first. */
    private static RecyclerView list(DynamicActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Looks up a child view by id inside the row at the given adapter position and returns its
        // text.
        return ((TextView) TestSupport.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsCategoryTabsWithPostsAndRelativeDates() throws Exception {
        // Six posts share the first category and cover each date label: 10 s, 5 min, 3 h, 2 days,
        // a fixed date and an unparseable text; post 7 is in another category.
        serve(List.of(post(1, FREE, ago(10)), post(2, FREE, ago(5 * 60)), post(3, FREE, ago(3 * 60 * 60)),
                post(4, FREE, ago(2 * 24 * 60 * 60)), post(5, FREE, "2020-01-02 03:04:05"), post(6, FREE, "어제쯤"),
                post(7, "새소식", ago(10))));
        DynamicActivity activity = launch();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] categories = activity.getResources().getStringArray(R.array.categories);
        // One tab is expected per entry of the categories array, with the first-category tab
        // first.
        assertEquals(categories.length, tabs.getTabCount());
        assertEquals(FREE, tabs.getTabAt(0).getText());

        RecyclerView list = list(activity);
        // Six, not seven, because post 7 belongs to another category and must not appear in the
        // first tab's list.
        TestSupport.settle(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("글 1", text(list, 0, R.id.subjectTextView));
        assertEquals(FREE, text(list, 0, R.id.caNameTextView));
        assertEquals("방금 전", text(list, 0, R.id.dateTimeTextView));
        assertEquals("5분 전", text(list, 1, R.id.dateTimeTextView));
        assertEquals("3시간 전", text(list, 2, R.id.dateTimeTextView));
        assertEquals("2일 전", text(list, 3, R.id.dateTimeTextView));
        // An absolute timestamp is reduced to its date part, and text that cannot be parsed as a
        // date is shown unchanged.
        assertEquals("2020-01-02", text(list, 4, R.id.dateTimeTextView));
        assertEquals("어제쯤", text(list, 5, R.id.dateTimeTextView));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndDisappearsOnTheLast() throws Exception {
        List<Map<String, Object>> posts = new ArrayList<>();
        // Twenty-five posts, each a minute older than the one before, so the list order matches
        // the ids.
        for (int i = 1; i <= 25; i++) {
            posts.add(post(i, FREE, ago(i * 60)));
        }
        serve(posts);
        RecyclerView list = list(launch());
        // The first page shows 20 posts plus one load-more row, hence 21 items, with post 20 at
        // position 19.
        TestSupport.settle(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("글 20", text(list, 19, R.id.subjectTextView));

        // Position 20 is the load-more row; tapping it fetches the remaining five posts.
        TestSupport.row(list, 20).performClick();
        // 25, not 26, shows the load-more row is gone once the last page has arrived.
        TestSupport.settle(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("글 25", text(list, 24, R.id.subjectTextView));
    }

    @Test
    public void serverErrorIsShown() throws Exception {
        MockWebServer failing = new MockWebServer();
        failing.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets HTTP 500 so that the fetch fails.
                return new MockResponse().setResponseCode(500);
            }
        });
        failing.start();
        System.setProperty("daview.api_url", failing.url("/").toString());
        try {
            launch();
            // The test passes once the latest toast carries the failure message.
            TestSupport.settle(() -> "Failed to fetch data".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // In finally so that the server shuts down even if the toast never appears.
            failing.shutdown();
        }
    }

    @Test
    public void tapOpensThePostInTheBrowserScreenEvenWhilePinned() throws Exception {
        serve(List.of(post(1, FREE, ago(60))));
        DynamicActivity activity = launch();
        RecyclerView list = list(activity);
        TestSupport.settle(() -> list.getAdapter().getItemCount() == 1);
        // Tapping a row should start MainActivity with the post's link in EXTRA_URL.
        TestSupport.row(list, 0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://damoang.net/free/1", opened.getStringExtra(MainActivity.EXTRA_URL));

        // A pin is stored before MainActivity is built, so the next assertion proves that an
        // explicit post URL is loaded ahead of the pinned site.
        SharedPrefHelper.setString("PIN_THIS_SITE", "https://pinned.example/", activity);
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        assertEquals("https://damoang.net/free/1", shadowOf(MainActivity.webView).getLastLoadedUrl());
    }

    @Test
    public void pinnedSiteOpensFromTheLauncherAndUnpinningShowsTheList() throws Exception {
        serve(List.of(post(1, FREE, ago(60))));
        // With a pin stored before launch, the launcher is expected to finish itself and open the
        // pinned site.
        SharedPrefHelper.setString("PIN_THIS_SITE", "https://pinned.example/", RuntimeEnvironment.getApplication());
        DynamicActivity start = launch();
        assertTrue(start.isFinishing());
        Intent opened = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals("https://pinned.example/", shadowOf(MainActivity.webView).getLastLoadedUrl());

        // Unpinning asks for confirmation; pressing the positive button accepts it.
        main.findViewById(R.id.closeThisSite).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work queued by the button click run before the pin and
        // the next started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharedPrefHelper.getString("PIN_THIS_SITE", "", main));
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), back.getComponent().getClassName());
        DynamicActivity list = Robolectric.buildActivity(DynamicActivity.class, back).setup().get();
        // With the pin cleared to an empty string, the rebuilt launcher stays open and loads its
        // list.
        assertFalse(list.isFinishing());
        TestSupport.settle(() -> list(list).getAdapter().getItemCount() == 1);
    }
}
