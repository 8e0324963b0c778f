/*
 * Subclasses the support-library FileProvider without adding anything.
 */
package com.mivorio.dev674155.app799858;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
