/*
 * Holds, in a static field, the latest Tag Manager container holder handed over by the container
 * load callback.
 */
package com.priladex.swimapp.fragmenttab.utils.analytics;

import com.google.android.gms.tagmanager.ContainerHolder;

public class TagContainerHolder {
    private static ContainerHolder container;

    public static void setContainer(ContainerHolder _container) {
        container = _container;
    }
}
