/*
 * Turns a scanned contact code into a pre-filled insert-contact intent: the raw text is shown,
 * split into fields, and each known field prefix copies its value into the matching
 * ContactsContract extra before the contacts app is started.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.provider.ContactsContract;

/**
 * Scans a contact's QR code (a vCard or MECARD: "N:", "TEL:", "EMAIL:", "ORG:" fields) and opens
 * the phone's new-contact screen filled with it.
 */
public class ScanContactFragment extends QRCodeFragment {
    @Override
    protected void onScanned(String value) {
        mTvResult.setText(value);
        // A null scan is shown but opens nothing.
        if (value == null) return;
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // MECARD keeps its fields on one line between semicolons, so it also splits on ';', e.g.
        // "MECARD:N:Doe,Jo;TEL:123;;" gives "MECARD:N:Doe,Jo" and "TEL:123".
        for (String line : value.split(value.startsWith("MECARD:") ? "[;\\n\\r]+" : "[\\n\\r]+")) {
            String field = line.trim();
            // Only the first MECARD piece carries the prefix; dropping its 7 characters lets "N:"
            // match.
            if (field.startsWith("MECARD:")) field = field.substring(7);
            if (field.startsWith("N:")) {
                // Commas and semicolons between name parts become spaces, so "N:Doe;Jo" gives "Doe
                // Jo"; a later FN: line overwrites it.
                intent.putExtra(ContactsContract.Intents.Insert.NAME, field.substring(2).replace(',', ' ').replace(';', ' ').trim());
            } else if (field.startsWith("FN:")) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, field.substring(3).trim());
            } else if (field.startsWith("TEL")) {
                // The value starts after the first colon, so "TEL;TYPE=CELL:123" gives "123"; with
                // several lines, the last one wins.
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, field.substring(field.indexOf(':') + 1).trim());
            } else if (field.startsWith("EMAIL")) {
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, field.substring(field.indexOf(':') + 1).trim());
            } else if (field.startsWith("ORG:")) {
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, field.substring(4).trim());
            }
        }
        startActivity(intent);
    }
}
