/*
 * Drives MainActivity under Robolectric the way a user would: it launches the app through the
 * package's launcher intent, picks a country in the picker spinner, types a number and clicks the
 * FAB. It then checks the intent that was started, the saved NumberItem list, the rows the list
 * adapter renders and the last analytics line logged under the FirebaseAnalytics tag. Within a
 * test, a second launch() reads back what earlier activities saved, so the tests also cover what
 * survives a restart.
 */
package com.velnoren.whastsend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import ui.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as a launcher does: its MAIN/LAUNCHER activity, resolved by the package manager. */
    private static MainActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher component's class is loaded by name, so the cast below fails unless the
        // launcher activity is MainActivity.
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(main, intent).setup().get();
    }

    /** Picks the country, types the number and taps the FAB. */
    private static Intent send(MainActivity activity, String country, String number) {
        CountryCodePicker ccp = activity.findViewById(ViewIds.ccp);
        SpinnerAdapter countries = ccp.getAdapter();
        // Scans every entry with no break; if no name matches, the picker keeps its starting
        // selection.
        for (int i = 0; i < countries.getCount(); i++) {
            if (country.equals(countries.getItem(i))) {
                ccp.setSelection(i);
            }
        }
        ((EditText) activity.findViewById(ViewIds.et_phone)).setText(number);
        activity.findViewById(ViewIds.fab).performClick();
        // Returns null when the click started no activity, which the short-number test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String chatEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Only the newest log line is returned, or null when nothing has been logged under the tag
        // yet.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static String rowText(MainActivity activity, int position, int id) {
        ListView list = activity.findViewById(ViewIds.recycler);
        // The row comes straight from the adapter, so the check doesn't depend on which rows are
        // laid out on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertChat(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void launcherOpensHelpOnFirstRunOnly() throws Exception {
        MainActivity activity = launch();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        // Creating Help marks the first run as done, so the second launch below must start
        // nothing.
        Robolectric.buildActivity(Help.class, help).setup();

        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void fabSavesNumberAndOpensChat() throws Exception {
        MainActivity activity = launch();
        // The spaces are trimmed, and the URL joins the code without its plus: "+91" and
        // "9876543210" give phone=919876543210.
        Intent chat = send(activity, "India", "  9876543210 ");

        assertChat("https://api.whatsapp.com/send?phone=919876543210", chat);
        NumberItem saved = activity.getNumbers().get(0);
        assertEquals("9876543210", saved.getNumber());
        assertEquals("+91", saved.getNumberCode());
        assertEquals("India", saved.getNumberCountry());
        String event = chatEvent();
        assertTrue(event, event.startsWith("OpenWhastApp ") && event.contains("Number=9876543210")
                && event.contains("Country=India") && event.contains("CountryCode=+91"));
    }

    @Test
    public void shortNumberShowsErrorAndSavesNothing() throws Exception {
        MainActivity activity = launch();
        // Drops the Help intent queued by the first-run launch, so the null below can only come
        // from the FAB.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // Trimmed, this leaves nine digits, one fewer than the number accepted in the test above,
        // so it must be rejected.
        assertNull(send(activity, "India", " 123456789  "));

        EditText phone = activity.findViewById(ViewIds.et_phone);
        assertEquals(activity.getString(R.string.txtNumberError), phone.getError().toString());
        assertTrue(phone.hasFocus());
        assertEquals(0, activity.getNumbers().size());
        assertNull(chatEvent());
    }

    @Test
    public void savedNumbersListNewestFirstAndStay() throws Exception {
        MainActivity activity = launch();
        send(activity, "India", "1111111111");
        send(activity, "France", "2222222222");
        // The newest entry is at position 0, and its row shows the code, a space and the number.
        assertEquals("+33 2222222222", rowText(activity, 0, R.id.txtItemNumber));
        assertEquals("France", rowText(activity, 0, R.id.txtCountry));

        MainActivity again = launch();
        assertEquals("+33 2222222222", rowText(again, 0, R.id.txtItemNumber));
        assertEquals("+91 1111111111", rowText(again, 1, R.id.txtItemNumber));
        assertEquals("India", rowText(again, 1, R.id.txtCountry));
    }

    @Test
    public void tappingSavedRowOpensItsChat() throws Exception {
        MainActivity activity = launch();
        send(activity, "India", "1111111111");
        send(activity, "France", "2222222222");
        // Clears the events from both sends, so any event read below can only come from the tap.
        ShadowLog.clear();

        ListView list = activity.findViewById(ViewIds.recycler);
        // Newest first means position 1 is the older India entry.
        list.performItemClick(null, 1, 0);
        assertChat("https://api.whatsapp.com/send?phone=911111111111", shadowOf(activity).getNextStartedActivity());
        assertTrue(chatEvent().contains("Number=1111111111"));
    }

    @Test
    public void deleteImageRemovesOneRowById() throws Exception {
        MainActivity activity = launch();
        send(activity, "India", "1111111111");
        // The same number is saved twice, giving two rows with different ids.
        send(activity, "India", "1111111111");

        int older = activity.getNumbers().get(1).getId();

        ListView list = activity.findViewById(ViewIds.recycler);
        // Deletes the newest row; the older id must remain, which shows removal goes by id and not
        // by number value.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageButton).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(older, activity.getNumbers().get(0).getId());
        // A fresh launch confirms that the deletion was saved.
        assertEquals(1, launch().getNumbers().size());
    }

    @Test
    public void menuOpensHelp() throws Exception {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(Help.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
