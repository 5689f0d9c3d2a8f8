package com.dorvinia.lizhifm.rds.Models;

/**
 * Common parent of the data types the agent uploads. Each subclass implements RDSDataInterface
 * itself.
 */
public abstract class RDSBaseData {
}
