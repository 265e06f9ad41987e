// Stand-in for the Capgemini permission manager library (not served): only the members the app calls.
package com.capgemini.permissionmanager;

public class PermissionDesc {
    final String permission;
    final PermissionMandatory mandatory;
    final int textRes;

    public PermissionDesc(String permission, PermissionMandatory mandatory, int textRes) {
        this.permission = permission;
        this.mandatory = mandatory;
        this.textRes = textRes;
    }
}
