/*
 * Robolectric tests for the FilesList screen. Each test writes CSV files into the "Money Diary
 * Excel Outputs" folder under external storage, starts the activity through its whole lifecycle,
 * and checks the file list, the empty-state text, and the share flow through the content provider.
 * The empty-state test assumes the folder starts out absent.
 */
package com.lorvidor.moneydiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.lorvidor.moneydiary.Activities.FilesList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilesListTest {

    /**
     * Creates the export folder if it is missing, then writes the content as UTF-8, replacing any
     * file of that name.
     */
    private static File exported(String name, String content) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Money Diary Excel Outputs");
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    private static FilesList open() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // list is already filled when the tests look up views.
        return Robolectric.buildActivity(FilesList.class).setup().get();
    }

    @Test
    public void listsTheExportedFiles() throws Exception {
        exported("march.csv", "Date,Money Spent,Reason\n");
        FilesList list = open();

        ListView files = list.findViewById(R.id.filesListView);
        assertEquals(1, files.getAdapter().getCount());
        // The adapter holds the bare file name, not its path.
        assertEquals("march.csv", files.getAdapter().getItem(0));
        assertEquals("Files List", list.getSupportActionBar().getTitle());
        assertEquals(View.GONE, list.findViewById(R.id.noRecordText).getVisibility());
    }

    @Test
    public void noFolderOrNoFilesShowsTheNoRecordText() {
        assertEquals(View.VISIBLE, open().findViewById(R.id.noRecordText).getVisibility());
        // Second case: the folder exists but holds no files, which must also show the no-record
        // text.
        new File(Environment.getExternalStorageDirectory(), "Money Diary Excel Outputs").mkdirs();
        assertEquals(View.VISIBLE, open().findViewById(R.id.noRecordText).getVisibility());
    }

    @Test
    public void tappedFileIsSharedThroughTheProvider() throws Exception {
        exported("march.csv", "Date,Money Spent,Reason\n16-12-2026,100,Lunch\n");
        FilesList list = open();
        ListView files = list.findViewById(R.id.filesListView);
        // performItemClick needs a row view; getView with a null convertView builds one, so the
        // screen's item listener runs for row 0.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);

        // The share goes out wrapped in a chooser, so the actual SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share File", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/csv", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI under the app's provider authority, with the read grant checked above,
        // lets the receiving app open the file.
        assertEquals("content", uri.getScheme());
        assertEquals("com.lorvidor.moneydiary.provider", uri.getAuthority());

        // Reading back through the content resolver shows that the provider maps the URI to the
        // same file, copied in 256-byte chunks until read stops returning data.
        InputStream in = list.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        assertEquals("Date,Money Spent,Reason\n16-12-2026,100,Lunch\n", bytes.toString("UTF-8"));
    }
}
