// Stand-in for Huawei Scan Kit's scan options (com.huawei.hms:scan, not served): all formats.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public static class Creator {
        public Creator setHmsScanTypes(int type, int... moreTypes) { return this; }

        public HmsScanAnalyzerOptions create() { return new HmsScanAnalyzerOptions(); }
    }
}
