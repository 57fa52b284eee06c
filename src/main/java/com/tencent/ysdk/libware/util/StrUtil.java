/*
 * Exposes every BundleUtil helper under another class name and adds nothing.
 */
package com.tencent.ysdk.libware.util;

public class StrUtil extends BundleUtil {

}
