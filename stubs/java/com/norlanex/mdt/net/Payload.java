// Stand-in for the ad SDK's report payload table (com.norlanex.mdt.net.Payload): the table is not carried, so it is empty.
package com.norlanex.mdt.net;

final class Payload {
    static byte[] data = {};

    private Payload() {
    }
}
