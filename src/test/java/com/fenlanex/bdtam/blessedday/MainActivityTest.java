/*
 * Robolectric tests that start MainActivity against the shipped database. Each test begins with no
 * copied database and closes the static connection afterwards. storeDay writes a day's three words
 * under a chosen past date, so the next start() sees a date other than today and archives them;
 * archiveTwoDays chains this to archive two dates. The tests then check list rows, titles, alerts,
 * table counts and the exported HTML file.
 */
package com.fenlanex.bdtam.blessedday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanex.bdtam.blessedday.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same path that MainActivity copies the asset to.
     */
    private static final File DATABASE = new File(DatabaseHelper.DBLOCATION + DatabaseHelper.DBNAME);
    /**
     * The row showReading builds for praise row 1: heading, then the reference with its " - 3"
     * range, then verse 1.
     */
    private static final String PSALM_100 = "Praise - நன்றி\nசங்கீதம்  100 : 1 - 3\n1. மாதிரி வசனம்: மகிழ்ந்து பாடுங்கள்.";

    /**
     * Deleting the file makes each test's first start() copy the asset afresh, so draws and
     * archive rows from earlier tests do not carry over.
     */
    @Before
    public void removeDatabase() {
        DATABASE.delete();
    }

    /**
     * The helper's database handle is static and outlives the activity, so it is closed after each
     * test, before the next test deletes the file.
     */
    @After
    public void closeDatabase() {
        DatabaseHelper.closeDatabase();
    }

    /**
     * setup() drives the activity through create, start and resume, so onCreate's copy, draw and
     * listing have all run before this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads back the strings that MainActivity.show() put into the adapter.
     */
    private static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list_bible);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Opens the helper's static handle and returns the first column of the first result row as a
     * string, as DatabaseUtils.stringForQuery does.
     */
    private static String query(String sql, String... args) {
        DatabaseHelper.openDatabase();
        return DatabaseUtils.stringForQuery(DatabaseHelper.mDatabase, sql, args);
    }

    private static String title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Asserts that the latest dialog is visible before reading its message view.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.alert_dialog_message)).getText().toString();
    }

    //Stores the words of a day as the draw does: a praise of the given row, command 1, blessing 2.
    private static void storeDay(String date, int praise) {
        MainActivity.currentSysDate = date;
        DatabaseHelper.deleteTblRecords(DatabaseHelper.TABLE_RECEIVEWORD);
        DatabaseHelper.getTableRecords("praises", praise);
        DatabaseHelper.getTableRecords("commands", 1);
        DatabaseHelper.getTableRecords("blessings", 2);
    }

    //Two days archived: 2020-01-01 with the range Psalm 100:1-3, 2020-01-02 with Psalm 34:1.
    private static MainActivity archiveTwoDays() {
        start();
        storeDay("2020-01-01", 1);
        start();
        storeDay("2020-01-02", 2);
        return start();
    }

    @Test
    public void firstStartCopiesDatabaseAndListsTodaysThreeWords() {
        MainActivity activity = start();

        assertEquals(activity.getString(R.string.app_name), title(activity));
        assertTrue(DATABASE.exists());
        MainActivity.getSysDate();
        assertEquals(activity.getString(R.string.priase_table) + "," + activity.getString(R.string.command_table)
                        + "," + activity.getString(R.string.blessing_table),
                query("SELECT group_concat(category_head) FROM receiveword WHERE versecount_to <> 999 AND bd_date = ?",
                        MainActivity.currentSysDate));
        List<String> rows = rows(activity);
        assertEquals(query("SELECT count(*) FROM receiveword"), String.valueOf(rows.size()));
        for (String head : new String[]{"Praise - ", "Command - ", "Blessing - "}) {
            assertEquals(1, rows.stream().filter(row -> row.startsWith(head)).count());
        }
    }

    @Test
    public void startOnANewDayArchivesTheEarlierWordsOnceAndDrawsOnlyOncePerDay() {
        start();
        storeDay("2020-01-01", 1);
        start();
        storeDay("2020-01-01", 1);
        start();

        assertEquals("5", query("SELECT count(*) FROM bd_archive WHERE bd_date = '2020-01-01'"));
        MainActivity.getSysDate();
        assertEquals("3", query("SELECT count(*) FROM receiveword WHERE versecount_to <> 999 AND bd_date = ?",
                MainActivity.currentSysDate));
        String words = query("SELECT group_concat(book || ':' || chapter || ':' || versecount) FROM receiveword");
        start();
        assertEquals(words, query("SELECT group_concat(book || ':' || chapter || ':' || versecount) FROM receiveword"));
        assertEquals("5", query("SELECT count(*) FROM bd_archive"));
    }

    @Test
    public void randomRowNumberCoversEveryRowAndAOneRowTable() {
        start();
        Set<Integer> rowNumbers = new HashSet<Integer>();
        for (int i = 0; i < 300; i++) {
            rowNumbers.add(DatabaseHelper.getCountFromTable("praises"));
        }
        assertEquals(Set.of(1, 2, 3), rowNumbers);

        DatabaseHelper.openDatabase();
        DatabaseHelper.mDatabase.execSQL("DELETE FROM commands WHERE ROWID > 1");
        assertEquals(1, DatabaseHelper.getCountFromTable("commands"));
    }

    @Test
    public void rangeWordIsListedWithItsHeadingOnceThenEachVerse() {
        start();
        MainActivity.getSysDate();
        storeDay(MainActivity.currentSysDate, 1);
        List<String> rows = rows(start());

        assertEquals(5, rows.size());
        int first = rows.indexOf(PSALM_100);
        assertEquals("2. மாதிரி வசனம்: சந்தோஷத்தோடு வாருங்கள்.", rows.get(first + 1));
        assertEquals("3. மாதிரி வசனம்: நாம் அவருடையவர்கள்.", rows.get(first + 2));
    }

    @Test
    public void yesterListsTheArchivedDatesAndOneDaysReadingThenBackGoesHome() {
        MainActivity activity = archiveTwoDays();
        List<String> today = rows(activity);

        shadowOf(activity).clickMenuItem(R.id.menu_yester);
        assertEquals(activity.getString(R.string.yester), title(activity));
        List<String> dates = rows(activity);
        assertEquals(Set.of("2020-01-01", "2020-01-02"), new HashSet<String>(dates));

        ListView list = activity.findViewById(R.id.list_bible);
        shadowOf(list).performItemClick(dates.indexOf("2020-01-01"));
        assertEquals("2020-01-01", title(activity));
        List<String> rows = rows(activity);
        assertEquals(5, rows.size());
        assertTrue(rows.contains(PSALM_100));
        assertFalse(rows.toString().contains("சங்கீதம்  34"));

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_name), title(activity));
        assertEquals(today, rows(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void yesterWithAnEmptyArchiveAlertsAndItsOkGoesHome() {
        MainActivity activity = start();
        List<String> today = rows(activity);

        shadowOf(activity).clickMenuItem(R.id.menu_yester);
        assertEquals(activity.getString(R.string.warning_no_data_yester), alertMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.dialogButtonOK).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.app_name), title(activity));
        assertEquals(today, rows(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void archiveWritesBothDaysAsHtmlIntoDownload() throws Exception {
        MainActivity activity = archiveTwoDays();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                activity.getString(R.string.html_file_name));

        shadowOf(activity).clickMenuItem(R.id.menu_archive);
        assertEquals(activity.getString(R.string.archive), title(activity));
        assertEquals("Archiving Done", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.alert_dialog_heading)).getText().toString());

        String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.startsWith("<html>"));
        assertTrue(html.endsWith("</td></tr>\r\n</table>\r\n</body>\r\n</html>"));
        assertEquals(1, html.split("Date : 2020-01-01").length - 1);
        assertTrue(html.indexOf("Date : 2020-01-01") < html.indexOf("Date : 2020-01-02"));
        assertEquals(1, html.split("Date : 2020-01-02").length - 1);
        assertTrue(html.contains("Praise - நன்றி"));
        assertTrue(html.contains("Praise - மகிழ்ச்சி"));
        assertTrue(html.contains("சங்கீதம்  100 : 1 - 3"));
        assertTrue(html.contains("3. மாதிரி வசனம்: நாம் அவருடையவர்கள்."));
        assertTrue(html.contains("1. மாதிரி வசனம்: எப்போதும் துதிப்பேன்."));
    }

    @Test
    public void archiveWithAnEmptyArchiveAlertsAndWritesNoFile() {
        MainActivity activity = start();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                activity.getString(R.string.html_file_name));
        // Deleting the file first lets its absence prove that the empty export wrote nothing.
        file.delete();

        shadowOf(activity).clickMenuItem(R.id.menu_archive);
        assertEquals(activity.getString(R.string.warning_no_data_archive), alertMessage());
        assertFalse(file.exists());
    }

    @Test
    public void failedDatabaseCopyShowsOneErrorAlertWhoseOkDismissesIt() throws Exception {
        // The folder is emptied so delete() can remove it, then a plain file is put at its path.
        // mkdirs in onCreate then fails and the FileOutputStream throws, reaching the error alert.
        // The finally removes that file so later tests can create the folder.
        File folder = DATABASE.getParentFile();
        folder.mkdirs();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        folder.createNewFile();
        try {
            start();
        } finally {
            folder.delete();
        }

        // Exactly one dialog shows, because onCreate returns after the error alert without drawing
        // or listing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogButtonErrorOK).performClick();
        assertFalse(dialog.isShowing());
    }
}
