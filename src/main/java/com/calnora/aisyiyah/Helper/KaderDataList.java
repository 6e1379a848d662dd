package com.calnora.aisyiyah.Helper;

/** A row of KaderDataAdapter: the fields of RoDataList. */
public class KaderDataList extends RoDataList {
}
