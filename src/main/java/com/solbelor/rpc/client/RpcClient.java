/*
 * Implements RpcApi by passing each call straight to its Transport. It adds no encoding, retry or
 * error mapping, so Transport's exceptions reach the caller unchanged.
 */
package com.solbelor.rpc.client;

import com.solbelor.rpc.RpcApi;
import com.solbelor.rpc.transport.Transport;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * {@link RpcApi} over a {@link Transport}.
 */
public final class RpcClient implements RpcApi {
    private final Transport transport;

    public RpcClient(Transport transport) throws URISyntaxException {
        this.transport = transport;
    }

    @Override
    public String call(String method, String params) throws URISyntaxException, IOException {
        return transport.send(method, params);
    }
}
