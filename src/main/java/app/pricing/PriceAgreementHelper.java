/*
 * Turns JSON price-agreement records into PriceAgreement objects and then picks the agreement that
 * applies to one order article, writing the chosen price or discount percentage back into the
 * OrderViewModel's article list. applyAgreements and findArticlePrice run an ordered series of
 * lookups through findDiscountAgreement and findPriceAgreement, from the most specific debtor key
 * down to the article's own agreements, first for sale agreements and then for regular ones. The
 * winning candidate lives in the static bestAgreement, which the two entry points reset and which
 * every lookup reads and may replace, so lookups are only meaningful after such a reset. The rest
 * is standalone helpers: debtor-to-JSON conversion, view lookup, a Wi-Fi strength label,
 * Volley-style response, stream and cache-header handling, animator grouping and delayed dispatch
 * of a Runnable.
 */
package app.pricing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;
import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import app.ui.DispatchRunnable;
import app.viewmodel.OrderViewModel;

import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.models.PriceAgreement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Abstract so callers can subclass it and override the empty callback hooks near the end; every
 * other member is static and is used without an instance.
 */
public abstract class PriceAgreementHelper
{
    /**
     * Current winner of an agreement search; applyAgreements and findArticlePrice set it to null
     * before searching, and each find call compares against it and leaves it set, so a winner from
     * one lookup carries into the next lookup of the same search.
     */
    public static PriceAgreement bestAgreement;
    /**
     * When true, searchWithDebounce returns without scheduling anything.
     */
    public static boolean searching = false;

    /**
     * Builds one PriceAgreement per array element, in array order, into a raw ArrayList. An
     * element that lacks a key read with getString, getBoolean or getInt, or has the wrong type
     * there, throws JSONException; the trace is printed and that element is dropped, so the result
     * can be shorter than the array. An empty array gives an empty list.
     */
    public static ArrayList parseAgreements(JSONArray arr)
    {
        ArrayList prices = new ArrayList();
        for (int i = 0; i < arr.length(); i++)
        {
            JSONObject obj;
            PriceAgreement newPriceAgreement = new PriceAgreement();

            try
            {
                // org.json's getString returns the text "null" for a JSON null, and nullToEmpty
                // turns that into "", so unset keys end up empty and match the empty strings the
                // find methods pass for keys a lookup does not use.
                obj = arr.getJSONObject(i);
                newPriceAgreement.setId(nullToEmpty(obj.getString("ID")));
                newPriceAgreement.setArticleNumber(nullToEmpty(obj.getString("Artikelnummer")));
                newPriceAgreement.setDiscountGroup(nullToEmpty(obj.getString("Kortinggroep")));
                newPriceAgreement.setDebtorNumber(nullToEmpty(obj.getString("Debiteurnummer")));
                newPriceAgreement.setPriceList(nullToEmpty(obj.getString("Prijslijst")));
                newPriceAgreement.setCurrency(nullToEmpty(obj.getString("Valuta")));
                newPriceAgreement.setDateTimeDateFrom(nullToEmpty(obj.getString("DatumVan")));
                newPriceAgreement.setDateTimeDateTo(nullToEmpty(obj.getString("DatumTot")));
                // Unlike the string keys, a missing or null "Actie" or "Vanaf" makes getBoolean or
                // getInt throw, which drops the whole agreement.
                newPriceAgreement.setSale(obj.getBoolean("Actie"));
                newPriceAgreement.setFrom(obj.getInt("Vanaf"));
                // -0.499 marks a missing price or discount
                newPriceAgreement.setPrice(-0.499);
                // isNull is checked first because getDouble throws on a JSON null; a null value
                // keeps the missing-value marker set just above.
                if (!obj.isNull("Prijs")) {
                    newPriceAgreement.setPrice(obj.getDouble("Prijs"));
                }
                newPriceAgreement.setDiscount(-0.499);
                if (!obj.isNull("Korting")){
                    newPriceAgreement.setDiscount(obj.getDouble("Korting"));
                }

                prices.add(newPriceAgreement);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return prices;
    }

    /**
     * Scans one agreement list for discount agreements whose keys all equal the given ones and
     * whose minimum quantity the article's ordered amount reaches, keeping the best in
     * bestAgreement. If bestAgreement ends non-null, its discount is written as the article's
     * discount percentage and true is returned; otherwise false. Because bestAgreement is not
     * reset here, true can come from a winner kept by an earlier call in the same search.
     */
    public static boolean findDiscountAgreement(
            OrderViewModel model,
            OrderArticle article,
            ArrayList<PriceAgreement> agreements,
            boolean forceFrom,
            boolean forceDate,
            String debtorNumber,
            String articleNumber,
            String currency,
            String priceList,
            String discountGroup
    )
    {
        // Forced-date lookups never use the discount comparison, so they always rank by quantity
        // threshold and start date.
        if(forceDate){
            forceFrom = false;
        }

        // An empty currency is replaced by "EU" so it matches agreements stored with that code.
        if(currency.isEmpty()){
            currency = "EU";
        }

        for(PriceAgreement agreement : agreements)
        {
            // Exact equality works because parseAgreements stores the marker from the same
            // literal; agreements without a discount are never candidates here.
            if(agreement.getDiscount() == -0.499){
                continue;
            }

            // Every key must equal exactly, so an empty argument only matches agreements whose
            // field is empty. The sale flag must equal forceDate, so a forced-date lookup sees
            // only sale agreements and a normal one only non-sale agreements. getFrom is a minimum
            // ordered amount: an agreement with From 10 is skipped for 9 items and eligible for
            // 10.
            if(
                forceDate == agreement.getSale() &&
                agreement.getDebtorNumber().equals(debtorNumber) &&
                agreement.getArticleNumber().equals(articleNumber) &&
                agreement.getCurrency().equals(currency) &&
                agreement.getPriceList().equals(priceList) &&
                agreement.getDiscountGroup().equals(discountGroup) &&
                agreement.getFrom() <= article.getAmountOrdered()
            )
            {
                // The first eligible agreement becomes the winner without comparison when nothing
                // is held yet.
                if(bestAgreement == null)
                {
                    bestAgreement = agreement;
                    continue;
                }

                // Without forceFrom the higher quantity threshold wins, and on equal thresholds
                // the later DatumVan wins, parsed by ZonedDateTime.parse, which needs an ISO
                // date-time with offset and throws DateTimeParseException otherwise. With
                // forceFrom an agreement wins only if its threshold is not lower and its discount
                // is strictly higher. Example with 12 items ordered: From 1 at 5% and From 10 at
                // 3%; without forceFrom the From 10 agreement wins at 3%, with forceFrom 3% is not
                // above 5% so the From 1 agreement stays.
                if(!forceFrom && (bestAgreement.getFrom() < agreement.getFrom() || (bestAgreement.getFrom() == agreement.getFrom() && ZonedDateTime.parse(agreement.getDateTimeDateFrom()).isAfter(ZonedDateTime.parse(bestAgreement.getDateTimeDateFrom())))) || (forceFrom && bestAgreement.getFrom() <= agreement.getFrom() && agreement.getDiscount() > bestAgreement.getDiscount())){
                    bestAgreement = agreement;
                }
            }
        }

        // Precondition: the article must be in model.articles, found by indexOf (equals);
        // otherwise index is -1 and get throws IndexOutOfBoundsException.
        if(bestAgreement != null){
            int index = model.articles.getValue().indexOf(article);
            double discount = bestAgreement.getDiscount();

            model.articles.getValue().get(index).setDiscountPercentage(bestAgreement.getDiscount());
            return true;
        }

        return false;
    }

    /**
     * Same search as findDiscountAgreement but for prices and without a discount-group key: it
     * skips agreements without a price, writes the winner's price into the article and returns
     * true when bestAgreement ends non-null, which may again be a winner kept from an earlier
     * call.
     */
    public static boolean findPriceAgreement(
            OrderViewModel model,
            OrderArticle article,
            ArrayList<PriceAgreement> agreements,
            boolean forceFrom,
            boolean forceDate,
            String debtorNumber,
            String articleNumber,
            String currency,
            String priceList
    )
    {
        if(forceDate){
            forceFrom = false;
        }

        // Here a null currency is defaulted to "EU" as well as an empty one.
        if(currency == null || currency.isEmpty()){
            currency = "EU";
        }

        for(PriceAgreement agreement : agreements)
        {
            if(agreement.getPrice() == -0.499){
                continue;
            }

            if(
                forceDate == agreement.getSale() &&
                agreement.getDebtorNumber().equals(debtorNumber) &&
                agreement.getArticleNumber().equals(articleNumber) &&
                agreement.getCurrency().equals(currency) &&
                agreement.getPriceList().equals(priceList) &&
                agreement.getFrom() <= article.getAmountOrdered()
            )
            {
                if(bestAgreement == null)
                {
                    bestAgreement = agreement;
                    continue;
                }

                // With forceFrom a lower price wins instead of a higher discount. Example with 6
                // ordered: From 1 at 10.00, From 5 at 9.50, then From 5 at 9.80 with a later start
                // date. Without forceFrom the 9.50 agreement replaces 10.00 on its higher
                // threshold and the 9.80 one replaces it on the later date, giving 9.80; with
                // forceFrom 9.50 beats 10.00, 9.80 is not lower, and 9.50 stays.
                if(!forceFrom && (bestAgreement.getFrom() < agreement.getFrom() || (bestAgreement.getFrom() == agreement.getFrom() && ZonedDateTime.parse(agreement.getDateTimeDateFrom()).isAfter(ZonedDateTime.parse(bestAgreement.getDateTimeDateFrom())))) || (forceFrom && bestAgreement.getFrom() <= agreement.getFrom() && agreement.getPrice() < bestAgreement.getPrice())){
                    bestAgreement = agreement;
                }
            }
        }

        if(bestAgreement != null){
            int index = model.articles.getValue().indexOf(article);
            // Same precondition as for discounts: the article must be present in model.articles or
            // get(-1) throws.
            model.articles.getValue().get(index).setPrice(bestAgreement.getPrice());
            return true;
        }

        return false;
    }

    /**
     * Sets the article's discount by trying lookups from most to least specific key: debtor
     * number, debtor price list, buyer organisation, buyer-organisation price list, each first by
     * article number and then by discount group, and finally the article's own agreements. The
     * first pass looks only at sale agreements and stops at the first hit. The second looks at
     * regular agreements and stops at the first hit unless forceFrom is set. A debtor or
     * buyer-organisation discount can still override when the search does not stop early.
     */
    public static void applyAgreements(
        OrderViewModel model,
        OrderArticle article,
        Debtor debtor,
        boolean forceFrom,
        boolean forceDate
    )
    {
        if(article == null){
            return;
        }

        // Clears any winner left by an earlier search so only this article's agreements compete.
        bestAgreement = null;

        /** First: only force date **/

        if(debtor != null && !debtor.getNumber().isEmpty())
        {
            // Each lookup in this first pass uses forceDate true and forceFrom false, and any
            // success returns at once, so a more specific key is never overridden by a later,
            // broader one. Group lookups run only when the article has a discount group, and
            // price-list and buyer-organisation lookups only when the debtor has those values.
            if(!debtor.getPriceAgreements().isEmpty())
            {
                /** Article with debtor number **/
                if(findDiscountAgreement(
                    model,
                    article,
                    debtor.getPriceAgreements(),
                    false,
                    true,
                    debtor.getNumber(),
                    article.getArticleNumber(),
                    debtor.getValuta(),
                    "",
                    ""
                )){
                    return;
                }

                /** Group with debtor number **/
                if(!article.getArticleDiscountGroup().isEmpty())
                {
                    if(findDiscountAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        false,
                        true,
                        debtor.getNumber(),
                        "",
                        debtor.getValuta(),
                        "",
                        article.getArticleDiscountGroup()
                    )){
                        return;
                    }
                }

                if(!debtor.getPricelist().isEmpty())
                {
                    /** Article with price list **/
                    if(findDiscountAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        false,
                        true,
                        "",
                        article.getArticleNumber(),
                        debtor.getValuta(),
                        debtor.getPricelist(),
                        ""
                    )){
                        return;
                    }

                    /** Group with price list **/
                    if(!article.getArticleDiscountGroup().isEmpty())
                    {
                        if(findDiscountAgreement(
                            model,
                            article,
                            debtor.getPriceAgreements(),
                            false,
                            true,
                            "",
                            "",
                            debtor.getValuta(),
                            debtor.getPricelist(),
                            article.getArticleDiscountGroup()
                        )){
                            return;
                        }
                    }
                }

                if(!debtor.getBuyerOrganisation().isEmpty())
                {
                    /** Article with buyer organisation number **/
                    if(findDiscountAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        false,
                        true,
                        debtor.getBuyerOrganisation(),
                        article.getArticleNumber(),
                        debtor.getValuta(),
                        "",
                        ""
                    )){
                        return;
                    }

                    /** Group with buyer organisation number **/
                    if(!article.getArticleDiscountGroup().isEmpty())
                    {
                        if(findDiscountAgreement(
                            model,
                            article,
                            debtor.getPriceAgreements(),
                            false,
                            true,
                            debtor.getBuyerOrganisation(),
                            "",
                            debtor.getValuta(),
                            "",
                            article.getArticleDiscountGroup()
                        )){
                            return;
                        }
                    }
                }

                if(!debtor.getPricelistBuyerOrganisation().isEmpty())
                {
                    /** Article with buyer price list **/
                    if(findDiscountAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        false,
                        true,
                        "",
                        article.getArticleNumber(),
                        debtor.getValuta(),
                        debtor.getPricelistBuyerOrganisation(),
                        ""
                    )){
                        return;
                    }

                    /** Group with buyer price list **/
                    if(!article.getArticleDiscountGroup().isEmpty())
                    {
                        if(findDiscountAgreement(
                            model,
                            article,
                            debtor.getPriceAgreements(),
                            false,
                            true,
                            "",
                            "",
                            debtor.getValuta(),
                            debtor.getPricelistBuyerOrganisation(),
                            article.getArticleDiscountGroup()
                        )){
                            return;
                        }
                    }
                }
            }
        }

        // The article's own agreements come next, with the group lookup before the article-number
        // lookup, the reverse of the debtor lookups. Currency is the debtor's when set and
        // non-empty, otherwise "EU", so this also works without a debtor.
        if(!article.getPriceAgreements().isEmpty())
        {
            /** Group without debtor number **/
            if(!article.getArticleDiscountGroup().isEmpty())
            {
                if(findDiscountAgreement(
                    model,
                    article,
                    article.getPriceAgreements(),
                    false,
                    true,
                    "",
                    "",
                    (debtor != null && !debtor.getValuta().equals("")) ? debtor.getValuta() : "EU",
                    "",
                    article.getArticleDiscountGroup()
                )){
                    return;
                }
            }

            /** Article without debtor number **/
            if(findDiscountAgreement(
                model,
                article,
                article.getPriceAgreements(),
                false,
                true,
                "",
                article.getArticleNumber(),
                (debtor != null && !debtor.getValuta().equals("")) ? debtor.getValuta() : "EU",
                "",
                ""
            )){
                return;
            }
        }


        /** Second: no forced date **/


        if(debtor != null && !debtor.getNumber().isEmpty())
        {
            // Second pass over regular agreements. With forceFrom false it behaves like the first
            // pass. With forceFrom true, the added !forceFrom makes every lookup run;
            // bestAgreement is carried between them, so each lookup compares its candidates
            // against the winner of all earlier lookups and the article ends with the overall
            // highest eligible discount.
            if(!debtor.getPriceAgreements().isEmpty())
            {
                /** Article with debtor number **/
                if(findDiscountAgreement(
                    model,
                    article,
                    debtor.getPriceAgreements(),
                    forceFrom,
                    false,
                    debtor.getNumber(),
                    article.getArticleNumber(),
                    debtor.getValuta(),
                    "",
                    ""
                ) && !forceFrom){
                    return;
                }

                /** Group with debtor number **/
                if(!article.getArticleDiscountGroup().isEmpty())
                {
                    if(findDiscountAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        forceFrom,
                        false,
                        debtor.getNumber(),
                        "",
                        debtor.getValuta(),
                        "",
                        article.getArticleDiscountGroup()
                    ) && !forceFrom){
                        return;
                    }
                }

                if(!debtor.getPricelist().isEmpty())
                {
                    /** Article with price list **/
                    if(findDiscountAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        forceFrom,
                        false,
                        "",
                        article.getArticleNumber(),
                        debtor.getValuta(),
                        debtor.getPricelist(),
                        ""
                    ) && !forceFrom){
                        return;
                    }

                    /** Group with price list **/
                    if(!article.getArticleDiscountGroup().isEmpty())
                    {
                        if(findDiscountAgreement(
                            model,
                            article,
                            debtor.getPriceAgreements(),
                            forceFrom,
                            false,
                            "",
                            "",
                            debtor.getValuta(),
                            debtor.getPricelist(),
                            article.getArticleDiscountGroup()
                        ) && !forceFrom){
                            return;
                        }
                    }
                }

                if(!debtor.getBuyerOrganisation().isEmpty())
                {
                    /** Article with buyer organisation number **/
                    if(findDiscountAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        forceFrom,
                        false,
                        debtor.getBuyerOrganisation(),
                        article.getArticleNumber(),
                        debtor.getValuta(),
                        "",
                        ""
                    ) && !forceFrom){
                        return;
                    }

                    /** Group with buyer organisation number **/
                    if(!article.getArticleDiscountGroup().isEmpty())
                    {
                        if(findDiscountAgreement(
                            model,
                            article,
                            debtor.getPriceAgreements(),
                            forceFrom,
                            false,
                            debtor.getBuyerOrganisation(),
                            "",
                            debtor.getValuta(),
                            "",
                            article.getArticleDiscountGroup()
                        ) && !forceFrom){
                            return;
                        }
                    }
                }

                if(!debtor.getPricelistBuyerOrganisation().isEmpty())
                {
                    /** Article with buyer price list **/
                    if(findDiscountAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        forceFrom,
                        false,
                        "",
                        article.getArticleNumber(),
                        debtor.getValuta(),
                        debtor.getPricelistBuyerOrganisation(),
                        ""
                    ) && !forceFrom){
                        return;
                    }

                    /** Group with buyer price list **/
                    if(!article.getArticleDiscountGroup().isEmpty())
                    {
                        if(findDiscountAgreement(
                            model,
                            article,
                            debtor.getPriceAgreements(),
                            forceFrom,
                            false,
                            "",
                            "",
                            debtor.getValuta(),
                            debtor.getPricelistBuyerOrganisation(),
                            article.getArticleDiscountGroup()
                        ) && !forceFrom){
                            return;
                        }
                    }
                }
            }
        }

        // Article-level lookups for the second pass; with forceFrom true they are also compared
        // against any winner from the debtor lookups above.
        if(!article.getPriceAgreements().isEmpty())
        {
            /** Group without debtor number **/
            if(!article.getArticleDiscountGroup().isEmpty())
            {
                if(findDiscountAgreement(
                    model,
                    article,
                    article.getPriceAgreements(),
                    forceFrom,
                    false,
                    "",
                    "",
                    (debtor != null && !debtor.getValuta().equals("")) ? debtor.getValuta() : "EU",
                    "",
                    article.getArticleDiscountGroup()
                ) && !forceFrom){
                    return;
                }
            }

            /** Article without debtor number **/
            if(findDiscountAgreement(
                model,
                article,
                article.getPriceAgreements(),
                forceFrom,
                false,
                "",
                article.getArticleNumber(),
                (debtor != null && !debtor.getValuta().equals("")) ? debtor.getValuta() : "EU",
                "",
                ""
            ) && !forceFrom){
                return;
            }
        }

        // Reached only when no lookup returned, that is nothing matched or forceFrom kept the
        // search going. The agreement discount, 0 when there is no winner or it lacks a discount,
        // is compared with the debtor discount and then the buyer-organisation discount. Example:
        // agreement 5, debtor 8, buyer organisation 10 gives 8 when forceFrom is false, because
        // the buyer-organisation check is skipped once the debtor discount won, and 10 when
        // forceFrom is true. With an agreement of 12 neither beats it, nothing changes here, and
        // the article keeps the 12 the lookup already wrote.
        if(debtor != null)
        {
            double bestAgreementDiscount = 0;
            if(bestAgreement != null && bestAgreement.getDiscount() != -0.499){
                bestAgreementDiscount = bestAgreement.getDiscount();
            }

            boolean discountChanged = false;
            double discount = bestAgreementDiscount;
            if(debtor.getDiscount() > bestAgreementDiscount)
            {
                discount = debtor.getDiscount();
                discountChanged = true;
            }
            // The buyer-organisation discount is only considered if the debtor discount did not
            // win, or if forceFrom is set, and then it must be strictly higher than the discount
            // chosen so far.
            if(!(discountChanged && !forceFrom) && debtor.getBuyerOrganisationDiscount() > discount)
            {
                discount = debtor.getBuyerOrganisationDiscount();
                discountChanged = true;
            }

            if(discountChanged)
            {
                // Without forceDate the chosen discount goes on the article, which again must be
                // in model.articles. With forceDate it goes on the order instead, and only when it
                // raises the order's current discount, never lowering it.
                if(!forceDate)
                {
                    int articleIndex = model.articles.getValue().indexOf(article);
                    model.articles.getValue().get(articleIndex).setDiscountPercentage(discount);
                }
                else
                {
                    if(model.order.getValue().getDiscount() < discount){
                        model.order.getValue().setDiscount(discount);
                    }
                }
            }
        }
    }

    /**
     * Resolves the article's price with the same two passes as applyAgreements, using debtor
     * number, debtor price list, buyer organisation, buyer-organisation price list and then the
     * article's own agreements, matched on article number only. It returns true once a price has
     * been written and false when no agreement matched; no debtor fallback applies and the price
     * stays untouched on false.
     */
    public static boolean findArticlePrice(
        OrderViewModel model,
        OrderArticle article,
        Debtor debtor,
        boolean forceFrom
    )
    {
        if(article == null){
            return false;
        }

        /** PART 1: FORCED DATE **/

        bestAgreement = null;

        if(debtor != null && !debtor.getNumber().isEmpty())
        {
            if(!debtor.getPriceAgreements().isEmpty())
            {
                if(findPriceAgreement(
                    model,
                    article,
                    debtor.getPriceAgreements(),
                    false,
                    true,
                        debtor.getNumber(),
                    article.getArticleNumber(),
                    debtor.getValuta(),
                    ""
                )){
                    return true;
                }

                // && short-circuits, so a debtor without a price list skips this lookup instead of
                // searching with an empty list key.
                if(!debtor.getPricelist().isEmpty() && findPriceAgreement(
                    model,
                    article,
                    debtor.getPriceAgreements(),
                    false,
                    true,
                    "",
                    article.getArticleNumber(),
                    debtor.getValuta(),
                    debtor.getPricelist()
                )){
                    return true;
                }

                if(!debtor.getBuyerOrganisation().isEmpty() && findPriceAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        false,
                        true,
                        debtor.getBuyerOrganisation(),
                        article.getArticleNumber(),
                        debtor.getValuta(),
                        ""
                )){
                    return true;
                }

                if(!debtor.getPricelistBuyerOrganisation().isEmpty() && findPriceAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        false,
                        true,
                        "",
                        article.getArticleNumber(),
                        debtor.getValuta(),
                        debtor.getPricelistBuyerOrganisation()
                )){
                    return true;
                }
            }
        }

        if(!article.getPriceAgreements().isEmpty())
        {
            if(findPriceAgreement(
                model,
                article,
                article.getPriceAgreements(),
                false,
                true,
                "",
                article.getArticleNumber(),
                (debtor != null && !debtor.getValuta().equals("")) ? debtor.getValuta() : "EU",
                ""
            )){
                return true;
            }
        }

        /** PART 2: NORMAL PRICE **/

        if(debtor != null && !debtor.getNumber().isEmpty())
        {
            if(!debtor.getPriceAgreements().isEmpty())
            {
                if(findPriceAgreement(
                    model,
                    article,
                    debtor.getPriceAgreements(),
                    forceFrom,
                    false,
                    debtor.getNumber(),
                    article.getArticleNumber(),
                    debtor.getValuta(),
                    ""
                ) && !forceFrom){
                    return true;
                }

                if(!debtor.getPricelist().isEmpty() && findPriceAgreement(
                    model,
                    article,
                    debtor.getPriceAgreements(),
                    forceFrom,
                    false,
                    "",
                    article.getArticleNumber(),
                    debtor.getValuta(),
                    debtor.getPricelist()
                ) && !forceFrom){
                    return true;
                }

                if(!debtor.getBuyerOrganisation().isEmpty() && findPriceAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        forceFrom,
                        false,
                        debtor.getBuyerOrganisation(),
                        article.getArticleNumber(),
                        debtor.getValuta(),
                        ""
                ) && !forceFrom){
                    return true;
                }

                if(!debtor.getPricelistBuyerOrganisation().isEmpty() && findPriceAgreement(
                        model,
                        article,
                        debtor.getPriceAgreements(),
                        forceFrom,
                        false,
                        "",
                        article.getArticleNumber(),
                        debtor.getValuta(),
                        debtor.getPricelistBuyerOrganisation()
                ) && !forceFrom){
                    return true;
                }
            }
        }

        if(!article.getPriceAgreements().isEmpty())
        {
            if(findPriceAgreement(
                model,
                article,
                article.getPriceAgreements(),
                forceFrom,
                false,
                "",
                article.getArticleNumber(),
                (debtor != null && !debtor.getValuta().equals("")) ? debtor.getValuta() : "EU",
                ""
            ) && !forceFrom){
                return true;
            }
        }

        // With forceFrom false any match has already returned, so this is true only when the
        // forceFrom pass collected a winner, whose price the last successful lookup already wrote.
        if(bestAgreement != null){
            return true;
        }

        return false;
    }

    /**
     * Copies a non-null debtor into a JSONObject; null string fields become "", a null
     * calculate-VAT value becomes "J", and the bid rate and the two discounts are written
     * unchanged.
     */
    public static JSONObject debtorToJson(Debtor debtor) throws JSONException
    {
        JSONObject obj = new JSONObject();
        obj.put("Nummer", (debtor.getNumber() != null) ? debtor.getNumber() : "");
        obj.put("Naam", (debtor.getName() != null) ? debtor.getName() : "");
        obj.put("Inkooporganisatie", (debtor.getBuyerOrganisation() != null) ? debtor.getBuyerOrganisation() : "");
        obj.put("Prijslijst", (debtor.getPricelist() != null) ? debtor.getPricelist() : "");
        obj.put("PrijslijstInkooporganisatie", (debtor.getPricelistBuyerOrganisation() != null) ? debtor.getPricelistBuyerOrganisation() : "");
        obj.put("Valuta", (debtor.getValuta() != null) ? debtor.getValuta() : "");
        obj.put("BTWBerekenen", (debtor.getCalculateVat() != null) ? debtor.getCalculateVat() : "J");
        obj.put("Biedkoers", debtor.getBidRate());
        obj.put("Korting", debtor.getDiscount());
        obj.put("InkooporganisatieKorting", debtor.getBuyerOrganisationDiscount());
        return obj;
    }

    /**
     * Searches only the children of v, in child order, and returns the first match; v itself is
     * not checked, and a view that is not a ViewGroup, or has no children, gives null.
     */
    public static View findChildViewById(View v, int id) {
        if (!(v instanceof ViewGroup))
            return null;

        ViewGroup vg = (ViewGroup) v;
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            // findViewById on a child also checks the child itself and its descendants, so each
            // child's whole subtree is searched before moving on.
            View view = vg.getChildAt(i).findViewById(id);
            if (view != null)
                return view;
        }
        return null;
    }

    public static String formatInt(int number)
    {
        // Uses the device locale, so some locales produce non-ASCII digits; %d adds no grouping
        // separators, so 1234 becomes "1234" and -5 becomes "-5".
        return String.format(Locale.getDefault(),"%d", number);
    }

    /**
     * Reads the RSSI of the current Wi-Fi connection and turns it into one of six fixed labels.
     */
    public static String getSignalStrengthText(Context ctx)
    {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

        int numberOfLevels = 6;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // With six levels calculateSignalLevel returns 0 to 5; level 0 falls through the switch
        // and keeps the default label.
        int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);

        String str = "Geen";
        switch (level)
        {
            case 5:
                str = "Uitstekend";
                break;
            case 4:
                str = "Erg goed";
                break;
            case 3:
                str = "Goed";
                break;
            case 2:
                str = "Matig";
                break;
            case 1:
                str = "Slecht";
                break;
        }

        // The leading space lets the label be appended straight after other text.
        return " " + str;
    }

    /**
     * Empty callback hooks; they do nothing unless a subclass overrides them.
     */
    public void onObjectReceived(JSONObject obj) {}
    public void onArrayReceived(JSONArray arr) {}
    public void onStringReceived(String message) {}
    public void onMessage(String message) {}
    public void onStatus(int status, String message) {}

    /**
     * Builds a 304 NetworkResponse for a request, filling the body and any missing headers from
     * the request's cache entry.
     */
    public static NetworkResponse createNotModifiedResponse(Request request, List<Header> responseHeaders) {
        Cache.Entry entry = request.getCacheEntry();
        // Without a cache entry there is no body to reuse, so the response carries null data, the
        // given headers and a network time of 0.
        if (entry == null) {
            return new NetworkResponse(
                    HttpURLConnection.HTTP_NOT_MODIFIED,
                    /* data= */ null,
                    /* notModified= */ true, 0,
                    responseHeaders);
        }

        // Names of the new headers; cached headers with these names are left out.
        Set<String> modifiedHeaders = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        // Example: new headers "etag" and "Date" with cached "ETag" and "Content-Type" give a
        // merged list of the new "etag" and "Date" plus the cached "Content-Type", since names
        // compare case-insensitively.
        if (!responseHeaders.isEmpty()) {
            for (Header header : responseHeaders) {
                modifiedHeaders.add(header.getName());
            }
        }

        // Start with the new headers and add the cached headers that they don't override.
        List<Header> mergedHeaders = new ArrayList<>(responseHeaders);
        // The cached header list is preferred over the map because it can hold repeated names; the
        // map is used only when the list is null.
        if (entry.allResponseHeaders != null) {
            if (!entry.allResponseHeaders.isEmpty()) {
                for (Header header : entry.allResponseHeaders) {
                    if (!modifiedHeaders.contains(header.getName())) {
                        mergedHeaders.add(header);
                    }
                }
            }
        } else if (!entry.responseHeaders.isEmpty()) {
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                if (!modifiedHeaders.contains(header.getKey())) {
                    mergedHeaders.add(new Header(header.getKey(), header.getValue()));
                }
            }
        }

        // The cached body is returned as the 304's data, so callers get the stored content.
        return new NetworkResponse(
                HttpURLConnection.HTTP_NOT_MODIFIED,
                entry.data,
                /* notModified= */ true, 0,
                mergedHeaders);
    }

    /**
     * Maps Java null and the literal text "null" to "" and returns any other string unchanged.
     */
    public static String nullToEmpty(String v)
    {
        if(v == null || v.equals("null"))
        {
            return "";
        }

        return v;
    }

    /**
     * Reads the whole stream into a byte array, using buffers from the given pool for both the
     * read chunk and the growing output; contentLength only sets the output's starting size.
     */
    public static byte[] readStreamPooled(InputStream responseStream, int contentLength, ByteArrayPool pool) throws IOException
    {
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(pool, contentLength);
        byte[] buffer = null;

        try
        {
            // Reads go through a pooled buffer of at least 1024 bytes and are copied out chunk by
            // chunk until read returns -1.
            buffer = pool.getBuf(1024);
            int bytesRead;
            while((bytesRead = responseStream.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, bytesRead);
            }

            // The result array is created before the finally block runs, so closing the stream and
            // returning buffers does not affect it.
            return bytes.toByteArray();
        }
        finally
        {
            try
            {
                // A failure while closing is only logged, so it neither replaces the returned
                // bytes nor hides an exception from the read loop.
                responseStream.close();
            }
            catch(IOException e)
            {
                VolleyLog.d("Error occurred when closing InputStream");
            }

            // Both pooled buffers are handed back to the pool on every path, success or failure.
            pool.returnBuf(buffer);
            bytes.close();
        }
    }

    /**
     * Builds a Volley cache entry from response headers, or returns null when the response must
     * not be cached. softTtl is when the entry needs refreshing and ttl is when it may no longer
     * be served; both are absolute times in milliseconds.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response)
    {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;

        // Without a header map there is nothing to derive, so nothing is cached.
        if (headers == null)
        {
            return null;
        }

        long serverDate = 0;
        long lastModified = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long finalExpire = 0;
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;

        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null)
        {
            serverDate = parseHttpDate(headerValue);
        }

        headerValue = headers.get("Cache-Control");
        if (headerValue != null)
        {
            hasCacheControl = true;
            // Directives are split on commas, trimmed and matched case-sensitively; unknown
            // directives are ignored.
            String[] tokens = headerValue.split(",", 0);
            for (int i = 0; i < tokens.length; i++)
            {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store"))
                {
                    // no-cache or no-store stops parsing and returns null, so such responses are
                    // never stored.
                    return null;
                }
                else if (token.startsWith("max-age="))
                {
                    try
                    {
                        // substring(8) drops the 8 characters of "max-age="; an unparsable number
                        // is ignored and leaves maxAge at 0.
                        maxAge = Long.parseLong(token.substring(8));
                    }
                    catch (Exception ignored)
                    {
                    }
                }
                else if (token.startsWith("stale-while-revalidate="))
                {
                    try
                    {
                        // substring(23) drops the 23 characters of "stale-while-revalidate=".
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    }
                    catch (Exception ignored)
                    {
                    }
                }
                else if (token.equals("must-revalidate") || token.equals("proxy-revalidate"))
                {
                    mustRevalidate = true;
                }
            }
        }

        headerValue = headers.get("Expires");
        if (headerValue != null)
        {
            serverExpires = parseHttpDate(headerValue);
        }

        headerValue = headers.get("Last-Modified");
        if (headerValue != null)
        {
            lastModified = parseHttpDate(headerValue);
        }

        serverEtag = headers.get("ETag");

        // Example with Cache-Control "max-age=60, stale-while-revalidate=30": softTtl is now +
        // 60000 and ttl now + 90000; adding must-revalidate makes ttl equal softTtl. Cache-Control
        // without max-age gives softTtl = now, so the entry needs refreshing right away.
        if (hasCacheControl)
        {
            softExpire = now + maxAge * 1000;
            finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidate * 1000;
        }
        else if (serverDate > 0 && serverExpires >= serverDate)
        {
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        }

        // The entry keeps the body, ETag, server date and Last-Modified for later revalidation,
        // plus both header forms that createNotModifiedResponse merges.
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        entry.allResponseHeaders = response.allHeaders;

        return entry;
    }

    /**
     * Returns the charset parameter of Content-Type, or defaultCharset when headers or the
     * parameter are absent. Example: "text/html; charset=UTF-8" gives "UTF-8". The first segment,
     * the media type, is skipped, the key must be exactly lowercase "charset", and a value
     * containing "=" or surrounded by quotes is not handled specially.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        if (headers == null) {
            return defaultCharset;
        }
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";", 0);
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=", 0);
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }

        return defaultCharset;
    }

    /**
     * Parses an HTTP date such as "Sun, 06 Nov 1994 08:49:37 GMT" into epoch milliseconds,
     * returning 0 for anything that does not parse.
     */
    public static long parseHttpDate(String dateStr)
    {
        try
        {
            // Locale.US keeps English day and month names regardless of device locale; a new
            // formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
            // between callers.
            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(dateStr).getTime();
        }
        catch (ParseException e)
        {
            // "0" and "-1" are logged only at debug level, while any other unparsable value is
            // logged as an error with its stack trace.
            if("0".equals(dateStr) || "-1".equals(dateStr))
            {
                VolleyLog.d("Unable to parse dateStr: %s, falling back to 0", dateStr);
            }
            else
            {
                Log.e("Volley", String.format(Locale.US, "Unable to parse dateStr: %s, falling back to 0", dateStr), e);
            }

            return 0;
        }
    }

    /**
     * Computes the latest end time, start delay plus duration, over all animators, then adds a
     * do-nothing ValueAnimator with that duration at the front of the caller's list and plays the
     * whole list together. Example: delay 0 with 300 ms and delay 200 with 400 ms give max(0, 300)
     * = 300 and then max(300, 600) = 600. An empty list gives a 0 ms offset animator.
     */
    public static void playAnimatorsTogether(AnimatorSet set, ArrayList<Animator> animators)
    {
        int numAnimators = animators.size();
        long firstStartOffset = 0;
        long lastDuration = 0;

        for(int i = 0; i < numAnimators; i++)
        {
            Animator animator = animators.get(i);

            // Despite its name, lastDuration holds the start delay of the animator being checked.
            lastDuration = animator.getStartDelay();
            long maxDuration = Math.max(firstStartOffset, lastDuration + animator.getDuration());

            firstStartOffset = maxDuration;
        }

        // ofInt(0, 0) animates no value, so only its duration matters; the list passed in is
        // modified and keeps this extra animator.
        ValueAnimator offsetAnimator = ValueAnimator.ofInt(0, 0);
        offsetAnimator.setDuration(firstStartOffset);
        animators.add(0, offsetAnimator);

        set.playTogether(animators);
    }

    /**
     * Unless searching is set, posts the runnable wrapped in a DispatchRunnable to run after 1600
     * ms. new Handler() binds to the calling thread's Looper, so this must be called on a thread
     * that has one, or the constructor throws before the searching check runs.
     */
    public static void searchWithDebounce(final Runnable runnable) {
        Handler handler = new Handler();

        if(searching) {
            Timber.d("searchWithDebounce: already searching");
            return;
        }

        Timber.d("searchWithDebounce: starting search");

        handler.postDelayed(new DispatchRunnable(28, runnable), 1600);
    }

}
