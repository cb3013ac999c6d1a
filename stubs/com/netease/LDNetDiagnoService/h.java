// Stand-in for the outside network diagnosis library: the listener of one diagnosis.
package com.netease.LDNetDiagnoService;

public interface h {
    // One step of the diagnosis.
    void a(String log);

    // The finished report.
    void b(String result);
}
