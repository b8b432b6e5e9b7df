/*
 * Pairs a nullable, mutable request header with a nullable, mutable body.
 */
package com.brirelor.apiEmat.bodyRequest

import com.brirelor.apiEmat.body.EmatBodyBase
import com.brirelor.apiEmat.body.EmatHeaderRequest

class GridBodyRequest(
        var header: EmatHeaderRequest?,
        var body: EmatBodyBase?
)
