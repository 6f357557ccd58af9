/*
 * Declares an empty class with no fields or methods.
 */
package cn.mividor.android.qibao.utils;

public class ActivityJumpUtil {

}
