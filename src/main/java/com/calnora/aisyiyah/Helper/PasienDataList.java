package com.calnora.aisyiyah.Helper;

/** A row of PasienDataAdapter: the fields of RoDataList. */
public class PasienDataList extends RoDataList {
}
