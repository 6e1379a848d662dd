package com.calnora.aisyiyah.Helper;

/** A row of KontakDataAdapter: the fields of RoDataList. */
public class KontakDataList extends RoDataList {
}
