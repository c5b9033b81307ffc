package com.velrodex.rxlife1;

public final class R {
}
