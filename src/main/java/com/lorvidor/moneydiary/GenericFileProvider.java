/*
 * Empty FileProvider subclass; it inherits all URI handling unchanged.
 */
package com.lorvidor.moneydiary;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
