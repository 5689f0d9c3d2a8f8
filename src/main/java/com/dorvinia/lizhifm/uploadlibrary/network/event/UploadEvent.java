package com.dorvinia.lizhifm.uploadlibrary.network.event;

/**
 * Posted on the EventBus to make waiting third-party upload queries ask the server at once.
 */
public class UploadEvent {
}
