package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * Picking sales orders ("Orders verzamelen"), from the seed's verkooporders (and the ones OrderOpslaan
 * stored) and expediteuren: TeVerwerkenOrders (POST filter: the orders of the MAGAZIJN warehouse with
 * open lines), TeVerwerkenOrderregels/{order} (its open lines; the order is locked to the scanner's
 * UUID until ScannerLockVrijgeven/), Expediteuren, DrukPakbonAf and DrukVerzendEenheidAf (recorded in
 * BackendStub.prints; the latter answers the unit's SSCC code as text) and VerwerkOrderregels (books
 * the picked amounts out of stock, closes the picked lines, adds new lines, keeps the dispatch data).
 * A seed line may carry "Geleverd" and "Afgehandeld"; an order "Expediteur", "Expediteurnaam",
 * "AantalColli", "AantalPallets", "Vrachtgewicht", "Korting" and "Sscc"; absent they are 0, false or none.
 */
final class PickOrders implements BackendStub.Area {
    private static final DateTimeFormatter FILTER_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final BackendStub stub;
    /** Order number to the UUID of the scanner that has it open. */
    private final Map<String, String> locks = new HashMap<>();
    private int ssccSerial = 0;

    PickOrders(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Object route(String method, String path, String request, JsonObject user, HttpExchange exchange) {
        String[] parts = Stock.parts(path);
        if (method.equals("POST") && path.equals("TeVerwerkenOrders")) {
            return orders(JsonParser.parseString(request).getAsJsonObject(), Stock.warehouse(exchange));
        }
        if (method.equals("GET") && parts[0].equals("TeVerwerkenOrderregels") && parts.length == 2) {
            return lines(order(parts[1]), exchange.getRequestHeaders().getFirst("UUID"));
        }
        if (method.equals("GET") && path.equals("Expediteuren")) {
            return stub.seed.getAsJsonArray("expediteuren");
        }
        if (method.equals("POST") && path.equals("DrukPakbonAf")) {
            JsonArray body = JsonParser.parseString(request).getAsJsonArray();
            JsonObject print = new JsonObject();
            print.addProperty("Soort", "Pakbon");
            print.addProperty("Order", order(postedHeader(body).get("Nummer").getAsString()).get("Nummer").getAsString());
            print.add("Regels", JsonParser.parseString(body.get(1).getAsString()));
            stub.prints.add(print);
            return "";
        }
        if (method.equals("POST") && path.equals("DrukVerzendEenheidAf")) {
            return dispatchUnitLabel(JsonParser.parseString(request).getAsJsonArray());
        }
        if (method.equals("POST") && path.equals("VerwerkOrderregels")) {
            process(JsonParser.parseString(request).getAsJsonArray(), Stock.warehouse(exchange));
            return "";
        }
        if (method.equals("GET") && path.equals("ScannerLockVrijgeven/")) {
            locks.values().removeIf(uuid -> uuid.equals(exchange.getRequestHeaders().getFirst("UUID")));
            return "";
        }
        return null;
    }

    /** The order with this number; an unknown one is a 404 answer. */
    private JsonObject order(String number) {
        JsonObject order = stub.find("verkooporders", number);
        if (order == null) {
            throw new BackendStub.Failure(404, "Order niet gevonden: " + number);
        }
        return order;
    }

    private static JsonObject postedHeader(JsonArray body) {
        return JsonParser.parseString(body.get(0).getAsString()).getAsJsonObject();
    }

    private static boolean open(JsonObject line) {
        return !line.has("Afgehandeld") || !line.get("Afgehandeld").getAsBoolean();
    }

    private static int number(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : 0;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static double decimal(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsDouble() : 0;
    }

    /** The orders of the warehouse that still have open lines and fall within the filter. */
    private JsonArray orders(JsonObject filter, String warehouse) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : stub.seed.getAsJsonArray("verkooporders")) {
            JsonObject order = element.getAsJsonObject();
            boolean hasOpenLines = false;
            for (JsonElement line : order.getAsJsonArray("Regels")) {
                hasOpenLines |= open(line.getAsJsonObject());
            }
            LocalDate date = LocalDate.parse(order.get("Datum").getAsString());
            if (hasOpenLines && order.get("Magazijn").getAsString().equals(warehouse)
                    && within(filter, "Ordernummer", order.get("Nummer").getAsString())
                    && within(filter, "Debiteurnummer", order.get("Debiteur").getAsString())
                    && (!filter.has("OrderdatumVan") || !date.isBefore(LocalDate.parse(filter.get("OrderdatumVan").getAsString(), FILTER_DATE)))
                    && (!filter.has("OrderdatumTM") || !date.isAfter(LocalDate.parse(filter.get("OrderdatumTM").getAsString(), FILTER_DATE)))) {
                answer.add(header(order));
            }
        }
        return answer;
    }

    /** Whether the value lies in the filter's range {key}Van .. {key}TM (numerically when both are numbers). */
    private static boolean within(JsonObject filter, String key, String value) {
        return (!filter.has(key + "Van") || BackendStub.compare(value, filter.get(key + "Van").getAsString()) >= 0)
                && (!filter.has(key + "TM") || BackendStub.compare(value, filter.get(key + "TM").getAsString()) <= 0);
    }

    /** The order as the app reads it (its Order model). */
    private static JsonObject header(JsonObject order) {
        JsonObject header = new JsonObject();
        header.add("Nummer", order.get("Nummer"));
        header.add("Datum", order.get("Datum"));
        header.add("Debiteurnummer", order.get("Debiteur"));
        header.add("Debiteurnaam", order.get("DebiteurNaam"));
        header.add("Type", order.get("Ordersoort"));
        header.add("Referentie", order.get("Referentie"));
        header.addProperty("Korting", decimal(order, "Korting"));
        if (order.has("Expediteur")) {
            header.add("Expediteurcode", order.get("Expediteur"));
            header.add("Expediteurnaam", order.get("Expediteurnaam"));
        }
        header.addProperty("AantalColli", decimal(order, "AantalColli"));
        header.addProperty("AantalPallets", decimal(order, "AantalPallets"));
        header.addProperty("Vrachtgewicht", decimal(order, "Vrachtgewicht"));
        header.addProperty("IsSsccOrder", order.has("Sscc") && order.get("Sscc").getAsBoolean());
        return header;
    }

    /** The order's open lines, as the app's OrderArticle reads them; opens the order on this scanner. */
    private JsonArray lines(JsonObject order, String uuid) {
        String number = order.get("Nummer").getAsString();
        if (locks.containsKey(number) && !locks.get(number).equals(uuid)) {
            throw new BackendStub.Failure(409, "Order " + number + " wordt al verzameld op een andere scanner");
        }
        locks.put(number, uuid);
        String warehouse = order.get("Magazijn").getAsString();
        JsonArray answer = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("Regels")) {
            JsonObject line = element.getAsJsonObject();
            if (!open(line)) {
                continue;
            }
            JsonObject article = Stock.known(stub, line.get("Artikelnummer").getAsString());
            int toDeliver = number(line, "Aantal") - number(line, "Geleverd");
            JsonObject row = new JsonObject();
            row.add("Regelnummer", line.get("Regelnummer"));
            row.addProperty("Ordernummer", number);
            row.add("Artikelnummer", article.get("Nummer"));
            row.add("Artikelomschrijving", article.get("Omschrijving"));
            row.addProperty("Artikelbarcode", Stock.firstBarcode(article));
            row.addProperty("Magazijncode", warehouse);
            row.addProperty("Locatie", Stock.location(article, warehouse));
            row.add("AantalBesteld", line.get("Aantal"));
            row.addProperty("AantalLeveren", toDeliver);
            row.addProperty("AantalVerzameld", number(line, "Verzameld"));
            row.addProperty("AantalTeVerzamelen", toDeliver - number(line, "Verzameld"));
            row.addProperty("AantalGeleverd", number(line, "Geleverd"));
            // A line of a composition (set) names it and its amount in one set, as the seed gives them.
            row.add("ArtikelnummerSamenstelling", line.has("ArtikelnummerSamenstelling") ? line.get("ArtikelnummerSamenstelling") : new JsonPrimitive(""));
            if (line.has("AantalInSamenstelling")) {
                row.add("AantalInSamenstelling", line.get("AantalInSamenstelling"));
            }
            row.addProperty("OmschrijvingSamenstelling", "");
            row.add("ArtikelKortinggroep", article.get("Kortingsgroep"));
            row.add("Prijs", line.get("Prijs"));
            row.add("Kortingspercentage", line.get("Korting"));
            row.add("BTWPercentage", line.get("BTW"));
            row.add("PrijsPer", article.get("PrijsPer"));
            row.addProperty("HuidigeVoorraad", Stock.amount(article, warehouse));
            row.addProperty("IsNieuw", false);
            row.addProperty("Serienummers", "");
            row.add("Prijsafspraken", new JsonArray());
            answer.add(row);
        }
        return answer;
    }

    /**
     * Prints the label of a dispatch unit: [header, new unit number] gets a new SSCC code, [header,
     * unit number, code] prints that unit again. Answers the code as text.
     */
    private String dispatchUnitLabel(JsonArray body) {
        JsonObject order = order(postedHeader(body).get("Nummer").getAsString());
        String code;
        if (body.size() > 2) {
            code = body.get(2).getAsString();
        } else {
            String digits = "08712345" + String.format("%09d", ++ssccSerial);
            int sum = 0;
            for (int i = 0; i < digits.length(); i++) {
                sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 3 : 1);
            }
            code = digits + (10 - sum % 10) % 10;
        }
        JsonObject print = new JsonObject();
        print.addProperty("Soort", "Verzendeenheid");
        print.add("Order", order.get("Nummer"));
        print.addProperty("EenheidNummer", body.get(1).getAsString());
        print.addProperty("EenheidCode", code);
        stub.prints.add(print);
        return code;
    }

    /**
     * Books the picked amounts (AantalVerzameld) of the posted lines out of their warehouse's stock,
     * closes those lines, adds the new ones, keeps the dispatch data and frees the order.
     */
    private void process(JsonArray body, String warehouse) {
        JsonObject header = postedHeader(body);
        JsonObject order = order(header.get("Nummer").getAsString());
        JsonArray posted = JsonParser.parseString(body.get(1).getAsString()).getAsJsonArray();
        for (JsonElement element : posted) {
            if (!text(element.getAsJsonObject(), "Artikelnummer").isEmpty()) {
                Stock.known(stub, text(element.getAsJsonObject(), "Artikelnummer"));
            }
        }
        JsonArray lines = order.getAsJsonArray("Regels");
        for (JsonElement element : posted) {
            JsonObject line = element.getAsJsonObject();
            int picked = number(line, "AantalVerzameld");
            String articleNumber = text(line, "Artikelnummer");
            if (picked == 0 || articleNumber.isEmpty()) {
                continue;
            }
            JsonObject article = Stock.known(stub, articleNumber);
            boolean isNew = line.has("IsNieuw") && line.get("IsNieuw").getAsBoolean();
            JsonObject target = null;
            for (JsonElement existing : lines) {
                if (!isNew && number(existing.getAsJsonObject(), "Regelnummer") == number(line, "Regelnummer")) {
                    target = existing.getAsJsonObject();
                }
            }
            if (target == null) {
                int next = 1;
                for (JsonElement existing : lines) {
                    next = Math.max(next, number(existing.getAsJsonObject(), "Regelnummer") + 1);
                }
                target = new JsonObject();
                target.addProperty("Regelnummer", next);
                target.addProperty("Artikelnummer", articleNumber);
                target.addProperty("Aantal", number(line, "AantalLeveren"));
                target.add("Prijs", article.get("PrijsExclBTW"));
                target.addProperty("Korting", 0);
                target.add("BTW", article.get("BTW"));
                lines.add(target);
            }
            String lineWarehouse = text(line, "Magazijncode").isEmpty() ? warehouse : text(line, "Magazijncode");
            Stock.book(article, lineWarehouse, -picked);
            target.addProperty("Verzameld", picked);
            target.addProperty("Geleverd", number(target, "Geleverd") + picked);
            target.addProperty("Afgehandeld", true);
        }
        if (!text(header, "Expediteurcode").isEmpty()) {
            order.add("Expediteur", header.get("Expediteurcode"));
            order.add("Expediteurnaam", header.get("Expediteurnaam"));
            order.add("AantalColli", header.get("AantalColli"));
            order.add("AantalPallets", header.get("AantalPallets"));
            order.add("Vrachtgewicht", header.get("Vrachtgewicht"));
        }
        locks.remove(order.get("Nummer").getAsString());
    }
}
