package com.calnora.aisyiyah.Helper;

/** A row of KunjunganDataAdapter: the fields of RoDataList. */
public class KunjunganDataList extends RoDataList {
}
