/*
 * Empty subclass of the support library FileProvider, adding no behaviour of its own.
 */
package com.bradano.easyphotoclient.provider;

import android.support.v4.content.FileProvider;

public class BuglyFilrProvider extends FileProvider {
}
