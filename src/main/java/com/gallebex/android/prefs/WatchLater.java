/*
 * Keeps a watch-later list of ids in the preference string set "WATCH_LATER_LIST", with methods to
 * add, test, remove and list ids.
 */
package com.gallebex.android.prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class WatchLater {

    /**
     * Returns null when no set is stored or the set is empty, for example after the last id has
     * been removed. The list order follows the set's iteration order.
     */
    public static ArrayList<String> getWatchLaterList(){
        Set<String> aSet = PreferenceManager.getStringSet("WATCH_LATER_LIST");
        if(null != aSet && aSet.size() > 0) {
            return (new ArrayList<String>(aSet));
        }
        else
            return null;
    }

    public static void addWatchLater(String id){
        PreferenceManager.addToStringSet("WATCH_LATER_LIST", id);
    }

    /**
     * Compares each stored id with equals, so a null id never matches.
     */
    public static Boolean isWatchLater(String id){
        Set<String> aSet = PreferenceManager.getStringSet("WATCH_LATER_LIST");
        if(null != aSet && aSet.size() > 0) {
            Iterator it = aSet.iterator();
            String s = id;
            while(it.hasNext()) {
                if(((String) it.next()).equals(s)){
                    return true;
                }
            }
            return false;
        }
        else
            return false;
    }

    /**
     * Saves a copy of the set without the first matching id and stops there; an id not in the set
     * leaves preferences unwritten.
     */
    public static void removeWatchLater(String id){
        Set<String> aSet = PreferenceManager.getStringSet("WATCH_LATER_LIST");
        if(null != aSet && aSet.size() > 0) {
            Iterator it = aSet.iterator();
            String s = id;
            while(it.hasNext()) {
                String item = (String) it.next();
                if(item.equals(s)){
                    // the stored set must not be modified in place, so a changed copy is saved
                    Set<String> updated = new LinkedHashSet<>(aSet);
                    updated.remove(item);
                    PreferenceManager.saveStringSet("WATCH_LATER_LIST", updated);
                    return;
                }
            }
        }
    }
}
