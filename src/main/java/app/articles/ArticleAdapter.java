/*
 * Drives one RecyclerView from an untyped list whose element type is decided by kind.
 * onCreateViewHolder inflates that kind's row layout and holder, and onBindViewHolder casts the
 * item, fills the holder, marks the highlighted row and attaches a fresh click handler. Kind is
 * fixed at construction, so the items placed in articles must match it, or the first bind throws
 * ClassCastException. Clicks are routed back to the owning screen through ActionClickListener and
 * ClickHandler objects that carry this adapter, the holder or the listener.
 */
package app.articles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.OrderViewHolder;
import app.adapter.ItemViewHolder;
import app.adapter.SelectableArticleViewHolder;
import app.orderarticles.OrderArticleHolder;
import app.orders.adapter.DetailViewHolder;
import app.orders.callbacks.ReceiveGoodCallback;
import app.orders.callbacks.ResultConsumer;
import app.receive.adapter.ActionClickListener;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;
import nl.prinevel.barcodescanner.models.PurchaseOrderDetail;

import ui.fragment.ClickHandler;
import nl.prinevel.barcodescanner.ui.goods.order.ItemListObserver;

/**
 * The selectable row lists of several screens; kind picks the rows and their click handling:
 * 0 Goederen bestellen order lines, 1 Goederen ontvangen purchase-order articles, 2 Order invoeren
 * articles, 3 Goederen ontvangen creditors, 4 Orders verzamelen orders, 5 process-order lines.
 * The owner fills articles and redraws; selectedPosition is the highlighted row.
 */
public final class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both switches test these values; any kind outside 0 to 4 takes the process-order branch, 5
     * included.
     */
    public static final int KIND_ORDER_GOOD_LINES = 0;
    public static final int KIND_PURCHASE_ORDER_ARTICLES = 1;
    public static final int KIND_ORDER_ARTICLES = 2;
    public static final int KIND_CREDITORS = 3;
    public static final int KIND_ORDERS = 4;
    public static final int KIND_PROCESS_ORDER_LINES = 5;

    public final int kind;
    /** The owner's observer or callback; row clicks reach the screen through it. */
    public final Object listener;
    /**
     * Raw list holding the type that kind expects; getItemCount treats null as empty, so no bind
     * runs then.
     */
    public ArrayList articles = new ArrayList();
    /**
     * Starts at 0, so the first row is highlighted as soon as the list has items; nothing here
     * checks it against the list size.
     */
    public int selectedPosition = 0;

    /**
     * The only way to get kinds 1, 4 and 5, whose listener types have no overload; for kind 5 the
     * listener must be a ResultConsumer, since onCreateViewHolder casts it.
     */
    public ArticleAdapter(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    /**
     * Each overload fixes kind from the listener's type: ItemListObserver gives 0,
     * ArticleListObserver 2 and ReceiveGoodCallback 3.
     */
    public ArticleAdapter(ItemListObserver listener) {
        this(KIND_ORDER_GOOD_LINES, listener);
    }

    public ArticleAdapter(app.order.ArticleListObserver listener) {
        this(KIND_ORDER_ARTICLES, listener);
    }

    public ArticleAdapter(ReceiveGoodCallback listener) {
        this(KIND_CREDITORS, listener);
    }

    /** Moves the highlight to position and redraws the old and the new row. */
    public void setSelection(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both rows are rebound: for a move from row 2 to row 5, row 2 redraws without the
        // highlight and row 5 with it; when old equals position the same row is simply rebound
        // twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored; all rows of one adapter share the layout chosen by kind.
        switch (kind) {
            case KIND_ORDER_GOOD_LINES:
                // attachToRoot is false throughout, as RecyclerView adds the row view itself.
                return new ItemViewHolder(inflater.inflate(R.layout.order_good_line_row, parent, false));
            case KIND_PURCHASE_ORDER_ARTICLES: {
                View view = inflater.inflate(R.layout.purchase_order_article_row, parent, false);
                // DetailViewHolder's four views are assigned here from the purchase-order row ids;
                // the bind for this kind relies on all four being set.
                DetailViewHolder holder = new DetailViewHolder(view);
                holder.titleView = view.findViewById(R.id.purchase_order_article_number);
                holder.subtitleView = view.findViewById(R.id.purchase_order_article_description);
                holder.detailView = view.findViewById(R.id.purchase_order_article_location);
                holder.extraView = view.findViewById(R.id.purchase_order_article_amounts);
                return holder;
            }
            case KIND_ORDER_ARTICLES:
                return new OrderArticleHolder(this, inflater.inflate(R.layout.order_article_row, parent, false));
            case KIND_CREDITORS:
                return new app.orders.adapter.ArticleViewHolder(this, inflater.inflate(R.layout.receive_creditor_row, parent, false));
            case KIND_ORDERS:
                return new OrderViewHolder(this, inflater.inflate(R.layout.pick_order_row, parent, false));
            default:
                return new SelectableArticleViewHolder(this, inflater.inflate(R.layout.process_order_line_row, parent, false),
                        (ResultConsumer) listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object item = articles.get(position);
        // Set on every bind because holders are recycled: a holder that last showed the
        // highlighted row would otherwise keep the highlight.
        viewHolder.itemView.setSelected(position == selectedPosition);
        switch (kind) {
            case KIND_ORDER_GOOD_LINES: {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                PurchaseOrderDetail detail = (PurchaseOrderDetail) item;
                holder.numberView.setText(detail.getArticleNumber());
                holder.descriptionView.setText(detail.getArticleDescription());
                holder.amountView.setText(String.valueOf(detail.getAmountOrdered()));
                // The click listener is rebuilt on each bind so it carries this row's item rather
                // than the item a recycled holder showed before.
                holder.itemView.setOnClickListener(new ActionClickListener(this, holder, detail, 1));
                return;
            }
            case KIND_PURCHASE_ORDER_ARTICLES: {
                DetailViewHolder holder = (DetailViewHolder) viewHolder;
                PurchaseOrderArticle article = (PurchaseOrderArticle) item;
                holder.titleView.setText(article.getArticleNumber());
                holder.subtitleView.setText(article.getArticleDescription());
                holder.detailView.setText(article.getLocation());
                // Received before ordered, for example 3 received of 5 ordered shows "3 / 5".
                holder.extraView.setText(article.getAmountReceived() + " / " + article.getAmountOrdered());
                holder.itemView.setOnClickListener(new ActionClickListener(this, holder, article, 3));
                return;
            }
            case KIND_ORDER_ARTICLES: {
                OrderArticleHolder holder = (OrderArticleHolder) viewHolder;
                OrderArticle article = (OrderArticle) item;
                holder.numberView.setText(article.getArticleNumber());
                holder.descriptionView.setText(article.getArticleDescription());
                holder.amountView.setText(String.valueOf(article.getAmountOrdered()));
                holder.itemView.setOnClickListener(new ClickHandler(this, 1, holder));
                return;
            }
            case KIND_CREDITORS: {
                app.orders.adapter.ArticleViewHolder holder = (app.orders.adapter.ArticleViewHolder) viewHolder;
                Creditor creditor = (Creditor) item;
                holder.labelView.setText(creditor.getName());
                holder.valueView.setText(creditor.getNumber());
                // Unlike the other kinds, this handler gets the owner's listener instead of the
                // adapter (a ReceiveGoodCallback when built through that overload), so a creditor
                // tap reaches the screen's callback directly.
                holder.itemView.setOnClickListener(new ActionClickListener(holder, listener, creditor, 4));
                return;
            }
            case KIND_ORDERS: {
                OrderViewHolder holder = (OrderViewHolder) viewHolder;
                Order order = (Order) item;
                holder.numberView.setText(order.getNumber());
                holder.dateView.setText(order.getDate());
                holder.debtorView.setText(order.getDebtorName());
                holder.referenceView.setText(order.getReference());
                // The order itself, not its position, is handed to the handler.
                holder.itemView.setOnClickListener(new ClickHandler(holder, 2, order));
                return;
            }
            // Kind 5 and any unknown kind: no click listener is set during bind; this holder
            // received the ResultConsumer at creation and only needs its position refreshed.
            default: {
                SelectableArticleViewHolder holder = (SelectableArticleViewHolder) viewHolder;
                OrderArticle article = (OrderArticle) item;
                // The row click hands this position to the selection consumer.
                holder.selectedPosition = position;
                holder.numberView.setText(article.getArticleNumber());
                holder.descriptionView.setText(article.getArticleDescription());
                // Picked before amount to deliver, for example 2 picked of 4 shows "2 / 4".
                holder.amountView.setText(article.getAmountPicked() + " / " + article.getAmountToDeliver());
                holder.locationView.setText(article.getLocation());
            }
        }
    }
}
