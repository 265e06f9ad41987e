// Stand-in for the Capgemini permission manager library (not served): only the members the app calls.
package com.capgemini.permissionmanager;

public enum PermissionMandatory { OPTIONAL_WITH_GO_TO_SETTINGS }
