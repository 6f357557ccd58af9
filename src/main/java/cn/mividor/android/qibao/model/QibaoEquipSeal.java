/*
 * Declares an empty Serializable type with no fields or methods.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class QibaoEquipSeal implements Serializable {
}
