package cn.mividor.android.qibao.widget;

import android.widget.TextView;

/**
 * 物品的相关布局 Layout 数据布局
 *
 */
class EquipLayout {
    /**
     * 装备的类型和名称
     */
    TextView equipTitle;
}
