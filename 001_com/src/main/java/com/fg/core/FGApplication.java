/*
 * Process-wide registry of open activities, plus a package name, a proxy flag and a version
 * string, reached through a lazily created singleton. Activities are added at most once, removed
 * on demand, and can all be asked to finish in one call.
 */
package com.fg.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class FGApplication {
    public static FGApplication instance;
    public List<Activity> listAct = new ArrayList<>();
    public String packageName;
    public boolean isProxy;
    /**
     * Defaults to "1" until setVersionCode replaces it.
     */
    public String versionCode="1";


    private FGApplication() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public synchronized static FGApplication getInstance() {
        if (instance == null) {
            instance = new FGApplication();
        }
        return instance;
    }

    public void addActivity(Activity act) {
        // Duplicates are skipped, so each activity appears at most once in the list.
        if (!listAct.contains(act)) {
            listAct.add(act);
        }
    }

    public void removeActivity(Activity act) {
        if (listAct.contains(act)) {
            listAct.remove(act);
        }
    }

    public void finishActivitys() {
        // Finishing does not remove entries; an activity stays listed until removeActivity is
        // called for it.
        for (Activity activity : listAct) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public boolean isExistCurrentActivity(Activity activity) {
        boolean isExist = false;
        // True only when the given activity is the sole entry in the list; a list holding it
        // alongside others gives false.
        if (listAct.size() == 1 && listAct.contains(activity)) {
            isExist = true;
        }
        return isExist;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isProxy() {
        return isProxy;
    }

    public void setProxy(boolean proxy) {
        isProxy = proxy;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
