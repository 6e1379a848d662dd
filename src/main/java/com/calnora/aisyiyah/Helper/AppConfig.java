/*
 * Builds every backend address once, when the class loads, by appending an api path to URL_SERVER.
 */
package com.calnora.aisyiyah.Helper;

/**
 * Addresses of the backend. URL_SERVER comes from the system property aisyiyah.server and ends
 * in "/"; every other address is URL_SERVER plus its path (shared/API.md).
 */
public class AppConfig {
    /**
     * Read from the system property only when the class initialises, so setting it later changes
     * nothing; it must end in "/" because each path below is appended directly, as base plus
     * "api/login" and so on.
     */
    public static final String URL_SERVER = System.getProperty("aisyiyah.server", "http://127.0.0.1:8080/");

    public static final String URL_LOGIN = URL_SERVER + "api/login";
    public static final String URL_TAB_KONTAK = URL_SERVER + "api/tab_kontak";
    public static final String URL_INVESTIGASI = URL_SERVER + "api/investigasi";
    public static final String URL_PASIEN = URL_SERVER + "api/pasien";
    public static final String URL_KONTAK = URL_SERVER + "api/kontak";
    public static final String URL_DATA_KONTAK = URL_SERVER + "api/data_kontak";
    public static final String URL_FASKES = URL_SERVER + "api/faskes";
    public static final String URL_FASKES_JEN = URL_SERVER + "api/faskes_jen";
    public static final String URL_KADER2 = URL_SERVER + "api/kader";
    public static final String URL_TAB_RO = URL_SERVER + "api/tab_ro";
    public static final String URL_DATA_TBCRO = URL_SERVER + "api/data_tbcro";
    public static final String URL_DATA_KUNJUNGAN = URL_SERVER + "api/data_kunjungan";
    public static final String URL_KUNJUNGAN = URL_SERVER + "api/kunjungan";
    public static final String URL_INPUT_KUNJUNGAN = URL_SERVER + "api/input_kunjungan";
}
