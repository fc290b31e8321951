/*
 * Groups static one-line helpers that share no state and need no call order. Eight of them pass
 * their arguments unchanged to a single Android platform constructor, getter or method and return
 * its result. The other three take no arguments and return nothing.
 */
package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.media.MediaCodecInfo
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout
import java.util.Comparator
import java.util.PriorityQueue

public object `Timestamp$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    public fun m(): ResourcesLoader {
        return ResourcesLoader()
    }

    @JvmStatic
    public fun m(i: Int, i2: Int, i3: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        // The three integers go, in order, to the width, height and frame rate parameters of the
        // constructor.
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3)
    }

    @JvmStatic
    public fun m(snackbarBaseLayout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
        // The result is nullable because the view gives no insets while it is not attached to a
        // window.
        return snackbarBaseLayout.rootWindowInsets
    }

    @JvmStatic
    public fun m(textInputLayout: TextInputLayout): AutofillId? {
        return textInputLayout.autofillId
    }

    @JvmStatic
    public fun <T : Object> m(comparator: Comparator<T>): PriorityQueue<T> {
        // The comparator alone orders the queue, so poll returns the smallest element under it.
        return PriorityQueue(comparator)
    }

    @JvmStatic
    public fun provideAutofillVirtualStructure() {}

    @JvmStatic
    public fun m(appBarLayout: AppBarLayout, z: Boolean) {
        // Passing true marks the app bar as a keyboard navigation cluster, and false clears that
        // mark.
        appBarLayout.setKeyboardNavigationCluster(z)
    }

    @JvmStatic
    public fun m(textInputLayout: TextInputLayout, viewStructure: ViewStructure, i: Int) {
        textInputLayout.onProvideAutofillStructure(viewStructure, i)
    }

    @JvmStatic
    public fun `m$1`() {}

    @JvmStatic
    public fun `m$1`(textInputLayout: TextInputLayout, viewStructure: ViewStructure, i: Int) {
        // Unlike the three-argument m, this forwards to the virtual-structure autofill callback
        // instead of the regular one.
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, i)
    }

    @JvmStatic
    public fun `m$2`() {}
}
