/*
 * Declares an empty class with no fields or methods.
 */
package com.bm.zlzq.my.member;

public class MemberViewModle {
}
