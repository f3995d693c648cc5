/*
 * Declares no members, so it holds only what CommonRes gives it.
 */
package com.selmeria.tyhealth.yuhang.response;

import com.ideal2.base.gson.CommonRes;

public class BaseRes extends CommonRes {
}
