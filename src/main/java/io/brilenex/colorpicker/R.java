package io.brilenex.colorpicker;

public final class R {
    private R() {}
}
