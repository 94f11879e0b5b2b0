/*
 * An empty final class with no members and no behavior.
 */
package com.bravilia.xinwowalletsalesman;

public final class PlaceholderClass {
}
