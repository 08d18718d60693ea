/*
 * Turns a JSON object into an OrderArticle in two passes. Plain Gson reflection fills the fields
 * first. The code then sets the composition description and discount group to "" when they are
 * absent or JSON null, resets five price fields to 0.0, and decodes a non-empty "Prijsafspraken"
 * array through PriceAgreementDeserializer. setupOrderArticle handles an org.json answer: it
 * prints the object to text and parses that with a Gson that has this deserializer registered.
 */
package nl.prinevel.barcodescanner.models.Deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.models.PriceAgreement;

import org.json.JSONObject;

public class OrderArticleDeserializer implements JsonDeserializer<OrderArticle> {
    @Override
    public OrderArticle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Built anew on each call so that the agreement array, and only it, is decoded by
        // PriceAgreementDeserializer.
        Gson priceAgreementGson = new GsonBuilder()
                .registerTypeAdapter(PriceAgreement.class, new PriceAgreementDeserializer())
                .create();

        // A fresh Gson without this adapter does the reflection pass, since handing OrderArticle
        // back to context would call this method again.
        OrderArticle orderArticle = new Gson().fromJson(json, OrderArticle.class);

        JsonObject jsonObject = json.getAsJsonObject();

        // Set the composition description if it's available, if not set an empty string.
        if (jsonObject.has("OmschrijvingSamenstelling") && !jsonObject.get("OmschrijvingSamenstelling").isJsonNull()) {
            orderArticle.setDescriptionComposition(jsonObject.get("OmschrijvingSamenstelling").getAsString());
        } else orderArticle.setDescriptionComposition("");

        // Set the discount group if it's available, set an empty string otherwise.
        if (jsonObject.has("ArtikelKortinggroep") && !jsonObject.get("ArtikelKortinggroep").isJsonNull()) {
            orderArticle.setArticleDiscountGroup(jsonObject.get("ArtikelKortinggroep").getAsString());
        } else orderArticle.setArticleDiscountGroup("");

        // Set some price fields to 0.0.
        orderArticle.setVatPercentage(0.0);
        // Whatever the reflection pass read into these five fields is discarded, so callers get
        // 0.0 until something else sets them.
        orderArticle.setDiscountPercentage(0.0);
        orderArticle.setPrice(0.0);
        orderArticle.setArticlePrice(0.0);
        orderArticle.setPricePer(0.0);

        // Attempt to set the price agreements if they are set.
        if (jsonObject.has("Prijsafspraken") && !jsonObject.get("Prijsafspraken").isJsonNull()) {
            // getAsJsonArray throws ClassCastException if the key holds an object or a primitive
            // instead of an array.
            JsonArray jsonArray = jsonObject.getAsJsonArray("Prijsafspraken");

            // An empty array leaves the agreements and the set flag as the reflection pass left
            // them.
            if(!jsonArray.isEmpty()) {
                ArrayList<PriceAgreement> agreements = priceAgreementGson.fromJson(jsonArray, new TypeToken<ArrayList<PriceAgreement>>(){}.getType());

                orderArticle.setPriceAgreements(agreements);
                orderArticle.setPriceAgreementSet(true);
            }
        }

        return orderArticle;
    }

    public static OrderArticle setupOrderArticle(JSONObject response){
        Gson orderArticleGson = new GsonBuilder()
                .registerTypeAdapter(OrderArticle.class, new OrderArticleDeserializer())
                .create();
        return orderArticleGson.fromJson(response.toString(), OrderArticle.class);
    }
}
