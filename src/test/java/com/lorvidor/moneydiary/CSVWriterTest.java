/*
 * Runs CSVWriter against a StringWriter: a plain record passes through unchanged, while fields
 * with a comma, a quote or a newline come out quoted with inner quotes doubled, each record ending
 * in \n.
 */
package com.lorvidor.moneydiary;

import static org.junit.Assert.assertEquals;

import com.lorvidor.moneydiary.CSV.CSVWriter;

import org.junit.Test;

import java.io.StringWriter;

public class CSVWriterTest {

    @Test
    public void quotesOnlyValuesThatNeedItAndDoublesQuotes() throws Exception {
        StringWriter out = new StringWriter();
        CSVWriter writer = new CSVWriter(out);
        writer.writeNext(new String[]{"16-12-2026", "100", "plain"});
        writer.writeNext(new String[]{"a,b", "say \"hi\"", "two\nlines"});
        writer.close();
        assertEquals("16-12-2026,100,plain\n\"a,b\",\"say \"\"hi\"\"\",\"two\nlines\"\n", out.toString());
    }
}
