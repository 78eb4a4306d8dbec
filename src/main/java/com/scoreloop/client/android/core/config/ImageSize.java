/*
 * Image sizes whose value text becomes the size query parameter in Activity2.getImageUrl.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.Stable;

@Stable
public enum ImageSize {
  SMALL("small"),
  MEDIUM("medium"),
  LARGE("large");

  final String value;

  ImageSize(String value) {
    this.value = value;
  }
}
