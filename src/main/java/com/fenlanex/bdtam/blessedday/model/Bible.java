/*
 * Holds one verse row together with its word's reference and category. The values are set once in
 * the constructor and read through getters. MainActivity.showReading builds each list row from
 * them.
 */
package com.fenlanex.bdtam.blessedday.model;

//One verse of a day's word, as DatabaseHelper.getListBible reads it.
public class Bible {

    private int book;
    private int chapter;
    private int versecount;
    private String verse;
    private String bookname;
    /**
     * As showReading reads it: 0 for a single verse, DatabaseHelper.infy for a verse that
     * continues a word, and otherwise the end verse shown after " - ".
     */
    private int versecount_to;
    private String category;
    private String category_head;

    public Bible(int book, int chapter, int versecount, String verse, String bookname,
                 int versecount_to, String category, String category_head) {
        this.book = book;
        this.chapter = chapter;
        this.versecount = versecount;
        this.verse = verse;
        this.bookname = bookname;
        this.versecount_to = versecount_to;
        this.category = category;
        this.category_head = category_head;
    }

    public int getChapter() {
        return chapter;
    }

    public int getVersecount() {
        return versecount;
    }

    public String getVerse() {
        return verse;
    }

    public String getBookname() {
        return bookname;
    }

    public int getVersecountTo() {
        return versecount_to;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryHead() {
        return category_head;
    }
}
