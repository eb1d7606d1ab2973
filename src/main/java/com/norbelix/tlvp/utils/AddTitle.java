/*
 * Wraps vararg titles in a fixed-size List backed by the passed array.
 */
package com.norbelix.tlvp.utils;

import java.util.Arrays;
import java.util.List;

public class AddTitle {

    public static List<String> addTitle(String...title){
        List<String> list= Arrays.asList(title);
        return list;
    }
}
