/*
 * Holds one stored row: its AUTOINCREMENT id, which deletes use, the typed number, the country
 * code with its plus and the English country name, all set once in the constructor and read only
 * through getters.
 */
package com.velnoren.whastsend;

public final class NumberItem {
    private int id ;
    private String number;
    private String numberCode;
    private String numberCountry;

    public final int getId() {
        return this.id;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getNumberCode() {
        return this.numberCode;
    }

    public final String getNumberCountry() {
        return this.numberCountry;
    }

    public NumberItem(int id, String number, String numberCode, String numberCountry) {
        this.id = id;
        this.number = number;
        this.numberCode = numberCode;
        this.numberCountry = numberCountry;
    }
}
