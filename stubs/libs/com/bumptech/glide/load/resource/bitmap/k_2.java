/* Forwarder: the app's code names Glide's no-argument center-crop transformation by this obfuscated name. */
package com.bumptech.glide.load.resource.bitmap;

public class k_2 extends CenterCrop {
}
