package callbacks;

/**
 * Handles one scanned code and answers with the result of that handling.
 */
public interface ScanCallback<A, R> {
    R onScanned(A contents);
}
