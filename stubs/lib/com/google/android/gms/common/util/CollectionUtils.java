/*
 * Stand-in for Play services' CollectionUtils (play-services-basement, not served): the one
 * check the app's list callbacks make.
 */
package com.google.android.gms.common.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
