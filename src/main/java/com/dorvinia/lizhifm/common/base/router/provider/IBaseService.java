package com.dorvinia.lizhifm.common.base.router.provider;

/**
 * Marks a module's service interface: one implementation of it is registered with
 * RouterServiceRegistry under the interface, and other modules reach it through ModuleServiceUtil.
 */
public interface IBaseService {
}
