/*
 * Order-row callbacks keyed by order id, plus a list reload.
 */
package listener;

/**
 * 订单列表项上的操作
 */
public interface OrderOperateListener {
    void onCancelOrder(String orderId);

    void onReBuy(String orderId);

    void onRefundOrder(String orderId);

    void onDeleteOrder(String orderId);

    void loadOrders();
}
