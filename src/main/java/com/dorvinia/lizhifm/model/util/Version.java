/*
 * Plain data holder: start and end integer bounds, with no ordering between them enforced.
 */
package com.dorvinia.lizhifm.model.util;

public class Version {
    public int start;
    public int end;
}
