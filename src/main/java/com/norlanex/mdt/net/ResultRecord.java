/*
 * Mutable holder of a name, path, count and index whose toString joins them with separators
 * decoded on each call. Every accessor also updates the static cursor and seed counters shared by
 * all instances, and in some methods the parity of that arithmetic leads to calling superHashCode
 * on null.
 */
package com.norlanex.mdt.net;

public final class ResultRecord
{
  private static long xorKey = 1439161286879611824L;

  // rolling counters that select between equivalent branches
  private static int cursor = 0;
  private static int seed = 1;

  private String name;

  private int count;

  private String path;

  private int index;

  // decrypts the string, then strips the 4-char header used as XOR key
  private static String decodeString(String encoded) {
    // Starting from cursor 0, sum is 17, which is odd, so decoding goes on; an even sum ends in a
    // NullPointerException from the null call.
    int sum = cursor + 17;
    seed = sum % 128;
    if (sum % 2 == 0) {
      ((ResultRecord) null).superHashCode();
    }
    cursor = (seed + 71) % 128;
    char[] chars = encoded.toCharArray();
    seed = (cursor + 1) % 128;

    char[] decoded = BlockCipher.decrypt(xorKey, chars);
    // Each char from index 4 on is XORed with one of the first four chars (cycling by i % 4) and
    // with (i - 4) * xorKey, cut down to a char.
    for (int i = 4; i < decoded.length; i++) {
      decoded[i] = (char)(int)(decoded[i] ^ decoded[i % 4] ^ (i - 4) * xorKey);
    }

    // decoded must hold at least four chars, or the String constructor throws
    // IndexOutOfBoundsException.
    return new String(decoded, 4, decoded.length - 4);
  }

  @Override
  public final String toString() {
    // Index comes after one decoded piece, and name, path and count after two each.
    String str = decodeString("").intern() + this.index+ decodeString("").intern()+ decodeString("").intern()+ this.name+ decodeString("").intern()+ decodeString("").intern()+ this.path+ decodeString("").intern()+ decodeString("").intern()+ this.count;

    int low = seed & 0xB;
    int doubled = (seed ^ 0xB | low) << 1;
    int negated = -((seed | 0xB) & ~low);
    cursor = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;

    return str;
  }

  public final void setName(String name) {
    int low = cursor & 0x1F;
    seed = (low + (cursor ^ 0x1F | low)) % 128;

    this.name = name;

    int diff = cursor ^ 0x7B;
    seed = (((cursor & 0x7B | diff) << 1) - ~-diff - 1) % 128;
  }

  public final String getName() {
    int sum = (seed ^ 0x43) + ((seed & 0x43) << 1);
    cursor = sum % 128;

    // With seed 1, sum is 66 + 2 = 68, which is even, so the name is returned; an odd sum throws
    // instead.
    if (sum % 2 != 0) {
      ((ResultRecord) null).superHashCode();
    }
    return this.name;
  }

  public final void setPath(String path) {
    int low = seed & 0x65;
    int high = seed ^ 0x65 | low;
    cursor = (((low | high) << 1) - (high ^ low)) % 128;

    this.path = path;
  }

  public final String getPath() {
    int low = cursor & 0x75;
    seed = (((cursor ^ 0x75 | low) << 1) - ((cursor | 0x75) & ~low)) % 128;

    String str = this.path;
    cursor = (seed + 71) % 128;

    return str;
  }

  public final void setCount(int count) {
    int low = cursor & 0x1D;
    int high = cursor ^ 0x1D | low;
    seed = ((low ^ high) + ((high & low) << 1)) % 128;

    this.count = count;

    int bit = seed & 1;
    int rest = seed ^ 1 | bit;
    cursor = (((bit | rest) << 1) - (rest ^ bit)) % 128;
  }

  public final int getCount()
  {
    seed = ((cursor ^ 0x50) + ((cursor & 0x50) << 1) - 1) % 128;

    int count = this.count;

    int low = cursor & 0xB;
    int sum = low - ~(cursor ^ 0xB | low) - 1;
    seed = sum % 128;
    if (sum % 2 == 0) {
      ((ResultRecord) null).superHashCode();
    }

    return count;
  }

  public final void setIndex(int index) {
    cursor = ((seed ^ 0x50) + ((seed & 0x50) << 1) - 1) % 128;

    this.index = index;
  }

  // called on a null reference to raise a NullPointerException
  private int superHashCode() {
    return super.hashCode();
  }
}
