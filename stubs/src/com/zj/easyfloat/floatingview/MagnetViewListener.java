package com.zj.easyfloat.floatingview;

// Stand-in for EasyFloat's MagnetViewListener, which no registry serves (its views are in the app's tree):
// told when the floating view is clicked.

public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);
}
