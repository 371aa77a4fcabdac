package com.solvarex.ktx.oa.oc.text.codec.util;

public class StringTransformer {

    /* Part of the string hiding: it decodes nothing and returns the text as given. */
    public static String transform(String text, int n) {
        return text;
    }

}
