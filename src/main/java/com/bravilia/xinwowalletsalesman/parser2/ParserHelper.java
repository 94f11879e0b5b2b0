/*
 * Declares an empty final class with no members; ItemListParser creates one.
 */
package com.bravilia.xinwowalletsalesman.parser2;

public final class ParserHelper {
}
