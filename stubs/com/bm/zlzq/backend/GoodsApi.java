/*
 * Stands in for part of the app's backend server (see BackendServer): the goods area's requests.
 */
package com.bm.zlzq.backend;

class GoodsApi {

    static void register(BackendServer s) {
    }
}
