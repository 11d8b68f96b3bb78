// Stand-in for the ad SDK's string cipher (com.norlanex.mdt.net.BlockCipher): the hidden strings are not decoded, every member throws.
package com.norlanex.mdt.net;

final class BlockCipher {
    private BlockCipher() {
    }

    static void decryptBlock(char[] pair, char a, char b, char c, char d) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    static void decrypt(char[] pair, char a, char b, char c, char d) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    static char[] decrypt(long key, char[] data) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    static void stepKeyStream(char[] keyStream, char[] work, int index) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    static void transform(char[] block, int[] key, boolean encrypt) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
