package com.obdera.zikao365.tj;

/**
 * Empty: no attribute resources are declared in this package.
 */
public final class R$attr {
}
