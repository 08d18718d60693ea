/*
 * Splits a scanned code into an article barcode and an amount, keeping both, and every setting, in
 * static fields shared by the whole process. The static setters configure the parsing and must run
 * before processBarcode. Afterwards getArticleBarcode and getAmount, on any instance, read the
 * latest result, and each call overwrites it for every reader. processBarcode tries its rules in a
 * fixed order: split on the separator, rebuild an EAN-13 from a code longer than 13 characters,
 * cut a Primex code, or just trim.
 */
package nl.prinevel.barcodescanner.models.scanning;

public class ScannedArticle {
    /**
     * This instance method writes the static field, so setting the amount on one object changes it
     * for all of them.
     */
    public void setAmount(int amount) {
        ScannedArticle.amount = amount;
    }

    public int getAmount() {
        return ScannedArticle.amount;
    }
    public String getArticleBarcode() {
        return ScannedArticle.articleBarcode;
    }

    public static String articleBarcode = "";
    public static int amount = 1; // Default amount is always 1.

    public static String signSeparatingAmountAndCode = "";
    public static boolean amountIsProcessedInBarcode = false;
    public static boolean amountIsProcessedInBarcodeAtTheFront = false;
    public static boolean usingPrimexBarcodes = false;
    public static boolean usingAmountPerBox = false;
    public static boolean usingOnBoxBarcode = false;

    public static String originalScannedBarcode; // Contains the original scanned code.

    /**
     * Processes an existing barcode and stores its processed values in independent values.
     * @param barcode to process
     */
    public static void processBarcode(String barcode) {
        originalScannedBarcode = barcode;

        if (amountIsProcessedInBarcode && barcode.contains(signSeparatingAmountAndCode)) {

            // split takes the separator literally (quoted) and drops trailing empty parts.
            // With separator "*" and front mode, "5*8712345678906" gives amount 5 and barcode
            // "8712345678906".
            String[] split = barcode.split(java.util.regex.Pattern.quote(signSeparatingAmountAndCode.trim()));

            // Too few parts or a non-numeric amount is caught here. "5*" splits to just ["5"], so
            // front mode fails on split[1] and the result becomes "BadBarcode" with amount 0, even
            // if articleBarcode had already been assigned.
            try {
                if (amountIsProcessedInBarcodeAtTheFront) {
                    articleBarcode = split[1];
                    amount = Integer.parseInt(split[0]);

                } else {
                    articleBarcode = split[0];
                    amount = Integer.parseInt(split[1]);
                }
            } catch (Exception ignored) {
                articleBarcode = "BadBarcode";
                amount = 0;
            }
        } else if(barcode.length() > 13){
            articleBarcode = AddChecksum(barcode.substring(1, 13));
            amount = 0;
        } else if(usingPrimexBarcodes) {
            amount = 1;
            articleBarcode = GetPrimexBarcode(barcode);
        } else {
            // Only this fallback trims whitespace; the Primex and long-code branches use the code
            // as scanned.
            articleBarcode = barcode.trim();
            amount = 1;
        }
    }

    /**
     * Appends the EAN-13 check digit to the first twelve digits of a barcode.
     * Returns "BadBarcode" when one of those characters is not a digit.
     */
    private static String AddChecksum(String barcode) {
        int sum = 0;
        // Digits at odd positions from the left weigh 3 and even ones weigh 1. For "871234567890"
        // that gives 33 + 3 × 27 = 114, remainder 4, check digit 6.
        for (int position = 11; position >= 0; position--) {
            int digit;
            try {
                digit = Integer.parseInt(barcode.substring(position, position + 1));
            } catch (NumberFormatException e) {
                return "BadBarcode";
            }
            if ((position & 1) == 1) {
                sum += digit * 3;
            } else {
                sum += digit;
            }
        }
        int remainder = sum % 10;
        // A remainder of 0 yields 0 rather than 10, so exactly one digit is appended.
        return barcode + (remainder != 0 ? 10 - remainder : 0);
    }

    /**
     * Takes the part before the first space, or the last four characters of a barcode longer than 14.
     */
    private static String GetPrimexBarcode(String barcode) {
        int spaceIndex = barcode.indexOf(' ');
        // Requiring an index above 0 leaves a code that starts with a space uncut, while "ABC 12"
        // becomes "ABC".
        if (spaceIndex > 0) {
            return barcode.substring(0, spaceIndex);
        }
        return barcode.length() > 14 ? barcode.substring(barcode.length() - Math.min(barcode.length(), 4)) : barcode;
    }

    /**
     * Settings take effect at the next processBarcode call; the stored result is not recomputed.
     */
    public static void setSignSeparatingAmountAndCode(String newSign) {
        signSeparatingAmountAndCode = newSign;
    }
    public static void setAmountIsProcessInBarcodeAtTheFront(boolean amountIsProcessedInBarcodeAtTheFront) {
        ScannedArticle.amountIsProcessedInBarcodeAtTheFront = amountIsProcessedInBarcodeAtTheFront;
    }
    public static void setUsingPrimexBarcodes(boolean usingPrimexBarcodes) {
        ScannedArticle.usingPrimexBarcodes = usingPrimexBarcodes;
    }
    public static void setUsingAmountPerBox(boolean usingAmountPerBox) {
        ScannedArticle.usingAmountPerBox = usingAmountPerBox;
    }
    public static void setUsingOnBoxBarcode(boolean usingOnBoxBarcode) {
        ScannedArticle.usingOnBoxBarcode = usingOnBoxBarcode;
    }
    public static void setAmountIsProcessedInBarcode(boolean amountIsProcessedInBarcode) {
        ScannedArticle.amountIsProcessedInBarcode = amountIsProcessedInBarcode;
    }

    public static String getSignSeparatingAmountAndCode() {
        return signSeparatingAmountAndCode;
    }
    public static boolean isUsingPrimexBarcodes() {
        return ScannedArticle.usingPrimexBarcodes;
    }
    public static boolean isUsingAmountPerBox() {
        return ScannedArticle.usingAmountPerBox;
    }
    public static boolean isUsingOnBoxBarcode() {
        return ScannedArticle.usingOnBoxBarcode;
    }
    public static boolean isAmountIsProcessedInBarcode() {
        return ScannedArticle.amountIsProcessedInBarcode;
    }
    public static boolean isAmountIsProcessInBarcodeAtTheFront() {
        return ScannedArticle.amountIsProcessedInBarcodeAtTheFront;
    }
}
