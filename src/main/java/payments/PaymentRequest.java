package payments;

/**
 * A request from the order screen to pay for the order.
 */
public class PaymentRequest {
}
