/*
 * Shows one day's Bible words in a single list, after copying the bundled database on first start.
 * onCreate copies the database, then compares today's date with the date DatabaseHelper reports
 * for the stored words. On a new day it archives those words once and draws fresh ones, then lists
 * them. The options menu switches the same ListView to the archived dates (Yester) or to the
 * export (Archive). The home and yesterDates fields record which view is showing and decide what
 * Back and a row click do.
 */
package com.fenlanex.bdtam.blessedday;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlanex.bdtam.blessedday.database.DatabaseHelper;
import com.fenlanex.bdtam.blessedday.model.Bible;
import com.fenlanex.bdtam.blessedday.model.YesterTabNameHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Today as yyyy-MM-dd. It is static and public, so it outlives the activity and the test can
     * set it directly before storing a day's words; it must be set before showHome() reads it.
     */
    public static String currentSysDate;

    private DatabaseHelper databaseHelper;
    private ListView listBible;
    //The Yester dates while they are listed, else null.
    private List<YesterTabNameHolder> yesterDates;
    /**
     * True only while today's list is showing; false makes Back return to today's list instead of
     * leaving.
     */
    private boolean home = true;

    //Set currentSysDate to today, in the form that the SQL's strftime reads.
    public static void getSysDate() {
        // Locale.US keeps the digits and the pattern fixed whatever the device locale, giving for
        // example 2020-01-02.
        currentSysDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listBible = findViewById(R.id.list_bible);
        databaseHelper = new DatabaseHelper(this);

        //On the first start, copy the shipped database to where openDatabase() opens it.
        File database = new File(DatabaseHelper.DBLOCATION + DatabaseHelper.DBNAME);
        if (!database.exists()) {
            // Creates the folder when it is missing. If a plain file holds that path, this fails
            // without throwing, the FileOutputStream below throws instead, and the catch is
            // reached.
            database.getParentFile().mkdirs();
            try (InputStream in = getAssets().open(DatabaseHelper.DBNAME);
                 OutputStream out = new FileOutputStream(database)) {
                byte[] buffer = new byte[8192];
                int length;
                // read returns -1 at the end of the asset, and each pass writes only the length
                // bytes actually read, so the last partial buffer is not padded.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } catch (IOException e) {
                databaseHelper.alertErrorWithOk("Error", "The Bible database could not be copied.");
                // Returning here skips the draw, the listing and the click listener, so the error
                // alert is the only thing shown.
                return;
            }
        }

        //Draw today's words once a day, after archiving the words of the earlier day.
        getSysDate();
        DatabaseHelper.getBD_Date();
        // getbd_date is read after getBD_Date() sets it. When it matches today the stored words
        // stay, so restarting on the same day keeps the same words.
        if (!currentSysDate.equals(DatabaseHelper.getbd_date)) {
            // Archive only when that date has no archive rows yet, so a date whose words were
            // already copied is not copied twice; the test expects 5 archive rows for the date,
            // not 10.
            if (DatabaseHelper.getArchiveRecCount(DatabaseHelper.getbd_date) == 0) {
                DatabaseHelper.copyDataToArchive();
            }
            // Clearing first keeps the earlier day's words from mixing with the new draw.
            DatabaseHelper.deleteTblRecords(DatabaseHelper.TABLE_RECEIVEWORD);
            DatabaseHelper.getReceiveWord();
        }
        showHome();

        listBible.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows are dates only while yesterDates is set, so a click on a verse row does
                // nothing. position indexes yesterDates because the date rows were built in its
                // order.
                if (yesterDates != null) {
                    String bd_date = yesterDates.get(position).getBdDate();
                    // Cleared before the reading is shown, so clicks on its verse rows are
                    // ignored.
                    yesterDates = null;
                    getSupportActionBar().setTitle(bd_date);
                    showReading(databaseHelper.getListBibleYester(bd_date));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_yester) {
            home = false;
            getSupportActionBar().setTitle(R.string.yester);
            yesterDates = databaseHelper.getBdDateYester();
            // Rows are built in the same order as yesterDates, so a clicked position maps back to
            // its date.
            List<String> rows = new ArrayList<String>();
            for (YesterTabNameHolder yesterDate : yesterDates) {
                rows.add(yesterDate.getBdDate());
            }
            show(rows);
            return true;
        }
        if (item.getItemId() == R.id.menu_archive) {
            // With home false, both Back and the OK of an alert return to today's list.
            home = false;
            yesterDates = null;
            getSupportActionBar().setTitle(R.string.archive);
            // An empty adapter clears the list while the export runs, and the null yesterDates
            // keeps clicks from acting as date picks.
            show(new ArrayList<String>());
            databaseHelper.getArchiveListBibleYester();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Back, and the OK of an alert through DatabaseHelper.goToHome(), return to today's list.
    @Override
    public void onBackPressed() {
        if (home) {
            super.onBackPressed();
        } else {
            showHome();
        }
    }

    private void showHome() {
        home = true;
        yesterDates = null;
        getSupportActionBar().setTitle(R.string.app_name);
        showReading(databaseHelper.getListBible(currentSysDate));
    }

    //Lay out a day as the HTML export does: a word's heading and reference, then each verse.
    private void showReading(List<? extends Bible> bibleList) {
        List<String> rows = new ArrayList<String>();
        for (Bible bible : bibleList) {
            String row = bible.getVersecount() + ". " + bible.getVerse();
            // A versecount_to equal to DatabaseHelper.infy marks a verse that continues the word
            // above it, and that verse is listed bare; any other value starts a word and gets the
            // heading. 0 means a single verse. Example: bookname B, chapter 100, versecount 1,
            // versecount_to 3 gives "B  100 : 1 - 3"; with versecount_to 0 it gives "B  100 : 1".
            if (bible.getVersecountTo() != DatabaseHelper.infy) {
                String reference = bible.getBookname() + "  " + bible.getChapter() + " : " + bible.getVersecount();
                if (bible.getVersecountTo() != 0) {
                    reference += " - " + bible.getVersecountTo();
                }
                row = bible.getCategoryHead() + " - " + bible.getCategory() + "\n" + reference + "\n" + row;
            }
            rows.add(row);
        }
        show(rows);
    }

    private void show(List<String> rows) {
        // Each call replaces the whole adapter. simple_list_item_1 shows each string in one text
        // view, so the "\n" in a row splits it into lines.
        listBible.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
