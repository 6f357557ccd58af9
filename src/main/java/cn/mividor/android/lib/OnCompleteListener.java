/*
 * Single-method callback that receives a task's result of type T.
 */
package cn.mividor.android.lib;

public interface OnCompleteListener<T>{
    void onComplete(T result);
}
