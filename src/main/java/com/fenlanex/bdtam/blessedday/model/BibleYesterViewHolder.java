/*
 * Carries Bible's verse fields plus the archived day's date, so MainActivity.showReading can lay
 * out an archived day exactly like today's words.
 */
package com.fenlanex.bdtam.blessedday.model;

//One verse of an archived day, as DatabaseHelper.getListBibleYester reads it.
public class BibleYesterViewHolder extends Bible {

    private String bd_date;

    public BibleYesterViewHolder(int book, int chapter, int versecount, String verse, String bookname,
                                 int versecount_to, String category, String category_head, String bd_date) {
        super(book, chapter, versecount, verse, bookname, versecount_to, category, category_head);
        this.bd_date = bd_date;
    }
}
