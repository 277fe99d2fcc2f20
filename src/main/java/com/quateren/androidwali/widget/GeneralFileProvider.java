/*
 * Subclass of the AndroidX FileProvider that adds no behaviour.
 */
package com.quateren.androidwali.widget;

import androidx.core.content.FileProvider;

public class GeneralFileProvider extends FileProvider {
}
