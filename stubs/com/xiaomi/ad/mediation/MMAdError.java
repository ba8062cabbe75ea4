// Stand-in for the Xiaomi ad SDK (MiMo): an ad error.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int LOAD_REQUEST_ERROR = -100;
    public static final int RENDER_ERROR = -200;

    public int errorCode;
    public int externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + externalErrorCode + ", " + errorMessage + "}";
    }
}
