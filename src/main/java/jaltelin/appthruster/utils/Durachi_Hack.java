/*
 * Holds one intruder record as three strings that are set once in the constructor and then only
 * read through getters. Because the timestamp is kept as text, any numeric use of it needs parsing
 * first.
 */
package jaltelin.appthruster.utils;

/**
 * One intruder record: the photo's path, the time in milliseconds as text, and the locked app's
 * package.
 */
public class Durachi_Hack {
    private String path;
    private String timestamp;
    private String app;

    public Durachi_Hack(String path, String timestamp, String app) {
        this.path = path;
        this.timestamp = timestamp;
        this.app = app;
    }

    public String getPath() {
        return path;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getApp() {
        return app;
    }
}
