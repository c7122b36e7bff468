/*
 * Pairs a process UUID with its name, parsed by Jackson with unknown keys ignored; both fields
 * start null. With no serialVersionUID declared, Java computes one from the class shape.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessInfo implements Serializable {

    private UUID   processId;

    private String processName;

    public UUID getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessId(UUID processId) {
        this.processId = processId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

}
