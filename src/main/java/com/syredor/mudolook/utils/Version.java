/*
 * Holds a three-part version number that can be parsed from dotted text, compared, hashed and
 * printed. Ordering, equality and hashing all use the same three fields, so they agree.
 */
package com.syredor.mudolook.utils;

/**
 * A major.minor.micro version number.
 */
public class Version implements Comparable<Version> {
    private final int _major;
    private final int _minor;
    private final int _micro;

    public Version(int major, int minor) {
        this(major, minor, 0);
    }

    public Version(int major, int minor, int micro) {
        _major = major;
        _minor = minor;
        _micro = micro;
    }

    /**
     * Reads "31.4.0"; missing parts are 0, so "1.1" is 1.1.0.
     */
    public static Version fromString(String version) {
        // split takes a regular expression, so the dot must be escaped; each part is trimmed, so
        // "1. 2" reads as 1.2.0.
        String[] parts = version.split("\\.");
        int[] numbers = new int[3];
        for (int i = 0; i < parts.length && i < numbers.length; i++) {
            numbers[i] = Integer.parseInt(parts[i].trim());
        }
        return new Version(numbers[0], numbers[1], numbers[2]);
    }

    @Override
    public int compareTo(Version other) {
        // Compares numerically, field by field, so 1.10.0 sorts after 1.9.5 although its text
        // sorts first.
        if (_major != other._major) {
            return Integer.compare(_major, other._major);
        }
        if (_minor != other._minor) {
            return Integer.compare(_minor, other._minor);
        }
        return Integer.compare(_micro, other._micro);
    }

    @Override
    public boolean equals(Object obj) {
        // new Version(1, 1) equals fromString("1.1.0").
        return obj instanceof Version && compareTo((Version) obj) == 0;
    }

    @Override
    public int hashCode() {
        // Example: 1.2.3 hashes to (1*31+2)*31+3 = 1026.
        return (_major * 31 + _minor) * 31 + _micro;
    }

    @Override
    public String toString() {
        // All three parts are always printed, so the text parses back to an equal Version.
        return _major + "." + _minor + "." + _micro;
    }
}
