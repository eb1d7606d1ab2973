// Stand-in for the MTA analytics SDK (a remote service that is not on this machine).
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
