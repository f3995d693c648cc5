package com.selmeria.tyhealth.yuhang.entity;

/** A row of the user's service list. */
public class Myservice {
}
