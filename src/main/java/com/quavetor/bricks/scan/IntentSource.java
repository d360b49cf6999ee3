package com.quavetor.bricks.scan;

/**
 * <p>
 * These values are set by Activity before it calls another Activity for a scan result in order to
 * inform the results-handling Activity about the origin of the original intent.
 * <p>
 */
enum IntentSource {
    /**
     * Each constant records where the scan request came from, so the result handler can choose how
     * to reply.
     */
    NATIVE_APP_INTENT, // Results returned in response to an intent sent from this app
    PRODUCT_SEARCH_LINK, // Results returned from a product search link that was encoded into a barcode
    ZXING_LINK, // Results returned from a "shortmark" that was encoded into a barcode
    /**
     * Default when no intent has been sent yet.
     */
    NONE // Our source is unknown, most likely because we haven't sent an intent yet.
}
