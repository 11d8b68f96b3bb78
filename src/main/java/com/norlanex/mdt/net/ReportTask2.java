/*
 * Runnable that refreshes the shared ConfigHolder2 instance; if that throws anything, it decodes a
 * 26-char key in pairs over a square grid of alphabet chars and then calls TextPool.initStrings().
 * The static state and tempState counters are shared by all tasks.
 */
package com.norlanex.mdt.net;

final class ReportTask2
  implements Runnable
{

  // rolling counters that select between equivalent branches
  private static int state = 1;
  private static char modulus = '\004';
  private static char[] alphabet = {};

  private static int tempState = 0;
  private ReminderScheduler owner;

  @Override
  public final void run() {
    int low = state & 0x75;
    int sum = ((state | 0x75) & ~low) - ~(low << 1) - 1;
    tempState = sum % 128;

    try
    {
      ConfigHolder2.getInstance().refresh();
    } catch (Throwable e) {
      // digraph decode of key over the alphabet grid
      String key = "";
      char[] keyChars = key.toCharArray();
      char[] abcChars = alphabet;
      char mod = modulus;
      char[] outBuf = new char[26];

      state = (tempState + 63) % 128;
      int k = 0;
      for (;;)
      {
        // Chars are handled two at a time, so 26 chars give 13 pairs.
        if ((k < 26 ? 0 : 1) != 0) {
          break;
        }

        int a = keyChars[k];
        int b = keyChars[(k + 1)];

        // A pair in the same grid column moves each row back one, wrapping; with mod 4, chars 5
        // and 9 (rows 1 and 2, column 1) give alphabet[1] and alphabet[5]. Different rows and
        // columns swap columns; a shared row moves each column back one.
        if (a != b) {
          int ar = a / mod;
          int ac = a % mod;
          int br = b / mod;
          int bc = b % mod;

          if (ac == bc) {
            ar = (ar + mod - 1) % mod; br = (br + mod - 1) % mod;
            outBuf[k] = abcChars[(ar * mod + ac)];
            outBuf[(k + 1)] = abcChars[(br * mod + bc)];
          }
          else if (ar != br) {
            outBuf[k] = abcChars[(ar * mod + bc)];
            outBuf[(k + 1)] = abcChars[(br * mod + ac)];
          }
          else {
            ac = (ac + mod - 1) % mod; bc = (bc + mod - 1) % mod;
            outBuf[k] = abcChars[(ar * mod + ac)];
            outBuf[(k + 1)] = abcChars[(br * mod + bc)];
          }
        } else {
          outBuf[k] = (char)(a - 99);
          outBuf[(k + 1)] = (char)(b - 99);
        }


        k += 2;
      }

      key = new String(outBuf);
      key.intern();
      TextPool.initStrings();
      return;
    }

    state = (((tempState | 0x61) << 1) - (tempState ^ 0x61)) % 128;
  }

  ReportTask2(ReminderScheduler scheduler) {
    owner = scheduler;
  }
}
