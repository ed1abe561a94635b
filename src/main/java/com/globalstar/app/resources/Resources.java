package com.globalstar.app.resources;

/** Marks where the strings/, colors/ and styles/ resource folders are found on the class path. */
public final class Resources {
}
