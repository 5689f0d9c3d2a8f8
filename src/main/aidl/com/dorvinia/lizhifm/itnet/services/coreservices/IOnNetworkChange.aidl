package com.dorvinia.lizhifm.itnet.services.coreservices;

// Receives the core service's network state (0 lost ... 5 reconnected, 6 waiting).
interface IOnNetworkChange {
    void fireState(int state);
}
