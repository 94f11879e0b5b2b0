/*
 * Receives the newly touched letter from BladeView as a String.
 */
package com.bravilia.xinwowalletsalesman.view;

/**
 * Told by BladeView when the finger moves onto another letter.
 */
public interface LetterChangeListener {
    void onLetterChanged(String letter);
}
