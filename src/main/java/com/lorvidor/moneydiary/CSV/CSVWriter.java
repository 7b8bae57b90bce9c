/*
 * Builds each record in a StringBuilder and hands it to the wrapped Writer in one write, so a
 * record is never half-built; close flushes and then closes that Writer.
 */
package com.lorvidor.moneydiary.CSV;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes comma-separated lines. A value holding a comma, quote or line break is quoted, with its
 * quotes doubled.
 */
public class CSVWriter {

    private final Writer writer;

    public CSVWriter(Writer writer) {
        this.writer = writer;
    }

    public void writeNext(String[] values) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                line.append(',');
            }
            // A null field becomes empty, so {"a", null} writes "a," followed by a newline.
            String value = values[i] == null ? "" : values[i];
            if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
                value = "\"" + value.replace("\"", "\"\"") + "\"";
            }
            line.append(value);
        }
        // Records always end in a bare \n, never \r\n, including the last one.
        writer.write(line.append('\n').toString());
    }

    public void close() throws IOException {
        writer.flush();
        writer.close();
    }
}
