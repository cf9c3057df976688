/*
 * Declares five callbacks: data with its path and length, item names with XML flags, entry status,
 * incomplete flags, and a return code.
 */
package BelmeVan;

/**
 * コールバックインタフェース。
 */
public interface PartCallback{

    public void onData(byte[] data, String filePath, long dataLength, int error);

    public void onItems(String[] items, boolean[] isItemXML);

    public void onEntry(String fileName, int timeconsumed, int state, String rtncd, boolean[] isEntryXML);

    public void onFlags(int state, boolean[] isIncomplete);

    public void onCode(int rtncd);
}
