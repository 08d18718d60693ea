/*
 * Holds one warehouse name and converts it to and from JSON with Gson. Each conversion builds a
 * new Gson, and the name is the only field that is written or read.
 */
package nl.prinevel.barcodescanner.models;

import com.google.gson.Gson;

/**
 * A warehouse (magazijn) of an administration, known by its name. Stored as Gson in prefs
 * "Administration" under "warehouse" and inside Administration.warehouseList.
 */
public class Warehouse {

    private String name;

    public static Warehouse fromJson(String json) {
        // An empty text yields null, as for Administration.fromJson.
        Gson gson = new Gson();
        // Gson fills the private name field by reflection from the JSON "name" member.
        return gson.fromJson(json, Warehouse.class);
    }

    public Warehouse(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
