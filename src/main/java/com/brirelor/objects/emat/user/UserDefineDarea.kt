/*
 * An empty class with no properties, so it carries no data.
 */
package com.brirelor.objects.emat.user

class UserDefineDarea ()
