/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.mibevo.neomobile.managers.repository;

public abstract class AbstractRepository {
}
