package com.dorvinia.lizhifm.itnet.services.coreservices;

// Connection pool monitor handed to IDispatcher.setConnMoniter; the service calls nothing on it.
interface IConnPoolMoniter {
}
