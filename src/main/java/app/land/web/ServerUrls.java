/*
 * Returns fixed host and base URL strings for the app's services.
 */
package app.land.web;

public class ServerUrls {
    public static String getAceHost() {
        return "ace.portal.example";
    }

    public static String getLandUrl() {
        return "https://m.land.portal.example";
    }
}
