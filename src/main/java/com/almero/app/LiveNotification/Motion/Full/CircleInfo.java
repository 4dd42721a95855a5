/*
 * Plain per-particle record holding bitmap type, center, drift factors, top-left corner and size.
 */
package com.almero.app.LiveNotification.Motion.Full;

class CircleInfo {
    int mType;

    int CenterX;
    int CenterY;

    float moveX;
    float moveY;

    int x;
    int y;

    int sizeX;
    int sizeY;
}
