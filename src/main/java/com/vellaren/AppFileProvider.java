package com.vellaren;

import androidx.core.content.FileProvider;

/**
 * 自定义的 FileProvider
 */
public class AppFileProvider extends FileProvider {
}
