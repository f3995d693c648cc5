package com.selmeria.tyhealth.yuhang.entity;

/** A choice of a form field. */
public class WidgetRegValue {
}
