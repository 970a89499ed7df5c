/*
 * Gives a view model a lazily created coroutine scope and a map of keyed objects that are closed
 * when the view model is cleared. viewModelScope stores its scope in that map through
 * setTagIfAbsent, and onCleared closes every Closeable value, which cancels the scope. The map is
 * guarded by a lock on itself, and the cleared flag makes objects added after clearing get closed
 * at once.
 */
package com.priderex.duanhun.base

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

import java.io.Closeable
import java.io.IOException
import java.util.HashMap
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/*
            CoroutineScope是协程作用域，定义了协程的范围，在特定范围内运行的协程会受到此范围的控制和取消。
            SupervisorJob是CoroutineContext 的一个实现，用于管理子协程的生命周期。它允许在其中一个子协程
            失败时，不会取消其他子协程的运行，从而提供了更灵活的错误处理。Dispatchers.Main表示在Android主
            线程上执行协程。
        */
open class ViewModelEx(app: Application) : AndroidViewModel(app) {
    /**
     * Volatile so that a clear on one thread is seen by setTagIfAbsent on another without taking
     * the lock.
     */
    @Volatile
    private var mCleared: Boolean// 标志ViewModel是否已经被清理
    private val mBagOfTags: MutableMap<String, Any>// 存储与ViewModel相关的任意标签和对象的Map
    /**
     * 用于获取ViewModel的协程作用域。
     * 如果之前已经存在协程作用域，则复用之前的协程作用域；
     * 否则创建一个新的协程作用域，并与ViewModel的生命周期绑定，ViewModel被清理时也会取消其中的协程。
     */
    val viewModelScope: CoroutineScope
        get() {
            // 尝试从已知的Map中获取与协程作用域相关联的标签
            val scope: CoroutineScope? = mBagOfTags[JOB_KEY] as CoroutineScope?
            // 如果已经存在协程作用域，则直接返回
            return if (scope != null)  {
                // The unlocked read is only a fast path; if two threads both miss, setTagIfAbsent
                // keeps the first scope stored and returns it to both.
                scope
            } else setTagIfAbsent(
                JOB_KEY,
                CloseableCoroutineScope(SupervisorJob(null).plus (Dispatchers.Main.immediate))
            )
            // 如果不存在，则设置一个新的协程作用域并将其与ViewModel相关联
        }

    /**
     * 在ViewModel被清理时调用，用于清理与ViewModel相关联的资源。
     * 包括关闭协程作用域以及关闭与标签关联的对象。
     */
    override fun onCleared() {
        super.onCleared()
        // The flag is set before the loop, so a setTagIfAbsent call racing with clearing closes
        // whatever it returns.
        mCleared = true
        // 使用同步块来保护Map的访问
        synchronized(mBagOfTags) {
            for (value in mBagOfTags.values) {
                closeWithRuntimeException(value)
            }
        }
    }

    /**
     * 使用给定的键尝试设置一个标签，并与相应的对象相关联。如果键相关联的对象已经存在，则返回已有的对象；
     * 否则，将新创建的对象插入 Map 并返回。如果在设置标签时发现 ViewModel 已经被清理，则对返回的对象执行清理。
     */
    fun <T : Any> setTagIfAbsent(key: String, newValue: T): T {
        // 尝试从Map中获取与标签相关联的对象
        var previous: T? = null
        synchronized(mBagOfTags) {
            previous = mBagOfTags[key] as T?
            if (previous == null) {
                // 如果不存在，则将新创建的对象放入Map中
                mBagOfTags[key] = newValue
            }
        }
        // 如果之前已经存在对应的对象，则返回已有的对象；否则返回新创建的对象
        val result: T? = if (previous != null) previous else newValue
        // 如果ViewModel已经被清理，则对返回的对象执行清理操作
        if (mCleared) {
            // For example, asking for viewModelScope after onCleared stores a new scope and
            // cancels it at once, so coroutines launched in it are cancelled.
            if (result != null) {
                closeWithRuntimeException(result)
            }
        }
        // 返回已有的对象或新创建的对象
        return result!!
    }

    /**
     * 通过 CoroutineScope 自定义实现的 Closeable，关闭时取消协程作用域。
     * @property coroutineContext coroutineScope的CoroutineContext，即协程的上下文对象
     */
    class CloseableCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope  {
        /**
         * 覆盖 close 方法，实现关闭协程作用域的逻辑。
         */
        override fun close() {
            // 取消协程的上下文对象
            coroutineContext.cancel()
        }

        /**
         * close cancels the Job held in this context, while the scope object itself stays in the
         * map.
         */
        override val coroutineContext: CoroutineContext = context

    }

    companion object {
        //这个字段是作为Map中的标签
        private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"

        /**
         * Only Closeable values are closed; other objects in the map are ignored, and a checked
         * IOException is rethrown unchecked.
         */
        private fun closeWithRuntimeException(`obj`: Any?) {
            if (`obj` is Closeable) {
                try {
                    `obj`.close()
                } catch (e: IOException) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    /**
     * 初始化，用于存储与 ViewModel 相关的任意标签和对象。
     */
    init {
        mBagOfTags = HashMap()
        mCleared = false
    }
}
