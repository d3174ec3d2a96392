/*
 * Builds full detail-page URLs by appending an id to fixed query templates.
 */
package com.lorvelia.api.base;

public interface ApiUrls {
    class Urls {
        public static String knowledgeDetailUrl(String id) {
            // The id is appended without URL encoding, and a null id yields the text "null" after
            // "kid=".
            String template = "http://mobileapi.example/smallapp.php?module=Decoration&action=Knowledetail_V2_1&version=2.5&android=1&kid=";
            return template + id;
        }
        public static String yibentongDetailUrl(String id) {
            String template = "http://mobileapi.example/smallapp.php?module=yibentong&action=detail&version=2.5&kid=";
            return template + id;
        }

    }
}
