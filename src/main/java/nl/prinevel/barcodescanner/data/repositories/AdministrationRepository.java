package nl.prinevel.barcodescanner.data.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nl.prinevel.barcodescanner.models.Administration;
import nl.prinevel.barcodescanner.models.Warehouse;

/**
 * Repository for Administration and Warehouse persistence.
 */

public final class AdministrationRepository {
    public final Context context;

    /**
     * Constructor for AdministrationRepository.
     * @param context the context to use.
     */
    public AdministrationRepository(Context context) {
        // Keeps the application context, so the repository never holds on to a shorter-lived one
        // such as an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Gets the selected Administration.
     * @return the selected Administration or null if none is selected or it is no longer stored.
     */
    public final Administration getSelectedAdministration() {
        List<Administration> administrations = getAdministrations();
        // Without a stored list no selection counts as valid, whatever is saved under
        // "administration".
        if(administrations.isEmpty()) { return null; }
        SharedPreferences sharedPreferences = this.context
        .getSharedPreferences("Administration", Context.MODE_PRIVATE);
        String selectionJson = sharedPreferences.getString("administration", "");
        Administration selected = Administration.fromJson(selectionJson);
        if(selected == null) { return null; }
        // Selections match on name only; a selection whose name is no longer stored yields null
        // but stays saved.
        boolean isExisting = administrations.stream().anyMatch((administration) ->
        Objects.equals(administration.getName(), selected.getName())
        );
        return isExisting ? selected : null;
    }

    /**
     * Gets the stored Administrations, returns empty list if no Administrations are stored.
     * @return the stored Administrations.
     */
    public final List<Administration> getAdministrations() {
        SharedPreferences sharedPreferences = this.context
        .getSharedPreferences("Administration", Context.MODE_PRIVATE);
        String administrationsJson = sharedPreferences.getString("administrations", "");
        Objects.requireNonNull(administrationsJson);
        if (administrationsJson.isEmpty()) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<Administration> element type that
        // erasure would otherwise drop.
        Type listType = new TypeToken<List<Administration>>(){}.getType();
        return gson.fromJson(administrationsJson, listType);
    }

    /**
     * Gets the selected Warehouse.
     * @return the selected Warehouse.
     */
    public final Warehouse getWarehouse() {
        SharedPreferences sharedPreferences = this.context
        .getSharedPreferences("Administration", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("warehouse", "");
        // Unlike the Administration, the Warehouse is not checked against any stored list.
        return Warehouse.fromJson(json);
    }

    /**
     * Stores the selected Administration and Warehouse.
     * @param administration the Administration to store.
     * @param warehouse the Warehouse to store.
     */
    public final void saveSelection(Administration administration, Warehouse warehouse) {
        SharedPreferences.Editor editor = this.context
        .getSharedPreferences("Administration", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        // Gson writes a null argument as the text "null".
        String selectionJson = gson.toJson(administration);
        String warehouseJson = gson.toJson(warehouse);
        editor.putString("administration", selectionJson);
        editor.putString("warehouse", warehouseJson);
        // Both keys go in one edit; apply persists it asynchronously, while later reads in this
        // process already see the new values.
        editor.apply();
    }
}
