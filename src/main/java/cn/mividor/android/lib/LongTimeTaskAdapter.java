package cn.mividor.android.lib;

public abstract class LongTimeTaskAdapter<Result> {
    /**
     * 异步任务完成时的事件响应
     *
     * @param result 返回结果
     */
    public abstract void OnComplete(Result... result);

    /**
     * 后台任务出错时的事件响应
     *
     * @param error 错误信息
     */
    public void OnError(String error) {
        return;
    }

    /**
     * 异步任务启动时的事件响应
     */
    public void onPreExecute() {
        return;
    }
}
