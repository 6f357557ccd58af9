/*
 * Holds one package-visible TextView reference, guardTitle, and has no behavior.
 */
package cn.mividor.android.qibao.widget;

import android.widget.TextView;

class GuardLayout {
    TextView guardTitle;
}
