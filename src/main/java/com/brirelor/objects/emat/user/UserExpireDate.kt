package com.brirelor.objects.emat.user

/**
 * The user account's expiry date has the same components as the password's.
 */
typealias UserExpireDate = PasswordExpireDate
