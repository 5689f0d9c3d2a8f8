package com.dorvinia.lizhifm;

import android.content.Context;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * Receives the prompt that a reply carries, with the reply's rcode, so the caller can show it in
 * its own context.
 */
public interface OnPromptCallback {
    void onPrompt(int rcode, LZModelsPtlbuf.Prompt prompt, Context context);
}
