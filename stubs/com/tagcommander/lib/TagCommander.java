// Stand-in for the TagCommander tag manager (not served): only the members the app calls; no tag is sent.
package com.tagcommander.lib;

import android.content.Context;

public class TagCommander {
    public TagCommander(int siteId, int containerId, Context context) {}
}
