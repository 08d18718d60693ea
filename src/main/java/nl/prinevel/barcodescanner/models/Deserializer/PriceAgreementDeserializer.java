/*
 * Builds a PriceAgreement key by key from a JSON object, mapping each Dutch key to one setter
 * through the getValue overloads. The type of the default argument picks the overload, and so the
 * conversion. A key that is absent or JSON null gets that default: "" for text, false, 0 or 0.0.
 */
package nl.prinevel.barcodescanner.models.Deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import nl.prinevel.barcodescanner.models.PriceAgreement;

public class PriceAgreementDeserializer implements JsonDeserializer<PriceAgreement> {
    @Override
    public PriceAgreement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        PriceAgreement priceAgreement = new PriceAgreement();

        // Throws IllegalStateException when the element is not a JSON object, such as an array or
        // JSON null.
        JsonObject jsonObject = json.getAsJsonObject();

        priceAgreement.setId(getValue(jsonObject, "ID", ""));
        priceAgreement.setArticleNumber(getValue(jsonObject, "Artikelnummer", ""));
        priceAgreement.setDiscountGroup(getValue(jsonObject, "Kortinggroep", ""));
        priceAgreement.setDebtorNumber(getValue(jsonObject, "Debiteurnummer", ""));
        priceAgreement.setPriceList(getValue(jsonObject, "Prijslijst", ""));
        priceAgreement.setCurrency(getValue(jsonObject, "Valuta", ""));
        priceAgreement.setDateTimeDateFrom(getValue(jsonObject, "DatumVan", ""));
        priceAgreement.setDateTimeDateTo(getValue(jsonObject, "DatumTot", ""));
        priceAgreement.setSale(getValue(jsonObject, "Actie", false));
        priceAgreement.setFrom(getValue(jsonObject, "Vanaf", 0));
        // The literal 0.0 selects the double overload; a plain 0 would select the int one and read
        // the price through getAsInt.
        priceAgreement.setPrice(getValue(jsonObject, "Prijs", 0.0));
        priceAgreement.setDiscount(getValue(jsonObject, "Korting", 0.0));

        return  priceAgreement;
    }

    /**
     * getAsString also accepts numbers, so an ID sent as 42 is stored as "42".
     */
    private String getValue(JsonObject jsonObject, String name, String valueReturnValue) {
        if(jsonObject.has(name) && !jsonObject.get(name).isJsonNull()) return jsonObject.get(name).getAsString();
        else return valueReturnValue;
    }
    private boolean getValue(JsonObject jsonObject, String name, boolean valueReturnValue) {
        if(jsonObject.has(name) && !jsonObject.get(name).isJsonNull()) return jsonObject.get(name).getAsBoolean();
        else return valueReturnValue;
    }
    /**
     * A present value such as the string "abc" makes getAsInt throw NumberFormatException rather
     * than return the default.
     */
    private int getValue(JsonObject jsonObject, String name, int valueReturnValue) {
        if(jsonObject.has(name) && !jsonObject.get(name).isJsonNull()) return jsonObject.get(name).getAsInt();
        else return valueReturnValue;
    }
    private double getValue(JsonObject jsonObject, String name, double valueReturnValue) {
        if(jsonObject.has(name) && !jsonObject.get(name).isJsonNull()) return jsonObject.get(name).getAsDouble();
        else return valueReturnValue;
    }

}
