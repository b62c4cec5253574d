/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.altetor.vo;

public class Test {

}
