/*
 * Each test drives PriceAgreementHelper directly on one order line held in an OrderViewModel. It
 * builds agreements in the backend's JSON field layout, parses them with parseAgreements, and
 * attaches them either to a Debtor or to the line itself. Most tests then remove agreements from
 * the front one at a time, so the next tier has to decide the price or discount. priceOf and
 * discountOf reset the line's result before every call, so an earlier call's value cannot satisfy
 * a later assertion.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.pricing.PriceAgreementHelper;
import app.viewmodel.OrderViewModel;
import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;

/**
 * The price and discount agreement rules of the order screen (PriceAgreementHelper), tier by tier,
 * on agreements as the backend sends them. Debtor 5001 has price list PL, buyer organisation IO
 * with price list PLIO; article 10010 is in discount group K1.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAgreementTest {
    private OrderViewModel model;
    private OrderArticle line;

    /**
     * Runs after every test, so whatever AppDriver.resetSingletons clears does not carry into the
     * next test.
     */
    @org.junit.After
    public void reset() throws Exception {
        AppDriver.resetSingletons();
    }

    @Before
    public void orderWithOneLine() {
        // The articles list holds this same line object, so every later change to line is also a
        // change to the model's line. An ordered amount of 1 reaches only agreements whose Vanaf
        // threshold is 1.
        model = new OrderViewModel();
        model.order.setValue(new Order());
        line = new OrderArticle();
        line.setArticleNumber("10010");
        line.setArticleDiscountGroup("K1");
        line.setAmountOrdered(1);
        line.setArticlePrice(12.5);
        line.setPriceAgreements(new ArrayList<>());
        ArrayList<OrderArticle> lines = new ArrayList<>();
        lines.add(line);
        model.articles.setValue(lines);
    }

    /** An agreement as the backend sends it; price or discount may be null. */
    private static JSONObject agreement(String article, String group, String debtor, String list, Double price, Double discount,
                                        boolean sale, int from, String dateFrom) throws Exception {
        // Every agreement shares ID "x", currency EU (the same as the debtor's Valuta) and an end
        // far in the future. A missing price or discount is written as JSONObject.NULL, so the key
        // is present with a null value.
        return new JSONObject().put("ID", "x").put("Artikelnummer", article).put("Kortinggroep", group).put("Debiteurnummer", debtor)
                .put("Prijslijst", list).put("Valuta", "EU").put("DatumVan", dateFrom).put("DatumTot", "2099-12-31T00:00:00+01:00")
                .put("Actie", sale).put("Vanaf", from).put("Prijs", price == null ? JSONObject.NULL : price)
                .put("Korting", discount == null ? JSONObject.NULL : discount);
    }

    /**
     * A normal price from amount 1 with no discount group. It has the same start date as
     * discount(), so start dates never decide between agreements built by these two helpers.
     */
    private static JSONObject price(String article, String debtor, String list, double price) throws Exception {
        return agreement(article, "", debtor, list, price, null, false, 1, "2024-01-01T00:00:00+01:00");
    }

    private static JSONObject discount(String article, String group, String debtor, String list, double discount) throws Exception {
        return agreement(article, group, debtor, list, null, discount, false, 1, "2024-01-01T00:00:00+01:00");
    }

    /**
     * The debtor carries all four keys the tiers look up: number 5001, price list PL, buyer
     * organisation IO and that organisation's price list PLIO. An empty agreements list parses an
     * empty JSONArray.
     */
    private static Debtor debtor(double discount, double buyerDiscount, List<JSONObject> agreements) {
        Debtor debtor = new Debtor();
        debtor.setNumber("5001");
        debtor.setPricelist("PL");
        debtor.setBuyerOrganisation("IO");
        debtor.setPricelistBuyerOrganisation("PLIO");
        debtor.setValuta("EU");
        debtor.setBidRate(1);
        debtor.setDiscount(discount);
        debtor.setBuyerOrganisationDiscount(buyerDiscount);
        debtor.setPriceAgreements(PriceAgreementHelper.parseAgreements(new JSONArray(agreements)));
        return debtor;
    }

    /**
     * Replaces the line's own agreements, which form the last tier after all debtor keys.
     */
    private void articleAgreements(List<JSONObject> agreements) {
        line.setPriceAgreements(PriceAgreementHelper.parseAgreements(new JSONArray(agreements)));
    }

    /** The price the rules give, or -1 when no agreement prices the line. */
    private double priceOf(Debtor debtor, boolean lowestPrice) {
        // Clearing to -1 first means a price left by an earlier call can't show up as this call's
        // result.
        line.setPrice(-1);
        return PriceAgreementHelper.findArticlePrice(model, line, debtor, lowestPrice) ? line.getPrice() : -1;
    }

    private double discountOf(Debtor debtor, boolean lowestPrice) {
        line.setDiscountPercentage(0);
        // The last argument false puts the debtor's discount on the line; the order-discount case
        // is covered separately below.
        PriceAgreementHelper.applyAgreements(model, line, debtor, lowestPrice, false);
        return line.getDiscountPercentage();
    }

    @Test
    public void priceTiersGoDebtorPriceListBuyerOrganisationItsPriceListThenTheArticle() throws Exception {
        // One agreement per debtor key, in tier order. The buyer organisation IO goes in the
        // Debiteurnummer field, and the price lists go in Prijslijst.
        List<JSONObject> debtorAgreements = new ArrayList<>(List.of(price("10010", "5001", "", 10), price("10010", "", "PL", 11),
                price("10010", "IO", "", 12), price("10010", "", "PLIO", 13)));
        articleAgreements(List.of(price("10010", "", "", 14)));
        // Each pass rebuilds the debtor from the shrinking list and then drops its head, so the
        // winner steps 10, 11, 12, 13. After four passes only the article's own 14 is left.
        for (double expected : new double[] {10, 11, 12, 13}) {
            assertEquals(expected, priceOf(debtor(0, 0, debtorAgreements), false), 0.001);
            debtorAgreements.remove(0);
        }
        assertEquals(14, priceOf(debtor(0, 0, debtorAgreements), false), 0.001);
        // Agreements on other articles or other debtors' numbers price nothing.
        articleAgreements(List.of(price("10020", "", "", 14)));
        // -1 here means findArticlePrice returned false: the line's own agreement is for article
        // 10020, and the debtor agreement is for debtor 5002.
        assertEquals(-1, priceOf(debtor(0, 0, List.of(price("10010", "5002", "", 10))), false), 0.001);
    }

    @Test
    public void salePricesComeFirstAndTheHighestReachedThresholdWins() throws Exception {
        // Debtor normal price 10 from amount 1, debtor normal price 9.5 from amount 10, and a sale
        // of 9.0 on price list PL from amount 1.
        List<JSONObject> agreements = List.of(price("10010", "5001", "", 10),
                agreement("10010", "", "5001", "", 9.5, null, false, 10, "2024-01-01T00:00:00+01:00"),
                agreement("10010", "", "", "PL", 9.0, null, true, 1, "2024-01-01T00:00:00+01:00"));
        // A sale on the price list beats the debtor's own normal price.
        assertEquals(9.0, priceOf(debtor(0, 0, agreements), false), 0.001);
        // The first two agreements only, without the sale.
        List<JSONObject> normal = agreements.subList(0, 2);
        // Amount 1 is below the 9.5 agreement's threshold of 10, so the 10 agreement applies.
        assertEquals(10, priceOf(debtor(0, 0, normal), false), 0.001);
        line.setAmountOrdered(12);
        // Amount 12 reaches threshold 10, and the higher reached threshold beats threshold 1.
        assertEquals(9.5, priceOf(debtor(0, 0, normal), false), 0.001);
        // On equal thresholds the agreement that started last wins.
        line.setAmountOrdered(1);
        // Both agreements have threshold 1; the 8.0 agreement has the later DatumVan.
        assertEquals(8.0, priceOf(debtor(0, 0, List.of(price("10010", "5001", "", 10),
                agreement("10010", "", "5001", "", 8.0, null, false, 1, "2025-06-01T00:00:00+02:00"))), false), 0.001);
    }

    @Test
    public void lowestPriceSettingTakesTheLowestOfAllTiers() throws Exception {
        List<JSONObject> agreements = List.of(price("10010", "5001", "", 10), price("10010", "", "PL", 8), price("10010", "IO", "", 9));
        // Without the setting, the debtor tier decides: 10.
        assertEquals(10, priceOf(debtor(0, 0, agreements), false), 0.001);
        // With the setting, the minimum over 10, 8 and 9 is taken, even though 8 sits in a later
        // tier.
        assertEquals(8, priceOf(debtor(0, 0, agreements), true), 0.001);
    }

    @Test
    public void discountTiersGoArticleBeforeGroupForEachDebtorKeyThenTheArticlesOwn() throws Exception {
        // Values 10 down to 3 follow the expected order: for each debtor key, the article-specific
        // agreement comes before the K1 group agreement.
        List<JSONObject> debtorAgreements = new ArrayList<>(List.of(discount("10010", "", "5001", "", 10), discount("", "K1", "5001", "", 9),
                discount("10010", "", "", "PL", 8), discount("", "K1", "", "PL", 7), discount("10010", "", "IO", "", 6),
                discount("", "K1", "IO", "", 5), discount("10010", "", "", "PLIO", 4), discount("", "K1", "", "PLIO", 3)));
        // The article's own agreements try its group first.
        articleAgreements(new ArrayList<>(List.of(discount("", "K1", "", "", 2), discount("10010", "", "", "", 1))));
        // Eight passes; each checks the head's value and then removes it.
        for (double expected = 10; expected >= 3; expected--) {
            assertEquals(expected, discountOf(debtor(0, 0, debtorAgreements), false), 0.001);
            debtorAgreements.remove(0);
        }
        // Only the article's own agreements remain, and the K1 group one (2) is chosen over the
        // article one (1).
        assertEquals(2, discountOf(debtor(0, 0, debtorAgreements), false), 0.001);
        // Without the group agreement, the article agreement of 1 is used.
        articleAgreements(List.of(discount("10010", "", "", "", 1)));
        assertEquals(1, discountOf(debtor(0, 0, debtorAgreements), false), 0.001);
    }

    @Test
    public void withoutAgreementTheDebtorsOrItsBuyerOrganisationsDiscountApplies() throws Exception {
        // Debtor discount 3 and buyer organisation 4: the debtor's own discount comes first.
        assertEquals(3, discountOf(debtor(3, 4, List.of()), false), 0.001);
        // A debtor discount of 0 counts as none, so the buyer organisation's 4 applies.
        assertEquals(4, discountOf(debtor(0, 4, List.of()), false), 0.001);
        // The lowest-price setting takes the highest of agreement, debtor and buyer organisation.
        assertEquals(4, discountOf(debtor(3, 4, List.of()), true), 0.001);
        // The maximum of agreement 5, debtor 8 and buyer organisation 10 is 10.
        assertEquals(10, discountOf(debtor(8, 10, List.of(discount("10010", "", "5001", "", 5))), true), 0.001);
        // Without the setting, the agreement's 5 is chosen over the higher debtor and buyer
        // organisation discounts.
        assertEquals(5, discountOf(debtor(8, 10, List.of(discount("10010", "", "5001", "", 5))), false), 0.001);
    }

    @Test
    public void debtorDiscountAsOrderDiscountRaisesTheOrdersDiscountInstead() throws Exception {
        // The last argument true sends the debtor discount to the order rather than to the line.
        PriceAgreementHelper.applyAgreements(model, line, debtor(3, 0, List.of()), false, true);
        assertEquals(0, line.getDiscountPercentage(), 0.001);
        assertEquals(3, model.order.getValue().getDiscount(), 0.001);
        // It only ever raises the order discount.
        PriceAgreementHelper.applyAgreements(model, line, debtor(2, 0, List.of()), false, true);
        // 2 is below the order's current 3, so the order keeps 3.
        assertEquals(3, model.order.getValue().getDiscount(), 0.001);
    }

    @Test
    public void withoutADebtorTheArticlesOwnAgreementsApply() throws Exception {
        articleAgreements(List.of(price("10010", "", "", 14), discount("", "K1", "", "", 2)));
        // With a null debtor only the line's own agreements count, so the lowest-price setting
        // changes neither price nor discount.
        assertEquals(14, priceOf(null, false), 0.001);
        assertEquals(14, priceOf(null, true), 0.001);
        assertEquals(2, discountOf(null, false), 0.001);
        assertEquals(2, discountOf(null, true), 0.001);
    }
}
