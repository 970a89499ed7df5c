/*
 * Reports whether a collection is empty, treating null as empty and going by size().
 */
package com.priderex.xchat_android_library.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> mList){
        if(mList != null){
            return mList.size() <= 0;
        }else{
            return true;
        }
    }
}
