/*
 * Lists the files in the "Money Diary Excel Outputs" folder on external storage and shares the one
 * the user taps. onCreate calls getList, which fills two parallel lists, the File objects and
 * their names, in the same order. The names feed the DocumentAdapter, and the click handler uses
 * the tapped position to pick the matching File. shareFile turns that File into a content URI
 * through the FileProvider authority and offers it to other apps through a chooser. When no names
 * were collected, a "no record" text is shown and no adapter is set.
 */
package com.lorvidor.moneydiary.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.moneydiary.Adapters.DocumentAdapter;
import com.lorvidor.moneydiary.R;

import java.io.File;
import java.util.ArrayList;

public class FilesList extends AppCompatActivity {

    TextView NoRecordText;
    ListView DocumentListView;
    ArrayList<File> filesList;
    ArrayList<String> namesFiles;
    DocumentAdapter documentAdapter;
    ArrayAdapter<String> namesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_list);

        getSupportActionBar().setTitle("Files List");

        NoRecordText = findViewById(R.id.noRecordText);
        DocumentListView = findViewById(R.id.filesListView);
        filesList = new ArrayList<File>();
        namesFiles = new ArrayList<String>();

        // Hidden first so that it only shows when getList finds no folder or no files.
        NoRecordText.setVisibility(View.GONE);

        getList();

        // Checks the collected names rather than the folder, so an existing but empty or
        // unreadable folder also shows the "no record" text.
        if (namesFiles.isEmpty())
        {
            NoRecordText.setVisibility(View.VISIBLE);
        }
        else
        {
            NoRecordText.setVisibility(View.GONE);
            namesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, namesFiles);
            documentAdapter = new DocumentAdapter(this, namesFiles);
            DocumentListView.setAdapter(documentAdapter);
        }

        DocumentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes filesList directly; this works because getList adds each file
                // and its name together, so both lists share one order.
                shareFile(filesList.get(i));
            }
        });
    }

    /**
     * Appends to filesList and namesFiles without clearing them, so it expects fresh, empty lists,
     * as onCreate provides.
     */
    public void getList()
    {
        // Only existence is tested; if the path is not a directory, listFiles returns null, and
        // that case is handled below.
        boolean directoryExists = new File(Environment.getExternalStorageDirectory(), "Money Diary Excel Outputs").exists();

        if (!directoryExists)
        {
            NoRecordText.setVisibility(View.VISIBLE);
        }
        else
        {
            String path = Environment.getExternalStorageDirectory().toString()+"/Money Diary Excel Outputs";
            File directory = new File(path);
            // No sorting is applied, so entries appear in whatever order the file system returns.
            File[] files = directory.listFiles();
            // listFiles() returns null when the directory cannot be read.
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    filesList.add(files[i]);
                    String name = files[i].getName();
                    namesFiles.add(name);
                }
            }
        }
    }

    public void shareFile(File excel)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/csv");
        // The authority string must match a provider declared for the app, and the file must lie
        // in one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.lorvidor.moneydiary.provider", excel);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the target app read the shared file.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Adding the subject and text.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Sharing File...");
        shareIntent.putExtra(Intent.EXTRA_TEXT,"Sharing File...");

        // The chooser makes the app picker appear on every share instead of using a remembered
        // default.
        startActivity(Intent.createChooser(shareIntent,"Share File"));

    }
}
