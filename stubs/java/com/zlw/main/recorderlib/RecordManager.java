// Stand-in for the zlw recorder library (not served): the web screen only takes its instance.
package com.zlw.main.recorderlib;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();

    public static RecordManager getInstance() {
        return INSTANCE;
    }
}
