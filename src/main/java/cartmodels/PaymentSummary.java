package cartmodels;

/**
 * The price summary of a measured cart line, handed on with it when the measure is confirmed.
 */
public class PaymentSummary {
}
