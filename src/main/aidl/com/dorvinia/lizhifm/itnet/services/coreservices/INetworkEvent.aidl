package com.dorvinia.lizhifm.itnet.services.coreservices;

import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;

// Registration point for network state listeners in other processes.
interface INetworkEvent {
    void registInterface(IOnNetworkChange listener);
}
