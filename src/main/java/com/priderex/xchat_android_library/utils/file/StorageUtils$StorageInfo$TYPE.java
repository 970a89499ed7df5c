package com.priderex.xchat_android_library.utils.file;

/**
 *   Type used to represent the storage status.
 */
enum StorageUtils$StorageInfo$TYPE {
    /**
     * Declared package-private, so only this package can refer to these values.
     */
    Available,
    SubStorage,
    RepeatMount,
}
