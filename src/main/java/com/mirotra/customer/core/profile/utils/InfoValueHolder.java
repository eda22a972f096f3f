package com.mirotra.customer.core.profile.utils;

import profile.InfoValue;
import rx.Observable;

/**
 * A screen that holds profile values and sends a changed one to the server.
 */
public interface InfoValueHolder {
    Observable updateInfoValue(InfoValue infoValue, String captchaToken);
}
