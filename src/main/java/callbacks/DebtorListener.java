/*
 * Single-method interface, so list tap handling can be a lambda.
 */
package callbacks;

import nl.prinevel.barcodescanner.models.Debtor;

/** Told which debtor was tapped in the debtor list. */
public interface DebtorListener {
    void onDebtorSelected(Debtor debtor);
}
