package com.lx.qunyanjuzuapp.city;

/**
 * A city of assets/allcity.json.
 */
public class CityBean {
    private String citysName;

    public String getCitysName() {
        return citysName;
    }
}
