/*
 * A one-method callback through which Connector requests report their answer.
 */
package com.zalsanix.windata.Connector;

/**
 * Receives a Connector's answer on the main thread: its first line, or null when the request failed.
 */
public interface Result {
    void run(String s);
}
