// Stand-in for the native-ad templates' style type, which setStyles takes and does not read.
package com.google.android.ads.nativetemplates;

/**
 * This class is empty, unlike the templates' NativeTemplateStyle, which has a Builder and style
 * getters.
 */
public class NativeTemplateStyle {
}
