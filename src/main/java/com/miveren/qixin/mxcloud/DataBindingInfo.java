/*
 * Declares no members; the class body is empty.
 */
package com.miveren.qixin.mxcloud;

public class DataBindingInfo {
}
