package com.dorvinia.lizhifm.common.base.router.provider.host;

/**
 * The host's QR code generator, handed to other modules.
 */
public interface IQRCodesGeneratorService {
}
