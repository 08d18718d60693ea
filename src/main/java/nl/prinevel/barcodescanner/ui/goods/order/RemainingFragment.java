package nl.prinevel.barcodescanner.ui.goods.order;


/**
 * Third tab of the order-goods screen: the order's reference and order date (DateHostFragment),
 * which placing the order sends.
 */
public final class RemainingFragment extends DateHostFragment {
}
