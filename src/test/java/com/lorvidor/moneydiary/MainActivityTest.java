/*
 * Robolectric tests for the entry screen: the date display, a successful save that stores a row
 * dated today, clears the fields and opens TransactionsList, and the refused or failed saves that
 * leave the input, the database and the started activities unchanged.
 */
package com.lorvidor.moneydiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvidor.moneydiary.Activities.TransactionsList;
import com.lorvidor.moneydiary.Helper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The entry screen, started as Android starts the app: from the manifest's launcher intent.
 * Run alone (README) it is the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent's component names the activity marked as launcher; loading that class
        // by reflection keeps the tests working whatever that class is called.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the same intent makes getIntent() inside the activity match a real launch.
        return Robolectric.buildActivity(start, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void save(Activity activity, String amount, String reason) {
        ((EditText) activity.findViewById(R.id.amountEdit)).setText(amount);
        ((EditText) activity.findViewById(R.id.reasonEdit)).setText(reason);
        // Both fields are filled before the click because the save handler reads them when it
        // runs.
        activity.findViewById(R.id.saveButton).performClick();
    }

    @Test
    public void showsTodaysDate() throws Exception {
        Activity activity = launch();
        // Compared with the dd-MM-yyyy form of the current date, the same form the stored rows
        // use.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(activity, R.id.todaysDateText));
    }

    @Test
    public void savesExpenseForTodayAndOpensTheList() throws Exception {
        Activity activity = launch();
        save(activity, "250", "Lunch");

        assertEquals("Transaction Added Successfully.", ShadowToast.getTextOfLatestToast());
        // Both fields cleared shows that the form resets after a successful insert;
        // failedInsertKeepsTheInput checks that a failed one leaves them.
        assertEquals("", text(activity, R.id.amountEdit));
        assertEquals("", text(activity, R.id.reasonEdit));
        // getNextStartedActivity returns the intent the screen started, which must name
        // TransactionsList.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionsList.class.getName(), next.getComponent().getClassName());

        // The stored row comes back on the list that opens, dated today.
        Activity list = Robolectric.buildActivity(TransactionsList.class, next).setup().get();
        // The title sums the MONEY column, so one row of 250 gives 250.
        assertEquals("Total Spent : 250", ((AppCompatActivity) list).getSupportActionBar().getTitle());
        GridView grid = list.findViewById(R.id.transactionsGrid);
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals(text(activity, R.id.todaysDateText), ((TextView) item.findViewById(R.id.itemDate)).getText().toString());
        assertEquals("Lunch", ((TextView) item.findViewById(R.id.itemReason)).getText().toString());
    }

    @Test
    public void emptyFieldsAreRefusedAndNothingIsStored() throws Exception {
        Activity activity = launch();
        // With the amount empty its message appears; the second save fills the amount and leaves
        // the reason empty.
        save(activity, "", "Lunch");
        assertEquals("Please Fill In The Amount.", ShadowToast.getTextOfLatestToast());
        save(activity, "250", "");
        assertEquals("Please Fill In The Reason.", ShadowToast.getTextOfLatestToast());

        // An empty cursor gives false on the first moveToNext, showing that neither refused save
        // stored a row.
        assertFalse(new DatabaseHelper(activity).getData().moveToNext());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The refused save keeps the amount that was typed.
        assertEquals("250", text(activity, R.id.amountEdit));
    }

    @Test
    public void failedInsertKeepsTheInput() throws Exception {
        Activity activity = launch();
        // With the table gone, insert returns -1, addData gives false, and the screen takes its
        // failure branch.
        new DatabaseHelper(activity).getWritableDatabase().execSQL("DROP TABLE transactions_table");
        save(activity, "250", "Lunch");

        assertEquals("Entry Failed.", ShadowToast.getTextOfLatestToast());
        assertEquals("Lunch", text(activity, R.id.reasonEdit));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myTransactionsOpensTheList() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.showTransactionsButton).performClick();
        // Only the class-name suffix is compared here.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith(".TransactionsList"));
    }
}
