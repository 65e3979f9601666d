/*
 * Checks two rules MainGame applies: the daily bonus streak it works out at create from the last
 * launch date, and when the rate dialog, a BillingHelper, appears. Both run on GameHarness with
 * StandInPlatform. The bonus helper seeds the "teenpatti" preferences before create, and the rate
 * test moves the dialog's stored date and counts launches by calling showRateUsDialog.
 */
package com.renreto.teenpatti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.renreto.teenpatti.dialog.BillingHelper;

import java.util.Calendar;

import org.junit.Test;

/** The daily bonus streak kept at start and the rate dialog's due rules. */
public class MainGameRulesTest {

    /** Starts a game whose last launch was the given number of days ago, and returns its bonus day. */
    private int bonusDayAfterLaunch(int daysAgo, int day, boolean collected) throws Exception {
        // The preferences are written before create so that create reads them as the state left by
        // the previous launch.
        GameHarness h = new GameHarness(new StandInPlatform());
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, -daysAgo);
        Preferences prefs = h.app.getPreferences("teenpatti");
        prefs.putLong("last_app_launched_date", last.getTimeInMillis());
        prefs.putInteger("daily_bonus_day", day);
        prefs.putBoolean("is_today_collected", collected);
        h.game.create();
        // On any new day the collected flag is cleared, whatever the streak becomes.
        if (daysAgo > 0) assertFalse(h.game.isTodayCollected());
        return h.game.getDailyBonusDay();
    }

    @Test
    public void dailyBonusStreakAdvancesWrapsAndResets() throws Exception {
        // Yesterday on day 3, collected, gives day 4; day 6 wraps to 0; an uncollected day or a
        // two-day gap resets to 0; a launch on the same day leaves day 3 unchanged.
        assertEquals(4, bonusDayAfterLaunch(1, 3, true));
        assertEquals(0, bonusDayAfterLaunch(1, 6, true));
        assertEquals(0, bonusDayAfterLaunch(1, 3, false));
        assertEquals(0, bonusDayAfterLaunch(2, 3, true));
        assertEquals(3, bonusDayAfterLaunch(0, 3, true));
    }

    @Test
    public void rateDialogIsDueAfterThreeDaysFromTheFifthLaunchEveryOtherLaunchUntilDeclined() throws Exception {
        GameHarness h = new GameHarness(new StandInPlatform()).start();
        String key = "com.renreto.teenpatti_dialog";
        Preferences prefs = h.app.getPreferences(key + ".prefs");
        // The first call counts as launch 1 and shows nothing.
        h.game.showRateUsDialog(false);
        assertNull(h.find(BillingHelper.class));

        // Moves the stored date four days back, past the three-day wait, so from here the launch
        // count alone decides.
        prefs.putLong(key + ".days", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        String shown = "";
        // Counting goes on from launch 2. Each dialog found is removed, so the next find sees only
        // a newly shown one, and "6 8 " means every second launch after the fifth.
        for (int launch = 2; launch <= 8; launch++) {
            h.game.showRateUsDialog(false);
            BillingHelper dialog = h.find(BillingHelper.class);
            if (dialog != null) {
                shown += launch + " ";
                dialog.remove();
            }
        }
        assertEquals("6 8 ", shown);

        // Launch 9 is skipped and launch 10 shows the dialog again.
        h.game.showRateUsDialog(false);
        assertNull(h.find(BillingHelper.class));
        h.game.showRateUsDialog(false);
        BillingHelper dialog = h.find(BillingHelper.class);
        assertNotNull(dialog);
        h.frames(1);
        // Taps the first button of the dialog's second child group. Launches 11 and 12 then show
        // nothing, so that choice stops the prompts.
        h.tap(((Group) dialog.getChildren().get(1)).getChildren().get(0));
        // Thirty frames let the dialog's closing actions finish before the next launch.
        h.frames(30);
        h.game.showRateUsDialog(false);
        h.game.showRateUsDialog(false);
        assertNull(h.find(BillingHelper.class));
    }
}
