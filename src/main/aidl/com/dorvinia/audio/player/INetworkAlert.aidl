package com.dorvinia.audio.player;

// Asks the app whether a mobile-network download needs the user's consent, and shows that prompt.
interface INetworkAlert {
    boolean needCheckNetwork();
    void showOrSaveNetworkAlertState();
}
