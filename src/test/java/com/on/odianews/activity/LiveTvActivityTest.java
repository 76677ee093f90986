/*
 * Checks LiveTvActivity against a remote TV config written into a temporary folder that StandIn
 * serves. The tests cover which channel views and which extra-list link show, what the up arrow
 * does, and which stream each tap sends to OdiaLiveTvActivity. Every open starts a fresh server
 * and activity, so the cases in one test never see each other's config.
 */
package com.on.odianews.activity;

import static com.on.odianews.StandIn.asked;
import static com.on.odianews.StandIn.serve;
import static com.on.odianews.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.on.odianews.R;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveTvActivityTest {
    // The seven channels that the config's "status" shows or hides.
    static final int[] CONFIG_CHANNELS = {R.id.alankar, R.id.kalinga_tv, R.id.tarang, R.id.tarang_tv, R.id.zee_kalinga, R.id.zee_sarthak, R.id.Sarthak_TV};

    /** Opens LiveTvActivity against a config with the given text (none: the config is missing) and waits for its answer. */
    static LiveTvActivity open(String config) throws Exception {
        // The file goes under tvonline/odia_tv.json so its served path matches the one the
        // activity asks for, which is checked below.
        Path folder = Files.createTempDirectory("tv");
        if (config != null) {
            Files.createDirectories(folder.resolve("tvonline"));
            Files.writeString(folder.resolve("tvonline/odia_tv.json"), config);
        }
        serve(folder);
        LiveTvActivity activity = Robolectric.buildActivity(LiveTvActivity.class).setup().get();
        // The activity shows a dialog until its config answer is handled, so the dialog closing
        // marks the point where visibilities are final.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(asked("tv-config.example/tvonline/odia_tv.json"));
        return activity;
    }

    static void assertShown(LiveTvActivity activity, int visibility, int... ids) {
        // Checks every id against the same visibility and fails at the first mismatch.
        for (int id : ids) assertEquals(visibility, activity.findViewById(id).getVisibility());
    }

    static Intent tap(LiveTvActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity pops the recorded start, so each tap returns the intent it
        // caused, or null when it started nothing.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // The remote config shows or hides the seven channels and the link.
    @Test
    public void configShowsOrHidesChannelsAndLink() throws Exception {
        LiveTvActivity activity = open("{\"status\":\"yes\",\"tv_status\":\"yes\"}");
        assertShown(activity, View.VISIBLE, CONFIG_CHANNELS);
        assertShown(activity, View.VISIBLE, R.id.livet_tv, R.id.otv);
        assertEquals("Live Tv", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        // Both a different word and a capitalised "Yes" hide the channels, so, as far as these
        // cases go, only the exact lowercase "yes" shows them.
        for (String status : new String[] {"required", "Yes"}) {
            // tv_status "no" is what keeps the link hidden in these two configs.
            activity = open("{\"status\":\"" + status + "\",\"tv_status\":\"no\"}");
            assertShown(activity, View.GONE, CONFIG_CHANNELS);
            assertShown(activity, View.GONE, R.id.livet_tv);
            assertShown(activity, View.VISIBLE, R.id.otv, R.id.dd_odia);
        }
    }

    @Test
    public void failedOrIncompleteConfigLeavesTheLinkHidden() throws Exception {
        // 404: the dialog goes and the link stays hidden.
        assertShown(open(null), View.GONE, R.id.livet_tv);
        // No "status": nothing is changed, not even the link that "tv_status" would show.
        LiveTvActivity activity = open("{\"tv_status\":\"yes\"}");
        assertShown(activity, View.GONE, R.id.livet_tv);
        assertShown(activity, View.VISIBLE, CONFIG_CHANNELS);
    }

    @Test
    public void upArrowGoesBack() throws Exception {
        LiveTvActivity activity = open("{\"status\":\"yes\",\"tv_status\":\"yes\"}");
        // android.R.id.home is the id the toolbar's up arrow sends.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    // Each channel opens the player with its own stream.
    @Test
    public void channelOpensThePlayerWithItsUrl() throws Exception {
        LiveTvActivity activity = open("{\"status\":\"yes\",\"tv_status\":\"yes\"}");
        Intent otv = tap(activity, R.id.otv);
        assertEquals(OdiaLiveTvActivity.class.getName(), otv.getComponent().getClassName());
        assertEquals("https://ddqrw22m7m37q.cloudfront.net/otvnewmbr/otvnewmbr.smil/playlist.m3u8", otv.getStringExtra("url"));
        assertEquals("http://jiotv.live.cdn.jio.com/Zee_Kalinga/Zee_Kalinga.m3u8", tap(activity, R.id.zee_kalinga).getStringExtra("url"));

        // The player is built from the very intent the tap produced, so the extra's name is
        // exercised on both sides.
        OdiaLiveTvActivity player = Robolectric.buildActivity(OdiaLiveTvActivity.class, otv).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals(otv.getStringExtra("url"), shadowOf(video).getVideoURIString());
        // isPlaying is true right after setup because onCreate already called start.
        assertTrue(video.isPlaying());
    }

    // The link opens the extra TV list, and its channels open the player.
    @Test
    public void linkOpensTheExtraListAndItsChannelsPlay() throws Exception {
        serve();
        // Uses the default data set, whose config both shows the link and lists two extra
        // channels.
        LiveTvActivity activity = Robolectric.buildActivity(LiveTvActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.livet_tv).getVisibility() == View.VISIBLE);
        Intent more = tap(activity, R.id.livet_tv);
        assertEquals(LoadMoreTvActivity.class.getName(), more.getComponent().getClassName());

        LoadMoreTvActivity list = Robolectric.buildActivity(LoadMoreTvActivity.class, more).setup().get();
        ListView channels = list.findViewById(R.id.tv_list);
        // The list fills only after the channel request returns, hence the wait.
        waitFor(() -> channels.getCount() == 2);
        assertEquals("Naxatra News", channels.getItemAtPosition(1));
        // Position 1 is clicked with id 1; the activity's listener uses only the position to pick
        // the url.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        Intent player = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OdiaLiveTvActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://stream.example/naxatra/playlist.m3u8", player.getStringExtra("url"));
    }
}
