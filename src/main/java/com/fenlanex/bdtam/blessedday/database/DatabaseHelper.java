/*
 * Stores and reads daily Bible readings in a prebuilt SQLite file opened by absolute path, through
 * one static connection that the static and instance methods share. getReceiveWord picks a random
 * row number from the praises, commands and blessings tables and, through getTableRecords, inserts
 * one receiveword row for each verse of each pick. copyDataToArchive copies receiveword rows into
 * bd_archive, and the read methods join either table with the bible table on book, chapter and
 * verse number, returning model objects or writing an HTML archive into Downloads. Each query
 * method calls openDatabase first and closeDatabase when its cursor work is done. Results and
 * errors are shown in custom dialogs built on the static mContext, which must be an
 * AppCompatActivity for the OK button's navigation to work.
 */
package com.fenlanex.bdtam.blessedday.database;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlanex.bdtam.blessedday.MainActivity;
import com.fenlanex.bdtam.blessedday.R;
import com.fenlanex.bdtam.blessedday.model.Bible;
import com.fenlanex.bdtam.blessedday.model.BibleYesterViewHolder;
import com.fenlanex.bdtam.blessedday.model.YesterTabNameHolder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * onCreate and onUpgrade are empty, and reads and writes in this class go through the static
 * mDatabase opened by path rather than through the helper's own getReadableDatabase or
 * getWritableDatabase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE_BLESSINGS = "blessings";
    private static final String TABLE_BIBLE = "bible";
    public static final String TABLE_RECEIVEWORD = "receiveword";
    public static final String TABLE_BD_ARCHIVE = "bd_archive";
    private static final String TABLE_PRAISES = "praises";
    private static final String TABLE_COMMANDS = "commands";

    private static final String KEY_BOOK = "book";
    private static final String KEY_CHAPTER = "chapter";
    /**
     * versecount_to carries three meanings in receiveword and bd_archive: 0 for a single verse, a
     * larger number for the last verse of a range on the range's first row, and infy on every
     * following row of that range.
     */
    private static final String KEY_VERSECOUNT = "versecount";
    private static final String KEY_VERSECOUNT_TO = "versecount_to";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_BOOKNAME = "bookname";
    private static final String KEY_CATEGORY_HEAD = "category_head";
    private static final String KEY_BD_DATE = "bd_date";
    private static final String KEY_VERSE = "verse";
    private static final int DATABASE_VERSION = 2;

    /**
     * The one connection shared by all methods; closeDatabase closes it but leaves the reference
     * set, and openDatabase then sees it is not open and reopens it.
     */
    public static SQLiteDatabase mDatabase;
    public static String DBNAME = "holybible_tam.db";
    /**
     * openDatabase opens this path with OPEN_READWRITE and no create flag, so the database file
     * must already exist here.
     */
    public final static String DBLOCATION = "/data/data/com.fenlanex.bdtam.blessedday/databases/";
    /**
     * Static, so every new DatabaseHelper replaces it; alertWithOk, alertErrorWithOk and
     * getTableRecords all read whichever context was set last.
     */
    public static Context mContext;

    /**
     * Filled by getBD_Date with the first column of receiveword's last row, or with "No Data" when
     * that table is empty.
     */
    public static String getbd_date;

    /**
     * Random ROWIDs chosen by getReceiveWord, one for each source table, then passed to
     * getTableRecords.
     */
    public static int cntPraises;
    public static int cntCommands;
    public static int cntBlessings;
    /**
     * Kept between calls; getTableRecords sets it only for the three known table names, so any
     * other table name reuses the previous head.
     */
    public static String i_category_head;
    /**
     * Marker placed in versecount_to for follow-on verses of a range; the HTML export uses it to
     * skip the heading lines for those rows.
     */
    public static int infy = 999;
    /**
     * Set only when getListBibleYester finds rows; an empty result leaves the earlier count in
     * place.
     */
    public static int yesterListCount;
    public static int i;

    public DatabaseHelper(Context context) {
        // The super constructor only stores the name and version; nothing is opened until
        // openDatabase runs.
        super(context, DBNAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //Open the database connection
    public static void openDatabase() {
        // A second open while already connected is a no-op, but any later closeDatabase call
        // closes the connection for every caller.
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        mDatabase = SQLiteDatabase.openDatabase(DBLOCATION + DBNAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    //Close the database connection
    public static void closeDatabase() {
        // After close the reference stays non-null; isOpen() returning false is what makes the
        // next openDatabase reopen the file.
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    /**
     * Returns one Bible per receiveword verse row for the given date, each joined to its bible
     * text; there is no ORDER BY, so rows come in the order SQLite produces for the join.
     */
    public List<Bible> getListBible(String bd_date) {

        List<Bible> bibleList = new ArrayList<Bible>();

        openDatabase();

        // The column order here fixes the cursor indexes used below: 0 book, 1 chapter, 2
        // versecount, 3 verse text, 4 bookname, 5 versecount_to, 6 category, 7 category_head.
        String sqlcmdBible = "SELECT " + TABLE_BIBLE + "." + KEY_BOOK + ", " + TABLE_BIBLE + "." + KEY_CHAPTER + ", "
                + TABLE_BIBLE + "." + KEY_VERSECOUNT + ", " + TABLE_BIBLE + "." + KEY_VERSE + ", "
                + TABLE_BIBLE + "." + KEY_BOOKNAME + ", "
                + TABLE_RECEIVEWORD + "." + KEY_VERSECOUNT_TO + ", "
                + TABLE_RECEIVEWORD + "." + KEY_CATEGORY + ", "
                + TABLE_RECEIVEWORD + "." + KEY_CATEGORY_HEAD

                + " FROM " + TABLE_BIBLE

                + " INNER JOIN " + TABLE_RECEIVEWORD + " ON " + TABLE_RECEIVEWORD + "." + KEY_BOOK + "=" + TABLE_BIBLE
                + "." + KEY_BOOK + " AND " + TABLE_RECEIVEWORD + "." + KEY_CHAPTER + "=" + TABLE_BIBLE + "." + KEY_CHAPTER
                + " AND " + TABLE_RECEIVEWORD + "." + KEY_VERSECOUNT + "=" + TABLE_BIBLE + "." + KEY_VERSECOUNT

                + " WHERE " + TABLE_RECEIVEWORD + "." + KEY_BD_DATE + " = ?";

        Cursor cursor = mDatabase.rawQuery(sqlcmdBible, new String[]{bd_date});
        // With no matching rows moveToFirst finds nothing and isAfterLast is already true, so the
        // loop is skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            bibleList.add(new Bible(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                    cursor.getString(3), cursor.getString(4),
                    cursor.getInt(5), cursor.getString(6),
                    cursor.getString(7)));
            cursor.moveToNext();

        }
        cursor.close();
        closeDatabase();

        return bibleList;
    }

    /**
     * Same join as getListBible but against bd_archive, with bd_date as a ninth column at index 8;
     * when nothing matches it shows a dialog and returns an empty list.
     */
    public List<BibleYesterViewHolder> getListBibleYester(String bd_date) {
        List<BibleYesterViewHolder> bibleListYester = new ArrayList<BibleYesterViewHolder>();
        openDatabase();

        String sqlcmdBible = "SELECT " + TABLE_BIBLE + "." + KEY_BOOK + ", " + TABLE_BIBLE + "." + KEY_CHAPTER + ", "
                + TABLE_BIBLE + "." + KEY_VERSECOUNT + ", " + TABLE_BIBLE + "." + KEY_VERSE + ", "
                + TABLE_BIBLE + "." + KEY_BOOKNAME + ", "
                + TABLE_BD_ARCHIVE + "." + KEY_VERSECOUNT_TO + ", "
                + TABLE_BD_ARCHIVE + "." + KEY_CATEGORY + ", "
                + TABLE_BD_ARCHIVE + "." + KEY_CATEGORY_HEAD + ", "
                + TABLE_BD_ARCHIVE + "." + KEY_BD_DATE

                + " FROM " + TABLE_BIBLE

                + " INNER JOIN " + TABLE_BD_ARCHIVE + " ON " + TABLE_BD_ARCHIVE + "." + KEY_BOOK + "=" + TABLE_BIBLE
                + "." + KEY_BOOK + " AND " + TABLE_BD_ARCHIVE + "." + KEY_CHAPTER + "=" + TABLE_BIBLE + "." + KEY_CHAPTER
                + " AND " + TABLE_BD_ARCHIVE + "." + KEY_VERSECOUNT + "=" + TABLE_BIBLE + "." + KEY_VERSECOUNT

                + " WHERE " + TABLE_BD_ARCHIVE + "." + KEY_BD_DATE + " = ?";

        Cursor cursor = mDatabase.rawQuery(sqlcmdBible, new String[]{bd_date});
        // getCount is what runs the query; a zero count sends control to the dialog branch.
        if (cursor.getCount() != 0 && cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                bibleListYester.add(new BibleYesterViewHolder(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4),
                        cursor.getInt(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8)
                ));
                cursor.moveToNext();

            }

            cursor.close();
            closeDatabase();
            yesterListCount = bibleListYester.size();

        } else {
            // The OK button of this dialog also calls goToHome, so an empty result takes the user
            // back one screen.
            alertWithOk("Yester....", "No data available");

            cursor.close();
        }

        return bibleListYester;
    }

    /**
     * Builds one tab entry per archived date, in ascending date order, from the grouped query
     * below.
     */
    public List<YesterTabNameHolder> getBdDateYester() {

        List<YesterTabNameHolder> tabNameYester = new ArrayList<YesterTabNameHolder>();


        String sqlcmdBdDate;

        openDatabase();

        // GROUP BY bd_date gives one row per date, with category and category_head taken from some
        // row of that date. It sorts by the whole date, so years do not interleave.
        sqlcmdBdDate = "SELECT bd_date, category, category_head FROM " + TABLE_BD_ARCHIVE + " GROUP BY " + KEY_BD_DATE
                + " ORDER BY strftime('%Y-%m-%d', bd_date ) ASC";
        Cursor cursor = mDatabase.rawQuery(sqlcmdBdDate, null);

        if (cursor.getCount() != 0 && cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // Cursor indexes follow the SELECT list: 0 bd_date, 1 category, 2 category_head.
                tabNameYester.add(new YesterTabNameHolder(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                cursor.moveToNext();
            }

            cursor.close();
            closeDatabase();
        } else {
            alertWithOk("Yester....", mContext.getString(R.string.warning_no_data_yester));
            cursor.close();

        }
        return tabNameYester;
    }

    // Write the whole archive as an HTML file into the Download folder.
    public void getArchiveListBibleYester() {

        openDatabase();

        // Sorting first by date and then by category_head descending keeps every row of one date
        // together, which the date-change check in the loop depends on to write each date heading
        // once.
        String sqlcmdBible = "SELECT " + TABLE_BIBLE + "." + KEY_BOOK + ", " + TABLE_BIBLE + "." + KEY_CHAPTER +
                ", " + TABLE_BIBLE + "." + KEY_VERSECOUNT + ", " + TABLE_BIBLE + "." + KEY_VERSE + ", "
                + TABLE_BIBLE + "." + KEY_BOOKNAME + ", "
                + TABLE_BD_ARCHIVE + "." + KEY_VERSECOUNT_TO + ", "
                + TABLE_BD_ARCHIVE + "." + KEY_CATEGORY + ", "
                + TABLE_BD_ARCHIVE + "." + KEY_CATEGORY_HEAD + ", "
                + TABLE_BD_ARCHIVE + "." + KEY_BD_DATE

                + " FROM " + TABLE_BIBLE

                + " INNER JOIN " + TABLE_BD_ARCHIVE + " ON " + TABLE_BD_ARCHIVE + "." + KEY_BOOK + "=" + TABLE_BIBLE
                + "." + KEY_BOOK + " AND " + TABLE_BD_ARCHIVE + "." + KEY_CHAPTER + "=" + TABLE_BIBLE + "." + KEY_CHAPTER
                + " AND " + TABLE_BD_ARCHIVE + "." + KEY_VERSECOUNT + "=" + TABLE_BIBLE + "." + KEY_VERSECOUNT

                + " ORDER BY strftime('%Y-%m-%d', bd_archive.bd_date ) ASC , bd_archive.category_head  DESC ";

        Cursor cursor = mDatabase.rawQuery(sqlcmdBible, null);
        // When the archive is empty no file is created and only the dialog is shown.
        if (cursor.getCount() != 0 && cursor != null) {
            //Target file name to write.
            FileOutputStream fos;
            String fname = mContext.getResources().getString(R.string.html_file_name);

            try {

                // mkdir creates only the last folder of the path, and its result is not checked;
                // the stream below opens the file in the public Downloads directory.
                File dir = new File(Environment.getExternalStorageDirectory() + "/Download");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // Opening a FileOutputStream on an existing file truncates it, so each export
                // replaces the previous file of the same name.
                fos = new FileOutputStream(new File(Environment.
                        getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fname));

                // DataOutputStream writes the bytes it is given and nothing else.
                DataOutputStream objOS = new DataOutputStream(fos);


                //The following are the html header codings.
                objOS.writeBytes("<html>");
                // writeBytes keeps only the low eight bits of each char, so it is used for ASCII
                // markup and numbers, while text from the database is encoded with getBytes and
                // written with write.
                objOS.writeBytes("\r\n");
                objOS.writeBytes("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
                objOS.writeBytes("\r\n");
                objOS.writeBytes("<style type=\"text/css\">");
                objOS.writeBytes("table td {word-wrap:break-word;}");
                objOS.writeBytes("\r\n");
                objOS.writeBytes("</style>");

                objOS.writeBytes("\r\n");
                objOS.writeBytes("<title> Blessed Day with Love from Jesus</title>");
                objOS.writeBytes("\r\n");
                objOS.writeBytes("</meta></head>");
                objOS.writeBytes("\r\n");
                objOS.writeBytes("<body>");
                objOS.writeBytes("\r\n");


                objOS.writeBytes("<table border=0 cellpadding=\"1\" cellspacing=\"1\" width = 100%>");
                objOS.writeBytes("<tr><td align=\"center\">");
                objOS.writeBytes("<strong style=\"font-size: 24px;\" > Blessed Day - Archive of Every Day Bible Readings </strong>");
                objOS.writeBytes("</td></tr>");
                cursor.moveToFirst();
                // This starting value only has to differ from the first row's bd_date so that the
                // first date heading is written.
                String temp_bd_date = "2000-01-01";
                while (!cursor.isAfterLast()) {

                    //Write the date heading only when the bd_date changes.
                    if (cursor.getString(8).compareTo(temp_bd_date) != 0) {
                        objOS.writeBytes("<tr><td>");
                        objOS.writeBytes("<hr>");
                        objOS.writeBytes("</td></tr>");
                        objOS.writeBytes("<tr><td><strong ><font size =\"3\" color=\"red\">");
                        objOS.writeBytes("\r\n");
                        objOS.writeBytes("Date : " + cursor.getString(8));
                        objOS.writeBytes("\r\n");
                        objOS.writeBytes("</strong></td></tr>");//Date
                        objOS.writeBytes("\r\n");
                    }
                    // The category heading line is written on every word's first row, whose
                    // versecount_to is not infy.
                    if (cursor.getInt(5) != infy) {

                        objOS.writeBytes("<tr><td><strong style=\"font-size: 18px;\" >");
                        objOS.writeBytes("\r\n");
                        byte[] categoryHead = cursor.getString(7).getBytes();
                        objOS.write(categoryHead, 0, categoryHead.length);
                        objOS.writeBytes(" - ");
                        byte[] category = cursor.getString(6).getBytes();
                        objOS.write(category, 0, category.length);
                        objOS.writeBytes("\r\n");
                        objOS.writeBytes("</strong></td></tr>");//Category Head
                        objOS.writeBytes("\r\n");
                    }

                    // A single verse gets a "bookname  chapter : verse" heading; for chapter 3,
                    // verse 16 the line reads "  3 : 16" after the book name.
                    if (cursor.getInt(5) == 0) {

                        objOS.writeBytes("<tr><td><strong style=\"font-size: 18px;\" >");
                        objOS.writeBytes("\r\n");
                        byte[] bookName = cursor.getString(4).getBytes();
                        objOS.write(bookName, 0, bookName.length);
                        objOS.writeBytes("  " + cursor.getInt(1) + " : " + cursor.getInt(2));
                        objOS.writeBytes("\r\n");
                        objOS.writeBytes("</strong></td></tr>");//Bookname
                        objOS.writeBytes("\r\n");
                    }

                    // The first row of a range also shows its last verse, so chapter 3 verses 16
                    // to 18 read "  3 : 16 - 18"; follow-on rows carrying infy skip this and show
                    // only their verse line.
                    if (cursor.getInt(5) != 0 && cursor.getInt(5) != infy) {

                        objOS.writeBytes("<tr><td><strong style=\"font-size: 18px;\" >");
                        objOS.writeBytes("\r\n");
                        byte[] bookName1 = cursor.getString(4).getBytes();
                        objOS.write(bookName1, 0, bookName1.length);
                        objOS.writeBytes("  " + cursor.getInt(1) + " : " + cursor.getInt(2) + " - " + cursor.getInt(5));
                        objOS.writeBytes("\r\n");
                        objOS.writeBytes("</strong></td></tr>");//Bookname
                        objOS.writeBytes("\r\n");
                    }
                    objOS.writeBytes("<tr><td>");
                    objOS.writeBytes("\r\n");
                    // Every row, whatever its versecount_to, writes its verse number followed by
                    // the verse text.
                    objOS.writeBytes(cursor.getInt(2) + ". ");
                    byte[] verses = cursor.getString(3).getBytes();
                    objOS.write(verses, 0, verses.length);//Verse
                    objOS.writeBytes("\r\n");
                    objOS.writeBytes("</td></tr>");
                    objOS.writeBytes("\r\n");

                    //Store the previous bd_date
                    temp_bd_date = cursor.getString(8);

                    cursor.moveToNext();

                }
                objOS.writeBytes("</table>");
                objOS.writeBytes("\r\n");
                objOS.writeBytes("</body>");
                objOS.writeBytes("\r\n");
                objOS.writeBytes("</html>");

                // Closing the DataOutputStream also closes the underlying FileOutputStream.
                objOS.close();
                cursor.close();
                closeDatabase();
                alertWithOk("Archiving Done", String.format("\"" + fname + " \"" + " file has been created in the Download folder.  Please use File Manger to browse to the folder."));
                Log.v("MyApp", "File has been written");


            } catch (Exception e) {
                // Any exception raised while opening or writing the file ends here; the cursor and
                // connection are closed before the failure dialog is shown.
                e.printStackTrace();
                cursor.close();
                closeDatabase();
                alertWithOk("Archiving Failed!", "File didn't write.  May be insufficient space.");
                Log.v("Archiving Failed", "File didn't write");
            }


        } else {
            alertWithOk("Archive", mContext.getString(R.string.warning_no_data_archive));

        }
    }


    /**
     * The dialog uses the custom layout, and its OK button both dismisses it and calls goToHome,
     * so every message shown through this method, success or not, leaves the current screen.
     */
    public void alertWithOk(String title, String message) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_alert_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setView(view);
        TextView alert_title_heading = view.findViewById(R.id.alert_dialog_heading);
        TextView alert_title_message = view.findViewById(R.id.alert_dialog_message);
        Button dialogOK = view.findViewById(R.id.dialogButtonOK);
        alert_title_heading.setText(title);
        alert_title_message.setText(message);


        dialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goToHome();
            }
        });

        // show() needs mContext to be an activity that can host a window.
        dialog.show();
    }

    //Goes back to the previous screen and restores the app title.
    public void goToHome() {
        ((AppCompatActivity) mContext).onBackPressed();
        ((AppCompatActivity) mContext).getSupportActionBar().setTitle(R.string.app_name);
    }

    //Generic alert with OK for error.
    public void alertErrorWithOk(String title, String message) {
        // Unlike alertWithOk, this dialog's OK button only dismisses it and does not navigate.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_alert_dialog_error, null);
        builder.setView(view);
        TextView alert_title_heading = view.findViewById(R.id.alert_dialog_error_heading);
        TextView alert_title_message = view.findViewById(R.id.alert_dialog_error_message);
        final Button dialogButtonErrorOK = view.findViewById(R.id.dialogButtonErrorOK);
        alert_title_heading.setText(title);
        alert_title_message.setText(message);

        // builder.show() creates and displays the dialog in one step, and the returned handle is
        // what the click listener dismisses.
        final AlertDialog show_error = builder.show();


        dialogButtonErrorOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a second tap harmless if the dialog is already gone.
                if (show_error.isShowing()) {
                    show_error.dismiss();

                }


            }
        });
    }

    //This method retrieves the total count of the specified tables from the database.
    //It then gets a random number within the count.
    //First, get the total number count of the parameters passed.
    //Second, get a random number with the total count.
    //Third, return that randomized number count.
    public static int getCountFromTable(String tableName) {
        // This local i hides the static field of the same name, so the static i is not changed
        // here.
        int i;
        openDatabase();
        // The row count comes from loading every row into a cursor and reading getCount.
        String selectCountQuery = "SELECT * FROM " + tableName;
        Cursor cursor = mDatabase.rawQuery(selectCountQuery, null);

        int count = cursor.getCount();

        // With an empty table count is 0, and Random.nextInt(0) throws IllegalArgumentException.
        Random random = new Random();
        // nextInt(count) + 1 yields a row number from 1 to count, the ROWIDs that getTableRecords
        // reads. For example, 5 rows give nextInt(5), which is 0 to 4, so the result is 1 to 5.
        i = random.nextInt(count) + 1;

        cursor.close();
        closeDatabase();
        return i;
    }


    //This table parameter is used to pass in the table name.
    public static void getTableRecords(String tableName, int rowNumber) {
        String category = null;
        int book = 0;
        int chapter = 0;
        int versecount = 0;
        int versecountto = 0;
        // rowNumber is an int from getCountFromTable, appended to the SQL; if no row has that
        // ROWID, moveToFirst finds nothing and the reads below throw.
        String sqlCmdGetOneTable = "SELECT * FROM " + tableName + " WHERE ROWID = " + rowNumber;
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(sqlCmdGetOneTable, null);
        cursor.moveToFirst();
        // Columns are looked up by name, so the source tables may order their columns differently
        // as long as these names exist.
        category = cursor.getString(cursor.getColumnIndex(KEY_CATEGORY));
        book = cursor.getInt(cursor.getColumnIndex(KEY_BOOK));
        chapter = cursor.getInt(cursor.getColumnIndex(KEY_CHAPTER));
        versecount = cursor.getInt(cursor.getColumnIndex(KEY_VERSECOUNT));
        versecountto = cursor.getInt(cursor.getColumnIndex(KEY_VERSECOUNT_TO));
        cursor.close();

        // Each source table maps to its own category head string from resources; this value is
        // stored on every row inserted for the pick.
        if (TABLE_PRAISES.equals(tableName)) {
            i_category_head = mContext.getResources().getString(R.string.priase_table);
        }
        if (TABLE_COMMANDS.equals(tableName)) {
            i_category_head = mContext.getResources().getString(R.string.command_table);
        }
        if (TABLE_BLESSINGS.equals(tableName)) {
            i_category_head = mContext.getResources().getString(R.string.blessing_table);
        }

        //Insert the above data into the receiveword table to be read in order.
        ContentValues contentValues = new ContentValues();
        // MainActivity.currentSysDate must already hold today's date, which getReceiveWord ensures
        // by calling MainActivity.getSysDate first.
        contentValues.put(KEY_BD_DATE, MainActivity.currentSysDate);
        contentValues.put(KEY_CATEGORY_HEAD, i_category_head);
        contentValues.put(KEY_CATEGORY, category);
        contentValues.put(KEY_BOOK, book);
        contentValues.put(KEY_CHAPTER, chapter);
        contentValues.put(KEY_VERSECOUNT, versecount);
        contentValues.put(KEY_VERSECOUNT_TO, versecountto);
        mDatabase.insert(TABLE_RECEIVEWORD, null, contentValues);

        // For verses 16 to 18 the first row stores (16, 18); the loop then inserts 17 and 18 with
        // infy and stops when versecount reaches 19. A versecount_to of 0 inserts only the first
        // row.
        if (versecountto > 0) {
            //Each following verse of the range gets its own row, marked with infy.
            while (++versecount <= versecountto) {
                // The same ContentValues is reused, and put replaces each key, so only versecount
                // and versecount_to actually change between inserts.
                contentValues.put(KEY_BD_DATE, MainActivity.currentSysDate);
                contentValues.put(KEY_CATEGORY_HEAD, i_category_head);
                contentValues.put(KEY_CATEGORY, category);
                contentValues.put(KEY_BOOK, book);
                contentValues.put(KEY_CHAPTER, chapter);
                contentValues.put(KEY_VERSECOUNT, versecount);
                contentValues.put(KEY_VERSECOUNT_TO, infy);
                mDatabase.insert(TABLE_RECEIVEWORD, null, contentValues);
            }
        }


        closeDatabase();

    }

    /**
     * Sets the date first, then draws all three row numbers before inserting, with each helper
     * opening and closing the connection itself. It does not clear receiveword, so a second call
     * adds three more picks under the current date; deleteTblRecords is the separate way to empty
     * that table.
     */
    public static void getReceiveWord() {
        //Get current system date
        MainActivity.getSysDate();
        //Pick a random row number from each table
        cntPraises = getCountFromTable(TABLE_PRAISES);
        cntCommands = getCountFromTable(TABLE_COMMANDS);
        cntBlessings = getCountFromTable(TABLE_BLESSINGS);
        getTableRecords(TABLE_PRAISES, cntPraises);
        getTableRecords(TABLE_COMMANDS, cntCommands);
        getTableRecords(TABLE_BLESSINGS, cntBlessings);
    }


    //Delete all the records from the specified table in the database.
    public static void deleteTblRecords(String tableName) {
        openDatabase();
        // The table name is concatenated straight into the statement, so callers pass one of the
        // table constants.
        String sqlcmdDeleteData = "DELETE FROM " + tableName;
        Cursor cursor = mDatabase.rawQuery(sqlcmdDeleteData, null);
        // rawQuery does not run the statement until the cursor is used, so getCount() is what
        // actually runs the DELETE.
        cursor.getCount();
        cursor.close();
        closeDatabase();
    }


    //Copy the data from the receiveword to archive tables
    public static void copyDataToArchive() {
        String bd_date;
        String category_head;
        String category;
        int book;
        int chapter;
        int versecount;
        int versecountto;


        // Copies each receiveword row unchanged into bd_archive; running it again on the same
        // content inserts the rows a second time, and getArchiveRecCount is what reports how many
        // rows a date already has there.
        String sqlcmdReceiveWord = "SELECT * FROM " + TABLE_RECEIVEWORD;
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(sqlcmdReceiveWord, null);
        if (cursor.getCount() != 0) {

            // The cursor starts before the first row, so moveToNext visits each row once,
            // beginning with the first.
            while (cursor.moveToNext()) {
                bd_date = cursor.getString(cursor.getColumnIndex(KEY_BD_DATE));

                category_head = cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_HEAD));
                category = cursor.getString(cursor.getColumnIndex(KEY_CATEGORY));
                book = cursor.getInt(cursor.getColumnIndex(KEY_BOOK));
                chapter = cursor.getInt(cursor.getColumnIndex(KEY_CHAPTER));
                versecount = cursor.getInt(cursor.getColumnIndex(KEY_VERSECOUNT));
                versecountto = cursor.getInt(cursor.getColumnIndex(KEY_VERSECOUNT_TO));


                // A fresh ContentValues per row keeps values from one row out of the next insert.
                ContentValues contentValues = new ContentValues();
                contentValues.put(KEY_BD_DATE, bd_date);
                contentValues.put(KEY_CATEGORY_HEAD, category_head);
                contentValues.put(KEY_CATEGORY, category);
                contentValues.put(KEY_BOOK, book);
                contentValues.put(KEY_CHAPTER, chapter);
                contentValues.put(KEY_VERSECOUNT, versecount);
                contentValues.put(KEY_VERSECOUNT_TO, versecountto);
                mDatabase.insert(TABLE_BD_ARCHIVE, null, contentValues);


            }
        }

        cursor.close();


        closeDatabase();
    }

    //Get BD_Date to save in the BD_Archive table
    public static void getBD_Date() {
        openDatabase();
        String sqlqueryBD_Date = "SELECT * FROM " + TABLE_RECEIVEWORD;
        Cursor cursor = mDatabase.rawQuery(sqlqueryBD_Date, null);

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToLast();
            // Reads column 0 of the last row by position, so the result depends on receiveword's
            // column order, not on a column name.
            getbd_date = cursor.getString(0);
        } else {
            getbd_date = "No Data";
        }
        cursor.close();


        closeDatabase();
    }

    //Scan the record count for the same bd_date in the bd_archive table.
    public static int getArchiveRecCount(String bd_date) {
        // Returns the number of bd_archive rows whose bd_date equals the argument, counted by
        // loading them into a cursor; a date with no rows gives 0.
        openDatabase();
        String selectCountQuery = "SELECT * FROM " + TABLE_BD_ARCHIVE + " WHERE " + KEY_BD_DATE + " = ?";
        Cursor cursor = mDatabase.rawQuery(selectCountQuery, new String[]{bd_date});
        int count = cursor.getCount();
        cursor.close();
        closeDatabase();
        return count;
    }

}
