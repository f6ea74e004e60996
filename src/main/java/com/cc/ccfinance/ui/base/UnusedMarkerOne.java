/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cc.ccfinance.ui.base;

class UnusedMarkerOne {}
