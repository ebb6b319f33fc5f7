/*
 * Checked exception for RPC calls, thrown bare or wrapping a lower-level cause, with a protected
 * integer return code for subclasses to read.
 */
package com.solbelor.rpc.exception;

/**
 * Exception used by the RPC framework.
 *
 */
public class RpcException extends Exception {
    private static final long serialVersionUID = -8550440288842278072L;

   /**
    * Construct a {@link RpcException} object.
    *
    */
    public RpcException() {
        super();
        _retCode = 0;
    }

    /**
     * Construct a new {@link RpcException} object wrapping a cause.
     *
     * @param t Cause of the error.
     */
    public RpcException(Throwable t) {
        // Leaves _retCode at its default of 0, the same value the no-argument constructor sets.
        super(t);
    }

    /**
     * Return code of the RPC.
     */
    protected int _retCode;
}
