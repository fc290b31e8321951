package com.obronix;

/**
 * Receives the body of a backend reply, or an error marker, once a request has finished.
 */
public interface IPHPResponse {
    /**
     * Callers such as PHPGetDevice mark a failure with an "Error: " prefix on result.
     */
    void processJsonResponseFinish(String result);
}
