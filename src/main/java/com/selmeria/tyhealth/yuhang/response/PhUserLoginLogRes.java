/*
 * Declares no members of its own; it carries only what CommonRes holds.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

public class PhUserLoginLogRes extends CommonRes {
}
