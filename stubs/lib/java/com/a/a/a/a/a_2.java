// Stand-in for the ffmpeg binary loader's "not supported" exception: there is no ffmpeg to load.
package com.a.a.a.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
