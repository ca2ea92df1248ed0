package com.lansatra.welravik.datamanager.sqlite;

/**
 * The string values, not the constant names, are what toString returns, so renaming a constant
 * leaves the text form unchanged.
 */
public enum AdxDBSyncStatus {

    //These change according to sync operation on the row

    /**
     * Row was not previously synced with the server
     */
    DONT_SYNCED("dont_synced"),

    /**
     * Row was synced with the server
     */
    SYNCED("synced"),

    /***
     * Row's sync process is going on, operation might aginst any action(insert/update/delete)
     */
    SYNCING("syncing"),

    /***
     * Insert operation is yet to be made on server and the row.
     */
    PENDING_SYNC("pending_sync"),

    /***
     * Sync operation was done on server but was failed for some reason.
     */
    SYNC_FAILED("sync_failed");


    /**
     * Holds the text returned by toString; fixed per constant at construction.
     */
    private String value;

    AdxDBSyncStatus(String value) {
        this.value = value;
    }

    /**
     * @see Enum#toString()
     */
    @Override
    public String toString() {
        // Returns the lowercase text form, e.g. "pending_sync" for PENDING_SYNC, rather than the
        // constant name.
        return value;
    }
}
