/*
 * Screen for recording a spending entry: it shows today's date, checks that amount and reason are
 * filled in, and stores both through DatabaseHelper.addData along with the date string. After a
 * successful insert the fields are cleared and TransactionsList opens. A second button opens that
 * list without saving anything. The date is formatted once in onCreate and captured by the save
 * handler, so every entry saved from this screen carries the date from when the screen was
 * created.
 */
package com.lorvidor.moneydiary.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.moneydiary.Helper.DatabaseHelper;
import com.lorvidor.moneydiary.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    DatabaseHelper databaseHelper;
    TextView TodaysDateText;
    TextInputEditText AmountSpentEdit, ReasonEdit;
    Button SaveButton, MyTransactionsButton;
    /**
     * Holds the result of the most recent addData call and is read only right after it is set.
     */
    Boolean AddData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TodaysDateText = findViewById(R.id.todaysDateText);
        AmountSpentEdit = findViewById(R.id.amountEdit);
        ReasonEdit = findViewById(R.id.reasonEdit);
        MyTransactionsButton = findViewById(R.id.showTransactionsButton);
        SaveButton = findViewById(R.id.saveButton);

        Date currentTime = Calendar.getInstance().getTime();

        // The same dd-MM-yyyy string is both displayed and stored, so saved dates follow this
        // day-month-year pattern.
        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        final String formattedDate = format.format(currentTime);

        databaseHelper = new DatabaseHelper(this);
        TodaysDateText.setText(formattedDate);

        SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty string is rejected; the text is passed on as typed, with no
                // trimming or parsing.
                if (AmountSpentEdit.getText().toString().isEmpty()) // If Amount Is Not Entered. -->
                {
                    Toast.makeText(MainActivity.this, "Please Fill In The Amount.", Toast.LENGTH_SHORT).show();
                }
                else if (ReasonEdit.getText().toString().isEmpty())
                {
                    Toast.makeText(MainActivity.this, "Please Fill In The Reason.", Toast.LENGTH_SHORT).show();
                }
                else // Insert The Data -->
                {
                    // Both fields are read again here and passed as strings with an empty fourth
                    // argument; the boolean result decides which branch runs.
                    AddData = databaseHelper.addData(formattedDate, AmountSpentEdit.getText().toString(), ReasonEdit.getText().toString(), "");
                    if (AddData)
                    {
                        AmountSpentEdit.setText(""); // Empty These Texts.
                        ReasonEdit.setText("");

                        // Open The List Of Transactions. -->
                        Intent intent = new Intent(MainActivity.this, TransactionsList.class);
                        startActivity(intent);

                        // startActivity returns at once, so this toast still appears over the
                        // newly opened list.
                        Toast.makeText(MainActivity.this, "Transaction Added Successfully.", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // On failure the input is kept, so the user can try again without
                        // retyping.
                        Toast.makeText(MainActivity.this, "Entry Failed.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        MyTransactionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, TransactionsList.class);
                startActivity(intent);
            }
        });
    }
}
