package com.mirotra.customer.core.profile.utils;

import profile.InfoValue;
import si.e_2;

/**
 * A screen that holds profile values and sends a changed one to the server.
 */
public interface InfoValueHolder {
    e_2 updateInfoValue(InfoValue infoValue, String captchaToken);
}
