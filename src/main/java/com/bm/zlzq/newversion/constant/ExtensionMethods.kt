/*
 * Declares a class with no members, constructors or extension functions.
 */
package com.bm.zlzq.newversion.constant

class ExtensionMethods {

}
