package cn.mividor.android.lib.apache;

public enum Zip64Mode {
    Always,  /* 总是zip64格式 除非使用了不兼容的老版本zip规格 */
    Never, /* 在非zip64规格无法创建文档时抛异常 */
    AsNeeded /* 需要时使用zip64模式 否则会触发异常 */

}
