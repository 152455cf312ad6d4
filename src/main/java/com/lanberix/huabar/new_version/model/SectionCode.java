/*
 * Pairs a country name with a code. The static get only calls the constructor, so it returns a new
 * instance on each call.
 */
package com.lanberix.huabar.new_version.model;

public class SectionCode {
    public String countryName;
    public String countryCode;

    public SectionCode(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public static SectionCode get(String countryName, String countryCode) {
        return new SectionCode(countryName, countryCode);
    }
}
