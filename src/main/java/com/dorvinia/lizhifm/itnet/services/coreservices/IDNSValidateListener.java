package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * Held by GlobalState for the connection layer, which tells it when a resolved address fails
 * validation.
 */
public interface IDNSValidateListener {
}
