package com.fentazo;

/**
 * A third-party promotion SDK loaded by name (MyLibraryUtil.BaiDuActive) and activated once.
 */
public interface ThridUtils {
    /**
     * Takes no arguments and returns nothing; the loader calls it once.
     */
    void Active();
}
