/*
 * Holds mutable static values that every window reads and writes directly, so a change made in one
 * place, such as a login or a sub-account pick, is seen everywhere without being passed along.
 * Nothing here is synchronized or volatile.
 */
package com.valnonor.sdk.util;

/**
 * The SDK's shared state: the server's address and the pages under it, the logged-in player and
 * the flags that show or hide entries.
 */
public class UConstants {
    /** The server's address, set by setServer from the game's setting. */
    public static String BASE_URL = "";
    public static String URL_AGREEMENT = "";
    public static String URL_POLICY = "";
    /** The box app, the platform's own app, that toBox starts. */
    public static final String BOX_PACKAGE = "com.valnonor.box";

    /** Set at login and cleared at logout. */
    public static String UID = "";
    /** The default sub-account, set at login and when the player picks another. */
    public static String SUB_NAME = "";

    public static boolean fulishow = true;
    public static boolean yunshow = true;
    /** Set from the server's config at start. */
    public static boolean trade = false;

    /**
     * Builds both page addresses by plain concatenation: setServer("base") gives "base/agreement"
     * and "base/policy". A url that ends in "/" yields a double slash. Both pages keep their old
     * values until this runs again.
     */
    public static void setServer(String url) {
        BASE_URL = url;
        URL_AGREEMENT = url + "/agreement";
        URL_POLICY = url + "/policy";
    }
}
