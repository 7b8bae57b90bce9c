/*
 * Shows the stored spending records in a grid, with their total in the action bar, and lets the
 * user narrow the list to a date range or export it as CSV. onCreate loads every row from
 * DatabaseHelper into three parallel lists (date, amount, reason) and hands them to a
 * TransactionsAdapter. Picking a range in the filter spinner clears and refills those same lists
 * with one getDateData query per day, recomputes TotalSpent and rebuilds the adapter. The export
 * menu item reads TotalSpent to decide whether to offer export. GetFileName then asks for a name,
 * and ExportDB writes whatever the lists hold at that moment.
 */
package com.lorvidor.moneydiary.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.moneydiary.Adapters.TransactionsAdapter;
import com.lorvidor.moneydiary.CSV.CSVWriter;
import com.lorvidor.moneydiary.Dialogs.CustomDialogClass;
import com.lorvidor.moneydiary.Helper.DatabaseHelper;
import com.lorvidor.moneydiary.R;
import com.reginald.editspinner.EditSpinner;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TransactionsList extends AppCompatActivity {

    /**
     * Dropdown whose item positions 0 to 5 select the cases of the switch in the click listener,
     * so its entries must stay in the order added to filters.
     */
    EditSpinner FilterSpinner;

    ArrayList<String> filters;

    ArrayAdapter<String> filtersAdapter;

    TextView NoRecordText;

    DatabaseHelper databaseHelper;

    /**
     * DateList, MoneyList and ReasonList are parallel: index i in each describes the same record,
     * because every loop below appends to all three together. The adapter, the total and the CSV
     * export all rely on that equal length.
     */
    ArrayList<String> DateList;
    ArrayList<String> MoneyList;

    ArrayList<String> ReasonList;
    ArrayList<String> DescriptionList;

    TransactionsAdapter transactionsAdapter;
    GridView TransactionsGrid;
    /**
     * Sum of the amounts currently shown. Each filter case resets it before summing, and the
     * export menu treats 0 as no data.
     */
    int TotalSpent = 0;

    /**
     * Header row of the CSV, in the same order as the three values written for each record.
     */
    String[] ColumnName;
    String NameFile = "";
    /**
     * Dialog that holds the file-name field and save button looked up in GetFileName.
     */
    CustomDialogClass customDialogClass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions_list);

        customDialogClass = new CustomDialogClass(this);

        // EditSpinner exposes its typed or picked text through getText, which GetFileName uses as
        // the default file-name prefix.
        FilterSpinner = findViewById(R.id.filterSpinner);
        NoRecordText = findViewById(R.id.noRecordText);
        TransactionsGrid = findViewById(R.id.transactionsGrid);

        filters = new ArrayList<>();

        DateList = new ArrayList<>();
        MoneyList = new ArrayList<>();
        ReasonList = new ArrayList<>();

        DescriptionList = new ArrayList<>();

        filters.add("Today");
        filters.add("Yesterday");
        filters.add("Last Week 7 Days");
        filters.add("Last Month 30 days");
        filters.add("Last 90 days");
        filters.add("Last 1 Year");

        // Three columns only; DescriptionList is not exported.
        ColumnName = new  String[] {"Date" , "Money Spent" , "Reason"};

        filtersAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, filters);
        FilterSpinner.setAdapter(filtersAdapter);


        databaseHelper = new DatabaseHelper(this);
        // Initial load takes every record with no date filter. Cursor columns 1, 2 and 3 fill the
        // date, amount and reason lists; column 0 is not read.
        Cursor data = databaseHelper.getData();

        while (data.moveToNext()){
            DateList.add(data.getString(1));
            MoneyList.add(data.getString(2));
            ReasonList.add(data.getString(3));
        }
        // Closed once the rows are copied, since the lists keep no link to the cursor.
        data.close();

        // With no rows the grid is hidden and the empty-state text shown instead; the title then
        // stays at its default, because the total is set only in the else branch.
        if(DateList.isEmpty()){
            NoRecordText.setVisibility(View.VISIBLE);
            TransactionsGrid.setVisibility(View.GONE);
        }else {

            for (int i = 0; i < MoneyList.size(); i++) {
                // Each amount is parsed as an int, so a stored value such as "12.50" or "" throws
                // NumberFormatException here. For example, amounts "120", "30" and "50" give a
                // title of "Total Spent : 200".
                TotalSpent = TotalSpent + Integer.valueOf(MoneyList.get(i));
            }

            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);

            NoRecordText.setVisibility(View.GONE);
            TransactionsGrid.setVisibility(View.VISIBLE);
        transactionsAdapter = new TransactionsAdapter(this , DateList , MoneyList , ReasonList);
        transactionsAdapter.notifyDataSetChanged();
        TransactionsGrid.setAdapter(transactionsAdapter);
    }



        // Reacts to a dropdown pick, not to typed text. Every case resets the total, clears the
        // lists, refills them, then shows either the empty state or a new adapter.
        FilterSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){

                    case 0 :   // Today ---------------------------------------------------------------------------------------------

                        // Reset so the sum below covers only the newly chosen range; without it,
                        // totals from earlier selections would carry over.
                        TotalSpent = 0;

                        Calendar calendar = Calendar.getInstance();
                        Date todayDate = calendar.getTime();
                        // The lookup key is the date formatted as dd-MM-yyyy in the device's
                        // default time zone and locale. Rows whose stored date text has another
                        // form will not be matched by this string.
                        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
                        String todayDateString =  date.format(todayDate);

                        // The lists are cleared in place rather than replaced, so any adapter
                        // still holding them sees the change.
                        DateList.clear();
                        MoneyList.clear();
                        ReasonList.clear();

                        Cursor dateData = databaseHelper.getDateData(todayDateString);

                        while (dateData.moveToNext()){
                            DateList.add(dateData.getString(1));
                            MoneyList.add(dateData.getString(2));
                            ReasonList.add(dateData.getString(3));
                        }
                        dateData.close();

                        if(DateList.isEmpty()){
                            NoRecordText.setVisibility(View.VISIBLE);
                            TransactionsGrid.setVisibility(View.GONE);
                            // The title is updated even when nothing matches, so it shows 0
                            // instead of the previous range's total.
                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);
                        }else {

                            for (int i = 0; i < MoneyList.size(); i++) {
                                TotalSpent = TotalSpent + Integer.valueOf(MoneyList.get(i));
                            }

                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);

                            NoRecordText.setVisibility(View.GONE);
                            TransactionsGrid.setVisibility(View.VISIBLE);

                            // A fresh adapter is built over the refilled lists and set on the
                            // grid, which redraws it from the new contents.
                            transactionsAdapter = new TransactionsAdapter(TransactionsList.this, DateList, MoneyList, ReasonList);
                            transactionsAdapter.notifyDataSetChanged();
                            TransactionsGrid.setAdapter(transactionsAdapter);
                        }

                        break;

                    // Yesterday
                    case 1 :   // Yesterday ---------------------------------------------------------------------------------------------

                        TotalSpent = 0;

                        Calendar cal = Calendar.getInstance();
                        // Calendar.add rolls across month and year limits, so on the first of a
                        // month this gives the last day of the previous month.
                        cal.add(Calendar.DATE , -1);
                        Date yesterdayDate = cal.getTime();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        String YesterdayDateString =  dateFormat.format(yesterdayDate);

                        DateList.clear();
                        MoneyList.clear();
                        ReasonList.clear();

                        Cursor data = databaseHelper.getDateData(YesterdayDateString);

                        while (data.moveToNext()){
                            DateList.add(data.getString(1));
                            MoneyList.add(data.getString(2));
                            ReasonList.add(data.getString(3));
                        }
                        data.close();

                        if(DateList.isEmpty()){

                            NoRecordText.setVisibility(View.VISIBLE);
                            TransactionsGrid.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);

                        }else {

                            for (int i = 0; i < MoneyList.size(); i++) {
                                TotalSpent = TotalSpent + Integer.valueOf(MoneyList.get(i));
                            }

                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);

                            NoRecordText.setVisibility(View.GONE);
                            TransactionsGrid.setVisibility(View.VISIBLE);

                            transactionsAdapter = new TransactionsAdapter(TransactionsList.this, DateList, MoneyList, ReasonList);
                            transactionsAdapter.notifyDataSetChanged();
                            TransactionsGrid.setAdapter(transactionsAdapter);
                        }

                        break;

                    // 7
                    case 2 :   // Last Week 7 Days ---------------------------------------------------------------------------------------------

                        TotalSpent = 0;

                        DateList.clear();
                        MoneyList.clear();
                        ReasonList.clear();

                        // Seven single-day queries: i = 0 is today and i = 6 is six days back.
                        // Rows are therefore appended newest day first, grouped by day.
                        for (int i = 0 ; i < 7 ; i++) {

                            // A new Calendar is taken from the current time on every pass, and i
                            // days are subtracted from it, so each step is measured from now
                            // rather than from the previous step.
                            Calendar cal1 = Calendar.getInstance();
                            cal1.add(Calendar.DATE, -i);
                            Date StartDate = cal1.getTime();
                            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            String StartDateString = dateFormat1.format(StartDate);

                            // One database query per day; the cursor is closed at the end of each
                            // pass before the next day's query opens.
                            Cursor dataWeek = databaseHelper.getDateData(StartDateString);
                            while (dataWeek.moveToNext()){

                                DateList.add(dataWeek.getString(1));
                                    MoneyList.add(dataWeek.getString(2));
                                    ReasonList.add(dataWeek.getString(3));

                            }
                            dataWeek.close();
                        }

                        // Same empty-state handling as the single-day cases. Here the list is
                        // empty only if none of the seven days had rows.
                        if (DateList.isEmpty()) {

                            NoRecordText.setVisibility(View.VISIBLE);
                            TransactionsGrid.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);


                        } else {

                            for (int i = 0; i < MoneyList.size(); i++) {
                                TotalSpent = TotalSpent + Integer.valueOf(MoneyList.get(i));
                            }

                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);

                            NoRecordText.setVisibility(View.GONE);
                            TransactionsGrid.setVisibility(View.VISIBLE);

                            transactionsAdapter = new TransactionsAdapter(TransactionsList.this, DateList, MoneyList, ReasonList);
                            transactionsAdapter.notifyDataSetChanged();
                            TransactionsGrid.setAdapter(transactionsAdapter);
                        }

                        break;

                    // 30
                    case 3 :   // Last Month 30 days ---------------------------------------------------------------------------------------------

                        TotalSpent = 0;

                        DateList.clear();
                        MoneyList.clear();
                        ReasonList.clear();

                        // Thirty days: today and the 29 days before it, queried one day at a time
                        // in the same way as the seven-day case.
                        for (int i = 0 ; i < 30 ; i++) {

                            Calendar cal1 = Calendar.getInstance();
                            cal1.add(Calendar.DATE, -i);
                            Date StartDate = cal1.getTime();
                            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            String StartDateString = dateFormat1.format(StartDate);

                            Cursor dataWeek = databaseHelper.getDateData(StartDateString);
                            while (dataWeek.moveToNext()){

                                DateList.add(dataWeek.getString(1));
                                MoneyList.add(dataWeek.getString(2));
                                ReasonList.add(dataWeek.getString(3));

                            }
                            dataWeek.close();
                        }

                        // Shows the empty state when none of the 30 queried days returned rows;
                        // otherwise it sums, shows the total and rebuilds the adapter.
                        if (DateList.isEmpty()) {

                            NoRecordText.setVisibility(View.VISIBLE);
                            TransactionsGrid.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);


                        } else {

                            for (int i = 0; i < MoneyList.size(); i++) {
                                TotalSpent = TotalSpent + Integer.valueOf(MoneyList.get(i));
                            }

                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);

                            NoRecordText.setVisibility(View.GONE);
                            TransactionsGrid.setVisibility(View.VISIBLE);

                            transactionsAdapter = new TransactionsAdapter(TransactionsList.this, DateList, MoneyList, ReasonList);
                            transactionsAdapter.notifyDataSetChanged();
                            TransactionsGrid.setAdapter(transactionsAdapter);
                        }
                        break;

                    // 90
                    case 4 :   // Last 90 Days

                        TotalSpent = 0;

                        DateList.clear();
                        MoneyList.clear();
                        ReasonList.clear();

                        // Ninety daily queries, from today (i = 0) back to i = 89.
                        for (int i = 0 ; i < 90 ; i++) {

                            Calendar cal1 = Calendar.getInstance();
                            cal1.add(Calendar.DATE, -i);
                            Date StartDate = cal1.getTime();
                            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            String StartDateString = dateFormat1.format(StartDate);

                            Cursor dataWeek = databaseHelper.getDateData(StartDateString);
                            while (dataWeek.moveToNext()){

                                DateList.add(dataWeek.getString(1));
                                MoneyList.add(dataWeek.getString(2));
                                ReasonList.add(dataWeek.getString(3));

                            }
                            dataWeek.close();
                        }

                        // The grid is shown only if at least one of the 90 days had a record.
                        if (DateList.isEmpty()) {

                            NoRecordText.setVisibility(View.VISIBLE);
                            TransactionsGrid.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);


                        } else {

                            for (int i = 0; i < MoneyList.size(); i++) {
                                TotalSpent = TotalSpent + Integer.valueOf(MoneyList.get(i));
                            }

                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);

                            NoRecordText.setVisibility(View.GONE);
                            TransactionsGrid.setVisibility(View.VISIBLE);

                            transactionsAdapter = new TransactionsAdapter(TransactionsList.this, DateList, MoneyList, ReasonList);
                            transactionsAdapter.notifyDataSetChanged();
                            TransactionsGrid.setAdapter(transactionsAdapter);
                        }
                        break;

                    // 365
                    case 5 : // Last 1 year

                        TotalSpent = 0;

                        DateList.clear();
                        MoneyList.clear();
                        ReasonList.clear();

                        // Covers 365 consecutive days counted back from today, not the calendar
                        // year, and runs 365 separate queries on the UI thread. The oldest day
                        // reached is i = 364.
                        for (int i = 0 ; i < 365 ; i++) {

                            Calendar cal1 = Calendar.getInstance();
                            cal1.add(Calendar.DATE, -i);
                            Date StartDate = cal1.getTime();
                            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            String StartDateString = dateFormat1.format(StartDate);

                            Cursor dataWeek = databaseHelper.getDateData(StartDateString);
                            while (dataWeek.moveToNext()){

                                DateList.add(dataWeek.getString(1));
                                MoneyList.add(dataWeek.getString(2));
                                ReasonList.add(dataWeek.getString(3));

                            }
                            dataWeek.close();
                        }

                        // Same handling as above; the total covers every row found across the 365
                        // days.
                        if (DateList.isEmpty()) {

                            NoRecordText.setVisibility(View.VISIBLE);
                            TransactionsGrid.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);


                        } else {

                            for (int i = 0; i < MoneyList.size(); i++) {
                                TotalSpent = TotalSpent + Integer.valueOf(MoneyList.get(i));
                            }

                            getSupportActionBar().setTitle("Total Spent : " + TotalSpent);

                            NoRecordText.setVisibility(View.GONE);
                            TransactionsGrid.setVisibility(View.VISIBLE);

                            transactionsAdapter = new TransactionsAdapter(TransactionsList.this, DateList, MoneyList, ReasonList);
                            transactionsAdapter.notifyDataSetChanged();
                            TransactionsGrid.setAdapter(transactionsAdapter);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Writes the records currently held in the lists, which may be filtered, to a CSV file named
     * fileName plus ".csv". Any exception is caught and reported with a toast rather than thrown.
     */
    public void ExportDB(String fileName){

        // The folder sits at the root of external storage. onOptionsItemSelected builds the same
        // path for the file list, so the two must change together.
        File exportDir = new File(Environment.getExternalStorageDirectory(), "Money Diary Excel Outputs");
        if (!exportDir.exists())
        {
            // mkdirs also creates missing parent folders; its boolean result is not checked, and a
            // failure shows up later as an exception in the try block.
            exportDir.mkdirs();
        }

        File file = new File(exportDir, fileName + ".csv");
        try
        {
            // If the file already exists, createNewFile returns false and the FileWriter below
            // truncates it, so an existing export with the same name is overwritten.
            file.createNewFile();
            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));
            csvWrite.writeNext(ColumnName);
            // Bounded by DateList alone, which is valid only while the three lists stay the same
            // length.
            for(int i=  0 ; i< DateList.size() ; i++)
            {
                csvWrite.writeNext(new String[]{DateList.get(i) , MoneyList.get(i) , ReasonList.get(i)});
            }
            // Closing the writer flushes the buffered rows to the file; the success toast comes
            // only after that.
            csvWrite.close();

            Toast.makeText(this, "CSV File Successfully Created.", Toast.LENGTH_SHORT).show();

        }
        catch(Exception e)
        {

            Toast.makeText(this, "Can not Create CSV File.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens the name dialog with a default name and, on save, passes the entered name to ExportDB.
     * The views are looked up after show(), once the dialog has been created.
     */
    public void GetFileName()
    {
        customDialogClass.show();

        final EditText NameFileEdit = customDialogClass.findViewById(R.id.saveNameEdit);
        Button button = customDialogClass.findViewById(R.id.saveNameButton);


        // Whole seconds since the epoch, used to make the default name distinct. For example,
        // filter text "Today" and seconds 1234567890 give "Today1234567890".
        Long tsLong = System.currentTimeMillis()/1000;
        String ts = tsLong.toString();

        // If no filter was picked yet, the spinner text may be empty and the default name is just
        // the digits.
        NameFileEdit.setText(FilterSpinner.getText().toString() + ts);

        // A new listener replaces any earlier one each time the dialog is opened.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name keeps the dialog open with a warning. Names are otherwise used as
                // given, so any separator characters in them end up in the file path.
                if (NameFileEdit.getText().toString().isEmpty()) {
                    Toast.makeText(TransactionsList.this, "File Name Can Not Be Empty.", Toast.LENGTH_SHORT).show();
                }else {
                    // The accepted name is stored in the field before export; ExportDB receives
                    // the same value.
                    NameFile = NameFileEdit.getText().toString();
                    ExportDB(NameFile);
                    // The dialog closes only after ExportDB returns, whether the write succeeded
                    // or not.
                    customDialogClass.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.transaction_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_item_export) {

            // Export is gated on the total, not on the row count, so a range whose amounts add up
            // to zero is treated as having no transactions.
            if (TotalSpent == 0){
                Toast.makeText(this, "No Transactions Found.", Toast.LENGTH_SHORT).show();
            }else{
                GetFileName();
            }
            return true;
        }

        if (id == R.id.menu_files) {
            // Opens FilesList at the export folder. The path is built the same way as in ExportDB
            // and passed under the "Path" key.
            Intent intent = new Intent(this , FilesList.class);
            String Path = Environment.getExternalStorageDirectory() + File.separator + "Money Diary Excel Outputs";

            intent.putExtra("Path" , Path);
            startActivity(intent);

            return true;
        }
        // Items not handled here, such as the Up button, get the default behaviour.
        return super.onOptionsItemSelected(item);
    }
}
