package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the country code picker of com.hbb20:ccp, whose served builds need AndroidX: a
 * Spinner of every region that libphonenumber knows, by English name, starting at the device's
 * country.
 */
public class CountryCodePicker extends Spinner {
    private final List<String> regions = new ArrayList<>(PhoneNumberUtil.getInstance().getSupportedRegions());
    private final List<String> names = new ArrayList<>();

    public CountryCodePicker(Context context, AttributeSet attrs) {
        // A Spinner here; the real picker is a layout opening a country dialog.
        super(context, attrs);
        Collections.sort(this.regions, (a, b) -> englishName(a).compareTo(englishName(b)));
        for (String region : this.regions) {
            this.names.add(englishName(region));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, this.names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.setAdapter(adapter);
        this.setSelection(Math.max(0, this.regions.indexOf(Locale.getDefault().getCountry())));
    }

    private static String englishName(String region) {
        return new Locale("", region).getDisplayCountry(Locale.ENGLISH);
    }

    /** The calling code of the selected country, such as "+91" for India. */
    public String getSelectedCountryCodeWithPlus() {
        return "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(this.regions.get(this.getSelectedItemPosition()));
    }

    public String getSelectedCountryEnglishName() {
        return this.names.get(this.getSelectedItemPosition());
    }
}
