/*
 * Four constants whose ordinals follow declaration order: all, left, right, none.
 */
package es.ixvaro.honduras.models;

public enum SwipeDirection {
    all, left, right, none;
}
