/*
 * Empty class with no fields or methods.
 */
package cn.mividor.android.qibao.model;

public class QibaoWXPaymentOrderItem {
}
