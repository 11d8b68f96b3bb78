package com.norlanex.mdt.net;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for reading a string out of nested private fields by reflection.
 */
public final class FieldStringExtractor {

    private static int toggleState;
    private static int counterState = 1;
    private static int[] keyTable = {};

    /**
     * Finds the value of the first declared field whose type name contains the given text.
     *
     * @param target        the object on which to find the field
     * @param encryptedFQCN text that the field's type name has to contain
     * @return the value of the first matching field, or {@code null} if there is none
     */
    private static Object findFieldValue(Object target, String encryptedFQCN) throws IllegalAccessException {
        counterState = (toggleState + 123) % 128;
        Object value = null;
        Field[] fields = target.getClass().getDeclaredFields();
        counterState = (toggleState + 1) % 128;
        for (int length = fields.length, index = 0; index < length; index++, toggleState = (counterState + 121) % 128) {
            int guard = counterState + 37;
            toggleState = guard % 128;
            final Field field = fields[index];
            if (guard % 2 == 0) {
                field.setAccessible(true);
                if (!field.getType().toString().contains(encryptedFQCN)) {
                    continue;
                }
            } else {
                field.setAccessible(false);
                if (!field.getType().toString().contains(encryptedFQCN)) {
                    continue;
                }
            }
            counterState = (toggleState + 63) % 128;
            value = field.get(target);
            counterState = (toggleState + 111) % 128;
            break;
        }
        toggleState = (counterState + 43) % 128;
        return value;
    }

    /**
     * Extracts a string from a field nested two levels deep in the given object.
     *
     * @param encryptionTransform the object to read from
     * @return the first group matched in the nested string, or an empty string if nothing was found
     */
    public static String extractStringField(final Object encryptionTransform) {
        int guard = toggleState + 69;
        counterState = guard % 128;
        String result = "";
        try {
            Object holder;
            if (guard % 2 != 0) {
                holder = findFieldValue(encryptionTransform,
                        decryptString(new int[]{}, 26).intern()
                );
            } else {
                holder = findFieldValue(encryptionTransform,
                        decryptString(new int[]{}, 95).intern()
                );
            }
            if (holder != null) {
                toggleState = (counterState + 107) % 128;
                Object inner = findFieldValue(holder,
                        decryptString(new int[]{}, 26).intern()
                );
                if (inner != null) {
                    counterState = (toggleState + 59) % 128;
                    Field textField = inner.getClass().getDeclaredField(decryptString(new int[]{}, 1).intern());
                    textField.setAccessible(true);
                    String fieldText = (String) textField.get(inner);
                    if (fieldText != null) {
                        toggleState = (counterState + 11) % 128;
                        final Pattern pattern = Pattern.compile(decryptString(new int[]{}, 28).intern());
                        final Matcher matcher = pattern.matcher(fieldText);
                        if (matcher.find()) {
                            toggleState = (counterState + 63) % 128;
                            result = matcher.group(1);
                            counterState = (toggleState + 105) % 128;
                        }
                    }
                }
            }
            toggleState = (counterState + 59) % 128;
        } catch (final Exception ex) {
            decryptString(new int[]{}, 29).intern();
            TextPool.initStrings();
        }
        counterState = (toggleState + 49) % 128;
        return result;
    }

    private static String decryptString(final int[] keyData, final int iterations) {
        /* One block of four chars. */
        final char[] chars = new char[4];
        /* Size of char array is two times bigger than integer array. */
        final char[] output = new char[keyData.length << 1];
        /* Fixed key. */
        final int[] key1 = keyTable.clone();
        toggleState = (counterState + 123) % 128;
        for (int i = 0; i < keyData.length; i += 0x2) {
            chars[0x0] = (char) (keyData[i] >> 16);
            chars[0x1] = (char) keyData[i];
            chars[0x2] = (char) (keyData[i + 0x1] >> 16);
            chars[0x3] = (char) keyData[i + 0x1];
            BlockCipher.transform(chars, key1, false);
            final int j = i << 1;
            output[j] = chars[0x0];
            output[j + 0x1] = chars[0x1];
            output[j + 0x2] = chars[0x2];
            output[j + 0x3] = chars[0x3];
        }
        final String value = new String(output, 0, iterations);
        toggleState = (counterState + 37) % 128;
        return value;
    }
}
