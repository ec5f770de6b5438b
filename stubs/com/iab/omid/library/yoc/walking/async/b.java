/** Stand-in for the Open Measurement SDK's (YOC build, not served) background task base, holding the tree walker. */
package com.iab.omid.library.yoc.walking.async;

import android.os.AsyncTask;

public abstract class b extends AsyncTask<Object, Void, String> {
    protected final com.iab.omid.library.yoc.walking.b b;

    public b(com.iab.omid.library.yoc.walking.b treeWalker) {
        this.b = treeWalker;
    }
}
