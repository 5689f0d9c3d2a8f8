package com.dorvinia.lizhifm.livebusiness.common.component;

/**
 * The big gift and entrance animations of a live room.
 */
public interface LiveBigGiftComponent {

    interface IPresenter {
        void closeSvgaView();
    }
}
