/*
 * A final class that declares no members.
 */
package com.fenlerel.msdict.viewer;

public final class UnusedResourceIds {
}
