/*
 * Plain holder for one AppLock row. Label, package and icon package go through accessors, while
 * the lock state is the public status field, read and written directly.
 */
package jaltelin.appthruster.object;

/**
 * One row of the AppLock list: label, package, the package whose icon is shown, and whether it is
 * locked.
 */
public class Durachi_PackageInfoClass {
    private String appname;
    private String appsPackagename;
    private String appsIcon;
    /**
     * Defaults to false, so a new row starts out unlocked.
     */
    public boolean status;

    public Durachi_PackageInfoClass() {
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppsPackagename() {
        return appsPackagename;
    }

    public void setAppsPackagename(String appsPackagename) {
        this.appsPackagename = appsPackagename;
    }

    public String getAppsIcon() {
        return appsIcon;
    }

    public void setAppsIcon(String appsIcon) {
        this.appsIcon = appsIcon;
    }
}
