/*
 * Starts SplashActivity with a local feed running and waits for the background fetch to make the
 * more-apps view visible. The first test checks that six distinct feed names are shown. It also
 * checks that tapping the first icon after each pause and resume opens that app's link with a
 * single referrer. The second test makes one icon fail on every request and checks that the view
 * stays hidden while the icon is requested again.
 */
package com.cyvonix.thankyoumessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** The more-apps icons on the splash, fed by a local feed (job 4). */
public class MoreAppsSplashTest extends RobolectricBase {
    /**
     * The six name labels under the more-apps icons.
     */
    private static final int[] TEXTS = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};

    @Test
    public void sixIconsShowAndATapOpensTheLinkWithTheReferrer() throws Exception {
        try (FeedServer feed = new FeedServer(6)) {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity activity = controller.get();
            View moreapps = activity.findViewById(R.id.moreappsview);
            // waitFor polls a limited number of times and returns without failing, so the
            // assertion below is what reports a timeout.
            waitFor(() -> moreapps.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, moreapps.getVisibility());

            Set<String> names = new HashSet<>();
            for (int id : TEXTS) {
                String name = ((TextView) activity.findViewById(id)).getText().toString();
                // With a six-app feed, the names run from App 0 to App 5. A set of size 6 shows
                // that each app is shown exactly once.
                assertTrue(name, name.matches("App [0-5]"));
                names.add(name);
            }
            assertEquals(6, names.size());

            // a return to the splash displays the icons again: the link still has one referrer
            for (int visit = 0; visit < 2; visit++) {
                // A pause and resume makes the splash display the icons again. The test reads
                // text1 on each pass because the app shown there may change.
                controller.pause().resume();
                // Drops the "App " prefix and keeps the number, so n is "3" for "App 3".
                String n = ((TextView) activity.findViewById(R.id.text1)).getText().toString().substring(4);
                activity.findViewById(R.id.img1).performClick();
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals("https://play.google.com/store/apps/details?id=app" + n
                        + "&referrer=utm_source%3DThankyou_Messages%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DCamp" + n
                        + "_Icon%26utm_campaign%3DCamp" + n + "_Icon", started.getDataString());
            }
        }
    }

    @Test
    public void aMissingIconKeepsTheIconsHiddenAndIsAskedForAgain() throws Exception {
        // The feed has eight apps, and icon3.png is also registered as missing.
        try (FeedServer feed = new FeedServer(8, "icon3.png")) {
            AtomicInteger asks = new AtomicInteger();
            // The more specific context for /img/icon3.png takes precedence over the "/" handler.
            // It counts every request and always answers 404.
            feed.server.createContext("/img/icon3.png", exchange -> {
                asks.incrementAndGet();
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            });
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // At least two requests show that the icon is fetched again after it fails, rather
            // than abandoned after the first failure.
            waitFor(() -> asks.get() >= 2);
            idle();
            assertTrue(asks.get() >= 2);
            // Any state other than VISIBLE passes, so both hidden and gone are accepted.
            assertNotEquals(View.VISIBLE, activity.findViewById(R.id.moreappsview).getVisibility());
        }
    }
}
