/*
 * Holds device details, with setters only, so the values can be read back only by serializing the
 * object; any field left unset stays null.
 */
package com.evbero.zhuanmitu.bean;

/**
 * Device info sent to the server as JSON on login.
 */
public class ClientBean {

    private String version;
    private String uuid;
    private String model;
    private String manufacturer;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
