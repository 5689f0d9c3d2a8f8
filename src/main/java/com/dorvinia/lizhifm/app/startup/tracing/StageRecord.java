package com.dorvinia.lizhifm.app.startup.tracing;

/**
 * The costs in milliseconds of the startup stages, as reported in one event (serialised with
 * Gson, so the field names are the report's keys).
 */
class StageRecord {

    long applicationCost;
    long workerProfileCost;
    long enterPointCost;
    long navBarCost;
    long totalCost;

    StageRecord() {
    }

    /**
     * A copy, so the report keeps its values after the tracer drops the original.
     */
    StageRecord(StageRecord other) {
        this.applicationCost = other.applicationCost;
        this.workerProfileCost = other.workerProfileCost;
        this.enterPointCost = other.enterPointCost;
        this.navBarCost = other.navBarCost;
        this.totalCost = other.totalCost;
    }
}
