package com.tencent.klevin.download.b.g;

/**
 * Network monitor: a(listener) adds a listener for state changes, a() reads the state now and b()
 * describes the known state.
 */
public interface g {
    void a(a_2 listener);

    String b();

    h a();

    interface a_2 {
        void a(h state);
    }
}
