// Stand-in for the Dynatrace monitoring agent (not served): only the members the app calls.
package com.dynatrace.android.agent.conf;

public enum DataCollectionLevel { USER_BEHAVIOR }
