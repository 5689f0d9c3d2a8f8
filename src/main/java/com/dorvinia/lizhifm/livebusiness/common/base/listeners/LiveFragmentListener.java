package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

/**
 * The live room screen as the announcement popup is handed it.
 */
public interface LiveFragmentListener {
}
