// Stand-in for Tray (net.grandcentrix.tray), which no registry here serves: only the members this app calls.
package net.grandcentrix.tray.core;

/** One stored preference. */
public class TrayItem {
    private final String key;

    public TrayItem(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
