package com.hihonor.secure.android.common.webview;

/**
 * Receives each refused URL with its reason; OTHER covers every case besides the two named ones.
 */
public interface UrlCheckListener {

    /**
     * Callback on block url.
     * @param url The block url.
     * @param blockReason The block reason of the url.
     */
    void onUrlBlocked(String url, BlockReason blockReason);

    /**
     * Block reason of the url.
     */
    enum BlockReason {
        /**
         * It's http url.
         */
        HTTP_URL,

        /**
         * This url is not in the white list.
         */
        URL_NOT_IN_WHITE_LIST,

        /**
         * Other
         */
        OTHER
    }
}
