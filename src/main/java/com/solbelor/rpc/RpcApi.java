/*
 * Contract for one remote call: a method name and JSON parameters go in, and the JSON answer comes
 * out as text.
 */
package com.solbelor.rpc;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Calls a remote method with JSON parameters and returns its JSON answer.
 */
public interface RpcApi {
    String call(String method, String params) throws URISyntaxException, IOException;
}
