/*
 * Single callback that takes an integer command and string data and returns a string.
 */
package com.sdk.pub;

public interface GameInterface {

    String gameMessage(int cmd, String data);

}
