/*
 * Runs a subclass's work on an AsyncTask each time onSelected is called, unless a run is under way
 * or a run already succeeded. On the main thread, onPostExecute clears started, calls onWorkDone,
 * stores the result under done and notifies the change. isCompleted reads that stored flag, so a
 * failed run leaves the page incomplete, and selecting the page again starts a new run.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import android.os.AsyncTask;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;
import com.alvavex.svenbenny.mibkit.utils.MibLog;

import java.io.IOException;

/**
 * A page that, once on show, does its work off the main thread; then its data says done and it is
 * completed, if the work went well.
 */
abstract class TaskPage extends DescriptionPage {
    private boolean started;

    TaskPage(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        super(callbacks, pageTree, title, key);
    }

    /** The work, off the main thread. */
    abstract void work() throws IOException;

    /** Called on the main thread when the work has ended. */
    void onWorkDone(boolean success) {
    }

    @Override
    public boolean isCompleted() {
        return getData().getBoolean("done");
    }

    @Override
    public void onSelected() {
        // started blocks a second task while one runs; a page already done is not run again.
        if (started || isCompleted()) {
            return;
        }
        started = true;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    work();
                    return true;
                } catch (IOException e) {
                    MibLog.error(getKey(), "The work failed", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                started = false;
                onWorkDone(success);
                getData().putBoolean("done", success);
                notifyDataChanged();
            }
        }.execute();
    }
}
