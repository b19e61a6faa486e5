/*
 * Int constants selecting which media a scan returns; discarded after compilation.
 */
package com.valnedor.liblibrary.utils.media;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MediaType {
  int ALL_MEDIA = 1;
  int VIDEO = 2;
  int IMAGE = 3;

}
