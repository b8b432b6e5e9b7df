/*
 * Declares an empty helper class with an empty companion object.
 */
package com.brirelor.helper

class InputFilterHelper {

    companion object

}
