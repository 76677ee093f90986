/*
 * Holds the endpoint prefixes as constants built from one base, so changing base moves every
 * endpoint and the image folder together.
 */
package com.on.odianews;

/**
 * The news API's links. Each one ends where its first value goes, and the screens append that value
 * (and any further "&&name=value" parts) directly.
 */
public class ServerLinks {
    /**
     * The tests' asked() checks match request URIs against this host.
     */
    public static final String base = "http://odianews.example/";

    public static final String sport = base + "api/sport_news?page_no=";
    public static final String vendor_latest = base + "api/vendor_latest?vendor_id=";
    public static final String vendor_catagory_details = base + "api/vendor_catagory_details?vendor_id=";
    public static final String vendor_catagory = base + "api/vendor_catagory?vendor_id=";
    // A news item's image file name is appended to this.
    public static final String image = base + "images/";
}
