/*
 * Holds one archived day's date with its category fields. MainActivity lists only getBdDate() and
 * passes the chosen date back to getListBibleYester.
 */
package com.fenlanex.bdtam.blessedday.model;

//One archived day, as DatabaseHelper.getBdDateYester reads it.
public class YesterTabNameHolder {

    private String bd_date;
    private String category;
    private String category_head;

    public YesterTabNameHolder(String bd_date, String category, String category_head) {
        this.bd_date = bd_date;
        this.category = category;
        this.category_head = category_head;
    }

    public String getBdDate() {
        return bd_date;
    }
}
