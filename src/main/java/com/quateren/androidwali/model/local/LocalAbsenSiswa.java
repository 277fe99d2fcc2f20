/*
 * Declares a class with no fields or methods in the local model package.
 */
package com.quateren.androidwali.model.local;

public class LocalAbsenSiswa {
}
