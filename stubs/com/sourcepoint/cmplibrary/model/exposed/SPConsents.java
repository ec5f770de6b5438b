/** Stand-in for Sourcepoint cmplibrary's consent holder (not served by any registry): the consent JSON. */
package com.sourcepoint.cmplibrary.model.exposed;

public class SPConsents {
    private final String json;

    public SPConsents(String json) {
        this.json = json;
    }

    public String getJson() { return json; }

    @Override
    public String toString() {
        return json;
    }
}
