/*
 * Robolectric tests for TransactionsList. Rows are inserted directly through DatabaseHelper with
 * dates counted back from today, then the screen is opened and checked for row count, the "Total
 * Spent" title, the empty-state text, each filter period, CSV export from the rows shown, and the
 * Files menu item. Filters are picked by tapping the EditSpinner and its dropdown, as a user
 * would.
 */
package com.lorvidor.moneydiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lorvidor.moneydiary.Activities.TransactionsList;
import com.lorvidor.moneydiary.Helper.DatabaseHelper;
import com.reginald.editspinner.EditSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TransactionsListTest {

    /** Stores an expense dated the given number of days before today. */
    private static void spent(int daysAgo, String money, String reason) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add with a negative count steps back across month and year ends, so 400 days
        // lands in an earlier year.
        calendar.add(Calendar.DATE, -daysAgo);
        String date = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
        // Asserting the insert makes a test stop at once instead of failing later on row counts.
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(date, money, reason, ""));
    }

    private static TransactionsList open() {
        return Robolectric.buildActivity(TransactionsList.class).setup().get();
    }

    private static int shownRows(TransactionsList list) {
        GridView grid = list.findViewById(R.id.transactionsGrid);
        // A hidden grid counts as zero rows, so the empty state reads 0 even if its adapter still
        // holds data.
        return grid.getVisibility() == View.VISIBLE ? grid.getAdapter().getCount() : 0;
    }

    private static String title(TransactionsList list) {
        return list.getSupportActionBar().getTitle().toString();
    }

    /** Taps the filter field and the period's label in its dropdown. */
    private static void pick(TransactionsList list, int period) {
        EditSpinner spinner = list.findViewById(R.id.filterSpinner);
        // The click shows the dropdown, and the popup is then found as the latest ListPopupWindow
        // through the application's shadow.
        spinner.performClick();
        ListView dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // The period number is used as the row position and as the id.
        dropdown.performItemClick(dropdown.getAdapter().getView(period, null, dropdown), period, period);
    }

    @Test
    public void listsEveryExpenseWithTheTotal() {
        spent(0, "100", "Lunch");
        // Four hundred days back is outside every filter period, yet the unfiltered list still
        // shows it.
        spent(400, "50", "Book");
        TransactionsList list = open();

        assertEquals(2, shownRows(list));
        assertEquals("Total Spent : 150", title(list));
        assertEquals(View.GONE, list.findViewById(R.id.noRecordText).getVisibility());
    }

    @Test
    public void noExpensesShowsTheNoRecordText() {
        TransactionsList list = open();
        assertEquals(View.VISIBLE, list.findViewById(R.id.noRecordText).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.transactionsGrid).getVisibility());
    }

    @Test
    public void eachPeriodShowsOnlyItsDaysAndTheirTotal() {
        // The days come in pairs on either side of each boundary (6 and 7, 29 and 30, 89 and 90,
        // 364 and 365), so each period's last included day is pinned.
        int[] daysAgo = {0, 1, 6, 7, 29, 30, 89, 90, 364, 365};
        for (int days : daysAgo) {
            // The money is days plus one, so every row has its own nonzero value: today spends 1
            // and yesterday spends 2.
            spent(days, String.valueOf(days + 1), "day " + days);
        }
        TransactionsList list = open();
        EditSpinner spinner = list.findViewById(R.id.filterSpinner);
        // Baseline count of CloseGuard errors; a cursor left unclosed while filtering would raise
        // it.
        int unclosed = ShadowCloseGuard.getErrors().size();

        // Today, Yesterday, 7, 30, 90 days, 1 year: rows in range and their sum.
        String[] labels = {"Today", "Yesterday", "Last Week 7 Days", "Last Month 30 days", "Last 90 days", "Last 1 Year"};
        // The counts show that the periods include today and reach back to day 6, 29, 89 and 364:
        // the week holds days 0, 1 and 6, and the 30 days add 7 and 29, giving 5.
        int[] rows = {1, 1, 3, 5, 7, 9};
        // Each row adds its day plus one: the week is 1 + 2 + 7 = 10, the 30 days add 8 and 30 to
        // make 48, the 90 days add 31 and 90 to make 169, and the year adds 91 and 365 to make
        // 625.
        int[] totals = {1, 2, 1 + 2 + 7, 10 + 8 + 30, 48 + 31 + 90, 169 + 91 + 365};
        for (int period = 0; period < rows.length; period++) {
            pick(list, period);
            assertEquals(labels[period], spinner.getText().toString());
            assertEquals(rows[period], shownRows(list));
            assertEquals("Total Spent : " + totals[period], title(list));
            assertEquals("every day's cursor is closed", unclosed, ShadowCloseGuard.getErrors().size());
        }
    }

    @Test
    public void periodWithoutExpensesShowsNoRecordAndZero() {
        spent(2, "100", "Lunch");
        TransactionsList list = open();
        // Period 1 is Yesterday, and the row from two days ago falls outside it.
        pick(list, 1);

        assertEquals(View.VISIBLE, list.findViewById(R.id.noRecordText).getVisibility());
        assertEquals(0, shownRows(list));
        assertEquals("Total Spent : 0", title(list));
    }

    @Test
    public void exportWritesTheShownRowsToCsv() throws Exception {
        spent(0, "100", "Lunch, with tea");
        spent(3, "50", "Book"); // outside Today, so not exported
        TransactionsList list = open();
        // Today is picked first, so the export holds only the row being shown.
        pick(list, 0);
        shadowOf(list).clickMenuItem(R.id.menu_item_export);

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.saveNameEdit);
        // The suggested name is the period label followed by ten digits.
        assertTrue(name.getText().toString().matches("Today\\d{10}"));

        name.setText("");
        dialog.findViewById(R.id.saveNameButton).performClick();
        assertEquals("File Name Can Not Be Empty.", ShadowToast.getTextOfLatestToast());
        // An empty name is refused with a toast and the dialog stays open.
        assertTrue(dialog.isShowing());

        name.setText("march");
        dialog.findViewById(R.id.saveNameButton).performClick();
        assertEquals("CSV File Successfully Created.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        File file = new File(Environment.getExternalStorageDirectory(), "Money Diary Excel Outputs/march.csv");
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        // Header row first, then the row with its comma-holding reason quoted while the date and
        // money stay bare; no description column is written.
        assertEquals("Date,Money Spent,Reason\n" + today + ",100,\"Lunch, with tea\"\n",
                new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void exportWithNothingSpentIsRefused() {
        TransactionsList list = open();
        shadowOf(list).clickMenuItem(R.id.menu_item_export);
        assertEquals("No Transactions Found.", ShadowToast.getTextOfLatestToast());
        // With no rows listed, the export dialog is never created.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void filesItemOpensTheFilesList() {
        TransactionsList list = open();
        shadowOf(list).clickMenuItem(R.id.menu_files);
        // Only the class-name suffix of the started activity is checked.
        assertTrue(shadowOf(list).getNextStartedActivity().getComponent().getClassName().endsWith(".FilesList"));
    }
}
