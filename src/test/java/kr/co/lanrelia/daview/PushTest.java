/*
 * Feeds intents straight to MyFirebaseMessagingService to mimic pushes arriving and checks what
 * each one leaves behind. A token push should be stored in preferences and later sent as a cookie
 * when MainActivity opens, and a message push should post a notification whose full-screen intent
 * opens MainActivity, which loads the start page before moving to the pushed URL.
 */
package kr.co.lanrelia.daview;

import static kr.co.lanrelia.daview.BrowserTest.POST;
import static kr.co.lanrelia.daview.BrowserTest.open;
import static kr.co.lanrelia.daview.BrowserTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.CookieManager;

import kr.co.lanrelia.daview.util.MyFirebaseMessagingService;
import kr.co.lanrelia.daview.util.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes delivered to the messaging service as the host does. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        TestSupport.resetCommon();
    }

    private static void deliver(Intent push) {
        // Each push is started as a service command carrying its extras, building a fresh service
        // every time.
        push.setClass(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void newTokenIsStoredAndSentAsCookie() {
        deliver(new Intent().putExtra("token", "token-123"));
        // The token extra is stored under FCM-TOKEN.
        assertEquals("token-123", SharedPrefHelper.getString("FCM-TOKEN", "", RuntimeEnvironment.getApplication()));

        open(POST);
        assertTrue(CookieManager.getInstance().getCookie("https://damoang.net/").contains("FCM-TOKEN=token-123"));
    }

    @Test
    public void messageShowsANotificationThatOpensItsUrl() {
        // Two pushes are sent; index 0 in the manager must hold the later one's title and body, as
        // the asserts below check.
        deliver(new Intent().putExtra("notification.title", "이전 공지").putExtra("url", "https://damoang.net/notice/6"));
        deliver(new Intent().putExtra("notification.title", "새 공지").putExtra("notification.body", "점검 안내")
                .putExtra("url", "https://damoang.net/notice/7"));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("새 공지", shadowOf(notification).getContentTitle());
        assertEquals("점검 안내", shadowOf(notification).getContentText());
        Intent opened = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, opened).setup();
        String start = RuntimeEnvironment.getApplication().getString(R.string.initURL);
        // The opened activity first loads the initURL string, and only after that page finishes
        // does it move to the push's url.
        assertEquals(start, web().getLastLoadedUrl());
        BrowserTest.pageFinished(start);
        assertEquals("https://damoang.net/notice/7", web().getLastLoadedUrl());
    }
}
