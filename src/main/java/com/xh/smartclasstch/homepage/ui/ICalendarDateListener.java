/*
 * Lets a listener receive the selected calendar date as display text.
 */
package com.xh.smartclasstch.homepage.ui;

public interface ICalendarDateListener {
    void onDateChange(String dateText);
}
