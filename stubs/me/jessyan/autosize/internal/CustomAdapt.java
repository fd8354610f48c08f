// Stand-in for AndroidAutoSize's me.jessyan.autosize.internal.CustomAdapt (the interface alone;
// the library itself is not part of this app).
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
