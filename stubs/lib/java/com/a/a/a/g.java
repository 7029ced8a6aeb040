// Stand-in for the ffmpeg binary loader's load listener (no registry serves it under this name).
package com.a.a.a;

/**
 * Told how a load of the ffmpeg binary goes: a() when it starts, b() when the binary is in place,
 * c() when the load is over (after b(), or on its way to a failure).
 */
public interface g {
    void a();

    void b();

    void c();
}
