package com.lorvelia.testing;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

/**
 * appcompat-v7 23 wraps an activity's resources in TintResources, built with the Resources
 * constructor that takes the system class loader. On a device that loader holds the framework;
 * under Robolectric it does not, so framework drawables made of internal classes (the spinner of
 * every ProgressBar) fail to inflate. Drawables inflate with the framework's own loader here.
 */
@Implements(Resources.class)
public class ShadowAppResources extends ShadowResources {
    @RealObject
    private Resources resources;

    @Implementation
    protected DrawableInflater getDrawableInflater() {
        return new DrawableInflater(resources, Resources.class.getClassLoader());
    }
}
