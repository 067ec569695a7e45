/*
 * Layout resource identifiers; settings is assigned in a static initializer, not inline.
 */
package com.fenlerel.msdict.viewer;

public final class LayoutResources {

    public static final int featured_words = 2130968577;

    public static final int settings;

    static {
        settings = 2130968579;
    }
}
