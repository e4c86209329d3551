/*
 * Declares a utility class that has no fields or methods.
 */
package com.lanvelor.fn.common.realname.utils;

public class FileUits {

}
