package com.fenlerel.about;

/**
 * An image shown in an about box, as produced by an {@link AboutInfoProvider}.
 */
public interface AboutInfo
{
}
