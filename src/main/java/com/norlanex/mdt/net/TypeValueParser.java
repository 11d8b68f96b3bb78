package com.norlanex.mdt.net;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public final class TypeValueParser {

   // Type name -> class, for primitive, boxed and big number types
   private static final Map typeByName = new HashMap<>();
   private static int parseCursor = 1;
   private static int nextCursor;
   // Encoded string table read by decodeString
   private static char[] encodedChars = {};
   private static long xorKey = -8051487621491794911L;

   static {
      int zero = 0;
      typeByName.put(decodeString(6, 0, '\u0000').intern(), String.class);
      typeByName.put(decodeString(7, 22, '\u0000').intern(), Boolean.TYPE);
      typeByName.put(decodeString(7, 29, '\u0000').intern(), Boolean.class);
      typeByName.put(decodeString(4, 53, '\u61f2').intern(), Byte.TYPE);
      typeByName.put(decodeString(4, 57, '\u38ee').intern(), Byte.class);
      typeByName.put(decodeString(4, 75, '\u99dd').intern(), Character.TYPE);
      typeByName.put(decodeString(9, 79, '\u6253').intern(), Character.class);
      typeByName.put(decodeString(5, 107, '\u3cbe').intern(), Short.TYPE);
      typeByName.put(decodeString(5, 112, '\u096d').intern(), Short.class);
      typeByName.put(decodeString(3, 132, '\u0000').intern(), Integer.TYPE);
      typeByName.put(decodeString(7, 135, '\u0000').intern(), Integer.class);
      typeByName.put(decodeString(4, 159, '\ucaf5').intern(), Long.TYPE);
      typeByName.put(decodeString(4, 163, '\u0000').intern(), Long.class);
      typeByName.put(decodeString(6, 181, '\u66a7').intern(), Double.TYPE);
      typeByName.put(decodeString(6, 187, '\u3777').intern(), Double.class);
      typeByName.put(decodeString(5, 209, '\uf25b').intern(), Float.TYPE);
      typeByName.put(decodeString(5, 214, '\ud08c').intern(), Float.class);
      typeByName.put(decodeString(10, 234, '\ucbf6').intern(), BigDecimal.class);
      typeByName.put(decodeString(10, 264, '\u1712').intern(), BigInteger.class);
      int base = parseCursor;
      int diff = base ^ 0x33;
      int carry = -(-((base & 0x33) << 1));
      int total = (diff ^ carry) + ((carry & diff) << 1);
      nextCursor = total % 128;
      if ((total % 2 != 0 ? 1 : zero) != 0) {
      }
   }

   public static Object parseValue(String type, String value) {
      int entry = nextCursor;
      int entryLow = entry & 0x2b;
      int one = 1;
      int entrySum = ((entry | 0x2b) & ~entryLow) + (entryLow << 1);
      parseCursor = entrySum % 128;
      int odd = entrySum % 2 == 0 ? 0 : 1;
      int ninety = 90;
      if (odd != 0 ? (value == null ? 74 : 90) != 90 : value == null) {
         int base = nextCursor;
         int next = (base ^ 0x55) + ((base & 0x55) << 1);
         parseCursor = next % 128;
         if ((next % 2 != 0 ? 0 : one) != 0) {
         }
         return null;
      }
      int hashCode = type.hashCode();
      int seven = 7;
      int kind;
      resolved: {
         characterType: {
            int counterValue;
            switch (hashCode) {
            case -2056817302: {
               if ((type.equals(decodeString(17, 142, '\u79f5').intern()) ? 1 : 0) != 1)
                  break;
               int base = nextCursor;
               int low = base & 0x17;
               int mixed = -(-(base ^ 0x17 | low));
               int sum = ((low | mixed) << 1) - (mixed ^ low);
               parseCursor = sum % 128;
               if ((sum % 2 == 0 ? 0 : 1) != 0) {
                  kind = 16;
                  break resolved;
               }
               break characterType;
            }
            case -1325958191: {
               if ((type.equals(decodeString(6, 181, '\u66a7').intern()) ? 40 : 68) != 40)
                  break;
               int sum = parseCursor + 46;
               int next = ~sum + (sum << 1);
               nextCursor = next % 128;
               kind = (next % 2 != 0 ? 1 : 0) != 0 ? 40 : 20;
               int follow = parseCursor;
               int followSum = ((follow | 0x61) << 1) - (follow ^ 0x61);
               nextCursor = followSum % 128;
               if (followSum % 2 != 0) {
               }
               break resolved;
            }
            case -1281680763: {
               if ((type.equals(decodeString(20, 244, '\u0000').intern()) ? 1 : 0) != 1)
                  break;
               int base = parseCursor;
               int sum = (base ^ 0x23) + ((base & 0x23) << 1);
               nextCursor = sum % 128;
               int parity = sum % 2;
               kind = 27;
               int follow = parseCursor;
               int doubled = (follow ^ 0x25 | follow & 0x25) << 1;
               int negated = -(~follow & 0x25 | follow & ~0x25);
               counterValue = (doubled & negated) + (negated | doubled);
               nextCursor = counterValue % 128;
               int followParity = counterValue % 2;
               break resolved;
            }
            case -891985903:
               if ((type.equals(decodeString(6, 0, '\u0000').intern()) ? 29 : 9) != 9) {
                  int base = nextCursor;
                  int low = base & 0x4f;
                  int doubled = (base ^ 0x4f | low) << 1;
                  int negated = -((base | 0x4f) & ~low);
                  int sum = (doubled ^ negated) + ((negated & doubled) << 1);
                  parseCursor = sum % 128;
                  int parity = sum % 2;
                  kind = 0;
                  break resolved;
               }
               break;
            case -865892238: {
               if ((type.equals(decodeString(20, 274, '\u0000').intern()) ? 81 : seven) != 81)
                  break;
               int base = parseCursor;
               int low = base & 0x77;
               int sum = ((base ^ 0x77 | low) << 1) - ((base | 0x77) & ~low);
               nextCursor = sum % 128;
               kind = (sum % 2 != 0 ? 75 : 66) != 75 ? 29 : 115;
               break resolved;
            }
            case -726803703:
               if ((type.equals(decodeString(9, 79, '\u6253').intern()) ? 1 : 0) != 0) {
                  int base = nextCursor;
                  int sum = (base & 0x1f) + (base | 0x1f);
                  parseCursor = sum % 128;
                  int parity = sum % 2;
                  int follow = nextCursor;
                  int followSum = -2 - ~(((follow | 0x6e) << 1) - (follow ^ 0x6e));
                  parseCursor = followSum % 128;
                  int followParity = followSum % 2;
                  break characterType;
               }
               break;
            case -672261858:
               if ((type.equals(decodeString(7, 135, '\u0000').intern()) ? 70 : 97) != 97) {
                  int base = parseCursor;
                  int low = base & 0x3b;
                  int doubled = (base ^ 0x3b | low) << 1;
                  int negated = -((base | 0x3b) & ~low);
                  int sum = (doubled & negated) + (negated | doubled);
                  nextCursor = sum % 128;
                  int parity = sum % 2;
                  kind = 15;
                  break resolved;
               }
               break;
            case -527879800:
               if ((type.equals(decodeString(15, 219, '\u9a21').intern()) ? 64 : 5) != 5) {
                  int base = nextCursor;
                  int sum = (base ^ 0x50) + ((base & 0x50) << 1);
                  int next = ((sum | 0xffffffff) << 1) - ~sum;
                  parseCursor = next % 128;
                  if ((next % 2 == 0 ? 1 : 0) != 1) {
                     kind = 25;
                     break resolved;
                  }
                  kind = 0;
                  break resolved;
               }
               break;
            case -515992664: {
               if ((type.equals(decodeString(15, 117, '\u8432').intern()) ? 47 : 34) != 47)
                  break;
               int sum = -2 - ~(parseCursor + 30);
               nextCursor = sum % 128;
               kind = (sum % 2 != 0 ? 1 : 0) != 1 ? 13 : 61;
               break resolved;
            }
            case 104431:
               if (type.equals(decodeString(3, 132, '\u0000').intern())) {
                  int base = nextCursor;
                  int diff = base ^ 0x6b;
                  int carry = (base & 0x6b) << 1;
                  int sum = (diff ^ carry) + ((carry & diff) << 1);
                  parseCursor = sum % 128;
                  int parity = sum % 2;
                  kind = 14;
                  break resolved;
               }
               break;
            case 2086184: {
               if ((type.equals(decodeString(4, 57, '\u38ee').intern()) ? 63 : 26) != 63)
                  break;
               int base = parseCursor;
               int sum = ((base | 1) << 1) - (base ^ 1);
               nextCursor = sum % 128;
               int parity = sum % 2;
               int follow = parseCursor;
               int followSum = (follow & 0x5b) + (follow | 0x5b);
               nextCursor = followSum % 128;
               int followParity = followSum % 2;
               kind = 6;
               break resolved;
            }
            case 2374300: {
               if ((type.equals(decodeString(4, 163, '\u0000').intern()) ? 77 : 10) != 77)
                  break;
               int base = nextCursor;
               int doubled = (base ^ 0x37 | base & 0x37) << 1;
               int negated = -(~base & 0x37 | base & ~0x37);
               int sum = (doubled & negated) + (negated | doubled);
               parseCursor = sum % 128;
               int parity = sum % 2;
               kind = 18;
               int follow = parseCursor;
               int shifted = (follow ^ 0x4c) + ((follow & 0x4c) << 1);
               int followSum = ~shifted + ((shifted & ~0) << 1);
               nextCursor = followSum % 128;
               if (followSum % 2 != 0) {
               }
               break resolved;
            }
            case 3039496: {
               if ((type.equals(decodeString(4, 53, '\u61f2').intern()) ? 84 : 93) != 84)
                  break;
               int sum = nextCursor + 112 - 1;
               parseCursor = sum % 128;
               int parity = sum % 2;
               kind = 5;
               break resolved;
            }
            case 3052374: {
               if ((type.equals(decodeString(4, 75, '\u99dd').intern()) ? 0 : 1) != 0)
                  break;
               int base = parseCursor;
               int sum = (base ^ 0x75) - ~((base & 0x75) << 1) - 1;
               nextCursor = sum % 128;
               kind = (sum % 2 != 0 ? 0 : 1) != 1 ? 47 : 8;
               break resolved;
            }
            case 3327612:
               if ((type.equals(decodeString(4, 159, '\ucaf5').intern()) ? 0 : 1) != 1) {
                  int base = parseCursor;
                  int diff = base ^ 1;
                  int sum = ((base & 1 | diff) << 1) - diff;
                  nextCursor = sum % 128;
                  int parity = sum % 2;
                  kind = 17;
                  break resolved;
               }
               break;
            case 64711720:
               if ((type.equals(decodeString(7, 22, '\u0000').intern()) ? 8 : 96) != 96) {
                  int base = nextCursor;
                  int low = base & 0x1f;
                  int mixed = base ^ 0x1f | low;
                  int sum = (low & mixed) + (mixed | low);
                  parseCursor = sum % 128;
                  int parity = sum % 2;
                  int follow = parseCursor;
                  int followSum = (follow & 0x5f) + (follow | 0x5f);
                  nextCursor = followSum % 128;
                  int followParity = followSum % 2;
                  kind = 2;
                  break resolved;
               }
               break;
            case 67973692: {
               if ((type.equals(decodeString(5, 214, '\ud08c').intern()) ? 0 : 1) != 0)
                  break;
               int sum = parseCursor + 42 - 1;
               nextCursor = sum % 128;
               int parity = sum % 2;
               kind = 24;
               int follow = parseCursor;
               counterValue = ((follow ^ 0x15 | follow & 0x15) << 1) - (~follow & 0x15 | follow & ~0x15);
               nextCursor = counterValue % 128;
               int followParity = counterValue % 2;
               break resolved;
            }
            case 79860828: {
               if ((type.equals(decodeString(5, 112, '\u096d').intern()) ? 0 : 1) != 0)
                  break;
               int base = parseCursor;
               int low = base & 0x65;
               int doubled = (base ^ 0x65 | low) << 1;
               int negated = -((base | 0x65) & ~low);
               int sum = (doubled ^ negated) + ((negated & doubled) << 1);
               nextCursor = sum % 128;
               kind = (sum % 2 != 0 ? 84 : 21) != 21 ? 49 : 12;
               int shifted = parseCursor + 100;
               int followSum = ((shifted | 0xffffffff) << 1) - ~shifted;
               nextCursor = followSum % 128;
               if (followSum % 2 != 0) {
               }
               break resolved;
            }
            case 97526364:
               if ((type.equals(decodeString(5, 209, '\uf25b').intern()) ? 1 : 0) != 0) {
                  int shifted = nextCursor + 25 - 1;
                  int sum = ~shifted + ((shifted & ~0) << 1);
                  parseCursor = sum % 128;
                  kind = (sum % 2 == 0 ? 1 : 87) != 87 ? 90 : 23;
                  int follow = parseCursor;
                  int diff = follow & ~0x53 | ~follow & 0x53;
                  int carry = -(-((follow & 0x53) << 1));
                  int followSum = ((diff | carry) << 1) - (carry ^ diff);
                  nextCursor = followSum % 128;
                  if (followSum % 2 != 0) {
                  }
                  break resolved;
               }
               break;
            case 109413500: {
               if ((type.equals(decodeString(5, 107, '\u3cbe').intern()) ? 1 : 0) != 1)
                  break;
               int base = parseCursor;
               int low = base & 0x3f;
               int sum = low - ~(base ^ 0x3f | low) - 1;
               nextCursor = sum % 128;
               int parity = sum % 2;
               kind = 11;
               break resolved;
            }
            case 155276373:
               if (type.equals(decodeString(19, 88, '\u0000').intern())) {
                  int base = nextCursor;
                  int low = base & 0x2f;
                  int doubled = (base ^ 0x2f | low) << 1;
                  int negated = -((base | 0x2f) & ~low);
                  int sum = (doubled & negated) + (negated | doubled);
                  parseCursor = sum % 128;
                  kind = (sum % 2 == 0 ? 1 : 0) != 0 ? 40 : 10;
                  break resolved;
               }
               break;
            case 344809556:
               if (type.equals(decodeString(17, 36, '\u966d').intern())) {
                  int base = nextCursor;
                  int low = base & 0x79;
                  int mixed = -(-(base ^ 0x79 | low));
                  int sum = ((low | mixed) << 1) - (mixed ^ low);
                  parseCursor = sum % 128;
                  int parity = sum % 2;
                  kind = 4;
                  break resolved;
               }
               break;
            case 398507100:
               if ((type.equals(decodeString(14, 61, '\u769e').intern()) ? 1 : 0) != 0) {
                  int base = parseCursor;
                  int sum = (base & 0x5d) + (base | 0x5d);
                  nextCursor = sum % 128;
                  kind = (sum % 2 != 0 ? 1 : 0) != 0 ? 62 : 7;
                  break resolved;
               }
               break;
            case 398795216:
               if ((type.equals(decodeString(14, 167, '\u0000').intern()) ? 1 : 0) != 0) {
                  int base = parseCursor;
                  int low = base & 0x65;
                  int mixed = base ^ 0x65 | low;
                  int sum = (low ^ mixed) + ((mixed & low) << 1);
                  nextCursor = sum % 128;
                  kind = (sum % 2 != 0 ? 0 : 1) != 0 ? 19 : 101;
                  break resolved;
               }
               break;
            case 761287205:
               if ((type.equals(decodeString(16, 193, '\u6ee1').intern()) ? 73 : 8) != 8) {
                  int base = parseCursor;
                  int low = base & 0x37;
                  int sum = ((base | 0x37) & ~low) - ~(low << 1) - 1;
                  nextCursor = sum % 128;
                  int parity = sum % 2;
                  kind = 22;
                  break resolved;
               }
               break;
            case 1195259493:
               if ((type.equals(decodeString(16, 6, '\u9403').intern()) ? 0 : 50) != 50) {
                  int sum = nextCursor + 36 - 1;
                  parseCursor = sum % 128;
                  if ((sum % 2 == 0 ? 0 : 1) != 0) {
                     kind = 1;
                     break resolved;
                  }
                  kind = 0;
                  break resolved;
               }
               break;
            case 1438607953:
               if ((type.equals(decodeString(10, 234, '\ucbf6').intern()) ? 0 : 1) != 1) {
                  int base = nextCursor;
                  int low = base & 0x5f;
                  int diff = (base | 0x5f) & ~low;
                  int carry = -(-(low << 1));
                  int sum = (diff ^ carry) + ((diff & carry) << 1);
                  parseCursor = sum % 128;
                  int parity = sum % 2;
                  kind = 26;
                  int follow = nextCursor;
                  int shifted = (follow & 0x76) + (follow | 0x76);
                  int followSum = ~shifted + ((shifted & ~0) << 1);
                  parseCursor = followSum % 128;
                  int followParity = followSum % 2;
                  break resolved;
               }
               break;
            case 1729365000:
               if (type.equals(decodeString(7, 29, '\u0000').intern())) {
                  int base = nextCursor;
                  int doubled = (base ^ 0x41 | base & 0x41) << 1;
                  int negated = -(~base & 0x41 | base & ~0x41);
                  int sum = (doubled ^ negated) + ((negated & doubled) << 1);
                  parseCursor = sum % 128;
                  if ((sum % 2 == 0 ? 0 : 1) != 0) {
                     kind = 3;
                     break resolved;
                  }
                  kind = 4;
                  break resolved;
               }
               break;
            case 1854396478:
               if (type.equals(decodeString(10, 264, '\u1712').intern())) {
                  int base = nextCursor;
                  int sum = (base ^ 0x40) + ((base & 0x40) << 1) - 1;
                  parseCursor = sum % 128;
                  kind = (sum % 2 != 0 ? 45 : ninety) != 45 ? 69 : 28;
                  int follow = parseCursor;
                  int followSum = ((follow | 0x59) << 1) - (follow ^ 0x59);
                  nextCursor = followSum % 128;
                  int followParity = followSum % 2;
                  break resolved;
               }
               break;
            case 2052876273: {
               if ((type.equals(decodeString(6, 187, '\u3777').intern()) ? 1 : 0) != 1)
                  break;
               int base = parseCursor;
               int diff = base ^ 0x33;
               int doubled = (base & 0x33 | diff) << 1;
               int negated = -diff;
               int sum = (doubled & negated) + (doubled | negated);
               nextCursor = sum % 128;
               int parity = sum % 2;
               kind = 21;
               break resolved;
            }
            default:
               break;
            }
            kind = -1;
            break resolved;
         }
         kind = 9;
      }
      switch (kind) {
      case 0:
      case 1:
         return value;
      case 2:
      case 3:
      case 4: {
         Boolean flag = Boolean.parseBoolean(value);
         int base = parseCursor;
         int low = base & 0x3b;
         int mixed = -(-(base ^ 0x3b | low));
         int sum = (low ^ mixed) + ((mixed & low) << 1);
         nextCursor = sum % 128;
         if ((sum % 2 != 0 ? 68 : 53) != 53) {
         }
         return flag;
      }
      case 5:
      case 6:
      case 7: {
         Byte b = Byte.parseByte(value);
         int sum = nextCursor + 39;
         parseCursor = sum % 128;
         if (sum % 2 == 0) {
         }
         return b;
      }
      case 8:
      case 9:
      case 10: {
         if ((value.length() == 0 ? 0 : 1) != 1) {
            int base = parseCursor;
            int sum = (base & 0x31) + (base | 0x31);
            nextCursor = sum % 128;
            if (sum % 2 != 0) {
            }
            int follow = nextCursor;
            int low = follow & 0x53;
            int mixed = -(-(follow | 0x53));
            int followSum = ((low | mixed) << 1) - (mixed ^ low);
            parseCursor = followSum % 128;
            if ((followSum % 2 == 0 ? 49 : 69) != 49) {
            }
            return null;
         }
         Character c = value.charAt(0);
         int base = nextCursor;
         int low = base & 0x5b;
         int sum = low - ~(base ^ 0x5b | low) - 1;
         parseCursor = sum % 128;
         if (sum % 2 == 0) {
         }
         return c;
      }
      case 11:
      case 12:
      case 13:
         return Short.parseShort(value);
      case 14:
      case 15:
      case 16:
         return Integer.parseInt(value);
      case 17:
      case 18:
      case 19:
         return Long.parseLong(value);
      case 20:
      case 21:
      case 22:
         return Double.parseDouble(value);
      case 23:
      case 24:
      case 25: {
         Float fValue = Float.parseFloat(value);
         int base = parseCursor;
         int sum = ((base | 0xa) << 1) - (base ^ 0xa) - 1;
         nextCursor = sum % 128;
         if (sum % 2 != 0) {
         }
         return fValue;
      }
      case 26:
      case 27:
         return new BigDecimal(value);
      case 28:
      case 29:
         return new BigInteger(value);
      default:
         decodeString(2, 294, '\u0000').intern();
         new StringBuilder().append(decodeString(13, 296, '\u0000').intern()).append(type);
         return null;
      }
   }

   // Decodes one entry of the encoded string table
   private static String decodeString(int length, int offset, char seed) {
      int sum = nextCursor + 85;
      parseCursor = sum % 128;
      char[] chars;
      int i;
      if ((sum % 2 == 0 ? 1 : 0) != 1) {
         chars = new char[length];
         i = 0;
      } else {
         chars = new char[length];
         i = 1;
      }
      for (; (i < length ? 0 : 1) != 1; i++) {
         int step = parseCursor + 107;
         nextCursor = step % 128;
         int parity = step % 2;
         chars[i] = (char) (int) (encodedChars[offset + i] ^ i * xorKey ^ seed);
      }
      return new String(chars);
   }

   public static Class classForName(String name) {
      try {
         int sum = nextCursor + 50;
         int one = 1;
         int shifted = sum - 1;
         parseCursor = shifted % 128;
         int parity = shifted % 2;
         Class clazz = (Class) typeByName.get(name);
         if ((clazz != null ? 44 : 53) != 53) {
            int base = nextCursor;
            int low = base & 0x6b;
            int doubled = (base ^ 0x6b | low) << 1;
            int negated = -((base | 0x6b) & ~low);
            int total = (doubled ^ negated) + ((negated & doubled) << 1);
            parseCursor = total % 128;
            if ((total % 2 == 0 ? 0 : one) != 0) {
            }
            return clazz;
         }
         Class loaded = Class.forName(name);
         int base = nextCursor;
         int low = base & 1;
         int diff = (base | 1) & ~low;
         int carry = -(-(low << 1));
         int total = (diff ^ carry) + ((diff & carry) << 1);
         parseCursor = total % 128;
         if (total % 2 == 0) {
         }
         return loaded;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable, checked or not, without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
