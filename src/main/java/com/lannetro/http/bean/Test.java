/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.lannetro.http.bean;

public class Test {
}
