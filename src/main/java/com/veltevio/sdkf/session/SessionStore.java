package com.veltevio.sdkf.session;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps event records in a file in the app's private storage, one JSON record per line.
 */
public class SessionStore {

    private static final String FILE_NAME = "sdkf_sessions";

    /**
     * One record for the event, e.g. {"type":2,"time":1700000000000}.
     */
    public String createEvent(int eventType) {
        return "{\"type\":" + eventType + ",\"time\":" + System.currentTimeMillis() + "}";
    }

    /**
     * Appends the records (one or more lines) to the file. Returns whether they were written.
     */
    public boolean save(Context context, String records) {
        try (FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE | Context.MODE_APPEND)) {
            out.write((records + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads all stored records and deletes the file. Gives an empty list when there is nothing
     * to read; when reading fails the file stays.
     */
    public List<String> load(Context context) {
        List<String> records = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.openFileInput(FILE_NAME), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                records.add(line);
            }
        } catch (IOException e) {
            return new ArrayList<>();
        }
        context.deleteFile(FILE_NAME);
        return records;
    }
}
