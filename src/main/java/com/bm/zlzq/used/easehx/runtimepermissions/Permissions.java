package com.bm.zlzq.used.easehx.runtimepermissions;

/**
 * Package-private; used only within the runtimepermissions package.
 */
enum Permissions {
    // 权限许可
    GRANTED,
    // 权限被拒绝
    DENIED,
    // 没有此权限
    NOT_FOUND,
}
