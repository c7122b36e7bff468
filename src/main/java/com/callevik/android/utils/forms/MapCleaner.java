/*
 * Produces a pruned copy of a nested answer map. It removes null values, MediaAnswer objects,
 * empty maps and lists, and nested maps that hold a "localUri" key, and it recurses into nested
 * maps and lists of maps. The work is done on the result of FileUtils2.deepCopy rather than on the
 * argument.
 */
package com.callevik.android.utils.forms;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.utils.FileUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MapCleaner {

    public static HashMap cleanMap(HashMap mapToClean) {

        HashMap map = FileUtils2.deepCopy(mapToClean, HashMap.class);

        // The keys are copied into a list first, so entries can be removed while looping without a
        // ConcurrentModificationException.
        ArrayList listOfKeys = new ArrayList();
        for (Object keyObject : map.keySet()) {
            listOfKeys.add(keyObject);
        }

        // Any exception stops the cleaning, and the partly cleaned map is still returned.
        try {

            for (Object keyObject : listOfKeys) {

                Object object = map.get(keyObject);

                if (object == null) {
                    map.remove(keyObject);
                } else if (object instanceof MediaAnswer) {
                    map.remove(keyObject);
                } else if (object instanceof HashMap) {

                    HashMap smallMap = (HashMap) object;

                    if (smallMap.size() == 0) {
                        map.remove(keyObject);
                        continue;
                    }

                    // The localUri check below is made on smallMap as it was before cleaning. A
                    // map whose "localUri" value is null still holds the key, so it is removed.
                    map.put(keyObject, cleanMap(smallMap));

                    // entries that still point to a local file are dropped
                    if (smallMap.containsKey("localUri")) {
                        map.remove(keyObject);
                        continue;
                    }
                } else if (object instanceof ArrayList) {

                    ArrayList smallList = (ArrayList) object;
                    ListHelper.removeNulls(smallList);

                    if (smallList.size() == 0) {
                        map.remove(keyObject);
                    } else {

                        // A list is judged by its first element: a list of MediaAnswer is dropped
                        // whole, and once the first element is a map, every element is cast to
                        // HashMap.
                        Object obj = smallList.get(0);

                        if (obj instanceof MediaAnswer) {
                            map.remove(keyObject);
                        } else if (obj instanceof HashMap) {
                            for (int i = 0; i < smallList.size(); i++) {

                                HashMap smallerMap = (HashMap) smallList.get(i);
                                smallerMap = cleanMap(smallerMap);

                                if (smallerMap.size() == 0) {
                                    // Emptied rows are set to null rather than removed, so indexes
                                    // do not shift during the loop; the removeNulls call after the
                                    // loop clears them.
                                    smallList.set(i, null);
                                } else {
                                    if (smallerMap.containsKey("localUri")) {
                                        // Reduces the row to its url entry only.
                                        smallerMap = keepUrlOnly(smallerMap);
                                    }
                                    smallList.set(i, smallerMap);
                                }
                            }
                        }

                        ListHelper.removeNulls(smallList);
                        if (smallList.size() == 0) {
                            map.remove(keyObject);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Copies only the "url" entry into a new map. A row without a url becomes an empty map, which
     * is still kept in the list.
     */
    private static HashMap keepUrlOnly(HashMap mediaAnswerMap) {

        HashMap permanentObject = new HashMap();

        String[] arrayOfKeys = {"url"};

        for (String keyObj : arrayOfKeys) {
            if (mediaAnswerMap.containsKey(keyObj)) {

                if (keyObj.equalsIgnoreCase("thumbnail")) {
                    permanentObject.put(keyObj, Arrays.toString((byte[]) mediaAnswerMap.get(keyObj)));
                } else {
                    permanentObject.put(keyObj, mediaAnswerMap.get(keyObj));
                }
            }
        }

        return permanentObject;
    }

}
