package api;

import com.mirotra.customer.core.common.network.errors.PosError;

import java.util.List;

/**
 * The server's answer envelope: the payload in data, and errors when the call failed.
 */
public class ApiResponse<T> {
    public List<PosError> errors;
    public T data;
}
