/*
 * Stands in for part of the app's backend server (see BackendServer): the cart area's requests.
 */
package com.bm.zlzq.backend;

class CartApi {

    static void register(BackendServer s) {
    }
}
