package com.quateren.androidwali.widget;

/**
 * Turns the English month names of a formatted date into Indonesian ones.
 */
public final class MonthLocalizer {
    private MonthLocalizer() {
    }

    /** "05 March 2024" gives "05 Maret 2024". */
    public static String localizeMonths(String text) {
        // Only month names change; the day and year stay as they are.
        return AppUtils.getInstance().translateMonthNames(text);
    }
}
