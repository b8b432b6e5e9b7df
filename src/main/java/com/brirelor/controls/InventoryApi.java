/*
 * Each method calls the inherited query or update with a pair of names (such as MXINVENTORY and
 * INVENTORY) and a map of field names to text. It then converts between those records and Store or
 * Inventory objects. Reads return new lists built in the order query returns the records;
 * submitInventory sends one item's count at a time.
 */
package com.brirelor.controls;

import android.content.Context;

import com.brirelor.objects.inventory.Inventory;
import com.brirelor.objects.inventory.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Physical inventory of the storerooms: the storerooms, the items of one with their last count,
 * and sending a new count.
 */
public class InventoryApi extends MaximoApi {

    public InventoryApi(Context context, String domain, String authentication) {
        super(context, domain, authentication);
    }

    /** Throws when the credentials are refused. */
    public void login() throws Exception {
        // The records are discarded; only whether query throws matters.
        query("MXSTORELOC", "LOCATIONS", new LinkedHashMap<String, String>(), 1);
    }

    public ArrayList<Store> getStores() throws Exception {
        Map<String, String> where = new LinkedHashMap<>();
        where.put("TYPE", "STOREROOM");
        ArrayList<Store> stores = new ArrayList<>();
        for (Map<String, String> record : query("MXSTORELOC", "LOCATIONS", where, 0)) {
            Store store = new Store();
            store.setLocation(record.get("LOCATION"));
            store.setDescription(record.get("DESCRIPTION"));
            stores.add(store);
        }
        return stores;
    }

    /**
     * The items of a storeroom; time is the date given to the counts not yet made.
     */
    public ArrayList<Inventory> getItems(String location, long time) throws Exception {
        Map<String, String> where = new LinkedHashMap<>();
        where.put("LOCATION", location);
        ArrayList<Inventory> items = new ArrayList<>();
        for (Map<String, String> record : query("MXINVENTORY", "INVENTORY", where, 0)) {
            Inventory inventory = new Inventory();
            inventory.setItemCode(record.get("ITEMNUM"));
            inventory.setStoreCode(record.get("LOCATION"));
            inventory.setBox(record.get("BINNUM"));
            // A missing or non-numeric CURBAL throws inside parseDouble and is caught, giving a
            // quantity of 0 instead of failing the whole list.
            try {
                inventory.setQuantity(Double.parseDouble(record.get("CURBAL")));
            } catch (Exception e) {
                inventory.setQuantity(0);
            }
            long date = toDate(record.get("PHYSCNTDATE"));
            // A zero date from toDate is replaced by the caller's time, so every item carries a
            // date.
            inventory.setDateInventory(date == 0 ? time : date);
            items.add(inventory);
        }
        return items;
    }

    public void submitInventory(Inventory inventory) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("ITEMNUM", inventory.getItemCode());
        values.put("LOCATION", inventory.getStoreCode());
        // A null bin is sent as an empty string rather than null.
        values.put("BINNUM", inventory.getBox() == null ? "" : inventory.getBox());
        values.put("PHYSCNT", String.valueOf(inventory.getQuantity()));
        values.put("PHYSCNTDATE", formatDate(inventory.getDateInventory()));
        // The identifying fields read in getItems (ITEMNUM, LOCATION, BINNUM) come first, followed
        // by the new count and its date formatted by formatDate.
        update("MXINVENTORY", "INVENTORY", values);
    }
}
