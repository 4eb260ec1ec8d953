package app.ads2

/**
 * Subclasses must handle closing; onAdShown is optional.
 */
open abstract class AdShowListener{
    /**
     * 广告位关闭
     */
    abstract fun onAdClosed()

    /**
     * @param ap 显示广告位的key
     */
    open fun onAdShown(ap:String) {}

}
