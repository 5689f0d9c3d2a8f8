/*
 * Base for payload parsers that keep their decoded protobuf message of type T in the public
 * response field.
 */
package com.dorvinia.lizhifm.network.scene.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.itnet.network.PayloadParser;

public abstract class ProtoScene<T extends GeneratedMessageLite> extends PayloadParser {

    public T response;
}
