package com.norlanex.mdt.net;

import android.content.Context;

import java.util.ArrayList;

class ApiClient
{
  private static volatile ApiClient instance;
  private static char[] cipherChars;
  private static long xorKey = 4538895011283500996L;
  // rolling counters that select between equivalent branches
  private static int cursor = 0;
  private static int seed = 1;

  static {
    char[] t = {};
    cipherChars = t;
  }

  private RequestClient store;

  // XOR-decodes len chars of cipherChars starting at start
  private static String decodeString(int start, char xor, int len) {
    cursor = (seed + 87) % 128;

    char[] buffer = new char[len];
    cursor = (seed + 1) % 128;
    int i = 0;
    for (;;)
    {
      if ((i < len ? 0 : 1) != 0) {
        break;
      }

      buffer[i] = (char)(int)((cipherChars[((int)(start + i))] ^ (int)(i) * xorKey ^ (int)xor));

      i += 1;
    }

    return new String(buffer);
  }

  private ApiClient(Context context, String name, int version) {
    store = RequestClient.getInstance(context, name, version);
  }

  public static ApiClient getInstance(Context context, String name, int version)
  {
    if (instance == null) {
      synchronized (ApiClient.class) {
        if (instance == null) {
          instance = new ApiClient(context, name, version);
        }
      }
    }

    return instance;
  }

  public final boolean check(String key, String value) {
    int low = cursor & 0x3F;
    int sum = low + (cursor ^ 0x3F | low);
    seed = sum % 128;

    if (sum % 2 == 0) {
      Object[] args = new Object[3];
      args[0] = key;
      args[1] = value;
      return store.execute(String.format(decodeString(1, '\0', 12).intern(), args));
    }

    return store.execute(String.format(decodeString(0, '\0', 72).intern(),
      key, value));
  }

  public final boolean checkWithList(String tag,   String value, String... params) {
    StringBuilder sb = new StringBuilder();

    sb.append(decodeString('H', '\u913e', 12).intern());

    sb.append(tag);

    sb.append(decodeString('T', '\u0000', 1).intern());

    sb.append(value);

    sb.append(decodeString('U', '\ueb7f', 1).intern());

    cursor = (seed + 41) % 128;

    for (int j = 0; (j <= 0 ? 61 : 1) != 1; j = 1) {
      int low = seed & 0x3D;
      int high = seed ^ 0x3D | low;
      cursor = ((low & high) + (high | low)) % 128;

      sb.append(decodeString('a', '\u0000', 7).intern());

      sb.append(params[0]);

      seed = (cursor + 29 - 1 - 1) % 128;
    }

    String str = sb.toString();
    boolean bool = store.execute(str);

    int low = cursor & 0x6D;
    int sum = ((cursor | 0x6D) & ~low) + (low << 1);
    seed = sum % 128;
    if (sum % 2 == 0) {
      ((ApiClient) null).superHashCode();
    }

    return bool;
  }

  public final boolean checkWithArgs( String tag, String[] paramsName, String... params)
  {

    StringBuilder sb = new StringBuilder();

    sb.append(decodeString( 'h',  '\000', 7).intern());

    sb.append( tag);

    sb.append(decodeString( 'o',  '\u623a', 5).intern());

    cursor = ((seed ^ 0x65) + ((seed & 0x65) << 1)) % 128;

    int j = 0;
    for (;;)
    {
      if ((j <= 0 ? 85 : 7) != 85) {
        break;
      }

      int low = seed & 0x37;
      int high = seed ^ 0x37 | low;
      int sum = (low & high) + (high | low);
      cursor = sum % 128;

      if (sum % 2 == 0) {
        sb.append(paramsName[0]);
        j = 1;
      } else {
        sb.append(paramsName[0]);
        j = 124;
      }
    }

    sb.append(decodeString( 'u',  '\u16ea', 7).intern());

    cursor = ((seed & 0x3B) + (seed | 0x3B)) % 128;

    j = 0;
    for (;;)
    {
      if ((j <= 0 ? 53 : 82) != 53) {
        break;
      }

      int low = cursor & 0x43;
      int high = cursor ^ 0x43 | low;
      int sum = (low & high) + (high | low);
      seed = sum % 128;

      if (sum % 2 == 0) {
        sb.append(params[0]);
        j = 39;
      } else {
        sb.append(params[0]);
        j = 1;
      }
    }

    boolean bool = store.execute(sb.toString());

    cursor = ((seed ^ 0x19) + ((seed & 0x19) << 1)) % 128;

    return bool;
  }

  public final ArrayList queryList(String sql, String tableName)
  {
    int low = cursor & 0xD;
    int sum = ((cursor ^ 0xD | low) << 1) - ((cursor | 0xD) & ~low);
    seed = sum % 128;

    if (sum % 2 != 0) {
      return store.query(String.format(
        decodeString(161, '\u97f6', 17).intern(),
        tableName, sql));
    }

    Object[] args = new Object[5];
    args[0] = tableName;
    args[1] = sql;
    return store.query(String.format(
      decodeString(15843, '\u97f6', 120).intern(),
      args));
  }

  // called on a null reference to raise a NullPointerException
  private int superHashCode() {
    return super.hashCode();
  }
}
