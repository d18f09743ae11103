package com.obdera.zikao365.tj;

public final class R {
}
